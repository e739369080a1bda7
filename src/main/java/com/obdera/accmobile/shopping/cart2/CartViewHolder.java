/*
 * Row holder for the cart list that caches child-view lookups by id. It also carries a MoneyPanel
 * that broadcasts a cart's money figures on the default EventBus under the "updateMoney" tag.
 */
package com.obdera.accmobile.shopping.cart2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.shopping.bean.MobileCartBean;

import org.simple.eventbus.EventBus;

public class CartViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<>();
    public MoneyPanel moneyPanel=new MoneyPanel();
    public CartViewHolder(View itemView) {
        super(itemView);

    }

    /**
     * Looks the id up in itemView once and serves later calls from viewCache. The cast to T is
     * unchecked, so asking for the wrong view type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }

        return (T) view;
    }

    public class MoneyPanel{
        public EditText editText;
        public String text;

        /**
         * Packs needMoney, discountMoney and vipMsg into a Bundle for subscribers, then writes the
         * held text back into editText when one is set.
         */
        public void updateMoney(MobileCartBean bean) {
            Bundle bundle = new Bundle();
            bundle.putString("needMoney", bean.getNeedMoney());
            bundle.putString("discountMoney", bean.getDiscountMoney());
            bundle.putString("vipMsg", bean.getVipMsg());
            EventBus.getDefault().post(bundle, "updateMoney");
            if (editText != null) {
                editText.setText(text);
            }
        }
    }

}
