/*
 * Sizes item views from the screen width, for a three-column image grid and a four-column text
 * grid. Both methods change the view's existing layout params in place, so the view must already
 * have them.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;

/**
 * item 子view ---尺寸调整
 *
 */
public class ViewSizeUtils {

    /**
     * 按屏幕宽度设置图片尺寸
     * @return 设置尺寸之后的view
     */
    public final static ImageView sizeImageView(Context context, ImageView item) {
        //屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //计算宽度
        int mWidthAndHeight = (screenWidth - AppStatus.dp2px(15) * 4) / 3;
        int mGoodsViewWidth = mWidthAndHeight;
        // Four 15dp gaps around three columns: with a 1080px screen and dp2px(15) returning 45,
        // width is (1080 - 180) / 3 = 300 and height 300 * 2 / 3 = 200; integer division drops any
        // remainder.
        int mGoodsViewHeight = mGoodsViewWidth * 2/3;
        //布局参数
        ViewGroup.LayoutParams mGoodsViewParams = item.getLayoutParams();
        //高度
        mGoodsViewParams.height = mGoodsViewHeight;
        //宽度
        mGoodsViewParams.width = mGoodsViewWidth;
        //设置布局
        item.setLayoutParams(mGoodsViewParams);

        return item;
    }



    /**
     *
     * @param context
     * @param item 子view
     * @return  设置过尺寸之后的view
     */
    public final static TextView sizeTextView(Context context,TextView item){
        //屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //计算宽度
        int padding = AppStatus.dp2px(15);
        // Subtracts 30dp plus five 15dp gaps and splits the rest in four: with 1080px, dp2px(15) =
        // 45 and dp2px(30) = 90, (1080 - 90 - 225) / 4 = 191. The height is a fixed 30dp, whatever
        // the width.
        int mWidthAndHeight = (screenWidth - AppStatus.dp2px(30) - padding * 5) / 4;
        int mGoodsViewWidth = mWidthAndHeight;
        int mGoodsViewHeight = AppStatus.dp2px(30);
        //布局参数
        ViewGroup.LayoutParams mGoodsViewParams = item.getLayoutParams();
        //高度
        mGoodsViewParams.height = mGoodsViewHeight;
        //宽度
        mGoodsViewParams.width = mGoodsViewWidth;
        //设置布局
        item.setLayoutParams(mGoodsViewParams);

        return item;
    }
}
