/*
 * Shows a selectable list of paper and e-book products, each row reading name, a yen sign and the
 * price. Selection is tracked per adapter position in a sparse boolean map. A tap reports the
 * product id to ChooseClassBuyActivity.toggleSelection, flips that position's flag, rebinds the
 * row, and hands the whole map to the optional listener.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.theme.ThemeColors;

import java.util.List;

/**
 * 描述：适配器
 */
public class ClassSelectAdapter2 extends BaseRecyclerAdapter {

  /**
   * Keys are adapter positions, not product ids, so entries stay tied to positions if the list
   * changes.
   */
  private SparseBooleanArray selectedItems;
  private boolean selectAll;
  private DataListener listener;

  public ClassSelectAdapter2(Context context, List list) {
    super(context, list);
    this.selectAll = false;
    this.selectedItems = new SparseBooleanArray();
  }

  private void setItemSelected(int position, boolean isSelected) {
    selectedItems.put(position, isSelected);
  }

  private boolean isItemSelected(int position) {
    // A position never put in the map reads as false, i.e. unselected.
    return selectedItems.get(position);
  }

  @Override
  protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater mInflater) {
    return mInflater.inflate(R.layout.coursefree_classes_select_view_item, parent, false);
  }

  @Override
  public BaseViewHolder createViewHolder(View root, int viewType) {
    // Holders are always ClassSelectViewHolder, which bindViewHolder relies on when it casts.
    return createViewHolder2(root, viewType);
  }

  protected void bindItem(ClassSelectViewHolder holder, final int position) {
    // Defaults apply when the item is neither bean type: empty name, null id, price 0, which hides
    // the row below.
    String detail = "";
    String id = null;
    double price = 0;
    if (dataList.get(position) instanceof PaperBookListBean) {
      PaperBookListBean bbookListBean = (PaperBookListBean) this.dataList.get(position);
      detail = bbookListBean.getShortName();
      id = String.valueOf(bbookListBean.getProductID());
      price = bbookListBean.getPrice();
    }
    if (dataList.get(position) instanceof EBookListBean) {
      EBookListBean bookListBean = (EBookListBean) this.dataList.get(position);
      detail = bookListBean.getShortName();
      id = String.valueOf(bookListBean.getProductID());
      price = bookListBean.getPrice();
    }
    final String desc = detail;
    final String productID = id;
    final double finalPrice = price;
    if (StringUtil2.isNotEmpty(desc)) {
      // Example: name "Basic" with price 39.0 gives "Basic ¥ 39.0"; the double is appended in
      // Java's default form.
      String text = desc + " ¥ " + finalPrice;
      holder.priceText.setText(text);
      holder.rootView.setVisibility(View.VISIBLE);
    } else {
      // A row with text sets the row back to visible above, so a reused holder shows again.
      holder.rootView.setVisibility(View.GONE);
    }
    // Selected rows get the theme color, the selected background and a visible check mark; others
    // get grey text and no check.
    boolean isSelected = isItemSelected(position);
    if (isSelected) {
      holder.priceText.setTextColor(ThemeColors.primaryColor);
      holder.rootView.setBackgroundResource(R.drawable.mfx_selected_shape);
      holder.checkIcon.setVisibility(View.VISIBLE);
    } else {
      holder.priceText.setTextColor(Color.parseColor("#555555"));
      holder.rootView.setBackgroundResource(R.drawable.mfx_select_shape);
      holder.checkIcon.setVisibility(View.GONE);
    }
    holder.priceText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Items priced above zero pass false as the second argument, and items at zero or below
        // pass true.
        if (finalPrice > 0) {
          ChooseClassBuyActivity.toggleSelection(productID, false);
        } else {
          ChooseClassBuyActivity.toggleSelection(productID, true);
        }

        // The flag is flipped after the activity call, so both change on the same tap.
        if (isItemSelected(position)) {
          setItemSelected(position, false);
        } else {
          setItemSelected(position, true);
        }
        // Rebinding this one row applies the new selected or unselected styling.
        notifyItemChanged(position);
        if (listener != null) {
          // The listener receives the live map itself, holding every position's flag, not only the
          // tapped one.
          listener.onData(selectedItems);
        }
      }
    });
  }

  public void setListener(DataListener listener) {
    this.listener = listener;
  }

  public ClassSelectViewHolder createViewHolder2(View root, int viewType) {
    return new ClassSelectViewHolder(root);
  }

  @Override
  protected void bindViewHolder(BaseViewHolder holder, int position) {
    bindItem((ClassSelectViewHolder) holder, position);
  }

  class ClassSelectViewHolder extends BaseViewHolder {
    TextView priceText;
    ImageView checkIcon;
    RelativeLayout rootView;

    public ClassSelectViewHolder(View itemView) {
      super(itemView);

      rootView = itemView.findViewById(R.id.rl_select_root_view);
      priceText = itemView.findViewById(R.id.tv_description);
      checkIcon = itemView.findViewById(R.id.iv_selected);
    }
  }
}
