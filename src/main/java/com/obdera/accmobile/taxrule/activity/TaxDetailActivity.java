/*
 * Opens through start with a LawEntity extra, shows the law in a WebView and toggles its favourite
 * state from the title bar. The entity is read in initData and then used by loadData and
 * toggleFavourite. The title bar field is assigned in createTitleBar and used in setListeners, so
 * setListeners depends on createTitleBar having run first.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.WebTaxTitleBar;
import com.obdera.accmobile.taxrule.collect.CollectRequest;
import com.obdera.accmobile.taxrule.database.LawFavouriteDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.utils.CollectUtils;
import com.obdera.framework.util.ToastUtil;

/**
 * One law (the "lawEntity" extra): its document page, or its text when it has no document; the
 * title bar's right button adds it to or removes it from the favourites (signed-in users).
 */
public class TaxDetailActivity extends BaseModelActivity {

    private LawEntity law;
    private WebView webView;
    private WebTaxTitleBar taxTitleBar;

    public static void start(Context context, LawEntity law) {
        Intent intent = new Intent(context, TaxDetailActivity.class);
        // The LawEntity travels as a Serializable extra, which initData reads back with
        // getSerializableExtra under the same key.
        intent.putExtra("lawEntity", law);
        context.startActivity(intent);
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        taxTitleBar = new WebTaxTitleBar(this);
        return taxTitleBar;
    }

    @Override
    protected void initData() {
        law = (LawEntity) getIntent().getSerializableExtra("lawEntity");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.tax_law_detail_activity);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.wv_law_detail);
    }

    @Override
    protected void setListeners() {
        taxTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        taxTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        taxTitleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
    }

    @Override
    protected void loadData() {
        // A missing extra closes the page at once, instead of failing later on a null law.
        if (law == null) {
            finish();
            return;
        }
        taxTitleBar.setTitle(law.getTitle());
        // A non-empty file path is loaded as a page. Otherwise a small HTML page is built from the
        // title followed by the getWenhao, getUptime and getContent text; null values among those
        // three show as nothing.
        if (!TextUtils.isEmpty(law.getFilepath())) {
            webView.loadUrl(law.getFilepath());
        } else {
            webView.loadDataWithBaseURL(null, "<h3>" + law.getTitle() + "</h3><p>" + nullToEmpty(law.getWenhao())
                    + "</p><p>" + nullToEmpty(law.getUptime()) + "</p>" + nullToEmpty(law.getContent()),
                    "text/html", "utf-8", null);
        }
    }

    private void toggleFavourite() {
        // Signed-out users get a prompt, and no request is sent.
        if (!UserSession.isLogin()) {
            ToastUtil.showShort(this, R.string.global_please_login);
            return;
        }
        // The current local state decides the request: a favourite sends "0", anything else sends
        // "1". The flag is captured before the call, so the callback saves the same value it sent.
        // Local storage changes only when the server reports success.
        final boolean favourite = LawFavouriteDao.isFavourite(law.getId());
        CollectUtils.collect(law.getId(), favourite ? "0" : "1", new CollectRequest.CollectCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {
                    LawFavouriteDao.saveLawEntity(law, favourite ? "0" : "1");
                }
                // Any non-empty message is shown, whether the request succeeded or failed.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(TaxDetailActivity.this, msg);
                }
            }
        });
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
