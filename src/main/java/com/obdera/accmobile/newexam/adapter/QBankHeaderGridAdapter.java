/*
 * Fills a grid of function entries, each with an icon loaded through EbookUtils and a name label,
 * and passes item clicks to the registered OnHeaderItemClickListener with the bound position. The
 * mode value decides whether the entry named 答疑板 shows its dot. setMode refreshes the whole list,
 * so a new mode shows at once.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.ArrayList;

/**
 * 功能适配器
 */
public class QBankHeaderGridAdapter extends RecyclerView.Adapter<QBankHeaderGridAdapter.FunctionViewHolder> {

    private Context context;
    private ArrayList<CapacityBean.FunctionListBean> functions;
    private OnHeaderItemClickListener listener;

    public QBankHeaderGridAdapter(Context context, ArrayList<CapacityBean.FunctionListBean> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the item layout's root, so the
        // layout manager's default params apply.
        View view = View.inflate(context, R.layout.newexam_top_one_recyclerview_item, null);
        return new FunctionViewHolder(view);
    }

    /**
     * 为0时显示答疑板的提示圆点
     */
    private int mode;

    /**
     * Mode starts at 0, so the dot shows until a non-zero mode is set. notifyDataSetChanged
     * rebinds all items so the dot follows the change.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }


    // 定义接口
    public interface OnHeaderItemClickListener {
        void onItemClick(View view, int position);
    }

    // 提供外部调用的set方法
    public void setOnItemClickListener(OnHeaderItemClickListener onHeaderItemClickListener) {
        listener = onHeaderItemClickListener;
    }


    @Override
    public void onBindViewHolder(final FunctionViewHolder holder, final int position) {

        EbookUtils.loadImage(context, holder.icon, functions.get(position).getImg());
        holder.label.setText(functions.get(position).getFunctionName());

        // 答疑板的提示圆点
        String functionName = functions.get(position).getFunctionName();
        if (functionName != null) {
            // Only the entry whose name matches exactly is touched. Other entries leave the dot as
            // the layout or an earlier binding set it.
            if ("答疑板".equals(functionName)) {
                if (mode == 0) {
                    holder.dot.setVisibility(View.VISIBLE);
                } else {
                    holder.dot.setVisibility(View.INVISIBLE);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;
        private final ImageView dot;

        public FunctionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_label);
            dot = view.findViewById(R.id.iv_item_dot);
            label = view.findViewById(R.id.tv_label);
        }
    }
}
