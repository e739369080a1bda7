/*
 * Binds one category section of the full category screen: a name, an optional tip, and a
 * four-column grid of levels. The recommended section works on the static recomLevelBeans list.
 * Taps in other sections append clones to that list, swipes remove from it, and refreshInnerOrder
 * rewrites each item's inner order to its index and saves it through LevelDao. Outside edit mode a
 * tap opens the level's home page. On the "finish" event the holder posts the recommended and
 * other levels under "updateSecond" for SecondColumnHolder.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.LevelDao;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.adapter.SecondColumnAdapter;
import com.obdera.accmobile.home.adapter.TypeLevelAdapter;
import com.obdera.accmobile.home.touch.ItemSwipeCallback;
import com.obdera.accmobile.home.touch.RecyclerTouchListener;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.entity.TypeLevelBean;
import com.obdera.accmobile.home.utils.VibrateUtils;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TypeLevelHolder extends RecyclerView.ViewHolder implements ItemSwipeCallback.OnClearListener {
    private TextView nameView;
    private TextView tipsView;
    private View blankView;
    private RecyclerView levelRecycler;
    private SecondColumnAdapter levelAdapter;
    /**
     * Levels of a non-recommended section; recommended sections use the static list instead.
     */
    private List<LevelBean> levelBeans;
    private ItemTouchHelper touchHelper;
    private Context context;
    private TypeLevelBean typeBean;
    /**
     * True while the screen is in edit mode; it allows dragging on long press and stops a tap from
     * opening a level.
     */
    private boolean editable;
    /**
     * Static, so it is shared by all holders and outlives this screen. bind() points it at the
     * list of the recommended section being bound.
     */
    private static List<LevelBean> recomLevelBeans;
    /**
     * The adapter of the whole screen, used to reach every section when collecting levels or
     * clearing a recommended flag.
     */
    private TypeLevelAdapter typeAdapter;

    public TypeLevelHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Registered here and unregistered only in the "finish" handler, so every holder created
        // listens for "finish" and "updateTypeInnerOrder" until then.
        EventBus.getDefault().register(this);
        nameView = itemView.findViewById(R.id.tv_type_name);
        tipsView = itemView.findViewById(R.id.tv_tips);
        blankView = itemView.findViewById(R.id.v_blank);
        levelRecycler = itemView.findViewById(R.id.second_column_rv);
        levelRecycler.setLayoutManager(new DLGridLayoutManager(itemView.getContext(), 4));
        levelRecycler.setHasFixedSize(true);
        levelAdapter =new SecondColumnAdapter();
        // The swipe callback reports back through onClear, which renumbers the recommended list.
        touchHelper = new ItemTouchHelper(new ItemSwipeCallback(levelAdapter).setOnClearListener(this));
        touchHelper.attachToRecyclerView(levelRecycler);
        setupListeners();
        levelRecycler.setAdapter(levelAdapter);
    }

    private void setupListeners() {

        levelRecycler.addOnItemTouchListener(new RecyclerTouchListener(levelRecycler) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // Dragging is allowed only in the recommended section in edit mode. A press at the
                // position equal to the list size, the cell after the last level, is ignored.
                if (typeBean != null && typeBean.isRecom() && typeBean.getLevelBeanList() != null && editable) {
                    if (vh.getLayoutPosition() == typeBean.getLevelBeanList().size()) {
                        return;
                    }
                    touchHelper.startDrag(vh);
                    // The context must be an Activity for this cast; the 70 ms vibration marks the
                    // start of the drag.
                    VibrateUtils.vibrate2((Activity) context,70L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });

        levelAdapter.setItemSelectListener(new SecondColumnAdapter.ColumnSelectListener() {
            @Override
            public void onItemDrag(int position, View view) {
                // Acts as a tap: it runs only outside edit mode and only for a section with at
                // least one level.
                if (typeBean != null && typeBean.getLevelBeanList() != null && typeBean.getLevelBeanList().size() > 0 && !editable) {
                    Intent intent = new Intent(context, HomeMainActivity.class);
                    LevelBean item = null;
                    if (typeBean.isRecom()) {
                        // Recommended sections index into the shared list, others into their own
                        // list. An out-of-range position leaves item null, and the activity still
                        // starts, without a level extra.
                        if(position>=0&&position< ListUtil.size(recomLevelBeans)){
                            try {
                                item = recomLevelBeans.get(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if(position>=0&&position< ListUtil.size(typeBean.getLevelBeanList())){
                            try {
                                item = typeBean.getLevelBeanList().get(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(item!=null){
                        Map<String, String> paras = ZhuGeTracker.buildPageMap("全部考试", "", "", "", item.getCourseEduID(), item.getColumnName());
                        paras.put("按钮名称", item.getColumnName());
                        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", paras);
                        intent.putExtra("secondLevelBean", item);
                    }
                    context.startActivity(intent);
                }
            }
        });

        levelAdapter.setItemClickListener(new SecondColumnAdapter.ColumnClickListener() {
            @Override
            public void onItemClick(LevelBean levelBean) {
                if (typeBean == null) {
                    return;
                }
                // Marks the tapped level recommended, then appends a clone whose inner order is
                // the current list size. For example, with three recommendations the clone gets
                // order 3 and lands at index 3. The whole screen is then redrawn so the
                // recommended section shows it.
                levelBean.setIsRecom("1");
                if (recomLevelBeans != null) {
                    LevelBean clone = (LevelBean) levelBean.clone();
                    clone.setTypeInnerOrder(recomLevelBeans.size());
                    clone.setTypeOrder(0);
                    clone.setTypeName("我的辅导");
                    try {
                        recomLevelBeans.add(clone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Saved under "s" plus the level ID with a last argument of "1"; onItemSelect
                    // saves the same key with -2 and "0".
                    LevelDao.saveSecondColumnSort("s" + levelBean.getLevelID(), clone.getTypeInnerOrder(), "0", "1");
                    if (typeAdapter != null) {
                        typeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemSelect(LevelBean levelBean, int position) {
                if (typeBean == null || typeBean.getLevelBeanList() == null) {
                    return;
                }
                if (recomLevelBeans == null) {
                    return;
                }
                LevelDao.saveSecondColumnSort("s" + levelBean.getLevelID(), -2, "0", "0");
                try {
                    // Removes by inner order, which equals the index only because
                    // refreshInnerOrder keeps orders matched to positions.
                    recomLevelBeans.remove(levelBean.getTypeInnerOrder());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                levelAdapter.notifyItemRemoved(levelBean.getTypeInnerOrder());
                // Renumbers the remaining items; for example, removing index 1 of A, B, C gives C
                // the order 1.
                refreshInnerOrder();
                //更新下case
                if (typeAdapter != null) {
                    // Finds the section with the removed level's type ID and clears that level's
                    // recommended flag there, stopping at the first match.
                    List<TypeLevelBean> typeLevels = typeAdapter.getTypeLevels();
                    for (TypeLevelBean bean : typeLevels) {
                        if (levelBean.getTypeID().equals(bean.getTypeID())) {
                            List<LevelBean> levelBeans = bean.getLevelBeanList();
                            if (levelBeans != null) {
                                for (LevelBean item : levelBeans) {
                                    if (levelBean.getLevelID().equals(item.getLevelID())) {
                                        item.setIsRecom("0");
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Sets each recommended item's inner order to its index and saves every item, so the stored
     * order follows the list after adds, removals, swipes and drags.
     */
    private void refreshInnerOrder() {
        if (recomLevelBeans != null) {
            try {
                for (int i = 0; i < recomLevelBeans.size(); i++) {
                    recomLevelBeans.get(i).setTypeInnerOrder(i);
                    LevelDao.saveSecondColumnSort("s" + recomLevelBeans.get(i).getLevelID(), recomLevelBeans.get(i).getTypeInnerOrder(), "0", "1");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers the levels of every section from index 1 onward, skipping index 0 and any null or
     * empty section. An exception stops the loop, and whatever was gathered so far is returned.
     */
    private List<LevelBean> collectAllLevels() {
        List<LevelBean> allLevels = new ArrayList<>();
        List<TypeLevelBean> allTypeLevels = typeAdapter.getTypeLevels();
        if (ListUtil.size(allTypeLevels) > 0) {
            try {
                for (int i = 1; i < allTypeLevels.size(); i++) {
                    TypeLevelBean levelBean = allTypeLevels.get(i);
                    if (levelBean != null && !ListUtil.isEmpty(levelBean.getLevelBeanList())) {
                        allLevels.addAll(levelBean.getLevelBeanList());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return allLevels;
    }


    @Subscriber(tag = "finish")
    private void finishUpdateSecondColumn(Bundle bundle) {
        // Writes under the keys that SecondColumnHolder.update reads, then unregisters, since this
        // holder's work with the bus ends here.
        bundle.putSerializable("recomLevelbeans", (Serializable) recomLevelBeans);
        bundle.putSerializable("allBeans", (Serializable) collectAllLevels());
        EventBus.getDefault().post(bundle, "updateSecond");
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "updateTypeInnerOrder")
    private void updateTypeInnerOrder(Bundle bundle) {
        refreshInnerOrder();
    }

    @Override
    public void onClear() {
        refreshInnerOrder();
    }

    /**
     * typeAdapter is stored before the null check, so a null bean still updates it while the
     * previous section stays bound.
     */
    public void bind(TypeLevelBean typeLevelBean, boolean editMode, TypeLevelAdapter adapter) {
        this.typeAdapter = adapter;
        if(typeLevelBean==null){
            return;
        }
        this.typeBean = typeLevelBean;
        this.editable = editMode;
        nameView.setText(typeLevelBean.getTypeName());
        if (typeLevelBean.isRecom()) {
            // Binding a recommended section repoints the shared list at it; outside edit mode that
            // list is renumbered at once.
            recomLevelBeans = typeLevelBean.getLevelBeanList();
            if (editMode) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                refreshInnerOrder();
                tipsView.setVisibility(View.GONE);
            }
            blankView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
        }
        // The shared list is the recommended section's own list, so edits made in this screen
        // survive a rebind. An empty list leaves the adapter untouched.
        if (typeLevelBean.isRecom()){
            if (recomLevelBeans == null || recomLevelBeans.size() <= 0) {
                return;
            } else {
               levelAdapter.setEditMode(editMode);
                levelAdapter.setSelectMode(typeLevelBean.isRecom());
               levelAdapter.setLevels(recomLevelBeans);
               levelAdapter.notifyDataSetChanged();
            }
        }else {
            levelBeans = typeLevelBean.getLevelBeanList();
            if (levelBeans == null || levelBeans.size() <= 0) {
                return;
            } else {
               levelAdapter.setEditMode(editMode);
                levelAdapter.setSelectMode(typeLevelBean.isRecom());
               levelAdapter.setLevels(levelBeans);
               levelAdapter.notifyDataSetChanged();
            }
        }
    }
}
