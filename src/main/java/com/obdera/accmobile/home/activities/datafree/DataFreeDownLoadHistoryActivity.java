package com.obdera.accmobile.home.activities.datafree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.adapter.DataFreeHistoryAdapter;
import com.obdera.accmobile.home.entity.DataFreeHistoryBean;
import com.obdera.accmobile.home.utils.FileTypeUtils;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The free data downloaded so far: the course folders under DataFree in the download path, and
 * the files in them. A folder opens its files, a file opens the preview, delete removes it.
 */
public class DataFreeDownLoadHistoryActivity extends Activity {

    private DataFreeHistoryAdapter adapter;
    private View emptyView;
    private File root;
    private File current;
    private final List<DataFreeHistoryBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_data_free_history_title);
        setContentView(R.layout.home_data_free_history);
        emptyView = findViewById(R.id.home_data_free_history_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.home_data_free_history_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataFreeHistoryAdapter(this);
        adapter.setItemListener(new DataFreeHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                open(items.get(position));
            }
        });
        adapter.setDeleteListener(new DataFreeHistoryAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                FileUtil.deleteFile(items.get(position).getFilePath());
                show(current);
            }
        });
        list.setAdapter(adapter);
        root = new File(Environment.getExternalStorageDirectory(),
                AssetConfig.getInstance().getProperties().getProperty("downloadpath") + "/DataFree");
        show(root);
    }

    private void open(DataFreeHistoryBean bean) {
        if ("directory".equals(bean.getFileType())) {
            show(new File(bean.getFilePath()));
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("data_free_file_path", bean.getFilePath());
        intent.putExtra("data_free_fileName", bean.getFileName());
        intent.putExtra("data_free_folder_name", current.getName());
        intent.putExtra("data_free_from_type", "DataFreeDownLoadHistoryActivity");
        startActivity(intent);
    }

    private void show(File dir) {
        current = dir;
        items.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                items.add(new DataFreeHistoryBean(file.getName(), file.getAbsolutePath(),
                        FileTypeUtils.getFileType(file.getAbsolutePath()), String.valueOf(file.length()),
                        DateUtil.formatDateTime(new Date(file.lastModified()))));
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root)) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
