/*
 * Shows a list of mailing addresses in a RecyclerView, where each row holds a selected and an
 * unselected layout and only one of them is visible, chosen by the address's currentSelect flag.
 * The list comes in through addAll. onCreateViewHolder stores the parent's context, and
 * onBindViewHolder later uses it for the highlight colour, so binding relies on creation having
 * run first. Row, edit and selection events go out through the single AddressSelectListener,
 * always carrying the bound position. Both layouts get the same name, phone and address text, so
 * switching which layout is visible needs no new text.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MailAddress> addresses;
    private String logTag = "AddressListAdapter";

    private Context context;
    /**
     * Receives every row event; it may stay null, in which case each callback below is skipped.
     */
    private AddressSelectListener listener;

    /**
     * onSelectedChanged fires during binding, not on a tap: each time a row whose currentSelect is
     * "1" is bound, so scrolling that row back into view reports it again.
     */
    public interface AddressSelectListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onSelectedChanged(int position);
    }

    public void setOnAddressSelectListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than appending, and makes no notify call, so the caller
     * triggers the RecyclerView refresh after calling it.
     */
    public void addAll(List<MailAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        // A null list (before addAll runs) and an empty list both count as zero rows.
        if (addresses != null && addresses.size() != 0) {
            return addresses.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder runs once for each distinct position shown.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressViewHolder viewHolder = (AddressViewHolder) holder;
        final MailAddress address = addresses.get(position);
        // Only currentSelect exactly "1" counts as selected; null or any other value shows the
        // unselected layout.
        if ("1".equals(address.getCurrentSelect())) {
            viewHolder.selectedLayout.setVisibility(View.VISIBLE);
            viewHolder.unselectedLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onSelectedChanged(position);
            }
        } else {
            viewHolder.selectedLayout.setVisibility(View.GONE);
            viewHolder.unselectedLayout.setVisibility(View.VISIBLE);
        }
        // Any exception in this block, such as from a null isDefault, is logged and skips the
        // remaining text setters, so those views keep whatever they held before.
        try {
            String areaText = null;
            // Length of the coloured prefix. "(默认地址)" is six characters, so for a default address
            // the span covers exactly that label and not the two spaces or the address. For other
            // addresses de stays 0 and the span covers no characters.
            int de = 0;
            if (address.getIsDefault().equals("1")) {
                areaText = "(默认地址)" + "  " + address.getFullAddress();
                de = 6;
            } else {
                areaText = address.getFullAddress();
            }
            Spannable spannable = new SpannableString(areaText);
            spannable.setSpan(new ForegroundColorSpan(
                            ResourcesCompat.getColor(context.getResources(), R.color.all_accouts_num_color, null)),
                    0, de, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.selectedAreaText.setText(spannable);
            viewHolder.unselectedAreaText.setText(spannable);

            // Concatenating with "" turns a null name or mobile into the text "null" instead of
            // passing null to setText.
            viewHolder.selectedNameText.setText("" + address.getFullName());
            viewHolder.unselectedNameText.setText("" + address.getFullName());

            viewHolder.selectedPhoneText.setText("" + address.getMobile());
            viewHolder.unselectedPhoneText.setText("" + address.getMobile());
        } catch (Exception e) {
            Logger.error(logTag, "收获地址显示失败");
        }

        // The listeners capture the bound position; because each view type is tied to one
        // position, that value matches the row the holder shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Both edit areas report the same onEditClick event, since only one of the two layouts is
        // visible at a time.
        viewHolder.editSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
        viewHolder.editUnselectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the context for the colour lookup in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.shop_address_list_item, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets visibility, text and
     * listeners.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout editSelectedLayout;
        private RelativeLayout editUnselectedLayout;
        private RelativeLayout selectedLayout;
        private RelativeLayout unselectedLayout;
        private TextView unselectedNameText;
        private TextView unselectedPhoneText;
        private TextView unselectedAreaText;
        private TextView selectedNameText;
        private TextView selectedPhoneText;
        private TextView selectedAreaText;
        private ImageView selectedEditIcon;
        private ImageView unselectedEditIcon;

        AddressViewHolder(View view) {
            super(view);
            editUnselectedLayout = (RelativeLayout) view.findViewById(R.id.rl_add_edit_unsel);
            editSelectedLayout = (RelativeLayout) view.findViewById(R.id.rl_add_edit_sel);
            unselectedLayout = (RelativeLayout) view.findViewById(R.id.rl_add_unselect);
            selectedLayout = (RelativeLayout) view.findViewById(R.id.rl_add_selected);

            unselectedNameText = (TextView) view.findViewById(R.id.tv_add_name_unsel);
            unselectedPhoneText = (TextView) view.findViewById(R.id.tv_add_phone_unsel);
            unselectedAreaText = (TextView) view.findViewById(R.id.tv_add_area_unsel);

            selectedNameText = (TextView) view.findViewById(R.id.tv_add_name_sel);
            selectedPhoneText = (TextView) view.findViewById(R.id.tv_add_phone_sel);
            selectedAreaText = (TextView) view.findViewById(R.id.tv_add_area_sel);

            selectedEditIcon = (ImageView) view.findViewById(R.id.iv_add_edit_sel);
            unselectedEditIcon = (ImageView) view.findViewById(R.id.iv_add_edit_unsel);
        }
    }
}
