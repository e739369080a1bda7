/*
 * Adapters that lay out book cover tiles in a RecyclerView and pass clicks to a callback. Which
 * list is shown and bound is chosen by listType, so the caller sets the type and matching list
 * before binding. createHolder stores the parent's Context, which bindHolder later uses for Glide
 * and screen-width lookups. Each click goes through ViewClickTracker, then, if a listener is set,
 * sends an analytics event and calls the listener with the tapped item.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;

import java.util.List;
import java.util.Map;

public class BookListAdapter extends RecyclerView.Adapter {
    /**
     * Items shown whenever listType is anything other than "shopFree", including null or empty.
     */
    private List<SubjectBooks.BookListInfoBean> bookList;
    /**
     * Items shown only when listType equals "shopFree".
     */
    private List<FreeBookClassifyDetails.FreeShopListBean> freeBookList;
    private OnBookClickListener listener;//点击item回调监听
    /**
     * Picks the data source: "shopFree" binds freeBookList, and any other value binds bookList.
     */
    public String listType;
    /**
     * Passed as the page field of the analytics event on every click.
     */
    public String pageSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((BookViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        // An empty and an unknown listType both count bookList; a null list in either case gives
        // zero rows.
        if (StringUtil2.isEmpty(this.listType)) {
            if (this.bookList != null) {
                return this.bookList.size();
            }
            return 0;
        } else if ("shopFree".equals(this.listType)) {
            if (this.freeBookList != null) {
                return this.freeBookList.size();
            }
            return 0;
        } else {
            if (this.bookList != null) {
                return this.bookList.size();
            }
            return 0;
        }
    }

    public void setBookList(List<SubjectBooks.BookListInfoBean> list) {
        this.bookList = list;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setFreeBookList(List<FreeBookClassifyDetails.FreeShopListBean> list) {
        this.freeBookList = list;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        ImageView typeView;

        public BookViewHolder(View view) {
            super(view);
            this.coverImage = (ImageView) view.findViewById(R.id.iv_book_img);
            this.nameView = (TextView) view.findViewById(R.id.tv_book_name);
            this.typeView = (ImageView) view.findViewById(R.id.iv_book_type);
        }
    }

    /**
     * Set on each holder creation and read by bindHolder, so a holder must be created before any
     * bind.
     */
    private Context context;

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.ebook_home_list_item_new, parent, false);
        return new BookViewHolder(inflate);
    }

    public void setListener(OnBookClickListener onBookClickListener) {
        listener = onBookClickListener;
    }

    /**
     * Fills the tile from whichever list listType selects. Both branches give the item a
     * LinearLayout.LayoutParams one third of the screen wide, so on a 1080 px screen each tile and
     * its title are 360 px.
     */
    public void bindHolder(BookViewHolder holder, final int position) {
        if ("shopFree".equals(this.listType)) {
            final FreeBookClassifyDetails.FreeShopListBean freeShopListBean = this.freeBookList.get(position);

            Glide.with(this.context).load(freeShopListBean.getProductImage()).placeholder(R.drawable.dzs_mr_bg).error(R.drawable.dzs_mr_bg).dontAnimate().into(holder.coverImage);
            holder.nameView.setText(freeShopListBean.getProductName());
            // The -2 is WRAP_CONTENT, so the tile's height follows its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this.context) / 3, -2);
            holder.nameView.setWidth(ScreenUtils.getScreenWidth(this.context) / 3);
            holder.typeView.setImageResource(R.drawable.shu_bq_dzs);
            holder.itemView.setLayoutParams(layoutParams);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (listener != null) {
                        if (freeShopListBean != null) {
                            // Free-shop items are always logged with the fixed book type "电子书".
                            trackClick(pageSource, "电子书", freeShopListBean.getProductName());
                        }
                        // The book argument is null here, so the listener tells the two kinds
                        // apart by which argument is set.
                        listener.onItemClick(null, freeShopListBean, position);
                    }
                }
            });
        } else {

            final SubjectBooks.BookListInfoBean bookInfoBean = this.bookList.get(position);
            String bookType;
            // Prefixing "" turns the value into text, so a number 0 and the string "0" both mean a
            // paper book; any other value, including null, gets the e-book badge.
            if ("0".equals("" + bookInfoBean.getIsEbook())) {
                holder.typeView.setImageResource(R.drawable.shu_bq_zzs);
                bookType = "纸质书";
            } else {
                holder.typeView.setImageResource(R.drawable.shu_bq_dzs);
                bookType = "电子书";
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this.context) / 3, -2);
            holder.nameView.setWidth(ScreenUtils.getScreenWidth(this.context) / 3);
            Glide.with(this.context).load(bookInfoBean.getPicPath()).placeholder(R.drawable.dzs_mr_bg).error(R.drawable.dzs_mr_bg).dontAnimate().into(holder.coverImage);
            holder.nameView.setText(bookInfoBean.getShortName());
            holder.itemView.setLayoutParams(layoutParams);
            // Copied into a final local so the click callback can read it.
            final String finalBookType = bookType;
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (listener != null) {
                        if (bookInfoBean != null) {
                            trackClick(pageSource, finalBookType, bookInfoBean.getShortName());
                        }
                        // The free-shop argument is null for this branch.
                        listener.onItemClick(bookInfoBean, null, position);
                    }
                }
            });

        }
        // This cast works because both branches above have just set a LinearLayout.LayoutParams on
        // itemView.
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams1;
        // Adds 5 dp left and right and 15 dp above and below, after the width and height have been
        // set.
        layoutParams2.setMargins(AppStatus.dp2px(5), AppStatus.dp2px(15), AppStatus.dp2px(5), AppStatus.dp2px(15));
        holder.itemView.setLayoutParams(layoutParams2);
    }

    public interface OnBookClickListener {
        /**
         * Exactly one of the first two arguments is non-null, depending on the list type.
         */
        void onItemClick(SubjectBooks.BookListInfoBean bookInfoBean, FreeBookClassifyDetails.FreeShopListBean freeShopListBean, int position);
    }

    private void trackClick(String pageType, String bookType, String bookName) {
        // The fourth page-map argument is the adapter's pageSource; the other values are fixed.
        Map<String, String> eventMap = ZhuGeTracker.buildPageMap("书城", "书城",
                "", pageType, "", "");
        eventMap.put("书籍类型", bookType);
        eventMap.put("书籍名称", bookName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-书籍", eventMap);
    }
}
