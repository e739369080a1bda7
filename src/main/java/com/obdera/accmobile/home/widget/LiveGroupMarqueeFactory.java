/*
 * A marquee factory that builds one row per live-class group, showing the subject name. The join
 * button and a long press on the row hand the group to an OnGroupActionListener. setClassList only
 * forwards to setData, which rebuilds every row.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse.ZbClassListBean;

import java.util.List;

/** The user's live-class groups in a marquee: tap to enter a group, long tap to delete it. */
public class LiveGroupMarqueeFactory extends MarqueeFactory<View, ZbClassListBean> {

    private OnGroupActionListener listener;

    public LiveGroupMarqueeFactory(Context context) {
        super(context);
    }

    public void setClassList(List<ZbClassListBean> classList) {
        setData(classList);
    }

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(final ZbClassListBean data) {
        // Inflated without a parent, so the layout root's own layout params are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_live_class_group_layout, null);
        ((TextView) view.findViewById(R.id.tv_live_group_subject_name)).setText(data.getCourseEduName());
        view.findViewById(R.id.tv_live_group_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set before or after the rows are
                // built.
                if (listener != null) {
                    listener.onEnterGroup(data);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDeleteGroup(data);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        return view;
    }

    public interface OnGroupActionListener {
        void onEnterGroup(ZbClassListBean bean);

        void onDeleteGroup(ZbClassListBean bean);

        void onBindWechat(ZbClassListBean bean);
    }
}
