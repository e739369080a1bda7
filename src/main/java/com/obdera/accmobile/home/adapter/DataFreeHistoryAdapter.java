/*
 * Lists files and directories of a data history on top of CartAdapter, which supplies items,
 * context and the CartViewHolder lookups through findView. bindHolder looks up the row's views,
 * picks an icon from the file type, and shows either a directory row with only an arrow or a file
 * row with formatted modified time, size and a delete button. Taps on the row and on delete are
 * logged with ViewClickTracker and reported by position to the two listener interfaces. The view
 * fields are shared across all rows and hold only the views of the row bound last.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.DataFreeHistoryBean;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;
import com.obdera.framework.util.DateUtil;

import java.util.Date;

public class DataFreeHistoryAdapter extends CartAdapter<DataFreeHistoryBean> {
    /**
     * Reassigned on every bind; setFileIcon reads typeIcon, so it has to run after the lookups in
     * bindHolder.
     */
    private TextView sizeView;
    private TextView timeView;
    private ImageView typeIcon;
    private ImageView arrowIcon;
    private LinearLayout msgLayout;
    private TextView nameView;
    private Button deleteButton;
    private LinearLayout itemLayout;
    private OnItemClickListener itemListener;
    private OnDeleteClickListener deleteListener;

    public DataFreeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_free_history_layout;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void bindHolder(CartViewHolder holder, final int position) {
        DataFreeHistoryBean dataFreeHistoryBean = this.items.get(position);
        sizeView = (TextView) holder.findView(R.id.tv_folders_size);
        timeView = (TextView) holder.findView(R.id.tv_folders_time);
        nameView = (TextView) holder.findView(R.id.tv_folders_name);
        typeIcon = (ImageView) holder.findView(R.id.iv_folders_type);
        arrowIcon = (ImageView) holder.findView(R.id.iv_folders_arrow);
        msgLayout = (LinearLayout) holder.findView(R.id.ll_folders_msg);
        deleteButton = (Button) holder.findView(R.id.btn_folders_delete);
        itemLayout = (LinearLayout) holder.findView(R.id.ll_folders);
        // For a null item the views keep their recycled contents, but the click listeners below
        // are still attached.
        if (dataFreeHistoryBean != null) {
            String type = dataFreeHistoryBean.getFileType();
            String filePath = dataFreeHistoryBean.getFilePath();
            String filetime = dataFreeHistoryBean.getFileLastModified();
            String filesize = dataFreeHistoryBean.getFileLength();
            String filename = dataFreeHistoryBean.getFileName();
            // A null type gets the unknown icon here, because setFileIcon switches on the string
            // and would throw NullPointerException on null.
            if (type != null) {
                setFileIcon(type, filePath);
            } else {
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));
            }
            // Directories hide size, time, the info block and delete, and show the arrow; every
            // other type, including null, is laid out as a file.
            if (type != null && type.equals("directory")) {
                sizeView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                msgLayout.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                sizeView.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);

                // A null time or size leaves the recycled text from an earlier row in place.
                if (filetime != null) {
                    Date date = DateUtil.parseDate(filetime);
                    String dateTime = DateUtil.formatDateTime(date);
                    timeView.setText(dateTime);
                }
                if (filesize != null) {
                    // The size string must parse as a number, otherwise NumberFormatException
                    // escapes bindHolder; the parsed byte count is then formatted by
                    // FileSizeUtils.
                    float length = Float.parseFloat(filesize);
                    String fsize = FileSizeUtils.convertBytes(length, true);
                    sizeView.setText(fsize);
                }
            }
            nameView.setText(filename);
        }
        // Both listeners report the position captured at bind time.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(position);
                }
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Maps the type string to a key and then the key to a drawable, so matching is exact and
     * case-sensitive: "pdf" gets the PDF icon, while "PDF" or any unlisted type keeps key -1 and
     * falls to the unknown icon. Pairs that share an icon (xlsx/xls, doc/docx, rar/zip) use joined
     * cases; filePath is not read.
     */
    private void setFileIcon(String type, String filePath) {
        int key = -1;
        switch (type) {
            case "directory":
                key = 0;
                break;
            case "xlsx":
                key = 1;
                break;
            case "doc":
                key = 2;
                break;
            case "docx":
                key = 3;
                break;
            case "pdf":
                key = 4;
                break;
            case "xls":
                key = 5;
                break;
            case "rar":
                key = 6;
                break;
            case "zip":
                key = 7;
                break;
            case "avi":
                key = 8;
                break;
            case "ppt":
                key = 9;
                break;
            case "txt":
                key = 10;
                break;

        }

        switch (key) {
            case 0:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_file));
                break;
            case 1:
            case 5:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_excal));
                break;

            case 2:
            case 3:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_word3));
                break;

            case 4:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_pdf3));
                break;

            case 6:
            case 7:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_compress2));
                break;

            case 8:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_avi));
                break;

            case 9:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_ppt));
                break;

            case 10:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_txt));
                break;

            default:
                typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));

        }
    }

    /**
     * Called with the bound position for a tap anywhere on the row layout, directory rows
     * included.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Called only from the delete button, which is visible only on non-directory rows.
     */
    public interface OnDeleteClickListener {
        public void onDeleteClick(int position);
    }
}
