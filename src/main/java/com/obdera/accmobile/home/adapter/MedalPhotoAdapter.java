/*
 * Shows the photos chosen for lighting up a medal, loaded from local file paths with Picasso, each
 * with a delete button that reports its position to an ImageSelectListener. With no paths, the
 * adapter still reports one row: an add tile whose tap calls onAddImage. Each getView inflates a
 * fresh view and ignores convertView. setPaths only swaps the list, so the caller has to refresh
 * the view.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 点亮勋章图片
 */

public class MedalPhotoAdapter extends BaseAdapter{

    private List<String> paths = null;

    private Context context;
    private ImageSelectListener listener;

    public MedalPhotoAdapter(Context context, List<String> paths, ImageSelectListener listener){
        this.context = context;
        this.paths = paths;
        this.listener = listener;

    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 1, for the add tile. Otherwise the count equals the number
        // of paths: 3 paths give 3 rows and no add tile.
        return paths == null || paths.size() == 0 ? 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // In the empty case the image view takes the add-photo background and the corner button is
        // hidden, so the whole tile acts as the add action.
        if(paths == null || paths.size() == 0){
            view = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
            ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_notice_image_btn);
            ImageView ivImage = (ImageView)view.findViewById(R.id.iv_notice_image);
            ivImage.setBackgroundResource(R.drawable.tw_btn_tjzp_n);
            ivAdd.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onAddImage(v);
                }
            });
        }else {
            if(position < paths.size()) {
                view = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_notice_image);
                ImageView ivDel = (ImageView) view.findViewById(R.id.iv_notice_image_btn);
                // The corner button that is hidden on the add tile serves here as the delete
                // button.
                ivDel.setVisibility(View.VISIBLE);

                // 基本上都是在.load()里面加入一个Resource/File/URL然后到.into()里面填入要显示图片的ImageView
                Picasso.with(context).load(new File(paths.get(position)))
                        .fit()
                        .centerCrop()
                        .into(ivImage);



                ivDel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is captured when the view is built. Because every call builds a
                        // new view, the index matches the list that was current when the row was
                        // drawn.
                        ViewClickTracker.onClick(v);
                        if (listener != null)
                            listener.onDeleteImage(position);
                    }
                });
            }else{
                // Builds the same add tile as the empty case, for any position past the last path.
                view = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
                ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_notice_image_btn);
                ImageView ivImage = (ImageView)view.findViewById(R.id.iv_notice_image);
                ivImage.setBackgroundResource(R.drawable.tw_btn_tjzp_n);
                ivAdd.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        listener.onAddImage(v);
                    }
                });
            }
        }
        return view;
    }

    public interface ImageSelectListener {
        void onDeleteImage(int position);

        void onAddImage(View v);
    }
}
