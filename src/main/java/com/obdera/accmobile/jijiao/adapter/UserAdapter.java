/*
 * Shows a list of User records with one row per user: the member ID is the title, and the
 * open-study text is rendered as HTML below it. Each row view is recycled through a UserViewHolder
 * stored in the view's tag.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.User;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    /** 列表中的用户 */
    private List<User> users;
    /** Inflater去Build view . */
    private LayoutInflater inflater;

    /**
     * 创建用户列表的Adapter
     * 
     * @param activity
     * @param users
     */
    public UserAdapter(Activity activity, List<User> users) {

        inflater = activity.getLayoutInflater();
        this.users = users;
    }

    public int getCount() {

        return users.size();
    }

    public Object getItem(int i) {

        // An index at or past the end gives null instead of throwing.
        if (i < users.size()) {

            return users.get(i);
        } else {

            return null;
        }

    }

    public long getItemId(int i) {

        // An index at or past the end gives id 0, the same id as the first row.
        if (i < users.size()) {

            return i;
        } else {
            return 0;
        }
    }

    public View getView(int position, View view, ViewGroup viewGroup) {

        View cell = view;
        UserViewHolder holder;
        if (view == null) {

            holder = new UserViewHolder();

            // Build a new cell
            cell = inflater.inflate(R.layout.ji_login_item, null);
            holder.titleView = (TextView) cell.findViewById(R.id.title_tv);
            holder.contentView = (TextView) cell.findViewById(R.id.contentTextView);
            // 设置tag
            cell.setTag(holder);
        } else {
            // Every cell this method builds gets its holder set as the tag, so a recycled cell
            // always carries one.
            holder = (UserViewHolder) view.getTag();
        }

        //设置用户ID和学习时间
        User u = users.get(position);
        holder.titleView.setText(u.getMemberID());
        // The open-study text is parsed as HTML, so any markup in it formats the content line.
        holder.contentView.setText(Html.fromHtml(u.getOpenStudy()));

        return cell;
    }

    /** 列表项的视图缓存 */
    public class UserViewHolder {
        /**
         * 标题
         */
        public TextView titleView;
        /**
         * 内容
         */
        public TextView contentView;

    }

}
