/*
 * Shows a column's textbooks in a horizontal list and handles two adapter actions: a tap opens the
 * detail screen, and a buy action either broadcasts the book locally or sends a logged-out user to
 * login. The constructor wires the list, the adapter and both listeners once. bindData then hands
 * each column's book list to that same adapter and redraws it, and clearData only drops the held
 * reference.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.BookAdapter;
import com.obdera.accmobile.coursefree.entity.CourseBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 教材的holder
 */

public class BookHolder extends ColumnViewHolder {
    private Context context;
    private List<CourseBook> books;
    private RecyclerView recyclerView;
    private BookAdapter adapter;

    public BookHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.mfx_book_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BookAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new DataListener<CourseBook>() {
            @Override
            public void onData(CourseBook data) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // Both ids arrive as strings and must hold decimal integers, because
                // Integer.parseInt throws a NumberFormatException inside the click handler
                // otherwise.
                int isEbook = Integer.parseInt(data.getIsEbook());
                int productId = Integer.parseInt(data.getProductID());
                intent.putExtra("isBook", isEbook);
                intent.putExtra("productID", productId);
                // The detail screen is always opened with isbuy 0, and the column type from the
                // base holder is passed as eduSubjectID.
                intent.putExtra("isbuy", 0);
                intent.putExtra("eduSubjectID", getColumnType());
                context.startActivity(intent);
            }
        });
        adapter.setBuyListener(new ItemListener<CourseBook>() {
            @Override
            public void onItem(CourseBook data) {
                // A logged-in user's book is sent as a local broadcast with action
                // coursefree_add_book. Only receivers registered with LocalBroadcastManager in
                // this process get it. The book travels in the coursefreebook extra, which
                // putExtra accepts only for a Parcelable or Serializable value.
                if (UserSession.isLogin()) {
                    Intent intent = new Intent("coursefree_add_book");
                    intent.putExtra("coursefreebook", data);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    LoginHelper.openLoginPage(context);
                }
            }
        });
    }

    @Override
    public void clearData() {
        // The adapter is not told about this, so its rows stay as they are until the next
        // bindData.
        books = null;
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // The column's list goes to the adapter unchanged, and notifyDataSetChanged redraws every
        // row because no finer change is known.
        books = courseFreeClume.getCourseBook();
        adapter.setBooks(books);
        adapter.notifyDataSetChanged();
    }
}
