/*
 * Shows a search's book results in a nested RecyclerView under a title, with a "more" row that
 * asks for another search fragment. The book list is read once from the SearchInfoBean in the
 * constructor. Each bind wraps it in a new SearchBookAdapter, names the card, and attaches that
 * adapter. The "more" row posts a Bundle with searchFragmentPos 2 under the EventBus tag
 * "searchFragmentPos".
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.adapter.SearchBookAdapter;
import com.obdera.accmobile.search.entity.BookListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 图书
 */
public class BookSectionHolder<S> extends SearchHolder {

    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    private List<BookListBean> books;
    private SearchBookAdapter bookAdapter;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;


    public BookSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        // A null searchInfo leaves books null, and bind passes that null straight to
        // SearchBookAdapter.
        if (searchInfo != null) {
            books = searchInfo.getBookList();
        }

        //图书的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("图书");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 2);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // A new adapter replaces the previous one on every bind. Because books is never re-read
        // from searchInfo, only in-place changes to that same list appear on a later bind.
        bookAdapter = new SearchBookAdapter(books);
        bookAdapter.setCardName("全部-图书");
        recyclerView.setAdapter(bookAdapter);
    }
}
