/*
 * Shows a web page whose address comes from the "url" intent extra, with a title bar that can
 * offer a call to customer service. createTitleBar creates titleBar16, and onSetView later shows
 * and wires its right button only when the "isComPare" extra is "1", as ShoppingMainWebActivity
 * sets for class comparison. Page scripts reach a JsBridge registered under the name returned by
 * jsFunction.
 */
package com.obdera.accmobile.shopping.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.webcast.utils.CallUtils;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class ShoppingaboutWebActivity extends X5JSWebActivity {
    String url="";
    String isComPare = "";
    /**
     * Created in createTitleBar; onSetView uses it directly, so the title bar must be created
     * first.
     */
    private IconTitleBar titleBar16;
    @Override
    public TitleBarView createTitleBar() {
        titleBar16 = new IconTitleBar(this);
        return titleBar16;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    
	@Override
	protected void onSetView() {
	    isComPare = getIntent().getStringExtra("isComPare");
	        // Any other value, including an absent extra, hides the button.
	        if (isComPare != null && isComPare.length() != 0 && "1".equals(isComPare)) {
	            titleBar16.getRight_button().setVisibility(View.VISIBLE);
	            try {
                    // If setting the drawable fails, the error is only logged and the button stays
                    // visible and clickable.
                    titleBar16.getRight_button().setBackground(ContextCompat.getDrawable(this, R.drawable.navigationbar_phone_selector));
                } catch (Exception e) {
                    e.printStackTrace();
                }
	            titleBar16.getRight_button().setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                     ViewClickTracker.onClick(v);
	                    // The dialog texts are set after show(). The message and the number dialed
	                    // both come from customer_phone_num2, so they always match.
	                    String string = "咨询网校客服，拨打" + getResources().getString(R.string.customer_phone_num2);
	                    String titleString="确定";
	                    final ExitDialog dialog = new ExitDialog(ShoppingaboutWebActivity.this);
	                    dialog.show();
	                    ExitDialog.ExitView exitView = dialog.getExitView();
	                    exitView.messageView.setText(string);
	                    exitView.exitButton.setText(titleString);
	                    dialog.setExitClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                             ViewClickTracker.onClick(v);
	                            // The dialog closes before the call screen starts.
	                            dialog.dismiss();
                                    CallUtils.callPhone(ShoppingaboutWebActivity.this,
                                            getResources().getString(R.string.customer_phone_num2));
	                        }
	                    });
	                }
	            });
	        } else {
	            titleBar16.getRight_button().setVisibility(View.GONE);
	        }
	}

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String info) {
                
            }

        };
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // Read from the intent and also kept in the url field.
        url  = getIntent().getStringExtra("url");
        return url;
    }
}
