// Stand-in for the CMB (China Merchants Bank) pay SDK's secure keyboard bridge: no bank keyboard here.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** The bank page's keyboard calls are not served: no URL is handled, the web view loads it. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
