/*
 * Shows a book's catalog by hosting a BookCatalogFragment built from the serialized
 * "productListBean" extra and the "isBuy" flag. initData reads both extras and sets the layout,
 * and findViews then adds the fragment to the catalog container, so the extras must already be
 * read when findViews runs. The left title button just finishes the activity.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.details.BookCatalogFragment;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;

/**
 * 电子书目录
 */
public class EBookCateLogActivity extends BaseModelFragmentActivity {

    /**
     * Null if the extra is absent; passed to the fragment as is.
     */
    private BookDetailsBean.ProductListBean productListBean;

    private BookCatalogFragment catalogFragment;
    /**
     * Read from the "isBuy" extra, defaulting to 0 when absent.
     */
    private int isBuy;

    @Override
    protected void prepare() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // Depends on initData having filled productListBean and isBuy and set the layout holding
        // the container.
        catalogFragment = BookCatalogFragment.newInstance(productListBean, isBuy);
        getSupportFragmentManager().beginTransaction().add(R.id.e_book_catelog_layout, catalogFragment).commit();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        productListBean = (BookDetailsBean.ProductListBean) intent.getSerializableExtra("productListBean");
        isBuy = intent.getIntExtra("isBuy", 0);
        setContentView(R.layout.activity_ebook_cate_log);
    }
}
