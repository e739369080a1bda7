/*
 * Builds one banner page per expert when the adapter is created and hands those ready-made views
 * to a ViewPager. populateViews inflates each page and fills in the avatar, name, cue word (with
 * an optional icon), introduction and areas of expertise. It tags each page with its index and
 * attaches a click handler that records a tracking event and opens that expert's personal screen.
 * getCount, instantiateItem and destroyItem only add and remove these prebuilt views, so the pager
 * never inflates pages itself. Changes to the expert list appear only after populateViews runs
 * again.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.ResourceIds.DrawableIds;
import com.telnofen.questionlibray.ResourceIds.Id;
import com.telnofen.questionlibray.ResourceIds.Layout2;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.common.util.WeakImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述 顶部专家轮播适配器
 */
public class ExpertBannerAdapter extends PagerAdapter {

    /**
     * One prebuilt page per expert, at the same index as in experts; populateViews replaces the
     * whole list.
     */
    private List<View> views;
    private List<QuestionHeaderBean.ExpertListBean> experts;
    private Context context;
    /**
     * Cached by getCshyIcon and shared by every page that shows the icon.
     */
    private Drawable cshyIcon;

    public ExpertBannerAdapter(Context context, List<QuestionHeaderBean.ExpertListBean> experts) {
        this.context = context;
        this.experts = experts;
        populateViews();
    }

    /**
     * Loads the icon once and gives it bounds equal to its minimum size, because
     * setCompoundDrawables draws a drawable only at the bounds it already has.
     */
    private Drawable getCshyIcon(){
        if(cshyIcon == null){
            cshyIcon = context.getResources().getDrawable(DrawableIds.icon_cshy);
            cshyIcon.setBounds(0, 0, cshyIcon.getMinimumWidth(), cshyIcon.getMinimumHeight());
        }
        return cshyIcon;
    }

    /**
     * Builds a new views list in one pass over experts, which must not be null; an empty list
     * gives zero pages, so getCount returns 0.
     */
    public void populateViews() {
        views = new ArrayList<>();
        for (int i = 0; i < experts.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(Layout2.item_banner_expert, null);

            CircleImageView avatar = (CircleImageView) view.findViewById(Id.cv_search_icon);
            TextView userName = (TextView) view.findViewById(Id.tv_search_topic_name);
            TextView levelView = (TextView) view.findViewById(Id.tv_search_topic_level);
            // The icon needs both a VIP-free flag of 1 and a non-empty cue word. For example, a
            // flag of 1 with an empty cue word clears the icon, and the label is hidden below.
            if(experts.get(i).getIsVipFree() == 1 && !TextUtils.isEmpty(experts.get(i).getCueWord())){
                levelView.setCompoundDrawables(getCshyIcon(), null, null, null);
            } else {
                levelView.setCompoundDrawables(null, null, null, null);
            }
            if(!TextUtils.isEmpty(experts.get(i).getCueWord())){
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(experts.get(i).getCueWord());
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so pages with and without a
                // cue word keep the same layout.
                levelView.setVisibility(View.INVISIBLE);
            }
            TextView introduce = (TextView) view.findViewById(Id.tv_search_topic_introduce);
            TextView goodat = (TextView) view.findViewById(Id.tv_search_topic_goodat);
            WeakImageLoader.loadImage(experts.get(i).getHeadUrl(), avatar, new WeakReference<>(context), DrawableIds.image_mrtx, DrawableIds.image_mrtx);
            userName.setText(experts.get(i).getNickName());
            if (!TextUtils.isEmpty(experts.get(i).getSimpleIntroduce())) {
                introduce.setText(experts.get(i).getSimpleIntroduce());
            } else {
                introduce.setText("");
            }

            // When the topic string is empty the field is left as the freshly inflated layout has
            // it.
            if (!TextUtils.isEmpty(experts.get(i).getTopicNameStr()))
                goodat.setText("擅长领域：" + experts.get(i).getTopicNameStr());
            views.add(view);

            // The loop variable i is not effectively final and cannot be captured by the listener,
            // so the index is stored in the tag and read back on click.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    if(experts != null){
                        trackExpertClick(experts.get(index).getUserName(), experts.get(index).getSimpleIntroduce());
                    }
                    // Passes 2 as the second argument and the expert's numeric user ID as a
                    // string.
                    PersonalActivity.goToMineActivity(context, 2, String.valueOf(experts.get(index).getUserID()));
                }
            });
        }

    }

    @Override
    public int getCount() {
        // Returns 0 when the page list is null.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, so an identity comparison is enough.
        return arg0 == arg1;
    }

    /**
     * Only detaches the view from the pager; it stays in views so instantiateItem can add the same
     * instance back later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * Adds the prebuilt view and returns that same view as the page key, which isViewFromObject
     * then matches by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    /**
     * Builds the common page map with "推荐" as the page name and the other fields empty, adds the
     * expert's name and introduction, and sends the click event.
     */
    private void trackExpertClick(String expertName, String expertDesc) {
        Map<String, String> eventMap = ZhuGeTracker.buildPageTrackingMap("", "推荐", "", "", "", "");
        eventMap.put("人物名称", expertName);
        eventMap.put("人物介绍", expertDesc);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-问答", eventMap);
    }
}
