/*
 * RecyclerView adapter with one row per volume; each row holds an expandable list whose groups are
 * the volume's chapters, filled by a ChapterExpandableAdapter. Tapping a child, or a chapter group
 * with no sections, is turned into a page index counted across all earlier volumes and chapters.
 * openChapter then starts ReadActivity, or shows a purchase dialog for books whose bookType is not
 * 1 once that index reaches freeLimit. freeLimit must parse as an integer whenever bookType is not
 * 1.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.entity.xmlparser.Chapter;
import com.obdera.accmobile.ebook.entity.xmlparser.Volume;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.MyExpanListView;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类的功能描述： 目录适配器
 */
public class CatalogAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Volume> volumes;
    /**
     * Overwritten on every bind; each row's expandable list keeps a reference to its own adapter,
     * so this field holds only the most recent one.
     */
    private ChapterExpandableAdapter chapterAdapter;
    private BookDetailsBean.ProductListBean product;
    private String freeLimit;
    /**
     * Created when the purchase dialog opens and set back to null when the dialog is dismissed;
     * the buy handler checks it for null before using it.
     */
    private EbookUtils utilsHelper;
    public final int viewTypeVolume = 0;
    public final int viewTypeChapter = 1;
    private int bookType;//为 1 时可阅读全部章节


    public CatalogAdapter(Context context, ArrayList<Volume> volumes, BookDetailsBean.ProductListBean product, String freeLimit, int bookType) {
        this.context = context;
        this.volumes = volumes;
        this.product = product;
        this.freeLimit = freeLimit;
        this.bookType = bookType;

    }


    public class CatalogHolder extends RecyclerView.ViewHolder {
        private final MyExpanListView expandList;
        private final TextView titleView;

        public CatalogHolder(View view) {
            super(view);
            this.expandList = (MyExpanListView) view.findViewById(R.id.expandableListView);
            this.titleView = (TextView) view.findViewById(R.id.tv_recyclercatalog_title);
        }
    }

    /**
     * Inflated without a parent, so the layout_ attributes on the item root are not applied.
     */
    public CatalogHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.catalog_adapter_item, null);
        return new CatalogHolder(itemView);
    }


    public void bindHolder(final CatalogHolder holder, final int position) {
        holder.titleView.setText(volumes.get(position).name);
        // The third adapter argument is 0 only for the first volume of a book whose bookType is
        // not 1; every other case passes 1.
        if (bookType != 1) {

            if (position == 0) {
                chapterAdapter = new ChapterExpandableAdapter(context, volumes.get(position).chapter, 0, freeLimit);
            } else {
                chapterAdapter = new ChapterExpandableAdapter(context, volumes.get(position).chapter, 1, freeLimit);
            }
        } else {
            chapterAdapter = new ChapterExpandableAdapter(context, volumes.get(position).chapter, 1, freeLimit);
        }
        holder.expandList.setDivider(null);
        holder.expandList.setGroupIndicator(null);
        holder.expandList.setAdapter(chapterAdapter);

        // Captured as final so the click listeners below can read this volume's chapters.
        final ArrayList<Chapter> chapters = volumes.get(position).chapter;

        holder.expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //展开的时候其他收起来
                int groupCount = holder.expandList.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        holder.expandList.collapseGroup(i);
                    }
                }
            }
        });
        // The page index counts each chapter with no sections as one page and each chapter with
        // sections as one page per section.
        holder.expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this,parent, v, groupPosition, childPosition, id);
                int pageIndex = 0;
                // 判断是否是第一个分卷
                if (position != 0) {
                    // Adds the pages of every earlier volume. The loop runs backwards, which does
                    // not change the sum.
                    for (int i = position - 1; i >= 0; i--) {
                        final ArrayList<Chapter> sl = volumes.get(i).chapter;
                        for (int j = 0; j < volumes.get(i).chapter.size(); j++) {
                            if (sl.get(j).sections.size() == 0) {
                                pageIndex++;
                            } else {
                                pageIndex += sl.get(j).sections.size();
                            }
                        }
                    }
                }
                // Adds the pages of the chapters before the tapped group in this volume. For
                // example, if volume 0 has chapters with 0 and 3 sections, that gives 1 + 3 = 4
                // pages; tapping child 2 of group 1 in volume 1, where group 0 has 2 sections,
                // gives 4 + 2 + 2 = 8.
                for (int i = 0; i < groupPosition; i++) {
                    if (chapters.get(i).sections.size() == 0) {
                        pageIndex++;
                    } else {
                        pageIndex += chapters.get(i).sections.size();
                    }
                }
                Log.d("", freeLimit);
                pageIndex += childPosition;
                openChapter(pageIndex);
                // Returning true consumes the child click.
                return true;
            }
        });

        // Uses the same page counting as the child click but opens a page only for chapters that
        // have no sections.
        holder.expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this,parent, v, groupPosition, id);
                int pageIndex = 0;
                // 判断是否是第一个分卷
                if (position != 0) {
                    for (int i = position - 1; i >= 0; i--) {
                        final ArrayList<Chapter> sl = volumes
                                .get(i).chapter;
                        for (int j = 0; j < volumes.get(i).chapter.size(); j++) {
                            if (sl.get(j).sections.size() == 0) {
                                pageIndex++;
                            } else {
                                pageIndex += sl.get(j).sections.size();
                            }

                        }
                    }
                }

                for (int i = 0; i < groupPosition; i++) {
                    if (chapters.get(i).sections.size() == 0) {
                        pageIndex++;
                    } else {
                        pageIndex += chapters.get(i).sections.size();
                    }
                }
                if (chapters.get(groupPosition).sections.size() == 0) {
                    openChapter(pageIndex);
                }
                // Returning false lets the ExpandableListView still expand or collapse the group,
                // which in turn fires the group-expand listener above.
                return false;
            }
        });
    }

    void openChapter(int pageIndex) {
        // bookType 为 1 时直接打开；否则超出免费章节时提示购买
        Intent i = null;
        if (bookType == 1) {

            i = new Intent(context, ReadActivity.class);
            i.putExtra("bookId", product.getProductID() + "");
            i.putExtra("bookPrice", product.getPrice());
            i.putExtra("pageIndex", pageIndex);
            i.putExtra("isBuy", true);
        } else {
            // Integer.parseInt throws if freeLimit is not numeric. Because the test is >=, a
            // freeLimit of 5 keeps indices 0 to 4 free and sends index 5 to the purchase dialog.
            if (pageIndex >= Integer.parseInt(freeLimit)) {
                utilsHelper = new EbookUtils<>(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = View.inflate(context, R.layout.ebook_hint_buy_layout, null);
                TextView hint_buy_tv_cancel = (TextView) view.findViewById(R.id.hint_buy_tv_cancel);
                TextView hint_buy_tv_buy = (TextView) view.findViewById(R.id.hint_buy_tv_buy);
                builder.setView(view);
                // show() both builds and shows the dialog; the returned dialog is kept so the
                // buttons can dismiss it.
                final AlertDialog dialog = builder.show();
                hint_buy_tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                    }
                });
                hint_buy_tv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Checks the network first, then login, and only then adds the product to
                        // the cart; the dialog stays open when the device is offline or the login
                        // screen is launched.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            EbookUtils.showShortToast(context, "");
                        } else {
                            if (!UserSession.isLogin()) {
                                EbookUtils.launchLogin(context);
                            } else {
                                if (utilsHelper != null) {
                                    HashMap strMap = utilsHelper
                                            .buildCartItem(product.getProductID());
                                    utilsHelper
                                            .addToCart(
                                                    strMap,
                                                    context,
                                                    String.valueOf(product
                                                            .getCourseEduID()),
                                                    1);
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                });
                // Clearing the helper on dismiss makes the buy handler's null check skip the cart
                // call for this dialog from then on.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        utilsHelper = null;
                    }
                });
                // Returning here means no reading activity is started while the purchase dialog is
                // shown.
                return;
            }
            // A page inside the free range opens with isBuy false but otherwise the same extras as
            // the bookType 1 path.
            i = new Intent(context, ReadActivity.class);
            i.putExtra("bookId", product.getProductID() + "");
            i.putExtra("bookPrice", product.getPrice());
            i.putExtra("pageIndex", pageIndex);
            i.putExtra("isBuy", false);
        }
        // Reached only with an intent built by one of the two branches above, because the purchase
        // path returns early.
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // volumes must be non-null; there is no null check here.
        return volumes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CatalogHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
