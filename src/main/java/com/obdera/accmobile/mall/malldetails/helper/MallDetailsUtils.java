/*
 * Static helpers for the mall detail screen: reading the screen size, driving the
 * MallDetailsSelectBar tabs, sizing an image to its loaded aspect ratio, setting LinearLayout
 * params and opening an advertisement dialog. The two select-bar helpers work as a pair:
 * updateSelectBarVisibility shows the tabs a product has and picks the initial selection, and
 * updateSelectBar later moves the selection by position. Most helpers return silently on a null
 * context or view; setMargins and setImageSize do not check.
 */
package com.obdera.accmobile.mall.malldetails.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.mall.malldetails.entity.MallSelectBarInfo;
import com.obdera.accmobile.mall.malldetails.view.MallDetailsSelectBar;

public class MallDetailsUtils {

    /**
     * 获取手机宽高
     *
     * @param key true 返回宽度，否则返回高度
     */
    public static int getScreenSize(Context context, boolean key) {
        // With no context both dimensions come back as 0 instead of throwing.
        if (context == null) {
            return 0;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (key) {
            return screenWidth;
        }
        return screenHeight;
    }

    /**
     * 更新导航
     *
     * @param position  选中位置
     * @param selectBar 导航条
     */
    public static void updateSelectBar(int position, MallDetailsSelectBar selectBar) {
        if (selectBar == null) {
            return;
        }
        // All tabs are cleared before one is set, so at most one stays selected; any position
        // other than 3, 4 or 5 leaves all three unselected.
        selectBar.setDetailSelected(false, false);
        selectBar.setCoursePlanSelected(false, false);
        selectBar.setRecommendSelected(false, false);

        selectBar.setDetailSelected(false, false);
        selectBar.setCoursePlanSelected(false, false);
        selectBar.setRecommendSelected(false, false);
        // Positions 3, 4 and 5 map to the detail, course plan and recommend tabs; for example
        // position 4 ends with only the course plan tab selected.
        if (position == 3) {//点击图文
            selectBar.setDetailSelected(true, true);
            selectBar.setDetailSelected(true, true);
        } else if (position == 4) {
            selectBar.setCoursePlanSelected(true, true);
            selectBar.setCoursePlanSelected(true, true);
        } else if (position == 5) {
            selectBar.setRecommendSelected(true, true);
            selectBar.setRecommendSelected(true, true);
        }
    }

    /**
     * 自适应图片
     * 高度为控件宽度乘以图片高宽比
     *
     * @param context   上下文对象
     * @param imageUrl  URL
     * @param imageView 图片视图
     */
    public static void loadImageAdaptive(final Context context, String imageUrl, final ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Loading as a Bitmap into a SimpleTarget lets the callback resize the view before the
        // image is shown.
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // Width is a float so the ratio is not cut by integer division; a 600x900 bitmap
                // gives multiple 1.5, so a view 400px wide is set 600px high. If the view has not
                // been laid out its width is 0, and so is the height.
                float width = bitmap.getWidth();
                //获取倍数
                float multiple = bitmap.getHeight() / width;
                int imageHeight = (int) (imageView.getWidth() * multiple);
                MallDetailsUtils.setImageSize(imageView, imageView.getWidth(), imageHeight);
                imageView.setImageBitmap(bitmap);
            }
        });
    }


    /**
     * 打开广告弹窗
     *
     * @param imageUrl 图片
     * @param adUrl    链接
     */
    public static void showAdvertisement(Context context, String imageUrl, String adUrl, String SourceId) {

        if (context == null) {
            return;
        }
        // Forwards to AdvertisementDialog with a fixed 0 argument and the caller's SourceId as
        // given.
        AdvertisementDialog.startAdActivity(context, imageUrl, adUrl, 0, SourceId);
    }


    /**
     * 设置子视图 margin
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // New WRAP_CONTENT params replace whatever the view had, so its previous width, height and
        // margins are discarded.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }


    /**
     * 设置图片宽高
     */
    public static void setImageSize(ImageView imageView, int width, int height) {
        // The cast needs the view's current params to be LinearLayout.LayoutParams; any other kind
        // throws ClassCastException, and the width passed in replaces the old one.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }




    /**
     * 更新导航可见性
     */
    public static void updateSelectBarVisibility(MallSelectBarInfo mallSelectBarInfo, MallDetailsSelectBar selectBar) {
        if (mallSelectBarInfo == null || selectBar == null){
            return;
        }
        // Tabs are only ever made visible here, never hidden, so a tab the info lacks keeps its
        // earlier visibility. Detail takes the initial selection when present; course plan is
        // selected only without detail, so plan plus recommend leaves course plan selected;
        // recommend is never selected here.
        if (mallSelectBarInfo.isDetails()) {//图文
            selectBar.getTvDetail().setVisibility(View.VISIBLE);
            selectBar.setDetailSelected(true, true);
        }
        if (mallSelectBarInfo.isPlan()) {//课表

            selectBar.getTvCoursePlan().setVisibility(View.VISIBLE);
            if (mallSelectBarInfo.isDetails()) {//同时有图文
                selectBar.setCoursePlanSelected(false, false);
            } else {
                selectBar.setCoursePlanSelected(true, true);
            }
        }

        if (mallSelectBarInfo.isRecommend()) {//推荐
            selectBar.getTvRecommend().setVisibility(View.VISIBLE);

        }
    }


}
