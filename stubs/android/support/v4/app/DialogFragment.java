// Stand-in for android.support.v4.app.DialogFragment (Android support library v4): shown through the framework DialogFragment that hosts it.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;
    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), host.getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Empty here, so closing the dialog does not remove the fragment; the support library's
     * onDismiss also dismisses the fragment itself.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void show(FragmentManager manager, String tag) {
        host.show(manager.real, tag);
    }

    public void dismiss() {
        host.dismiss();
    }

    public Dialog getDialog() {
        return host.getDialog();
    }

    public void setStyle(int style, int theme) {
        host.setStyle(style, theme);
    }

    public void setCancelable(boolean cancelable) {
        host.setCancelable(cancelable);
    }
}
