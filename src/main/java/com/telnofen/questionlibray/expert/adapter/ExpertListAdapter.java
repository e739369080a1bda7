/*
 * Binds each expert entry of the list into a home-page row: avatar, name, follow button, price,
 * free-alert text, cue word and descriptions, with the professor flag deciding whether the price
 * group is shown. The base adapter inflates the row layout, asks newViewHolder for a holder that
 * caches the row's child views, and calls bindItem, which casts the holder and hands it to
 * bindExpert. Tapping the row passes the position to the base adapter's item click listener.
 * Tapping the follow text sends a follow toggle through AttentionHelper and shows a loading
 * indicator; on success it flips the expert's flag and redraws the whole list.
 */
package com.telnofen.questionlibray.expert.adapter;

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
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.topic.util.LoadingHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 首页专家列表适配器
 */

public class ExpertListAdapter extends BaseRecyclerAdapter {

    /**
     * Created on the first follow tap and reused for every later tap.
     */
    private AttentionHelper attentionRequest;
    /**
     * Cached tag icon with its bounds already set; filled lazily by getTagIcon.
     */
    private Drawable expertIcon;
    /**
     * The expert of the most recent follow tap; the success callback flips this field's flag, not
     * the flag of the item bound at the time.
     */
    private ExpertListEntity.ExpertListBean selectedExpert;
    /**
     * Loading indicator shown while a follow request is pending and dismissed on both success and
     * failure.
     */
    private LoadingHelper progressHelper =new LoadingHelper(context);


    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return createExpertViewHolder(view, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindExpert((ExpertViewHolder) holder, position);
    }

    public ExpertListAdapter(Context context, List data) {
        super(context, data);
    }


    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // attachToRoot is false, so the parent only supplies layout parameters and the row is
        // returned unattached.
        return inflater.inflate(ResourceIds.Layout2.expert_item_home_page,parent,false);
    }

    public ExpertViewHolder createExpertViewHolder(View view, int viewType) {
        return new ExpertViewHolder(view);
    }

    /**
     * Loads the tag drawable once and reuses it. The bounds are set from its minimum size because
     * setCompoundDrawables draws with the drawable's existing bounds, and without them the icon
     * would have no size.
     */
    private Drawable getTagIcon() {
        if (expertIcon == null) {
            expertIcon = context.getResources().getDrawable(ResourceIds.DrawableIds.icon_cshy);
            expertIcon.setBounds(0, 0, expertIcon.getMinimumWidth(), expertIcon.getMinimumHeight());
        }
        return expertIcon;
    }

    protected void bindExpert(ExpertViewHolder holder, final int position) {

        // items holds raw objects, so every entry must be an ExpertListBean or this cast throws.
        final ExpertListEntity.ExpertListBean expert = (ExpertListEntity.ExpertListBean) items.get(position);
        //填充数据
        WeakImageLoader.loadImage(expert.getHeadUrl(), holder.avatar, new WeakReference<Context>(context));
        // Made visible on every bind so that a recycled row which hid the button for the current
        // user shows it again.
        holder.attentionText.setVisibility(View.VISIBLE);//关注文字
        // Only 1 counts as followed; any other value, including the 0 the answer parser uses for a
        // missing field, gets the unfollowed style.
        if (expert.getIsAttention() == 1) {
            //已关注
            holder.attentionText.setText("已关注");
            holder.attentionText.setTextColor(Color.parseColor("#ffffff"));
            holder.attentionText.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
            holder.attentionText.setClickable(false);
        } else {
            //未关注
            holder.attentionText.setText("+  关注");
            holder.attentionText.setTextColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
            holder.attentionText.setBackgroundResource(ResourceIds.DrawableIds.expert_shape_add_attention);
        }
        //当前用户就是该专家时，不显示关注按钮
        if (UserSession.userId!=null&&UserSession.userId.equals(expert.getUserID())){
            holder.attentionText.setVisibility(View.GONE);
        }
        // The price keeps one digit after the point: "12" has no point and becomes "12.0元",
        // "12.50" has its point at index 2 and is cut to "12.5元", and a price StringUtil2 treats
        // as empty shows "0.0元".
        String price = expert.getPayMoney();
        if(StringUtil2.isNotEmpty(price)){
            int index = price.indexOf(".");
            if (index ==-1){
                holder.priceText.setText(price+".0元");
            }else {
                holder.priceText.setText(price.substring(0,index+2)+"元");
            }
        }else{
            holder.priceText.setText(0+".0元");
        }
        // When the alert is null the text is cleared, so a recycled row does not keep the previous
        // expert's alert.
        if(expert.getExpertFreeAlert()!=null){
            holder.freeAlertText.setText(" · "+expert.getExpertFreeAlert());
        }else{
            holder.freeAlertText.setText("");
        }
        holder.nameText.setText(expert.getNickName());
        // A non-professor (isProfessor 0) gets INVISIBLE rather than GONE for the info, alert,
        // price, divider and type icon, so those views keep their space in the layout.
        int visible = expert.getIsProfessor() == 0 ? View.INVISIBLE : View.VISIBLE;

        // The tag icon is drawn only when the expert is VIP-free (isVipFree 1) and has a cue word;
        // otherwise the drawables are cleared so a recycled row does not keep an icon.
        if (expert.getIsVipFree() != 1 || TextUtils.isEmpty(expert.getCueWord())) {
            holder.rightText.setCompoundDrawables(null, null, null, null);
        } else {
            holder.rightText.setCompoundDrawables(getTagIcon(), null, null, null);
        }
        if (StringUtil2.isNotEmpty(expert.getCueWord())) {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(expert.getCueWord());
        } else {
            holder.rightText.setVisibility(View.INVISIBLE);
        }
        holder.infoText.setVisibility(visible);
        holder.freeAlertText.setVisibility(visible);
        holder.priceText.setVisibility(visible);
        holder.divider.setVisibility(visible);
        holder.typeIcon.setVisibility(visible);
        // Empty descriptions are hidden with INVISIBLE, so they keep their space.
        if (StringUtil2.isNotEmpty(expert.getSimpleIntroduce())) {
            holder.descText.setText(((expert.getSimpleIntroduce())));
            holder.descText.setVisibility(View.VISIBLE);
        } else
            holder.descText.setVisibility(View.INVISIBLE);
        if (StringUtil2.isNotEmpty(expert.getTopicNameStr())) {
            holder.descText2.setText("擅长领域：" + expert.getTopicNameStr());
            holder.descText2.setVisibility(View.VISIBLE);
        } else
            holder.descText2.setVisibility(View.INVISIBLE);
        //注册监听
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound. The base adapter's
                // listener may not be set.
                if (itemClickListener!=null)
                    itemClickListener.onItemClick(view,position);
            }
        });
        holder.attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionRequest == null) {
                    attentionRequest = new AttentionHelper();
                }
                progressHelper.show();
                selectedExpert = expert;
                //关注改变
                attentionRequest.attentionExpert(selectedExpert.getIsAttention() == 1, String.valueOf(expert.getUserID()), new WeakReference<Context>(context), new AttentionHelper.AttentionCallback() {
                    @Override
                    public void onSuccess() {
                        progressHelper.dismiss();
                        //切换关注状态并刷新列表
                        if (selectedExpert.getIsAttention() == 1) {
                            selectedExpert.setIsAttention(0);
                        } else {
                            selectedExpert.setIsAttention(1);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        progressHelper.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Holds the row's child views, looked up once per inflated row so that bindExpert does not
     * repeat findViewById on each bind.
     */
    static class ExpertViewHolder extends BaseViewHolder {
        private ImageView avatar, typeIcon;
        private TextView nameText;
        private TextView descText, descText2, infoText, attentionText, freeAlertText;
        private TextView priceText;
        private TextView rightText;
        private View divider;//分割线
        private RelativeLayout rootLayout;

        public ExpertViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_item_root);
            avatar = (ImageView) view.findViewById(ResourceIds.Id.iv_avatar);
            typeIcon = (ImageView) view.findViewById(ResourceIds.Id.iv_type);
            nameText =  view.findViewById(ResourceIds.Id.tv_user_name);
            rightText = (TextView)view.findViewById(ResourceIds.Id.tv_right);
            descText = (TextView) view.findViewById(ResourceIds.Id.tv_description);
            descText2 = (TextView) view.findViewById(ResourceIds.Id.tv_description2);
            attentionText = (TextView) view.findViewById(ResourceIds.Id.tv_attention);
            priceText = (TextView) view.findViewById(ResourceIds.Id.tv_price);
            infoText = (TextView) view.findViewById(ResourceIds.Id.tv_info);
            freeAlertText = view.findViewById(ResourceIds.Id.tvExpertFreeAlert);
            divider = view.findViewById(ResourceIds.Id.v_line);
        }
    }


}
