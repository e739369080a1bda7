/*
 * Binds a list of users into follow rows showing the avatar, nickname, professor icon, intro,
 * topic line, cue label and a follow toggle. Each bind resets every view from the bean, because
 * holders are recycled and would otherwise keep the previous row's state. Tapping the toggle shows
 * the loading dialog and calls AttentionHelper.followUser with the current follow state. Only on
 * success is the bean's isAttention flipped, the listener told (only when sourceType is 1) and the
 * whole list redrawn. The helper and the cue icon are created on first use and then reused by
 * every row.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.AttentionHelper;
import com.telnofen.questionlibray.common.util.WeakImageLoader;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.adapter2.OnItemEventListener;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.topic.util.LoadingHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttentionAdapter extends BaseRecyclerAdapter<AttentionFun.AttentionListBean, AttentionAdapter.AttentionHolder> {

	/**
	 * Fixed by the constructor; only the value 1 makes follow changes reach attentionListener.
	 */
	private int sourceType;
	private LoadingHelper loadingHelper;
	private OnItemEventListener attentionListener;
	/**
	 * Optional; while it is null, follow changes update only the row itself.
	 */
	public void setAttentionListener(OnItemEventListener attentionListener) {
		this.attentionListener = attentionListener;
	}

	@Override
	protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
		return inflater.inflate(ResourceIds.Layout2.mine_item_attention, parent, false);
	}

	@Override
	public AttentionHolder newViewHolder(View root, int viewType) {
		return new AttentionHolder(root);
	}

	public AttentionAdapter(Context context, List<AttentionFun.AttentionListBean> items, int sourceType) {
		super(context, items);
		this.sourceType = sourceType;
		loadingHelper = new LoadingHelper(context);
	}

	@Override
	protected void bindItem(AttentionHolder holder, final int position) {
		// Positions index items directly, since this adapter has no header row.
		final AttentionFun.AttentionListBean bean = items.get(position);
		WeakImageLoader.loadImage(bean.getHeadUrl(), holder.avatar, new WeakReference<Context>(context));
		holder.userName.setText(bean.getNickName());

		//默认状态
		holder.attentionButton.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so a non-professor row gives up the icon's space.
		holder.typeIcon.setVisibility(bean.getIsProfessor() == 1 ? View.VISIBLE : View.GONE);

		//通过后台返回参数，设置关注状态
		if (bean.getIsAttention() == 1) {
			// Both branches set text, text colour and background, so a recycled holder never keeps
			// the other state's look.
			holder.attentionButton.setText("已关注");
			holder.attentionButton.setTextColor(Color.parseColor("#ffffff"));
			holder.attentionButton.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
		} else {
			holder.attentionButton.setText("+  关注");
			holder.attentionButton.setTextColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
			holder.attentionButton.setBackgroundResource(ResourceIds.DrawableIds.expert_shape_add_attention);
		}

		//如果自身ID，不显示关注
		if (UserSession.userId != null && UserSession.userId.equals(bean.getUserID())) {
			// This has to run after the button is made visible above, so that the user's own row
			// ends up hidden. INVISIBLE keeps the button's space, so the row layout does not
			// shift.
			holder.attentionButton.setVisibility(View.INVISIBLE);
		}

		//处理三个显示
		if (StringUtil2.isNotEmpty(bean.getSimpleIntroduce())) {
			holder.description.setText(bean.getSimpleIntroduce());
			holder.description.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the line's height, so rows with and without an intro keep the same
			// layout.
			holder.description.setVisibility(View.INVISIBLE);
		}
		if (StringUtil2.isNotEmpty(bean.getTopicNameStr())) {
			holder.description2.setText("擅长领域：" + bean.getTopicNameStr());
			holder.description2.setVisibility(View.VISIBLE);
		} else {
			holder.description2.setVisibility(View.INVISIBLE);
		}

		if (bean.getIsVipFree() == 1 && !TextUtils.isEmpty(bean.getCueWord())) {
			// The icon only appears when the VIP-free flag is 1 and a cue word exists; the null
			// branch clears any icon left on a recycled view.
			holder.rightLabel.setCompoundDrawables(getCueIcon(), null, null, null);
		} else {
			holder.rightLabel.setCompoundDrawables(null, null, null, null);
		}

		// The label's visibility depends only on the cue word, so an icon alone is never shown
		// without text.
		if (!TextUtils.isEmpty(bean.getCueWord())) {
			holder.rightLabel.setVisibility(View.VISIBLE);
			holder.rightLabel.setText(bean.getCueWord());
		} else {
			holder.rightLabel.setVisibility(View.INVISIBLE);
		}

		setClickListeners(holder, position, bean);
	}

	private Drawable expertIcon;
	/**
	 * Loads the drawable once and caches it. Bounds are set to its minimum size because
	 * setCompoundDrawables draws nothing without bounds. Every row shares this single instance.
	 */
	private Drawable getCueIcon() {
		if (expertIcon == null) {
			expertIcon = context.getResources().getDrawable(ResourceIds.DrawableIds.icon_cshy);
			expertIcon.setBounds(0, 0, expertIcon.getMinimumWidth(), expertIcon.getMinimumHeight());
		}
		return expertIcon;
	}

	private void setClickListeners(AttentionHolder holder, final int position, final AttentionFun.AttentionListBean bean) {
		//头像点击事件
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the personal page for the tapped user, passing mode 2 as given.
				PersonalActivity.goToMineActivity(context, 2, bean.getUserID());
			}
		});
		//item点击事件
		holder.itemRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// Uses the position captured when the row was bound.
					itemClickListener.onItemClick(v, position);
				}
			}
		});
		//关注点击事件
		holder.attentionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created on the first follow tap and reused for all later taps from any row.
				if (attentionController == null) {
					attentionController = new AttentionHelper();
				}
				loadingHelper.show();
				// Passing the current state tells the helper which way to toggle. A context held
				// only weakly keeps the request from pinning it.
				attentionController.followUser(bean.getIsAttention() == 1, String.valueOf(bean.getUserID()), new WeakReference<Context>(context), new AttentionHelper.AttentionCallback() {
					//处理是否关注问题
					@Override
					public void onSuccess() {
						loadingHelper.dismiss();
						// The flag is flipped only here; onFailure just dismisses the dialog, so
						// the row keeps its old state.
						if (bean.getIsAttention() == 1) {
							bean.setIsAttention(0);
							// Only rows with sourceType 1 report the change, with onItemRemoved(2)
							// on unfollow and onItemSelected(2) on follow.
							if (attentionListener != null && sourceType == 1) {
								attentionListener.onItemRemoved(2);
							}
						} else {
							bean.setIsAttention(1);
							if (attentionListener != null && sourceType == 1) {
								attentionListener.onItemSelected(2);
							}
						}
						// Redraws every row so the toggled button picks up its new text and
						// colours from bindItem.
						notifyDataSetChanged();
					}

					@Override
					public void onFailure() {
						loadingHelper.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Stays null until the first follow tap.
	 */
	private AttentionHelper attentionController;

	/**
	 * Looks up each child view once when the holder is created, so binding does no view searches.
	 */
	static class AttentionHolder extends BaseViewHolder {
		private RelativeLayout itemRoot;
		private ImageView avatar;
		private ImageView typeIcon;
		private TextView userName;
		private TextView rightLabel;
		private TextView description;
		private TextView description2;
		private TextView attentionButton;

		public AttentionHolder(View root) {
			super(root);
			itemRoot = (RelativeLayout) root.findViewById(ResourceIds.Id.rl_item_root);
			avatar = (ImageView) root.findViewById(ResourceIds.Id.iv_avatar);
			typeIcon = (ImageView) root.findViewById(ResourceIds.Id.iv_type);
			userName = (TextView) root.findViewById(ResourceIds.Id.tv_user_name);
			rightLabel = (TextView) root.findViewById(ResourceIds.Id.tv_right);
			description = (TextView) root.findViewById(ResourceIds.Id.tv_description);
			description2 = (TextView) root.findViewById(ResourceIds.Id.tv_description2);
			attentionButton = (TextView) root.findViewById(ResourceIds.Id.tv_attention);
		}

	}
}
