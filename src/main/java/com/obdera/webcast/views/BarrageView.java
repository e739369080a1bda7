/*
 * Turns a chat message into one line of text and shows or hides itself on request; hiding uses
 * GONE, so the line then takes no space.
 */
package com.obdera.webcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.vo.ChatImgVO;
import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;

/**
 * One line over the video that shows the latest chat message ("name: text") while the chat list is
 * hidden.
 */
public class BarrageView extends TextView {

	public BarrageView(Context context) {
		super(context);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setData(MsgEntity entity) {
		if (entity == null) {
			// A null message leaves the line as it was.
			return;
		}
		String body;
		// Checked in this order: the text itself, then a fixed label for pictures, one for msgType
		// 1, and one for every other kind; a null text shows as empty.
		if (entity instanceof ChatTextEntity) {
			body = ((ChatTextEntity) entity).getText();
		} else if (entity instanceof ChatImgVO) {
			body = "[图片]";
		} else if (entity.getMsgType() == 1) {
			body = "[语音]";
		} else {
			body = "[视频]";
		}
		setText(entity.getName() + ": " + (body == null ? "" : body));
	}
}
