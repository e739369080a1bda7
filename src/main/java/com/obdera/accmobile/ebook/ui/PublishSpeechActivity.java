/*
 * Lets a signed-in user rate a book product and post a text review of it; the product comes from
 * the intent extra "productListBean". setContentLayout reads the product, inflates the layout and
 * calls initScreenViews, which finds the views and has bindBookInfo fill in the cover, badge and
 * title and attach the rating and text listeners. The submit handler set in initListeners needs
 * submitButton to have been found by initScreenViews already; it checks login and non-empty text,
 * then submitSpeech posts a signed form through Volley. The published flag is set by the request
 * callbacks and read by the title-bar back button and onKeyDown, which ask for confirmation
 * through showExitDialog only while it is still false.
 */
package com.obdera.accmobile.ebook.ui;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子书评论
 */

public class PublishSpeechActivity extends BaseModelFragmentActivity {
    private RelativeLayout rootLayout;
    private LinearLayout picContainer;
    private ImageView bookCover;
    private ImageView bookTypeIcon;
    private TextView titleText;
    private RatingBar ratingBar;
    private TextView hintText;
    private EditText speechEdit;
    private Button submitButton;
    private TextView countText;
    /**
     * Product being reviewed; bindBookInfo and getParams both dereference it, so the intent extra
     * must be present before the views are bound.
     */
    private BookDetailsBean.ProductListBean product;
    private int rating;
    private boolean published;// set once a publish request has returned; closing then skips the confirm dialog

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentLayout() {
        // The product is read before the views are set up because initScreenViews calls
        // bindBookInfo, which reads it at once.
        product = (BookDetailsBean.ProductListBean) getIntent()
                .getSerializableExtra("productListBean");
        setContentView(R.layout.activity_publish_speech);
        initScreenViews();
    }

    private void initScreenViews() {
        // Title-bar back arrow: after a publish request has returned it closes directly, otherwise
        // the confirmation dialog decides.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (published) {
                    finish();
                    return;
                }
                showExitDialog();

            }
        });
        titleBar.getTitle_text().setText("");
        rootLayout = (RelativeLayout) findViewById(R.id.activity_publish_speech);
        picContainer = (LinearLayout) findViewById(R.id.pic_content_Linear);
        bookCover = (ImageView) findViewById(R.id.iv_book_cover);
        bookTypeIcon = (ImageView) findViewById(R.id.iv_pbook_cover);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        ratingBar = (RatingBar) findViewById(R.id.publish_ratingBar);
        hintText = (TextView) findViewById(R.id.publish_tv_speech);
        speechEdit = (EditText) findViewById(R.id.publish_et_speech);
        submitButton = (Button) findViewById(R.id.publish_bt_speech_submit);
        countText = (TextView) findViewById(R.id.speech_tv_count);
        bindBookInfo();
        // On every layout pass, the root view height is compared with the bottom of the visible
        // window frame. Example: root 1920 px with visible bottom 1100 gives 820, so the cover
        // strip is hidden to make room for the editor; with the keyboard closed the bottom is
        // 1920, giving 0, and the strip is shown again.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                rootLayout.getWindowVisibleDisplayFrame(r);
                int heightDiff = rootLayout.getRootView().getHeight() - r.bottom;
                if (heightDiff > 150) { // if more than 150 pixels, its probably a keyboard...
                    picContainer.setVisibility(View.GONE);
                } else {
                    picContainer.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    private void bindBookInfo() {
        EbookUtils.loadRoundCornerImage(this, bookCover, product.getPicPath());
        // An isEbook value of 1 selects the e-book badge; any other value selects the other badge.
        if (product.getIsEbook() == 1) {
            EbookUtils.loadResourceImage(this, bookTypeIcon, R.drawable.dzs_icon_dzs);
        } else {
            EbookUtils.loadResourceImage(this, bookTypeIcon, R.drawable.dzs_icon_zzs);
        }
        titleText.setText(product.getShortName());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ViewClickTracker.onRatingChanged(this, ratingBar, rating, fromUser);
                // The cast drops any fraction, so 2.5 stars is stored as 2.
                PublishSpeechActivity.this.rating = (int) rating;
                Log.d("", "----" + rating);
                // Exact float comparison matches only whole-star values 1 to 3; any other value
                // leaves the hint text as it was.
                if (rating == 1.0) {
                    hintText.setText("");
                } else if (rating == 2.0) {
                    hintText.setText("");
                } else if (rating == 3.0) {
                    hintText.setText("");
                }

            }
        });
        speechEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the editor's full length rather than the count parameter, which only covers
                // the span that just changed; for example 37 characters shows "37/500".
                int length = speechEdit.getText().length();
                countText.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared by the back arrow and onKeyDown. Cancel only closes the dialog; OK closes it and
     * finishes the activity without submitting anything.
     */
    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.publish_speech_dialog_item, null);
        TextView cancel = (TextView) view.findViewById(R.id.publish_dialog_cancel);
        TextView ok = (TextView) view.findViewById(R.id.publish_dialog_ok);
        builder.setView(view);
        // show() both builds and displays the dialog; the returned reference is kept final so both
        // button listeners can dismiss it.
        final AlertDialog dialog = builder.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // If the user is not logged in, the login screen opens and nothing is sent, so the typed
        // text stays in place; empty text only shows a toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                boolean loginStatus = UserSession.isLogin();
                if (!loginStatus) {
                    EbookUtils.launchLogin(PublishSpeechActivity.this);//登录
                    return;
                }
                String title = speechEdit.getText().toString();
                // The rating is read from the bar at submit time, truncated to an int (3.0 stars
                // gives 3), and sent as reviewType.
                int reviewType = (int) ratingBar.getRating();
                if (title == null || title.length() == 0) {
                    EbookUtils.showShortToast(PublishSpeechActivity.this, "");
                    return;
                }
                submitSpeech(title, reviewType);
            }
        });
    }

    @Override
    protected void release() {

    }

    /**
     * Shows the loading indicator and posts to the URL made by joining the "courseapi" and
     * "PUBLISHSPEECHURL" config properties. Both callbacks dismiss the indicator.
     */
    void submitSpeech(String title, int reviewType) {

        EbookUtils.showLoading(this);
        RequestQueue queue = BaseVolleyApplication.getInstance().getRequestQueue();
        String url = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("PUBLISHSPEECHURL");
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EbookUtils.dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            // A code of "1" replaces the server message with the local one; any
                            // other code shows the server's msg. If the body is not valid JSON,
                            // the exception is caught before published is set, so leaving still
                            // asks for confirmation.
                            if (TextUtils.equals("1", code)) {
                                msg = "";
                            }
                            EbookUtils.showShortToast(PublishSpeechActivity.this, msg);
                            published = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EbookUtils.dismissLoading();
                        // A network failure also sets published, so later exits skip the
                        // confirmation dialog.
                        published = true;
                        EbookUtils.showShortToast(PublishSpeechActivity.this, "");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String time = DateUtil.formatDateTime(new Date());
                String version = PhoneUtil.getVersionName(BaseApplication.context);
                int productID = product.getProductID();
                String memberID = UserSession.getMemberId();
                String userID = UserSession.getUserId();
                String ltime = AppPreferences.getInstance2().getLongtime();
                // The signature is the MD5 hex of userID, productID, the digit 1, version, time,
                // the stored token and the PERSONAL_KEY3 property, joined with no separators; the
                // same time and version strings are also sent as their own fields.
                String pkey = Md5Util.md5Utf8Hex(new StringBuilder()
                        .append(userID)
                        .append(productID)
                        .append(1)
                        .append(version)
                        .append(time)
                        .append(AppPreferences.getInstance2().getToken())
                        .append(AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"))
                        .toString());
                // The review text is sent under the "context" key.
                params.put("context", title);
                params.put("ltime", ltime);
                params.put("memberID", memberID);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("productID", String.valueOf(productID));
                params.put("reviewType", String.valueOf(reviewType));
                params.put("time", time);
                params.put("title", "");
                params.put("userID", userID);
                params.put("version", version);
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While nothing has been published, the hardware back key opens the dialog and consumes
        // the event; otherwise default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !published) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
