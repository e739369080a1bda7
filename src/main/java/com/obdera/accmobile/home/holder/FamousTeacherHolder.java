/*
 * Shows one teacher card in a list: a rounded photo loaded by Glide, a name and a trimmed
 * description. The whole card and its button both lead to the same click handling. The module and
 * tab name given at construction stay fixed for the holder's life and only shape the analytics
 * record. The position passed to bind is captured by the listeners, so each click reports the row
 * it was bound for. A click with a path logs the click and opens that path in an H5 detail screen;
 * a click without a path only shows a short toast.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.FeedsTabFamousTeacherInfo;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.widget.RoundedImageTransform;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

/**
 * 名师风采Holder
 */
public class FamousTeacherHolder extends RecyclerView.ViewHolder {

    //context
    private Context context;
    private LinearLayout container;
    //pic
    private ImageView pic;
    //name
    private TextView teacherName;
    //desc
    private TextView description;
    //btn
    private TextView button;
    //module
    private String module;
    //tabName
    private String tabName;

    /**
     * itemView must come from a layout that holds all five ids, since each view is looked up once
     * here and reused on every bind. module and tabName may be empty; handleClick checks module to
     * choose how the click is reported.
     */
    public FamousTeacherHolder(View itemView, String module, String tabName) {
        super(itemView);
        this.context = itemView.getContext();
        container = itemView.findViewById(R.id.home_new_famous_teacher_item);
        pic = itemView.findViewById(R.id.home_new_famous_teacher_item_pic);
        teacherName = itemView.findViewById(R.id.home_new_famous_teacher_item_teacher_name);
        description = itemView.findViewById(R.id.home_new_famous_teacher_item_description);
        button = itemView.findViewById(R.id.home_new_famous_teacher_item_btn);
        this.module = module;
        this.tabName = tabName;
    }

    public void bind(int position, final FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem item) {
        // A null item leaves the views and listeners from the previous bind in place.
        if (item == null)
            return;
        Glide.with(context)
                .load(item.getImage())
                .transform(new RoundedImageTransform(context))
                .into(pic);
        teacherName.setText(item.getName());
        description.setText(item.getContent().trim());
        // Both listeners are replaced on every bind, so a recycled view reports the item and
        // position it now shows.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                handleClick(position, item);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                handleClick(position, item);
            }
        });
    }

    /**
     * 处理Item点击
     */
    private void handleClick(int position, FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem item) {
        // A null or empty path means there is nothing to open, so no click is logged and the toast
        // is shown instead.
        if (!TextUtils.isEmpty(item.getPath())) {
            //记录点击
            if (TextUtils.isEmpty(module)) {
                // With no module set the target index is sent as an empty string, and tabName and
                // position are not used.
                Logger.log("analaysis", "FamousTeacher tab name = " + HomeAnalysisUtils.getSelectedTab() + "  module = " + module);
                HomeAnalysisUtils.logPersonClick("首页",
                        HomeAnalysisUtils.getSelectedTab(),
                        module,
                        item.getName(),
                        item.getContent(),
                        "");
            } else {
                // The row label joins the tab name to the 1-based position: tabName "T" at
                // position 2 gives "T-3".
                String targetIndex = tabName + "-" + (position + 1);
                Logger.log("analaysis", "FamousTeacher tab name = " + HomeAnalysisUtils.getSelectedTab() + "  module = " + module + "  targetIndex = " + targetIndex);
                HomeAnalysisUtils.logPersonClick("首页",
                        HomeAnalysisUtils.getSelectedTab(),
                        module,
                        item.getName(),
                        item.getContent(),
                        targetIndex);
            }
            Logger.log("analaysis", "FamousTeacher tab url = " + item.getPath());
            // The click is logged first, and then the detail screen is launched with the item's
            // path and name.
            PubH5DetailAcitivty.launch(context, item.getPath(), item.getName(), true);
        } else {
            ToastUtil.showToast(context, context.getString(R.string.home_famous_teacher_no_msg), Toast.LENGTH_SHORT);
        }
    }
}
