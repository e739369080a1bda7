/*
 * Shows MoreAppInfo entries, each with an icon and a name. Clicking an entry's name opens a
 * MoreAppDialogHelper with that entry's details. Entries with a local image resource use the local
 * image and local name; the others load the icon from a URL, with the launcher icon as fallback,
 * and use the remote name. The dialog helper is created once in the constructor and reused for
 * every click. onClick finds the entry through the position that getView stores in the name view's
 * tag.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.personal.bean.MoreAppInfo;
import com.obdera.accmobile.personal.view.MoreAppDialogHelper;

import java.util.List;

public class MoreAppAdapter extends BaseAdapter implements View.OnClickListener {

    private List<MoreAppInfo> appList;
    private MoreAppDialogHelper infoView;
    private Context context;

    public MoreAppAdapter(Context context, List<MoreAppInfo> appList) {
        this.context = context;
        this.appList = appList;
        // There is one helper per adapter; showAppInfo sets new contents before each show.
        infoView = new MoreAppDialogHelper(this.context);
    }

    private void showAppInfo(MoreAppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        infoView.setAppInfo(appInfo);
        infoView.show();
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // Rows are recycled. The holder is built and stored in the view's tag only on the first
        // inflation and is read back from the tag afterwards.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_list_item, null);
            holder = new AppViewHolder();
            holder.itemRoot = convertView.findViewById(R.id.item_root);
            holder.appName = (TextView) convertView.findViewById(R.id.app_name);
            holder.appIcon = (ImageView) convertView
                    .findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        MoreAppInfo appInfo = appList.get(postion);
        if (appInfo != null) {
            // A nonzero local image id marks an entry bundled with the app; 0 means the icon and
            // name come from the remote fields.
            if (appInfo.getLocalAppImg() != 0) {
                holder.appIcon.setImageResource(appInfo.getLocalAppImg());
                holder.appName.setText(appInfo.getLocalAppName());
            } else {
                GlideImageUtil.displayUrlWithFallback(context,
                    holder.appIcon, appInfo.getAppUrl(), R.drawable.ic_launcher);
               // The remote name is trimmed of surrounding whitespace before it is displayed.
               holder.appName.setText(appInfo.getAppName().trim());
            }

            // the position is read back in onClick
            holder.appName.setTag(postion);

        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        // The Integer that getView put in the tag gives the list position of the clicked entry.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.app_name:
                showAppInfo(appList.get(position));
                break;
        }
    }

    private static class AppViewHolder {
        View itemRoot;
        ImageView appIcon;
        TextView appName;
    }
}
