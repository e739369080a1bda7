package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.adapter.TypeLevelAdapter;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.entity.TypeLevelBean;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts the second-level columns: the recommended ones first, then every column under its type.
 * On leaving, "finish" asks the type holders to send both lists back ("updateSecond").
 */
public class SecondDragGridCategoryActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_second_drag_grid_category);
        List<LevelBean> all = (List<LevelBean>) getIntent().getSerializableExtra("secondLevelBeans");
        List<LevelBean> recommended = (List<LevelBean>) getIntent().getSerializableExtra("recomSecondLevelBeans");

        List<TypeLevelBean> types = new ArrayList<>();
        types.add(new TypeLevelBean("", "", true, recommended == null ? new ArrayList<LevelBean>() : recommended));
        Map<String, TypeLevelBean> byType = new LinkedHashMap<>();
        if (all != null) {
            for (LevelBean level : all) {
                TypeLevelBean type = byType.get(level.getTypeID());
                if (type == null) {
                    type = new TypeLevelBean(level.getTypeID(), level.getTypeName(), false, new ArrayList<LevelBean>());
                    byType.put(level.getTypeID(), type);
                }
                type.getLevelBeanList().add(level);
            }
        }
        types.addAll(byType.values());

        TypeLevelAdapter adapter = new TypeLevelAdapter();
        adapter.setTypeLevels(types);
        RecyclerView list = (RecyclerView) findViewById(R.id.home_type_level_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new Bundle(), "finish");
        super.finish();
    }
}
