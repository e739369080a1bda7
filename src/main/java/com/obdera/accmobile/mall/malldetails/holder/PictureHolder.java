/*
 * Row holder that loads the goods-detail picture into an ImageView through
 * MallDetailsUtils.loadImageAdaptive, with the Context and ImageView looked up once at
 * construction.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;

/**
 * 图片holder
 * （无背景线）
 */
public class PictureHolder extends MallDetailsHolder {
    private final ImageView picture;
    private final Context context;

    public PictureHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        picture = itemView.findViewById(R.id.iv_shopping_mall);
    }


    @Override public void bindData(int position,ShoppingMallDetailsData data) {
        // Nothing is loaded when the data, the ImageView or the goods-details bean is missing, so
        // the view keeps whatever image it last showed.
        if (data == null ||
                picture == null || null == data.getGoodsDetailsBean()) {
            return;
        }
        MallDetailsUtils.loadImageAdaptive(
                context,
                data.getGoodsDetailsBean().getPicture(),
                picture);
    }
}
