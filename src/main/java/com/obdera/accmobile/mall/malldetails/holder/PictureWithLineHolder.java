/*
 * Row holder for a picture drawn over a background line: it loads the goods-detail picture, or
 * hides both the picture and the line when there is none.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;

/**
 * 培养方案的holder
 * （有背景线）
 */
public class PictureWithLineHolder extends MallDetailsHolder {
    private final ImageView picture;
    private final View backLine;
    private final Context context;

    public PictureWithLineHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        picture = itemView.findViewById(R.id.iv_shopping_mall);
        backLine = itemView.findViewById(R.id.back_line_view);
    }

    @Override public void bindData(int position, ShoppingMallDetailsData data) {
        // Returns early if either view was not found in the layout.
        if (data == null || picture == null || backLine == null) return;

        // A missing bean or an empty picture path sets both views to GONE so the row takes no
        // space.
        if (data.getGoodsDetailsBean() == null ||
                TextUtils.isEmpty(data.getGoodsDetailsBean().getPicture())) {
            backLine.setVisibility(View.GONE);
            picture.setVisibility(View.GONE);
        } else {
            MallDetailsUtils.loadImageAdaptive(context, data.getGoodsDetailsBean().getPicture(), picture);
        }
    }
}
