/*
 * A Toast with its own layout holding a message and an icon, shared as one lazily created
 * instance. createToast inflates a fresh layout into that instance each time, sets its text,
 * centers it vertically and sets its duration. setIcon and setText then edit the views in that
 * layout, so they only work after createToast.
 */
package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

public class CustomToast extends Toast {
    private static CustomToast result = null;


    public static CustomToast getInstance(Context context) {
        // The first caller's Context is kept for the lifetime of the instance; later contexts are
        // used only for layout inflation in createToast.
        if (result == null) {
            result = new CustomToast(context);
        }

        return result;
    }

    public CustomToast(Context context) {
        super(context);

    }

    public void setIcon(int resId) {
        if (this.getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }

        ImageView icon = (ImageView) this.getView().findViewById(R.id.tips_icon);
        if (icon == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        icon.setImageResource(resId);

    }


    public static CustomToast createToast(Context context, int resId, int duration) throws Resources.NotFoundException {
        // A null context or a zero resource id returns null instead of a toast, so callers must
        // check the result.
        if (context == null || resId == 0)
            return null;
        return createToast(context, context.getResources().getString(resId), duration);
    }

    public static CustomToast createToast(Context context, CharSequence s, int duration) {
        CustomToast result = getInstance(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.activity_customtoast, null);

        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(s);

        // Replacing the view means a toast obtained earlier now shows this message too, since both
        // are the same object.
        result.setView(v);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(duration);
        return result;
    }

    @Override
    public void setText(CharSequence s) {
        if (this.getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) this.getView().findViewById(R.id.tips_msg);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

}
