/*
 * Shows classification sections, each a card holding a nested grid of category cells built with
 * CategoryAdapter. bindViewHolder chooses the layout from the entry's flag: flags 0 and 1 give a
 * titled three-column grid that shows six cells and expands to all of them through a more/less
 * toggle, and flag 2 gives an untitled two-column grid of every cell. Clicks on cells and on
 * titled headers go through openCategory, which records the category in local history and opens
 * the class list screen. Every bind builds a fresh child adapter and layout manager, and the
 * expandable grid starts collapsed each time.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.app.base.adapter.OnItemClickListener;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.database.CategoryHistoryDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.ClassifyContentEntity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.util.AppStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表展示适配器
 */

public class ClassifyAdapter extends BaseRecyclerAdapter<ClassifyContentEntity, ClassifyAdapter.ClassifyViewHolder> {

    public ClassifyAdapter(Context context, List<ClassifyContentEntity> dataList) {
        super(context, dataList);
    }


    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so its bounds are set to
     * its minimum size first. paddingLeft is given in dp and converted to pixels for the gap
     * between the text and the icon.
     */
    private void setDrawableRight(TextView textView, int resId, int paddingLeft) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(AppStatus.dp2px(paddingLeft));
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * The grid works on a copy of the entity's list, so later changes to the entity's list do not
     * reach the cells, and click positions index that copy.
     */
    private void bindGridOnly(ClassifyViewHolder viewHolder, final ClassifyContentEntity
            entity) {
        viewHolder.titleView.setVisibility(View.GONE);
        viewHolder.moreView.setVisibility(View.GONE);
        viewHolder.divider.setVisibility(View.GONE);
        final ArrayList<CategoryContentBean> categories = new ArrayList<>();
        categories.addAll(entity.getList());
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CategoryContentBean contentBean = categories.get(position);
                openCategory(contentBean, context);
            }
        });

        viewHolder.gridView.setAdapter(categoryAdapter);
        // Vertical scrolling is turned off so the nested grid does not scroll by itself inside the
        // outer list.
        DLGridLayoutManager manager = new DLGridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        viewHolder.gridView.setLayoutManager(manager);
    }


    private void bindExpandableGrid(final ClassifyViewHolder viewHolder, final
    ClassifyContentEntity entity, int flag) {
        viewHolder.titleView.setText(entity.getCategoryContentBean().getName());
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.VISIBLE);
        final List<CategoryContentBean> categories = new ArrayList<>();
        final List<CategoryContentBean> showEntity = entity.getList();
        // Holds the first six cells only when there are more than six, and null otherwise; in that
        // case the toggle that would show it is hidden. subList returns a view backed by
        // showEntity.
        final List<CategoryContentBean> rawEntity = showEntity.size() > 6 ? showEntity.subList(0, 6) : null;

        // Starts empty; the branch below fills it with either the six-cell preview or the full
        // list.
        final CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories, flag);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes showEntity, not the adapter's list: the shown list is either showEntity
                // or its first six entries, so position i is the same bean in both.
                CategoryContentBean contentBean = showEntity.get(position);
                openCategory(contentBean, context);
            }
        });

        viewHolder.gridView.setAdapter(categoryAdapter);
        DLGridLayoutManager manager = new DLGridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        viewHolder.gridView.setLayoutManager(manager);

        if (entity.getList().size() > 6) {
            categoryAdapter.replaceAll(rawEntity);
            viewHolder.moreView.setText("查看更多");
            setDrawableRight(viewHolder.moreView, R.drawable.fgk_down, 5);
            viewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            categoryAdapter.replaceAll(showEntity);
            viewHolder.moreView.setVisibility(View.GONE);
        }

        // The toggle keeps its state in its text. "查看更多" means collapsed, so a click expands to
        // every cell and switches to "收起" with an up arrow; any other text collapses the grid back
        // to six cells.
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (viewHolder.moreView.getText().equals("查看更多")) {
                    setDrawableRight(viewHolder.moreView, R.drawable.fgk_up, 5);
                    viewHolder.moreView.setText("收起");
                    categoryAdapter.replaceAll(showEntity);
                } else {
                    setDrawableRight(viewHolder.moreView, R.drawable.fgk_down, 5);
                    viewHolder.moreView.setText("查看更多");
                    categoryAdapter.replaceAll(rawEntity);
                }
            }
        });

        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A header whose category id is 0 opens nothing, so the click is ignored.
                if (entity.getCategoryContentBean().getId() == 0) {
                    return;
                }
                CategoryContentBean categoryContentBean = entity.getCategoryContentBean();
                openCategory(categoryContentBean, context);
            }
        });
    }

    /**
     * A null bean does nothing. Otherwise the visit is recorded first, and when updateHistory
     * returns 0 the bean is inserted instead. The screen then receives the title, id, column level
     * and column id as strings, with option fixed at "0".
     */
    public static void openCategory(CategoryContentBean bean, Context context) {
        if (bean == null) {
            return;
        }
        CategoryHistoryDao dao = new CategoryHistoryDao(context);
        int count = dao.updateHistory(bean);
        if (count == 0) {
            dao.insertHistory(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getName());
        bundle.putString("id", String.valueOf(bean.getId()));
        bundle.putString("columnLevel", String.valueOf(bean.getColumnLevel()));
        bundle.putString("columnId", String.valueOf(bean.getColumnId()));
        bundle.putString("option", "0");
        ClassesListActivity.start(context, bundle);
    }


    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.tax_search_classify_item, parent, false);
    }


    @Override
    public ClassifyViewHolder createViewHolder(View view, int viewType) {
        return createClassifyHolder(view, viewType);
    }

    @Override
    protected void bindViewHolder(ClassifyViewHolder viewHolder, int position) {
        ClassifyContentEntity entity = dataList.get(position);
        // Flag 0 uses the blue choice style for cells. Flag 1 keeps the default cells and adds a
        // list_more arrow to the title. Flag 2 drops the title, toggle and divider. Any other flag
        // binds nothing.
        switch (entity.getFlag()) {
            case 0:
                bindExpandableGrid(viewHolder, entity, 1);
                break;
            case 1:
                setDrawableRight(viewHolder.titleView, R.drawable.list_more, 0);
                bindExpandableGrid(viewHolder, entity, 0);
                break;
            case 2:
                bindGridOnly(viewHolder, entity);
                break;
            default:
                break;
        }
    }

    public ClassifyViewHolder createClassifyHolder(View convertView, int viewType) {
        ClassifyViewHolder viewHolder = new ClassifyViewHolder(convertView);
        return viewHolder;
    }

    /**
     * Holds the card's title, more toggle, divider and nested grid, which are looked up once for
     * each inflated view.
     */
    class ClassifyViewHolder extends BaseViewHolder {
        TextView titleView, moreView;
        RecyclerView gridView;
        View divider;

        public ClassifyViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            divider = convertView.findViewById(R.id.v_line);
            gridView = (RecyclerView) convertView.findViewById(R.id.rv_classify_item);
            moreView = (TextView) convertView.findViewById(R.id.tv_more);
        }
    }


}
