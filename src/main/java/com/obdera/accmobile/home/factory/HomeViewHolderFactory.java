/*
 * Builds the home screen's column view holders from a numeric type ID, inflating a layout per type
 * and wrapping it in the matching ColumnViewHolder subclass. The tab tag given at construction is
 * handed to many holders and decides which click events type 30 reports. Type 30 also depends on
 * AppPreferences.isMainSite() at creation time: on the main site it builds a RecommendHomeItemView
 * in code with tracking click overrides, and otherwise it yields an empty holder. Unlisted types
 * fall back to an empty layout. The ebook holder method of the interface returns null here.
 */
package com.obdera.accmobile.home.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.holder.BaseCategoryHolder;
import com.obdera.accmobile.home.holder.BannerHolder;
import com.obdera.accmobile.home.holder.BigAdHolder;
import com.obdera.accmobile.home.holder.BookRecommendHolder;
import com.obdera.accmobile.home.holder.ColumnHorizontalHolder;
import com.obdera.accmobile.home.holder.ColumnListHolder;
import com.obdera.accmobile.home.holder.ColumnNavHolder;
import com.obdera.accmobile.home.holder.ColumnTitleHolder;
import com.obdera.accmobile.home.holder.ColumnViewHolder;
import com.obdera.accmobile.home.holder.CourseColumnHolder;
import com.obdera.accmobile.home.holder.EmptyHolder;
import com.obdera.accmobile.home.holder.EntranceViewHolder;
import com.obdera.accmobile.home.holder.FreeVideoViewHolder;
import com.obdera.accmobile.home.holder.FunctionEntryHolder;
import com.obdera.accmobile.home.holder.HotVideoColumnHolder;
import com.obdera.accmobile.home.holder.MarqueeHolder;
import com.obdera.accmobile.home.holder.NewsColumnHolder;
import com.obdera.accmobile.home.holder.NewsItemViewHolder;
import com.obdera.accmobile.home.holder.RecommendHolder;
import com.obdera.accmobile.home.holder.SecondColumnHolder;
import com.obdera.accmobile.home.holder.SmallAdHolder;
import com.obdera.accmobile.home.holder.SpecColumnHolder;
import com.obdera.accmobile.home.holder.StarTeacherHolder;
import com.obdera.accmobile.home.holder.TaxRuleHolder;
import com.obdera.accmobile.home.holder.WeChatLiveHolder;
import com.obdera.accmobile.home.holder.WebcastColumnHolder;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.view.RecommendHomeItemView;
import com.obdera.framework.util.StringUtil2;

import java.util.Map;

/**
 * Viewholder Factory
 */

public class HomeViewHolderFactory implements ViewHolderFactory {

    /**
     * Fixed for the factory's lifetime; every holder created by this instance shares it, and the
     * type 30 click handlers read it at click time.
     */
    private String tabTag;//当前点击的tab标签

    /**
     * May be null; the tab tag is only ever compared as the argument of a string-literal equals,
     * so null just fails every tag match.
     */
    public HomeViewHolderFactory(String tabTag) {
        this.tabTag = tabTag;
    }

    /**
     * 根据类型ID来区分是哪一种类型的数据
     *
     * @param typeID 类型ID
     */
    @Override
    public ColumnViewHolder createViewHolder(ViewGroup parent, int typeID) {
        ColumnViewHolder viewHolder;
        View layout; //需要的布局文件
        // Every case returns directly, so there are no breaks and no fall-through except where
        // cases are stacked on purpose.
        switch (typeID) {
            case 1://一个图片、标题、随堂考点、点赞数
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_title_item_free, parent, false);
                viewHolder = new FreeVideoViewHolder(layout, tabTag);
                return viewHolder;
            // Types 3 and 10 share one layout and holder; typeID is passed in so ColumnListHolder
            // can tell them apart.
            case 3://常规,横向三图友情链接
            case 10://自定义
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_layout, parent, false);
                viewHolder = new ColumnListHolder<>(layout, typeID, parent.getContext(), tabTag);
                return viewHolder;
            case 2://信息类标题栏
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_and_image_title_bar, parent, false);

                viewHolder = new ColumnTitleHolder(layout);
                return viewHolder;
            case 4://幻灯片（1 3.99 1）
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rotate_pic_one_layout, parent, false);
                // The float argument is the only difference from cases 5 and 41, which use the
                // same banner layout.
                viewHolder = new BannerHolder<>(layout, parent.getContext(), 3.9893618f);
                return viewHolder;
            case 5://手机学习页面广告（类型1，宽高比240*102）
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rotate_pic_one_layout, parent, false);
                viewHolder = new BannerHolder<>(layout, parent.getContext(), 2.34375f);
                return viewHolder;
            // Shares its layout with case 9 but uses a different holder and also receives the tab
            // tag.
            case 61:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_title_item, parent, false);
                viewHolder = new HotVideoColumnHolder(layout, tabTag);
                return viewHolder;
            case 6://无标题第二栏目(推荐模块)
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.second_column_item, parent, false);
                viewHolder = new SecondColumnHolder<>(layout, parent.getContext(), tabTag);
                return viewHolder;
            case 7://直播课程
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_title_live, parent, false);
                viewHolder = new WebcastColumnHolder(layout, tabTag);
                return viewHolder;
            case 8://精品好看的视频栏目
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_title_item_hotvideo, parent, false);
                viewHolder = new SpecColumnHolder(layout);
                return viewHolder;
            case 9://名师专区栏目
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_title_item, parent, false);
                viewHolder = new StarTeacherHolder(layout);
                return viewHolder;
            // Types 11 and 12 build an identical holder; nothing here separates them, so the
            // difference must come from the bound data.
            case 11://组图[3]：指定标题栏目中（1-4张图，不包含4张），固定大小
            case 12://组图[3]：指定标题栏目中（1-2张图），固定大小
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_or_three_img_loading_and_error_ayout, parent, false);
                viewHolder = new NewsItemViewHolder(layout, parent.getContext());
                return viewHolder;
            case 13://垂直滚动文本
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_marquee_layout, parent, false);
                // typeID is passed through although this case handles only 13.
                viewHolder = new MarqueeHolder(layout, typeID, parent.getContext());
                return viewHolder;
            case 14://常规栏目
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new EntranceViewHolder(layout);
                return viewHolder;
            case 24://直播课程
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.we_chat_zb_disitem, parent, false);
                viewHolder = new WeChatLiveHolder(layout, parent.getContext(), tabTag);
                return viewHolder;
            case 25://有标题第二栏目(最新题库)
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.tax_main_itemview, parent, false);
                viewHolder = new TaxRuleHolder(layout, parent.getContext(), tabTag);
                return viewHolder;
            case 26://图书推荐
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_disitem_item, parent, false);
                viewHolder = new BookRecommendHolder<>(layout, parent.getContext(), tabTag);
                return viewHolder;

            case 29://分类
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_layout, parent, false);
                viewHolder = new ColumnNavHolder(layout, parent.getContext());
                return viewHolder;
            case 30://推荐
                // Decided each time a holder is created, so a change of site preference affects
                // only holders created afterwards.
                if (AppPreferences.isMainSite()) {
                    // The view is built in code rather than inflated, and the anonymous subclass
                    // adds tracking to its click callbacks.
                    RecommendHomeItemView mRecommendHomeItemView = new RecommendHomeItemView(parent.getContext(), parent) {
                        @Override
                        public void onMoreClick() {
                            // The base click behaviour runs first, so tracking never blocks the
                            // view's own handling.
                            super.onMoreClick();
                            String frontMod = "";//栏目
                            // Only the two known tab tags are tracked; for any other tag the early
                            // return skips both events. frontMod carries the tab's module name
                            // into the page map.
                            if ("day_recomment".equals(tabTag)) {
                                ZhuGeTracker.trackEventPair(
                                        "点击-首页-更多",
                                        "每日推荐",
                                        "财税问答");
                                frontMod = "每日推荐";
                            } else if ("netschool_choice".equals(tabTag)) {
                                ZhuGeTracker.trackEventPair(
                                        "点击-首页-更多",
                                        "网校精选",
                                        "财税问答");
                                frontMod = "网校精选";
                            } else {
                                return;
                            }
                            // Sent after the tag-specific pair event, with the page map built from
                            // the home page, the module name and the question-and-answer column.
                            ZhuGeTracker.trackEventWithDevice("APP-点击-更多"
                                    , ZhuGeTracker.buildPageMap(
                                            "首页",
                                            frontMod,
                                            "",
                                            "财税问答",
                                            "",
                                            ""));//首页自定义事件
                        }

                        @Override
                        public void onQuestionClick(QuestionBean.QuestionListBean dataBean, int position) {
                            // As in onMoreClick, the base handling runs before any tracking.
                            super.onQuestionClick(dataBean, position);
                            // Question clicks are only reported on the netschool_choice tab; other
                            // tabs record nothing.
                            if ("netschool_choice".equals(tabTag)) {
                                // Position is zero-based, so the first item (position 0) is
                                // reported as position 1.
                                ZhuGeTracker.trackEventPair(
                                        "点击-首页-网校精选-财税问答",
                                        "位置",
                                        "位置" + (position + 1));

                                Map<String, String> map = ZhuGeTracker.buildPageMap(
                                        "首页",
                                        "网校精选",
                                        "",
                                        "财税问答",
                                        "",
                                        ""
                                );

                                // The page map is extended with question details before being
                                // sent.
                                map.put("问题名称", dataBean.getQuestionTitle() );
                                map.put("问题类型", Integer.toString(dataBean.getQuestionType()));
                                map.put("参与回答人数", Integer.toString(dataBean.getAnswerCount()));
                                map.put("回答嘉宾姓名", dataBean.getAnswerUserId());
                                // An empty create time is sent as an empty string instead of the
                                // raw value.
                                map.put("提问时间", StringUtil2.isEmpty(dataBean.getCreateTime()) ? "" : dataBean.getCreateTime());
                                map.put("问题标签", "");

                                ZhuGeTracker.trackEventWithDevice("APP-点击-问答", map);//首页自定义事件
                            }
                        }
                    };
                    // The holder wraps the code-built view directly, with no inflated layout.
                    viewHolder = new RecommendHolder(mRecommendHomeItemView);
                    return viewHolder;
                } else {
                    // Off the main site, type 30 renders as an empty item so the list still gets a
                    // holder.
                    layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_empty_layout, parent, false);
                    viewHolder = new EmptyHolder(layout);
                    return viewHolder;
                }

            // Same banner layout as cases 4 and 5; 3.0 equals the 240 by 80 ratio in the case
            // comment.
            case 41://手机学习页面广告（类型2，宽高比240*80）
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rotate_pic_one_layout, parent, false);
                viewHolder = new BannerHolder<>(layout, parent.getContext(), 3.0f);
                return viewHolder;
            case 42://院校分栏目
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new NewsColumnHolder(layout, tabTag);
                return viewHolder;
            case 43: //水平列表[0]：使用图片+右上角角标，显示更多开关在标题栏中
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new ColumnHorizontalHolder(layout, tabTag);
                return viewHolder;
            case 44://立即签到、考试、每日一练 layout组合
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_daytest_task_sign_function_layout, parent, false);
                viewHolder = new FunctionEntryHolder(layout, parent.getContext());
                return viewHolder;
            case 45://课程、题库、资料
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new CourseColumnHolder(layout, tabTag);
                return viewHolder;
            case 46:
            // Types 46 and 48 share the small ad holder, which receives typeID to tell them apart.
            case 48: //小广告
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_small_ad_layout, parent, false);
                viewHolder = new SmallAdHolder(layout, parent.getContext(), typeID, tabTag);
                return viewHolder;
            case 47://大广告
            // Types 47 and 49 share the large ad holder, which also receives typeID.
            case 49:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_large_ad_layout, parent, false);
                viewHolder = new BigAdHolder(layout, parent.getContext(), typeID, tabTag);
                return viewHolder;
            // Built exactly like cases 3 and 10.
            case 1418:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_layout, parent, false);
                viewHolder = new ColumnListHolder<>(layout, typeID, parent.getContext(), tabTag);
                return viewHolder;
            // Unknown types get an empty holder rather than an exception.
            default://旧的其他
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_empty_layout, parent, false);
                viewHolder = new EmptyHolder(layout);
                return viewHolder;
        }
    }

    /**
     * 此工厂不创建该类Holder
     *
     * @param groupViewType 类型
     * @return null
     */
    @Override
    public BaseCategoryHolder createEbookViewHolder(ViewGroup parent, int groupViewType) {
        // Callers get null here, so ebook category holders must come from another
        // ViewHolderFactory.
        return null;
    }
}
