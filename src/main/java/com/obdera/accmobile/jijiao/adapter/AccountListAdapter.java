/*
 * Shows saved login accounts, one row per LoginAccount, combined with a Region looked up locally
 * by the account's area id. Each row takes one of two layouts: a plain one with the title on its
 * own line, or one that folds the title into the heading and shows a face-check result. A remove
 * icon shows only for accounts in remove state, and its click goes with the row position to the
 * listener from setRemoveListener.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.service.LocalDbService;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    /**
     * This is the caller's own list object. updateAccounts clears and refills it in place, so the
     * caller's list changes too.
     */
    private List<LoginAccount> accounts;
    private Context context;
    private OnAccountActionListener listener;

    public <S> AccountListAdapter(Context _context, List<LoginAccount> _accounts) {
        this.context = _context;
        this.accounts = _accounts;
    }

    public void setRemoveListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    public void updateAccounts(List<LoginAccount> list) {
        // A null or empty list is ignored and the current rows stay, so this method never empties
        // the adapter.
        if (list != null && list.size() > 0) {
            accounts.clear();
            accounts.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old views, so each icon and layout visibility below is set in
        // both branches to overwrite the previous account's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ji_account_recyclerview_item, null);
        }
        final ImageView removeIcon = convertView.findViewById(R.id.jixu_remove_iv);
        ImageView csIcon = convertView.findViewById(R.id.jixu_account_iv_cs);
        TextView titleView = convertView.findViewById(R.id.jixu_account_tv_title);
        TextView checkView = convertView.findViewById(R.id.jixu_account_tv_check);

        TextView rlsbView = (TextView) convertView.findViewById(R.id.jx_rlsb_tv);
        LinearLayout jlsbLayout = (LinearLayout) convertView.findViewById(R.id.jx_jlsb_ll);

        if (accounts.get(position).isRemoveState()) {
            removeIcon.setVisibility(View.VISIBLE);
        } else {
            removeIcon.setVisibility(View.GONE);
        }
        // A null region sends the row into the plain layout below.
        Region region = LocalDbService.findRegion(accounts.get(position).getAreaId() + "");

        // The plain layout is used when the account's face status is "2", no region is found, or
        // the region's face status is "0". Example: province "P", member id 42 and title "T" give
        // the heading "P(42)" with "T" on the check line. In the other layout the heading becomes
        // "P-T  (42)".
        if ("2".equals(accounts.get(position).getFaceStatus()) || region == null || TextUtils.equals(region.getFaceStatus(), "0")) {
            csIcon.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.VISIBLE);
            jlsbLayout.setVisibility(View.GONE);
            titleView.setText(accounts.get(position).getProvinceName() + "(" + accounts.get(position).getMemberId() + ")");
            checkView.setText(accounts.get(position).getTitle());
        } else {
            csIcon.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            jlsbLayout.setVisibility(View.VISIBLE);
            titleView.setText(accounts.get(position).getProvinceName() +"-"+ accounts.get(position).getTitle() + "  " + "(" + accounts.get(position).getMemberId() + ")");
            // Face login status "1" shows the success text and color; any other value, null
            // included, shows failure.
            if ("1".equals(accounts.get(position).getFaceLoginStatus())) {
                rlsbView.setTextColor(context.getResources().getColor(R.color.color_rlsb_success));
                rlsbView.setText(R.string.jxjy_rlyz_scan_success);
            }else {
                rlsbView.setTextColor(context.getResources().getColor(R.color.color_rlsb_failure));
                rlsbView.setText(R.string.jxjy_rlyz_scan_failure);
            }
        }

        // A fresh listener is attached on every bind, so a recycled icon reports the current
        // position and not the one it was first built for.
        removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onRemoveClick(position, removeIcon);
                }
            }
        });
        return convertView;
    }

    public interface OnAccountActionListener {
        void onRemoveClick(int position, ImageView imageView);
    }
}
