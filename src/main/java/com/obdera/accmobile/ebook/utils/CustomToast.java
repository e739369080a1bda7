/*
 * A toast built from a custom layout that holds an icon and a message view. makeCustomText takes
 * the single static instance, inflates a fresh activity_customtoast view, writes the text into it,
 * centers it vertically and sets the duration. setIcon and setText then change that same view.
 * Because one instance is shared, each makeCustomText call replaces the view of the toast built
 * before it. The instance also keeps the context from the first call.
 */
package com.obdera.accmobile.ebook.utils;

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

    public CustomToast(Context context) {
        super(context);
    }

    private static CustomToast instance;

    public static CustomToast getInstance(Context context) {
        // Only the first context passed here is used to build the instance; later contexts are
        // ignored.
        if (instance == null) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use. Usually your {@link android.app.Application} or
     *                 {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static CustomToast makeCustomText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        // The resource is resolved with getText, which keeps any styling, and the work is passed
        // to the CharSequence overload; a missing id throws Resources.NotFoundException.
        return makeCustomText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use. Usually your {@link android.app.Application} or
     *                 {@link android.app.Activity} object.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static CustomToast makeCustomText(Context context, CharSequence text, int duration) {
        CustomToast result = CustomToast.getInstance(context);

        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, so a later setIcon or setText changes only the
        // most recently made toast view.
        View v = inflate.inflate(R.layout.activity_customtoast, null);
                TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);

        result.setView(v);
        // CENTER_VERTICAL with zero x and y offsets puts the toast in the vertical middle of the
        // screen.
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(duration);

        return result;
    }

    /**
     * Set an icon to be displayed with the toast's text.
     */
    public void setIcon(int resId) {

        // setIcon needs a view that makeCustomText installed. It throws RuntimeException if there
        // is no view, or if the view has no tips_icon.
        View nextView = getView();
        if (nextView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }

        ImageView tv = (ImageView) nextView.findViewById(R.id.tips_icon);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setImageResource(resId);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     *
     * @param s The new text for the Toast.
     */
    @Override
    public void setText(CharSequence s) {
        // This is the same guard as in setIcon, but it looks up tips_msg, the view that
        // makeCustomText writes the text into.
        View nextView = getView();
        if (nextView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }

        TextView tv = (TextView) nextView.findViewById(R.id.tips_msg);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }
}
