/*
 * Shows a book's current price and a buy button. initData reads the book id and prices from the
 * intent and sets the layout; findViews then finds the price text and button and writes the price
 * into the text. A click first checks the network and then the login state, sending a user who is
 * not logged in to the login screen; for a logged-in user it wraps the book id in a JsonBean keyed
 * by the id's text.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class EbookHintBuyActivity extends BaseModelFragmentActivity {

    private int bookId;//课程id
    /**
     * Read from the "bookInitPrice" extra; 0 when absent.
     */
    private int bookInitPrice;//原价
    private double bookPrice;//现在的价格，可能是打折之后的价格
    private TextView priceView;
    private Button buyButton;
    private int intentFlag;

    @Override
    protected void prepare() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("");
        priceView = (TextView) findViewById(R.id.tv_price);
        buyButton = (Button) findViewById(R.id.bt_isshoppingCar);
        // Concatenating a double prints its decimal form, for example 12.5 shows as "12.5" and 12
        // as "12.0".
        priceView.setText(bookPrice + "");
    }

    @Override
    protected void initListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With no network only a toast is shown and the login check is skipped.
                if (!NetworkUtil.isNetworkAvailable(EbookHintBuyActivity.this)) {
                    EbookUtils.showShortToast(EbookHintBuyActivity.this, "");
                } else {
                    //1.判断是否登陆
                    if (!UserSession.isLoggedIn()) {//没有登陆,先去登陆
                        EbookUtils.launchLogin(EbookHintBuyActivity.this);
                    } else {//登陆了
                        JsonBean jsonBean = new JsonBean(1, bookId);
                        final Map<String, JsonBean> jsonBeanMap = new HashMap<String, JsonBean>();
                        // The key is the id in decimal text, so bookId 42 gives the key "42".
                        jsonBeanMap.put(bookId + "", jsonBean);//封装请求Bean
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Each missing extra falls back to 0.
        bookId = intent.getIntExtra("bookId", 0);
        bookInitPrice = intent.getIntExtra("bookInitPrice", 0);
        bookPrice = intent.getDoubleExtra("bookPrice", 0);
        intentFlag = intent.getIntExtra("", 0);
        setContentView(R.layout.activity_ebook_hint_buy);
    }
}
