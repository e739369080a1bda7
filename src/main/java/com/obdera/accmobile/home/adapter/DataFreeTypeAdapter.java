/*
 * Lists category names on top of CartAdapter, using item_datafree_type_layout for every row and a
 * badge for new categories.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;

public class DataFreeTypeAdapter extends CartAdapter<TypeListByCourseEduIdResponse.TypeListBean> {
    TextView nameView;
    ImageView newIcon;

    public DataFreeTypeAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_datafree_type_layout;
    }

    @Override
    public void bindHolder(CartViewHolder holder, int position) {
        TypeListByCourseEduIdResponse.TypeListBean typeListBean = this.items.get(position);
        newIcon = (ImageView) holder.findView(R.id.iv_type_new);
        nameView = (TextView) holder.findView(R.id.tv_type_name);
        // A null item leaves the recycled row untouched.
        if (typeListBean != null) {
            nameView.setText(typeListBean.getTypeName());
            // The badge shows only when getIsTypeNew() returns 1; any other value hides it.
            newIcon.setVisibility(typeListBean.getIsTypeNew() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
