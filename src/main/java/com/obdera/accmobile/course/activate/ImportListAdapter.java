/*
 * Shows each import task as a row with its name, an info line and a spinner. The activity passes
 * in its taskList and calls notifyDataSetChanged as tasks are added or change status. getView maps
 * each task status to a string resource, and status 4 alone shows the progress bar.
 */
package com.obdera.accmobile.course.activate;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.dldownload.download.zip.DownloadTask;

import java.util.List;

/**
 * 导入任务列表适配器
 */
public class ImportListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DownloadTask> tasks;
    private Resources resources;

    public ImportListAdapter(Context context, List<DownloadTask> tasks) {
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        resources = context.getResources();
    }

    /**
     * Returns null for positions at or past the end instead of throwing.
     */
    public DownloadTask getTask(int position) {
        if (position < tasks.size()) {
            return tasks.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, or 0 past the end.
        if (position < tasks.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImportItemHolder holder = null;
        // Recycled rows are reused; a row without a holder tag gets one built and stored as its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activation_item, null);
        }
        if (convertView.getTag() instanceof ImportItemHolder) {
            holder = (ImportItemHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ImportItemHolder();
            convertView.setTag(holder);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.nameTextView);
            holder.infoTextView = (TextView) convertView
                    .findViewById(R.id.infoTextView);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.loadingProgressBar);
        }
        DownloadTask task = tasks.get(position);
        holder.nameTextView.setText(task.getName());// 文件名
        // The info line starts as the getInfo text, where null prints as "null", and is
        // overwritten below for listed statuses; others such as 0 or 3 keep that text.
        holder.infoTextView.setText(task.getInfo() + ""); // 批量导入信息
        // Hidden first so a recycled row does not keep a spinner from an earlier status.
        holder.progressBar.setVisibility(View.GONE);
        switch (task.getStatus()) { // 根据导入状态显示：正在导入的，导入成功 还是 导入失败
            case 1:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_success));
                break;
            // Statuses 2 and 5 share the generic failure text.
            case 2:
            case 5:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_fail));
                break;
            case 4:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_now));
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_network_error));
                break;
            case 7:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_not_buy));
                break;
            case 8:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_file_error));
                break;
            case 10:
                holder.infoTextView.setText(resources
                        .getString(R.string.import_no_space));
                break;
            case 11:
                holder.infoTextView.setText(resources.getString(R.string.import_unzip_fail0));
                break;
            case 12:
                holder.infoTextView.setText(resources.getString(R.string.import_unzip_fail1));
                break;
            case 13:
                holder.infoTextView.setText(resources.getString(R.string.import_unzip_fail2));
                break;
            case 14:
                holder.infoTextView.setText(resources.getString(R.string.import_unzip_fail3));
                break;
            default:
                break;
        }
        return convertView;
    }

}
