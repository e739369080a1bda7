/*
 * Builds a focusable pop-up that lists chapter entries. The constructor inflates a layout, fills
 * its ListView through a FaqChapterAdapter over the given list, and passes item taps straight to
 * the caller's listener. The window is sized to half the screen width, with its height wrapping
 * its content.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.adapter.FaqChapterAdapter;
import com.obdera.accmobile.faq.entity.FaqChapterMsg;

import java.util.List;

/**
 * 选择章节的弹出框
 */
public class FaqChapterPopupWindow extends PopupWindow {
	@SuppressLint("InflateParams")
	public FaqChapterPopupWindow(Activity context,
			List<FaqChapterMsg> chaptermsgs, AdapterView.OnItemClickListener onItemClickListener) {
		super(context);

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.view_faq_select_chapter,
				null);
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		int width = context.getWindowManager().getDefaultDisplay().getWidth();

		setContentView(view);
		ListView lv_chapter = (ListView) view
				.findViewById(R.id.lv_faqselect_chapter);
		lv_chapter.setAdapter(new FaqChapterAdapter(context, chaptermsgs));
		lv_chapter.setOnItemClickListener(onItemClickListener);
		 // Half the display width: for example, a 1080-pixel-wide display gives a 540-pixel-wide
		 // window.
		 setWidth(width/2);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.anim_faqchapter_ppw);
		update();
		// Colour 0 is fully transparent, so only the inflated layout's own background is visible.
		setBackgroundDrawable(new ColorDrawable(0));

		setOutsideTouchable(false);

		setFocusable(true);

	}

}
