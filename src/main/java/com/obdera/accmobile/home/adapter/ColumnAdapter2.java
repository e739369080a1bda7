/*
 * Maps each ColunmBean column to a numeric view type and hands holder creation and binding to a
 * ViewHolderFactory. RecyclerView asks getItemViewType for a code and passes that code to
 * onCreateViewHolder, which delegates to the factory. It then calls onBindViewHolder, which
 * recomputes the same code and gives it, with the bean, to the holder's bindData. The code is
 * chosen by the display flag first, then by the column type string, and for some types by a second
 * flag. The column list is held by reference, and getItemCount counts every entry, hidden ones
 * included.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.factory.ViewHolderFactory;
import com.obdera.accmobile.home.holder.BannerHolder;
import com.obdera.accmobile.home.holder.ColumnViewHolder;

import java.util.List;

public class ColumnAdapter2 extends RecyclerView.Adapter {
    /**
     * Positions index straight into this list, so it must not change size without the RecyclerView
     * being told.
     */
    private List<ColunmBean> columns;
    private ViewHolderFactory factory;
    public ColumnAdapter2(ViewHolderFactory factory, List<ColunmBean> columns) {
        this.factory = factory;
        this.columns = columns;
    }

    /**
     * The viewType received here is the code from getItemViewType and is passed unchanged to the
     * factory, which picks the holder for each code, 0 included.
     */
    public ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    /**
     * The view type is computed again from the bean rather than read from the holder, so bindData
     * gets the code the holder was created for as long as the bean is unchanged. A BannerHolder
     * receives its adapter position before bindData runs.
     */
    public void bindHolder(ColumnViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setPosition(position);
        }
        holder.bindData(getItemViewType(position), columns.get(position));
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries must be non-null, since every field is read from columns.get(position); null
        // flags only fail the literal equals checks below.
        String columnType = columns.get(position).getColumnType();
        String plateType = columns.get(position).getNewFlag();
        String pictureType = columns.get(position).getPicType();
        String visibility = columns.get(position).getDisplay();
        // itemType is an intermediate code taken from the column type, and columnType2 is what
        // gets returned. Both start at 0, which is returned for hidden columns, unknown column
        // types and unmatched sub-flags.
        int itemType = 0;
        int columnType2 = 0;
        // Only fully visible columns (display "1") with a column type go through the two switches;
        // display "1" with a null column type matches neither branch and returns 0.
        if ("1".equals(visibility) && columnType != null) { //可见
            switch (columnType) {
                case "teacher"://我的老师
                    itemType=9;
                    break;
                case "rotate1"://轮播图1
                    itemType=5;
                    break;
                case "rotate-new"://轮播图2
                    itemType=5;
                    break;
                case "application":// 我的应用
                    itemType=14;
                    break;
                case "freeVideo"://免费课程
                    itemType= 1;
                    break;
                // Only plate flags "2" and "3" pick a type; any other value, such as "1", leaves
                // itemType at 0, so the row ends as type 0.
                case "news":// 行业资讯
//                                设置行业资讯展示的类型（1.公告 2.新闻 3.活动）
                    if ("2".equals(plateType)) {//新闻
                        itemType=3;
                    } else if ("3".equals(plateType)) {//活动
                        itemType=10;
                    }
                    break;
                case "column"://行业资讯
                    itemType=6;
                    break;
                case "liveradio"://招生直播
                    itemType=7;
                    break;
                // Only picture flag "2" picks type 8; every other value, null included, gives 61.
                case "hotVideo"://热门视频
//                                  设置热门视频展示的类型（1.预告 2.直播 3.不展示)
                    if ("2".equals(pictureType)) {//直播
                        itemType=8;
                    } else {//预告切默认
                        itemType=61;
                    }
                    break;
                case "horseRace"://跑马灯
                    itemType=13;
                    break;
                // This case writes the returned code directly and leaves itemType at 0. The second
                // switch has no case 0, so "taxclume" returns 25.
                case "taxclume"://模块分组
                    columnType2 = 25;
                    break;
                case "weixinType"://院校直销
                    itemType=24;
                    break;
                case "bookshop":// 书店
                    itemType=26;
                    break;
                case "zhanwei":// 占位广告
                    itemType=29;
                    break;
                case "taxquestion":// 答疑
                    itemType=30;
                    break;
                case "rotate_select"://轮播图
                    itemType=15;
                    break;
                case "moreapplication1"://更多应用
                    itemType=16;
                    break;
                case "moreapplication2"://更多应用2
                    itemType=17;
                    break;
                case "daily":// 每日一测
                    itemType=18;
                    break;
                case "more_ad"://轮播广告
                    itemType=19;
                    break;
                case "l_ad":// 大广告
                    itemType=20;
                    break;
                case "s_ad":// 小广告
                    itemType=21;
                    break;
                case "s_ad_goldshop"://金币商城  小广告
                    itemType=22;
                    break;
                case "l_ad_goldshop"://金币商城  大广告
                    itemType=23;
                    break;
            }//位置区分
            // Translates itemType into the returned code. Most codes pass through unchanged, while
            // 15 to 23 are remapped. For example, "rotate_select" gives itemType 15 and returns
            // 41. Note that 20 maps to 47 and 21 maps to 46.
            switch (itemType) {
                case 61:columnType2 = 61;break;//热门视频预告
                case 1://免费课程
                case 5://轮播图
                    columnType2 = itemType;
                    break;
                case 3://行业资讯
                case 10://活动
                    columnType2 = itemType;
                    break;
                case 6://行业资讯
                    columnType2 = 6;
                    break;
                case 7://招生直播
                    columnType2 = 7;
                    break;
                case 8://热门视频
                    columnType2 = 8;
                    break;
                case 9://我的老师
                    columnType2 = 9;
                    break;
                case 13://跑马灯
                    columnType2 = 13;
                    break;
                case 14://我的应用
                    columnType2 = 14;
                    break;
                case 15://轮播图
                    columnType2 = 41;
                    break;
                case 16://更多应用
                    columnType2 = 42;
                    break;
                case 17://更多应用2
                    columnType2 = 43;
                    break;
                case 18://每日一测
                    columnType2 = 44;
                    break;
                case 19://轮播广告
                    columnType2 = 45;
                    break;
                case 20://大广告
                    columnType2 = 47;
                    break;
                case 21://小广告
                    columnType2 = 46;
                    break;
                case 22://金币商城 小广告
                    columnType2 = 48;
                    break;
                case 23://金币商城 大广告
                    columnType2 = 49;
                    break;
                case 24://院校直销
                    columnType2 = 24;
                    break;
                case 26://推荐书籍
                    columnType2 = 26;
                    break;
                case 29://广告占位
                    columnType2 = 29;
                    break;
                case 30://答疑
                    columnType2 = 30;
                    break;
            }
        } else if ("2".equals(visibility)) {//半可见
            if ("2".equals(pictureType)) {//集合（一排）
                columnType2 = 11;
            } else if("3".equals(pictureType)) {//集合（两排）
                columnType2 = 12;
            }
        }

        return columnType2;
    }

    /**
     * The cast holds because createHolder returns only ColumnViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ColumnViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
