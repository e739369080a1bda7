/*
 * Builds a share panel from the view_share_dlg layout and adds four entries to its option row,
 * each an icon and a label read from the parallel iconResIds and labels arrays. The entries are
 * created in a runnable posted to the row, so they exist only once the message loop has run it. A
 * tap on an entry passes its zero-based index to the ShareItemListener set through setItemClick.
 * The cancel text and the background layout are returned by getters so callers can attach their
 * own handlers.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.framework.util.AppStatus;

public class ShareView extends RelativeLayout {

	/**
	 * Matched by index with labels; the loop takes its length from this array, so both arrays need
	 * the same number of elements.
	 */
	private int[] iconResIds = { R.drawable.btn_share_wx,
			R.drawable.btn_share_pyq, R.drawable.btn_share_qq,
			R.drawable.btn_share_weibo };
	private String[] labels = { "微信好友", "微信朋友圈", "QQ", "微博" };
	/** 添加分享选项的列表 **/
	private LinearLayout shareList;
	/** 点击-取消按钮 **/
	private TextView cancelView;
	/** 背景View **/
	private RelativeLayout backgroundLayout;
	/** 分享的选项点击事件监听器 */
	private ShareItemListener itemClickListener;

	public ShareView(Context context) {
		super(context);
		initViews();
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View rootView = View.inflate(getContext(), R.layout.view_share_dlg,
				this);
		shareList = (LinearLayout) rootView.findViewById(R.id.rl_share);
		cancelView = (TextView) rootView.findViewById(R.id.tv_share_cancel);
		backgroundLayout=(RelativeLayout) rootView.findViewById(R.id.rl_share_bg);
		// 分享选项在布局完成后再添加
		shareList.post(new Runnable() {

			@Override
			public void run() {
				addShareItems();

			}
		});

	}

	private void addShareItems() {
		for (int i = 0; i < iconResIds.length; i++) {
			View view = View.inflate(getContext(), R.layout.view_share_item,
					null);
			ImageView share = (ImageView) view.findViewById(R.id.iv_share);
			TextView name = (TextView) view.findViewById(R.id.tv_share_name);
			share.setImageResource(iconResIds[i]);
			name.setText(labels[i]);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStatus.dp2px(135));
			lparams.weight = 1;
			// 设置item的id
			view.setId(i + 1);
			view.setLayoutParams(lparams);
			shareList.addView(view);
			// A final copy lets each listener capture its own index; views get ids from 1 upward,
			// but the callback receives i, so the first entry has id 1 and reports 0.
			final int position=i;
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// The listener is called without a check, so setItemClick has to be called
					// before any entry is tapped.
					itemClickListener.onItemSelected(position);
				}

			});
		}

	}

	public RelativeLayout getRl_background(){
		return backgroundLayout;
	}
	
	public TextView getTv_cancel() {
		return cancelView;
	}
	/**
	 * 设置分享点击事件监听器
	 */
	public void setItemClick(ShareItemListener itemClick) {
		itemClickListener = itemClick;
	}

	/**
	 * 分享item的点击事件回调接口
	 */
	public interface ShareItemListener {
		public void onItemSelected(int shareId);
	}

}
