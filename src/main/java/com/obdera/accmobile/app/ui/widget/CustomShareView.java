/*
 * Share panel that inflates a dialog layout into itself, then fills a list with one weighted item
 * per entry in icons from a posted runnable. Each item shows an icon and a name from the parallel
 * arrays and reports its zero-based index to the listener given to setItemClick. The background
 * and cancel views are exposed through getters so the host can attach its own handlers.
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

/**
 * 自定义的ShareView
 *
 */
public class CustomShareView extends RelativeLayout {

  private LinearLayout rl_share_list;
  private TextView tv_share_cancel;
  /**
   * icons and names are read by the same index, so both arrays need the same length; the last two
   * entries share one drawable.
   */
  private int[] icons = new int[] {R.drawable.btn_share_wx, R.drawable.btn_share_pyq,
      R.drawable.btn_share_qq, R.drawable.btn_share_qq};
  private String[] names = new String[] {"微信好友", "微信朋友圈", "QQ", "QQ空间"};
  private RelativeLayout rl_background;
  private OnItemClickListener listener;

  public CustomShareView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public CustomShareView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public CustomShareView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    View inflate = View.inflate(getContext(), R.layout.view_share_dlg, this);
    rl_share_list = (LinearLayout) inflate.findViewById(R.id.rl_share);
    tv_share_cancel = (TextView) inflate.findViewById(R.id.tv_share_cancel);
    rl_background = (RelativeLayout) inflate.findViewById(R.id.rl_share_bg);
    // Item creation is posted to the list view, so it happens after the constructor returns, when
    // the queued runnable runs.
    rl_share_list.post(new Runnable() {
      @Override
      public void run() {
        addItems();
      }
    });

  }

  private void addItems() {
    for (int i = 0; i < icons.length; i++) {
      View viewItem = View.inflate(getContext(), R.layout.view_share_item, null);
      ImageView iv = (ImageView) viewItem.findViewById(R.id.iv_share);
      TextView tv = (TextView) viewItem.findViewById(R.id.tv_share_name);
      iv.setImageResource(icons[i]);
      tv.setText(names[i]);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStatus.dp2px(135));
      layoutParams.weight = 1;
      final int witch=i;
      // View ids start at 1, so the first item gets id 1 and the fourth gets id 4.
      viewItem.setId(i + 1);
      viewItem.setLayoutParams(layoutParams);
      rl_share_list.addView(viewItem);
      viewItem.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          ViewClickTracker.onClick(v);
          // The listener receives the zero-based position captured in witch, for example 2 for the
          // QQ entry.
          listener.onItemClick(witch);
        }
      });
    }
  }

  public RelativeLayout getRl_background() {
    return rl_background;
  }

  public TextView getTv_cancel() {
    return tv_share_cancel;
  }

  public interface OnItemClickListener {
    public void onItemClick(int w);
  }

  public void setItemClick(OnItemClickListener listener) {
    this.listener = listener;
  }

}
