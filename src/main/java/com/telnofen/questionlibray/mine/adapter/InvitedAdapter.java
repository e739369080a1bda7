/*
 * Lists questions the user was invited to answer, showing title, type badge, state pill, an image
 * marker, time and the asker's name. The state pill combines the accept flag with the report
 * state, and the report state wins. Pending questions show a refuse button that opens
 * AskRefuseActivity. Tapping a row opens FaqDetailActivity, but reported or rejected questions
 * only show a toast.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.faqcontent.activity.AskRefuseActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;

import java.util.List;

public class InvitedAdapter extends BaseRecyclerAdapter<AdoptQuestion.QuestionListBean, InvitedAdapter.InvitedHolder> {
	@Override
	protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
		return inflater.inflate(ResourceIds.Layout2.mine_item_invited, parent, false);
	}

	@Override
	public InvitedHolder newViewHolder(View root, int viewType) {
		return new InvitedHolder(root);
	}

	public InvitedAdapter(Context context, List<AdoptQuestion.QuestionListBean> items) {
		super(context, items);
	}

	@Override
	protected void bindItem(InvitedHolder holder, int position) {
		final AdoptQuestion.QuestionListBean bean = items.get(position);
		final int reportState = bean.getIsReport();

		//默认状态
		holder.refuseButton.setVisibility(View.GONE);
		// The refuse button is hidden first, so only rows that setStateView marks pending show it.
		holder.title.setText(bean.getQuestionTitle());


		// setStateView calls View.setBackground, which needs API 16. Below that level neither the
		// badge nor the state pill is updated.
		if (Build.VERSION.SDK_INT >= 16) {
			setStateView(holder, bean.getAnsAcceptFlag(), bean.getQuestionID(), reportState);
			setTypeBadge(holder.type, bean.getQuestionType());
		}
		// The marker's visibility depends on whether ContentUtils finds an image in the question
		// content.
		if (ContentUtils.hasImage(bean.getQuestionContent())) {
			holder.haveImage.setVisibility(View.VISIBLE);
		} else {
			holder.haveImage.setVisibility(View.INVISIBLE);
		}
		holder.time.setText(bean.getCreateTime());
		String showNickName;
		// Names longer than 8 characters are cut; for example a 10-character name becomes its
		// first 8 plus "..".
		if (bean.getNickName().length() > 8) {
			showNickName = bean.getNickName().substring(0, 8) + "..";
		} else {
			showNickName = bean.getNickName();
		}
		holder.answerPeople.setText(showNickName + " 向你提问");

		// reportState was captured at bind time, so the tap uses the state the row was drawn with.
		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//被举报了
				if (reportState == 1) {
					ToastUtil.showToast(context, "问题已被举报", 0);
					return;
				}
				//审核不通过
				else if (reportState == 2) {
					ToastUtil.showToast(context, "问题审核未通过", 0);
					return;
				}
				FaqDetailActivity.start(context, bean.getQuestionID());
			}
		});
	}

	/**
	 * Unknown types keep the reward icon with empty text, so an icon is always set; type 3 adds
	 * the free badge.
	 */
	private void setTypeBadge(TextView type, int questionType) {
		String typeText = "";
		int resId = ResourceIds.DrawableIds.icon_reward;
		switch (questionType) {
		case 1:
			resId = ResourceIds.DrawableIds.icon_reward;
			typeText = "悬赏问题";
			break;
		case 2:
			resId = ResourceIds.DrawableIds.icon_zj;
			typeText = "专家问题";
			break;
		case 3:
			resId = ResourceIds.DrawableIds.icon_free;
			typeText = "免费问题";
			break;
		}
		Drawable drawable = AppStatus.getDrawable2(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		type.setCompoundDrawablePadding(AppStatus.dp2px(15));
		type.setCompoundDrawables(drawable, null, null, null);
		type.setText(typeText);
	}

	/**
	 * Flag 1 is pending and shows the refuse button, 2 and 4 are answered, 5 is expired and 6 is
	 * declined. Other flags keep the yellow background with no text. A report state of 1 or 2 then
	 * replaces the background and text, but a refuse button already shown by flag 1 stays visible.
	 */
	private void setStateView(InvitedHolder holder, int ansAcceptFlag, final String questionId, int reportState) {
		String text = "";
		int resId = ResourceIds.DrawableIds.choose_button_bg_yellow;
		switch (ansAcceptFlag) {
		case 1:
			resId = ResourceIds.DrawableIds.choose_button_bg_yellow;
			text = "待回答";
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AskRefuseActivity.start(context, questionId);
				}
			});
			break;
		case 2:
		case 4:
			resId = ResourceIds.DrawableIds.choose_button_bg_green;
			text = "已回答";
			break;
		case 5:
			resId = ResourceIds.DrawableIds.choose_button_bg_gray;
			text = "已过期";
			break;
		case 6:
			resId = ResourceIds.DrawableIds.choose_button_bg_purple;
			text = "已婉拒";
			break;
		}
		//如果问题已经被举报
		if (reportState == 1) {
			resId = ResourceIds.DrawableIds.choose_button_bg_jubao;
			text = "已举报";
		} else if (reportState == 2) {
			resId = ResourceIds.DrawableIds.choose_button_bg_jubao;
			text = "审核未通过";
		}

		// The drawable is looked up again on every bind, so each row gets the background for its
		// own state.
		holder.state.setBackground(AppStatus.getDrawable2(resId));
		holder.state.setText(text);
	}

	static class InvitedHolder extends BaseViewHolder {
		private TextView title;
		private TextView type;
		private TextView state;
		private TextView time;
		private TextView answerPeople;
		private LinearLayout root;
		private TextView refuseButton;
		private ImageView haveImage;

		public InvitedHolder(View root) {
			super(root);
			title = (TextView) root.findViewById(ResourceIds.Id.tv_question);
			type = (TextView) root.findViewById(ResourceIds.Id.tv_type);
			state = (TextView) root.findViewById(ResourceIds.Id.tv_state);
			time = (TextView) root.findViewById(ResourceIds.Id.tv_time);
			answerPeople = (TextView) root.findViewById(ResourceIds.Id.tv_answer_people);
			this.root = (LinearLayout) root.findViewById(ResourceIds.Id.ll_root);
			refuseButton = (TextView) root.findViewById(ResourceIds.Id.tv_refuse);
			haveImage = (ImageView) root.findViewById(ResourceIds.Id.iv_have_image);
		}

	}
}
