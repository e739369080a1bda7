// Stand-in for android.support.v7.view.SupportMenuInflater (Android support library v7 appcompat): the framework MenuInflater.
package android.support.v7.view;

import android.content.Context;
import android.view.MenuInflater;

public class SupportMenuInflater extends MenuInflater {
    /**
     * Only the framework parsing is used, so app: attributes such as showAsAction are not read as
     * the library reads them.
     */
    public SupportMenuInflater(Context context) {
        super(context);
    }
}
