/*
 * Shows the network lines held by the application singleton as a list: one row per line group,
 * each row holding a grid of buttons, one button per line item. The adapter tags every button with
 * its NetLineItemVO and keeps it in viewList. Tapping a button whose IP differs from
 * Global.currentIp writes that IP and item into Global and repaints every tracked button. It then
 * asks MainScene to switch lines and close this fragment. The close label also closes the fragment
 * through MainScene, so the host activity must be a MainScene.
 */
package com.obdera.webcast.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.components.FixGridLayout;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.NetLineItemVO;

import java.util.ArrayList;
import java.util.List;

public class NetChangeFragment extends Fragment {

	/**
	 * Fetched again on each onCreateView.
	 */
	private List<NetLineInfoVO> netlineInfo;
	private View view;
	private TextView closeBtn;
	private ListView lineList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.netchange_layout, container, false);
		closeBtn = (TextView) view.findViewById(R.id.id_closeBtn);
		netlineInfo = PritarenApp.getInstance().getNetlineList();
		// Without line data no adapter is set, so the list stays empty while the close label still
		// works.
		if (netlineInfo != null) {
			lineList = (ListView) view.findViewById(R.id.id_lineList);
			lineList.setAdapter(new NetChangeAdpter(getActivity(), netlineInfo));
		}
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).closeNetChangeFragment();
			}
		});
		return view;
	}

	/**
	 * Every row is inflated fresh and convertView is not reused, so each getView call appends that
	 * row's buttons to viewList; a selection repaints every button this adapter instance has
	 * built.
	 */
	public class NetChangeAdpter extends BaseAdapter {

		private List<NetLineInfoVO> data;
		private Context context;
		private LayoutInflater layoutInflater;
		/**
		 * Overwritten on each getView call, so it only refers to the most recently built row's
		 * holder.
		 */
		private NetlineItem item;
		private ArrayList<View> viewList = new ArrayList<View>();
		private boolean hasSelectedLine = false;

		public NetChangeAdpter(Context context, List<NetLineInfoVO> data) {
			this.context = context;
			this.data = data;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			item = null;
			NetLineInfoVO info = data.get(position);
			item = new NetlineItem();
			convertView = layoutInflater.inflate(R.layout.netline_item, null);
			item.typeTXT = (TextView) convertView
					.findViewById(R.id.id_lineTypeTXT);
			item.btnContainer = (FixGridLayout) convertView
					.findViewById(R.id.id_itemContainer);
			// Cell sizes are converted from the dp constants, e.g. 120 dp at density 2.0 gives
			// 240.5, truncated to 240 px.
			item.btnContainer
					.setmCellHeight((int) calculateDpToPx(NETLINE_ITEM_HEIGHT));
			item.btnContainer
					.setmCellWidth((int) calculateDpToPx(NETLINE_ITEM_WIDTH));
			item.btnContainer.setWidth(parent.getWidth());
			convertView.setTag(item);
			for (int i = 0; i < info.getItems().size(); i++) {
				final NetLineItemVO tempData = info.getItems().get(i);
				View itemView = layoutInflater.inflate(
						R.layout.netline_item_btn, null);
				item.btnContainer.addView(itemView);
				itemView.setTag(tempData);
				viewList.add(itemView);
				final TextView lineNameTXT = (TextView) itemView
						.findViewById(R.id.id_lineNameTXT);
				lineNameTXT.setText(tempData.getName());
				final ImageView netStatusIcon = (ImageView) itemView
						.findViewById(R.id.id_lineStatusIcon);
				netStatusIcon.setImageResource(R.drawable.netgood);
				// The initial highlight uses contains, so any IP string that includes
				// Global.currentIp is marked selected, while the click handler below compares with
				// exact equality.
				if (tempData.getIp().contains(Global.currentIp)) {
					itemView.setBackgroundResource(R.drawable.netline_selected);
				} else {
					itemView.setBackgroundResource(R.drawable.netline_boader);
				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the item from the view's tag rather than the captured tempData, so
						// it relies on the setTag call above.
						NetLineItemVO tempItem = (NetLineItemVO) v.getTag();
						Log.d("rtmp ip---->>", tempItem.getIp());
						// Tapping the line that is already current does nothing and leaves the
						// fragment open.
						if (!tempItem.getIp().equals(Global.currentIp)) {
							Global.currentIp = tempItem.getIp();
							Global.videoPlayUrl = tempItem;
							// Repaints every tracked button so that only buttons whose IP equals
							// the new current IP keep the selected background.
							for (int i = 0; i < viewList.size(); i++) {
								View tempView = viewList.get(i);
								NetLineItemVO tempVO = (NetLineItemVO) tempView
										.getTag();
								if (!tempVO.getIp().equals(Global.currentIp)) {
									tempView.setBackgroundResource(R.drawable.netline_boader);
								} else {
									tempView.setBackgroundResource(R.drawable.netline_selected);
								}
							}
							((MainScene) getActivity()).netLineChange();
							((MainScene) getActivity()).closeNetChangeFragment();
						}
					}
				});
			}

			item.typeTXT.setText(info.getType());
			return convertView;
		}

	}

	private static final int NETLINE_ITEM_WIDTH = 120;// dp
	private static final int NETLINE_ITEM_HEIGHT = 40;// dp

	/**
	 * Adds 0.5 before the callers cast to int, which rounds to the nearest pixel: 40 dp at density
	 * 1.5 gives 60.5, cast to 60. Needs the fragment attached, since it reads the resources.
	 */
	private float calculateDpToPx(int dp) {
		return getResources().getDisplayMetrics().density * dp + 0.5f;
	}

	/**
	 * Row holder stored as the row view's tag; only the type label and the button grid are kept.
	 */
	public final class NetlineItem {
		public TextView typeTXT;
		public FixGridLayout btnContainer;
	}

	/**
	 * Repaints the given tagged button views the same way the click handler does: the selected
	 * background for the button whose IP equals Global.currentIp, the border background for all
	 * others.
	 */
	private void selectedNetLine(ArrayList<View> viewList) {
		for (int i = 0; i < viewList.size(); i++) {
			View itemView = viewList.get(i);
			NetLineItemVO tempItem = (NetLineItemVO) itemView.getTag();
			if (!tempItem.getIp().equals(Global.currentIp)) {
				itemView.setBackgroundResource(R.drawable.netline_boader);
			} else {
				itemView.setBackgroundResource(R.drawable.netline_selected);
			}
		}
	}
}
