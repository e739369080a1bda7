/*
 * Binds SubjectList items to rows whose single TextView shows the subject name with a check icon
 * on its right. A tap flips the item's select flag and asks for that row to be rebound. The rebind
 * redraws the icon from the new flag, so the flag on the item is the only selection state kept.
 * The base adapter's createViewHolder and bindViewHolder hooks route to SubjectViewHolder and
 * bindSubjectItem.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class SubjectSelectAdapter extends BaseRecyclerAdapter {

    public SubjectSelectAdapter(Context context, List datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * Only select == 1 shows the selected drawable; 0 and every other value show the unselected
     * one.
     */
    private void setSelectIcon(TextView tv, int select) {

        int ckRes = R.drawable.kmxz_ck_n;
        if (select == 1) {
            ckRes = R.drawable.kmxz_ck_s;
        }
        Drawable icon = AppStatus.getDrawable2(ckRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
        // its minimum size first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        // 15 dp gap between the text and the icon, converted to pixels.
        tv.setCompoundDrawablePadding(AppStatus.dp2px(15));
        tv.setCompoundDrawables(null, null, icon, null);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.shake_subject_select_item, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    protected void bindSubjectItem(SubjectViewHolder holder, final int position) {
        // The cast assumes every element of dataList is a SubjectList.
        final SubjectList subject = (SubjectList) dataList.get(position);
        holder.nameView.setText(subject.getEduSubjectName());

        setSelectIcon(holder.nameView, subject.getSelect());

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Example: select 1 becomes 0, while 0 or any other value becomes 1.
                int select = subject.getSelect() == 1 ? 0 : 1;
                subject.setSelect(select);
                // Uses the position captured when the row was bound, and asks for that row to be
                // rebound so the icon follows the new flag.
                notifyItemChanged(position);
            }
        });
    }

    public SubjectViewHolder newViewHolder(View view, int vieType) {
        return new SubjectViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindSubjectItem((SubjectViewHolder) holder, position);
    }

    static class SubjectViewHolder extends BaseViewHolder {
        private TextView nameView;

        public SubjectViewHolder(View view) {
            super(view);
            // The item layout must contain tv_subject_name as a TextView, or the cast here or the
            // later setText fails.
            nameView = (TextView) view.findViewById(R.id.tv_subject_name);
        }
    }
}
