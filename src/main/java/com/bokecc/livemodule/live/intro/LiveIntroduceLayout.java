/*
 * Introduction page that shows the logged-in room's name and description, or only a name for a
 * downloaded replay. Its consult button calls the ChatCallback when one is set. initView inflates
 * the layout and finds the views, so load and setLocalIntroduce need it to have run.
 */
package com.bokecc.livemodule.live.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.chat.ChatCallback;
import com.bokecc.livemodule.view.BaseLinearLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

/**
 * 直播简介页：房间名、简介和咨询入口
 */
public class LiveIntroduceLayout extends BaseLinearLayout {

    private TextView titleView;
    private TextView descView;
    private ChatCallback callback;

    public LiveIntroduceLayout(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_intro_layout, this, true);
        titleView = (TextView) findViewById(R.id.live_intro_title);
        descView = (TextView) findViewById(R.id.live_intro_desc);
        findViewById(R.id.live_intro_consult).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenChat();
                }
            }
        });
    }

    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    /** Shows the room the viewer has logged in to. */
    public void load() {
        RoomInfo roomInfo = DWLive.getInstance().getRoomInfo();
        // With no room info, the previous texts stay.
        if (roomInfo != null) {
            titleView.setText(roomInfo.getName());
            descView.setText(roomInfo.getDesc());
        }
    }

    /** For a downloaded replay: only its name is known. */
    public void setLocalIntroduce(String name) {
        // The description is left as it was.
        titleView.setText(name);
    }
}
