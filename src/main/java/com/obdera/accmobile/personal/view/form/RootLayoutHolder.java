/*
 * Provides a static factory for a vertical LinearLayout that fills its parent in both directions;
 * RegisterFormHolder uses it. The holder itself passes no view to BaseHolder and returns its
 * rootLayout field from getView.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.framework.holder.BaseHolder;

public class RootLayoutHolder extends BaseHolder<Object, Object> {

    LinearLayout rootLayout;

    protected RootLayoutHolder(){
        super(null);
    }

    /**
     * Returns a new layout on each call, with no children and no background set.
     */
    public static LinearLayout createRootLayout(Context context){
        LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    @Override
    public View getView() {
        return rootLayout;
    }

}
