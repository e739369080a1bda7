/*
 * Lists downloadable courseware, one row per Cware, with its name and how many of its parts are
 * downloaded. The list is held by reference from the constructor. getCware is the bounds-checked
 * accessor that getItem also uses.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;

import java.util.List;

/**
 * 说明：课程下载
 */
public class CwareAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Cware> cwares;


    public CwareAdapter2(Context context,  List<Cware> cwares) {
        this.inflater = LayoutInflater.from(context);
        this.cwares = cwares;
    }

    public Cware getCware(int position) {
        // Positions at or past the end give null instead of throwing.
        if (position < cwares.size()) {
            return cwares.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return cwares.size();
    }

    @Override
    public Object getItem(int position) {
        return getCware(position);
    }

    @Override
    public long getItemId(int position) {
        // An in-range id is the position itself; past the end it is 0.
        if (position < cwares.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ji_download_child_item, null);
        }
        // The holder is created whenever the view has no tag, so it is built lazily and then
        // reused on recycled views.
        CwareViewHolder holder = (CwareViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new CwareViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.lastPlayImageView);
            holder.downloadNumView = (TextView) convertView.findViewById(R.id.downloadNumTextView);
            convertView.setTag(holder);
        }
        Cware cware = cwares.get(position);
        holder.titleView.setText(cware.getCwareName());
        // Example: 3 downloaded of 10 total shows 已下载3/10.
        holder.downloadNumView.setText("已下载" + cware.getDownloadNum() + "/" + cware.getTotalNum());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    final class CwareViewHolder {
        public TextView titleView;
        public TextView downloadNumView;
        public ImageView iconView;
    }

}
