/*
 * Renders live-class group entries from a LiveGroupGetClassInfoResponse as rows of
 * item_my_live_class_group_layout. CartAdapter provides the items list and a CartViewHolder whose
 * findView looks up each row's views.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;

public class LiveGroupClassAdapter extends CartAdapter<LiveGroupGetClassInfoResponse.ZbClassListBean> {

    /**
     * These fields hold the views of the most recently bound row, and each bindHolder call
     * reassigns all three.
     */
    TextView joinButton;
    TextView subjectName;
    TextView subjectMsg;

    public LiveGroupClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_live_class_group_layout;
    }

    @Override
    public void bindHolder(CartViewHolder holder, int position) {
        LiveGroupGetClassInfoResponse.ZbClassListBean classListBean = items.get(position);
        subjectName = (TextView) holder.findView(R.id.tv_live_group_subject_name);
        joinButton = (TextView) holder.findView(R.id.tv_live_group_join);
        subjectMsg = (TextView)holder.findView(R.id.tv_live_group_subject_msg);
        // A null entry leaves the row's views as they were.
        if (classListBean != null) {
            // When getIsSplitClass() returns 1, the button gets one label; any other value gets
            // the other label. The message line embeds the course name.
            if (classListBean.getIsSplitClass() == 1)
            {
                joinButton.setText("查看班级");
            }
            else {
                joinButton.setText("加入班级");
            }
            subjectName.setText(classListBean.getCourseEduName());
            subjectMsg.setText("亲爱的直播课学员，快点加入" + classListBean.getCourseEduName() + "班级享受班级服务吧！");
        }
    }


}
