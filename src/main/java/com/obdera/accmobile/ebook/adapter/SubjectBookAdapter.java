/*
 * Lists the books of a subject, each with a cover, a badge chosen by format, a struck-through
 * original price, a current price, and one set of action buttons picked by reservation, format and
 * purchase state. Clicks on the row and on its buy, read, reserve and trial buttons go to a
 * BookActionListener with the row position. updateBooks merges paged results into the same list:
 * page 1 replaces the contents, or shows an empty notice on the bottom bar, and later pages
 * append. The constructor's list is changed in place by updateBooks, so it must be non-null and
 * mutable.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.activity.views.BottomBarView;

import java.util.List;

public class SubjectBookAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SubjectBooks.BookListInfoBean> books;
    /**
     * Must be set before any click, since every handler calls it directly.
     */
    private BookActionListener listener;

    public SubjectBookAdapter(Context context, List<SubjectBooks.BookListInfoBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SubjectBookViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.other_classify_recyclerview_item, null);
        SubjectBookViewHolder holder = new SubjectBookViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SubjectBookViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, but bindHolder and updateBooks use books directly.
        return books == null ? 0 : books.size();
    }

    public class SubjectBookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final ImageView ebookIconView;
        private final TextView titleView;
        private final TextView originalPriceView;
        private final TextView currentPriceView;
        private final TextView readView;
        private final TextView buyView;
        private final TextView reserveView;
        private final TextView probationView;

        public SubjectBookViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            ebookIconView = (ImageView) itemView.findViewById(R.id.iv_isEBook_PBook);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_content);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            currentPriceView = (TextView) itemView.findViewById(R.id.tv_current_price);

            readView = (TextView) itemView.findViewById(R.id.tv_read);
            buyView = (TextView) itemView.findViewById(R.id.tv_buy);
            reserveView = (TextView) itemView.findViewById(R.id.tv_reserve);
            probationView = (TextView) itemView.findViewById(R.id.tv_probation_read);

        }
    }
    public interface BookActionListener {
        void onItemClick(int position);
        void onBuyClick(int position);
        void onReadClick(int position);
        void onReserveClick(int position);
        void onProbationClick(int position);
    }

    public void setListener(BookActionListener listener) {
        this.listener = listener;
    }

    public void bindHolder(SubjectBookViewHolder holder, final int position) {
        // A null entry skips all binding and attaches no click handlers.
        SubjectBooks.BookListInfoBean bookListInfoBean = books.get(position);
        if (bookListInfoBean != null) {
            holder.titleView.setText(bookListInfoBean.getShortName());

            // Set visible on every bind because holders are recycled between rows.
            holder.originalPriceView.setVisibility(View.VISIBLE);
            String originalPrice = String.valueOf(bookListInfoBean.getInitPrice());
            SpannableString prices = new SpannableString(originalPrice);
            StrikethroughSpan span = new StrikethroughSpan();
            // The strike covers the whole price text, from index 0 to its length.
            prices.setSpan(span, 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.originalPriceView.setText(prices);

            // Reservation is checked first: destine 1 shows only the reserve button, whatever the
            // format or purchase flag.
            if (bookListInfoBean.getDestine() == 1) {
                holder.reserveView.setVisibility(View.VISIBLE);
                holder.buyView.setVisibility(View.GONE);
                holder.readView.setVisibility(View.GONE);
                holder.probationView.setVisibility(View.GONE);
                // A price of 30 is shown as "￥30".
                holder.currentPriceView.setText("￥" + bookListInfoBean.getPrice());

                loadCover(bookListInfoBean.getPicPath(), holder.coverView, holder.ebookIconView,bookListInfoBean.getIsEbook());

            } else {
                // Any book whose isEbook is not 1 shows only the buy button.
                if (bookListInfoBean.getIsEbook() != 1) {
                    loadCover(bookListInfoBean.getPicPath(), holder.coverView, holder.ebookIconView,bookListInfoBean.getIsEbook());
                    holder.buyView.setVisibility(View.VISIBLE);
                    holder.probationView.setVisibility(View.GONE);
                    holder.reserveView.setVisibility(View.GONE);
                    holder.readView.setVisibility(View.GONE);
                    if (bookListInfoBean.getInitPrice() == 0) {
                        holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                    } else {
                        holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                    }
                } else {
                    loadCover(bookListInfoBean.getPicPath(), holder.coverView, holder.ebookIconView,bookListInfoBean.getIsEbook());
                    // A bought e-book shows only the read button.
                    if (bookListInfoBean.getFlag() == 1) {//判断是否已购买，1为是，0为否
                        holder.reserveView.setVisibility(View.GONE);
                        holder.buyView.setVisibility(View.GONE);
                        holder.readView.setVisibility(View.VISIBLE);
                        holder.probationView.setVisibility(View.GONE);

                        if (bookListInfoBean.getInitPrice() == 0) {
                            holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                        } else {
                            holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                        }
                    } else {
                        // An e-book not yet bought shows both the buy and the trial-read buttons.
                        holder.buyView.setVisibility(View.VISIBLE);
                        holder.probationView.setVisibility(View.VISIBLE);
                        holder.reserveView.setVisibility(View.GONE);
                        holder.readView.setVisibility(View.GONE);

                        if (bookListInfoBean.getInitPrice() == 0) {
                            holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                        } else {
                            holder.currentPriceView.setText("" + "￥" + bookListInfoBean.getPrice());
                        }
                    }
                }
            }

            // All five handlers are attached on every bind, even for hidden buttons; views set to
            // GONE receive no clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onItemClick(position);
                }
            });

            holder.buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onBuyClick(position);
                }
            });

            holder.readView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onReadClick(position);
                }
            });

            holder.reserveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onReserveClick(position);
                }
            });

            holder.probationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onProbationClick(position);
                }
            });
        }
    }

    /**
     * 加载图标
     */
    public void loadCover(String picPath, ImageView coverView, ImageView ebookIconView,int isEbook) {
        // The values 0 and 1 each load their own badge drawable. Any other value loads none, so a
        // recycled view keeps its previous badge.
        switch (isEbook) {
            case 0:
                EbookUtils.loadResourceImage(context, ebookIconView, R.drawable.dzs_icon_zzs);
                break;
            case 1:
                EbookUtils.loadResourceImage(context, ebookIconView, R.drawable.dzs_icon_dzs);
                break;
        }
        // The cover is loaded whatever isEbook is.
        EbookUtils.loadRoundCornerImage(context, coverView, picPath);
    }

    /**
     * 更新显示的数据集合
     */
    public void updateBooks(List<SubjectBooks.BookListInfoBean> lists, BottomBarView bottomBarView, int page) {
        // A null list is ignored entirely: there is no refresh and the bottom bar is left as it
        // is.
        if (lists != null) {
            if (page == 1) {
                // An empty first page shows the no-data text on the bottom bar and returns without
                // clearing, so rows already shown stay.
                if (lists.size() <= 0) {
                    bottomBarView.showView();
                    bottomBarView.setRightTextRes(R.string.not_classifyData);
                    return;
                }
                // Page 1 with data replaces the contents. Page 1 with 10 books and then page 2
                // with 10 gives 20 rows, and a new page 1 with 5 resets to 5.
                books.clear();
            }
            books.addAll(lists);
            notifyDataSetChanged();
        }
    }
}
