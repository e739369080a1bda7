/*
 * Lists a user's activity entries under one header row that holds the loading and error views.
 * Position 0 is always the header, getItemCount adds one, and data rows read items at position
 * minus one. Creating the header holder also builds the two status views and keeps them in fields,
 * so showLoading, resetToLoading and setLoadStatus can change them later. Before that happens
 * those methods skip the view updates. From the network-error state, the retry action checks
 * connectivity, resets the list to loading and calls RetryListener.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.WeakImageLoader;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.common.widget.LoadingView2;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicAdapter extends BaseRecyclerAdapter<PersonalPageDynamic.DynamicListBean, BaseViewHolder> {

	private static final String TAG = "d";

	/**
	 * View type ids: getItemViewType returns headerType only for position 0 and itemType for every
	 * other position.
	 */
	private static int itemType = 1;
	private static int headerType = 0;

	private LoadingView2 loadingView;
	private ErrorView errorView;
	/**
	 * Replaced each time the list creates a header holder.
	 */
	private HeaderHolder headerHolder;

	public DynamicAdapter(Context context, List<PersonalPageDynamic.DynamicListBean> items) {
		super(context, items);
	}

	@Override
	protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
		if (viewType == headerType) {
			return inflater.inflate(ResourceIds.Layout2.item_mine_header, parent, false);
		} else {
			return inflater.inflate(ResourceIds.Layout2.mine_item_personal_dynamic, parent, false);
		}
	}

	@Override
	public BaseViewHolder newViewHolder(View root, int viewType) {
		if (viewType == headerType) {
			headerHolder = new HeaderHolder(root);

			// MATCH_PARENT width; the height is a fixed 1000 px so the status views fill the
			// space below the header.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1000);

			// Clearing the container first makes the two status views its only children, even if
			// this header is created again.
			headerHolder.errorContainer.removeAllViews();

			// New instances replace the fields, so the status methods always act on the latest
			// header.
			errorView = new ErrorView(context);
			loadingView = new LoadingView2(context);

			// Both are added with the same params, so they overlap in the FrameLayout and the
			// loading view, added last, draws on top.
			headerHolder.errorContainer.addView(errorView.get_view(), params);
			headerHolder.errorContainer.addView(loadingView.get_view(), params);

			return headerHolder;
		} else {
			return new DynamicHolder(root);
		}
	}

	@Override
	protected void bindItem(BaseViewHolder viewHolder, final int position) {
		// The header has no per-bind data; its status views change only through the status
		// methods.
		if (getItemViewType(position) == headerType) {
			return;
		}
		// Shifts past the header; for example position 1 reads items[0].
		final PersonalPageDynamic.DynamicListBean bean = items.get(position - 1);
		final DynamicHolder holder = (DynamicHolder) viewHolder;
		WeakImageLoader.loadImage(bean.getHeadUrl(), holder.avatar, new WeakReference<Context>(context));
		// Type 1 shows the answerer names and hides the follower count; other types show the
		// follower count and make the badge INVISIBLE.
		if (bean.getTqType() == 1) {
			holder.who.setText(bean.getAskNickName() + getActionText(bean));

			holder.answerPeople.setVisibility(View.VISIBLE);

			holder.attentionNum.setVisibility(View.GONE);
			// Clearing first stops a recycled holder from collecting one NameView per bind.
			holder.answerPeople.removeAllViews();
			holder.type.setVisibility(View.VISIBLE);
			View nameView = (new NameView(context, bean.getAnswerList(), bean.getAnswerCount(), 5, bean.getQuestionType())).getView();
			holder.answerPeople.addView(nameView);
		} else {
			holder.who.setText(bean.getAskNickName() + getActionText(bean));

			holder.answerPeople.setVisibility(View.GONE);

			holder.attentionNum.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.INVISIBLE);
			holder.attentionNum.setText(bean.getAttentionCount() + "人关注");
		}

		holder.question.setText(bean.getQuestionTitle());
		holder.time.setText(bean.getQuestionTime());
		setTypeBadge(holder.type, bean.getQuestionType());

		holder.itemRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null){
					itemClickListener.onItemClick(v,position);
				}
			}
		});

	}

	/**
	 * Maps operateType 1 to 4 to the verb phrase appended to the asker's nickname; any other value
	 * gives an empty string, so only the nickname shows.
	 */
	private String getActionText(PersonalPageDynamic.DynamicListBean bean) {
		String actionText = "";
		switch (bean.getOperateType()) {
		case 1:
			actionText = "回答了问题";
			break;
		case 2:
			actionText = "发起了提问";
			break;
		case 3:
			actionText = "看了问题";
			break;
		case 4:
			actionText = "关注了话题";
			break;
		}

		return actionText;
	}

	/**
	 * Only question types 1 and 2 have a badge; for any other type the method returns before
	 * touching the view.
	 */
	private void setTypeBadge(TextView type, int questionType) {
		String typeText = "";
		int resId = -1;
		switch (questionType) {
		case 1:
			resId = ResourceIds.DrawableIds.icon_reward;
			typeText = "悬赏问题";
			break;
		case 2:
			resId = ResourceIds.DrawableIds.icon_zj;
			typeText = "专家问题";
			break;
		}

		if (resId == -1) {
			return;
		}

		if (StringUtil2.isNotEmpty(typeText)) {
			Drawable drawable = AppStatus.getDrawable2(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Bounds are needed because setCompoundDrawables draws nothing without them; the 15 dp
			// gap separates the icon from the text.
			type.setCompoundDrawablePadding(AppStatus.dp2px(15));
			type.setCompoundDrawables(drawable, null, null, null);
			type.setText(typeText);
		}
	}

	/**
	 * Hides both status views so only the list shows; does nothing until the header holder exists.
	 */
	public void showLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.get_view().setVisibility(View.GONE);
		errorView.get_view().setVisibility(View.GONE);
	}

	/**
	 * Shows the loading view and empties items, leaving only the header row.
	 */
	public void resetToLoading() {
		if (loadingView == null) {
			return;
		}
		loadingView.get_view().setVisibility(View.VISIBLE);
		errorView.get_view().setVisibility(View.GONE);
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Each status clears items first, even before the header exists. Status 1 shows the
	 * network-failure text with retry, status 2 shows the no-data text with the right action
	 * disabled, and any other value just hides the loading view.
	 */
	public void setLoadStatus(int status) {
		items.clear();
		notifyDataSetChanged();
		switch (status) {
		case 1:
			if (loadingView == null) {
				return;
			}
			loadingView.get_view().setVisibility(View.GONE);
			errorView.get_view().setVisibility(View.VISIBLE);
			errorView.setLeftText("网络请求失败，请重试");
			errorView.setRightEnabled(true);
			errorView.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry needs a listener; without a network it only shows a toast and stays on
					// the error view.
					if (retryListener != null) {
						if (!NetworkUtil.isNetworkAvailable(context)) {
							ToastUtil.showToast(context, "请连接网络", 0);
							return;
						} else {
							resetToLoading();
							retryListener.onRetry();
						}
					}
				}
			});
			break;
		case 2:
			if (loadingView == null) {
				return;
			}
			loadingView.get_view().setVisibility(View.GONE);
			errorView.get_view().setVisibility(View.VISIBLE);
			errorView.setLeftText("暂无数据");
			errorView.setRightEnabled(false);
			break;
		default:
			if (loadingView == null) {
				return;
			}
			loadingView.get_view().setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public int getItemCount() {
		// The extra row is the header, so an empty list still has one row to host the status
		// views.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return headerType;
		} else {
			return itemType;
		}
	}

	public void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * Set through setRetryListener; while it is null, the retry action does nothing.
	 */
	private RetryListener retryListener;


	static class DynamicHolder extends BaseViewHolder {
		private LinearLayout answerPeople;
		private ImageView avatar;
		private TextView who;
		private TextView type;
		private TextView time;
		private TextView question;
		private TextView attentionNum;
		private RelativeLayout itemRoot;

		public DynamicHolder(View root) {
			super(root);
			itemRoot = (RelativeLayout) root.findViewById(ResourceIds.Id.rl_root);
			answerPeople = (LinearLayout) root.findViewById(ResourceIds.Id.ll_answer_people);
			avatar = (ImageView) root.findViewById(ResourceIds.Id.iv_avatar);
			who = (TextView) root.findViewById(ResourceIds.Id.tv_who);
			type = (TextView) root.findViewById(ResourceIds.Id.tv_type);
			time = (TextView) root.findViewById(ResourceIds.Id.tv_time);
			question = (TextView) root.findViewById(ResourceIds.Id.tv_question);
			attentionNum = (TextView) root.findViewById(ResourceIds.Id.tv_attention_num);
		}

	}

	static class HeaderHolder extends BaseViewHolder {
		private FrameLayout errorContainer;

		public HeaderHolder(View view) {
			super(view);
			errorContainer = (FrameLayout) view.findViewById(ResourceIds.Id.fl_load_error);
		}
	}

	/**
	 * Called after a retry tap has passed the network check and the list has been reset to
	 * loading.
	 */
	public interface RetryListener {
		void onRetry();
	}
}
