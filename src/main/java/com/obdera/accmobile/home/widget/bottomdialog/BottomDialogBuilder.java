/*
 * Builds a dialog anchored to the bottom of the window. It shows either a plain title or a file
 * header (type icon, name, size, Wi-Fi notice, progress ring) above a list of clickable entries.
 * Each builder setter forwards to the inner BottomDialog and returns the builder for chaining. The
 * dialog's views exist from the constructor on, so setters may run before show. setItems and
 * setMenu each add a new RecyclerView to the container, and the adapter picks its holder type from
 * the span count stored at that moment, so the span count is set before the items.
 */
package com.obdera.accmobile.home.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.BottomDialogItemBean;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.accmobile.home.widget.CustomRoundProgressBar;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomDialogBuilder {
    private BottomDialog dialog;
    private Context context;
    /**
     * 0 selects the bottom_dialog layout at 45% of screen height; any other value selects the
     * wrap-content layout.
     */
    private final int layoutMode;

    public BottomDialogBuilder(Context context, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        // The dialog's constructor reads layoutMode through the outer instance, so layoutMode has
        // to be assigned before this line.
        dialog = new BottomDialog(context);
    }


    public BottomDialogBuilder setProgress(int progress) {
        dialog.setProgress(progress);
        return this;
    }

    public BottomDialogBuilder setMenu(int menuRes, BottomDialogItemListener listener) {
        dialog.setMenu(menuRes, listener);
        return this;
    }

    /**
     * Toggles the visibility of the cancel button, through setCancelVisible.
     */
    public BottomDialogBuilder setLocationVisible(Boolean is) {
        dialog.setCancelVisible(is);
        return this;
    }

    public BottomDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /**
     * Switches the header to file mode: setNameWithAction shows the title bar and hides the plain
     * title, so a later setTitle would hide the bar again. The location line is hidden and the
     * progress ring is shown.
     */
    public BottomDialogBuilder setFileInfo(String fileName, String size, String fileType, int startStatus, View.OnClickListener listener) {
        this.dialog.setNameWithAction(fileName, listener);
        this.dialog.setSize(size);
        this.dialog.setFileIcon(fileType);
        this.dialog.updateWifiNotice(startStatus);
        this.dialog.setLocationVisible(false);
        this.dialog.setProgressVisible(true);
        return this;
    }

    public BottomDialogBuilder setItems(List<BottomDialogItemBean> items, BottomDialogItemListener listener) {
        dialog.setItems(items, listener);
        return this;
    }

    /** 0: icon entries in a row; 1: text entries (menus, course names). Call before setItems. */
    public BottomDialogBuilder setLayoutType(int layoutType) {
        dialog.setSpanCount(layoutType);
        return this;
    }

    public BottomDialogBuilder setTitleGravity(int gravity) {
        // Reaches the inner dialog's private field directly, which Java permits within the
        // enclosing top-level class.
        dialog.titleView.setGravity(gravity);
        return this;
    }

    public BottomDialogBuilder setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public void show() {
        //当前activity销毁时不显示
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public BottomDialogBuilder setSpanCount(int spanCount) {
        dialog.setSpanCount(spanCount);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Owns the inflated views; the builder only calls into it, and it reads the builder's
     * layoutMode and context.
     */
    private final class BottomDialog extends Dialog {

        private LinearLayout background;
        private TextView titleView;
        private LinearLayout container;
        private BottomDialogAdapter adapter;

        //进入下载界面
        private RelativeLayout titleBar;
        private ImageView typeIcon;
        private TextView nameView;
        private TextView sizeView;
        private TextView notifyView;
        private TextView locationView;
        private TextView cancelView;
        private CustomRoundProgressBar progressBar;

        private int layoutType;

        /**
         * Stored by setSpanCount and passed to the adapter as itemLayout, which decides between
         * icon and text holders.
         */
        private int spanCount;

        BottomDialog(Context context) {
            super(context, R.style.BottomDialog);
            initViews();
        }

        private void initViews() {

            if (BottomDialogBuilder.this.layoutMode == 0) {
                this.setContentView(R.layout.bottom_dialog);
            } else if (BottomDialogBuilder.this.layoutMode != 0) {
                this.setContentView(R.layout.bottom_dialog_content_wrap);
            }
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            this.getWindow().setGravity(Gravity.BOTTOM);
            if (BottomDialogBuilder.this.layoutMode == 0) {
                try {
                    Display d = this.getWindow().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = this.getWindow().getAttributes();
                    // E.g. a 1920px-tall display gives a height of 864px; if the window lookups
                    // throw, a fixed 1400px height is used instead.
                    p.height = (int) (d.getHeight() * 0.45);
                    p.width = d.getWidth();
                    this.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, p.height);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, 1400);
                }
            } else {
                // Non-zero modes let the content decide the height.
                this.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            this.background = ((LinearLayout) this.findViewById(R.id.background));
            this.titleView = ((TextView) this.findViewById(R.id.title));
            this.titleBar = ((RelativeLayout) this.findViewById(R.id.rl_dialog_title));
            this.typeIcon = ((ImageView) this.findViewById(R.id.iv_dialog_title_type));
            this.nameView = ((TextView) this.findViewById(R.id.tv_dialog_title_name));
            this.sizeView = ((TextView) this.findViewById(R.id.tv_dialog_title_size));
            this.notifyView = ((TextView) this.findViewById(R.id.tv_dialog_title_notify));
            this.locationView = ((TextView) this.findViewById(R.id.tv_dialog_title_weizhi));
            this.cancelView = ((TextView) this.findViewById(R.id.cancel));
            this.progressBar = ((CustomRoundProgressBar) this.findViewById(R.id.pg_dialog_title));
            // The ring and its text share the blue used for the download entries in the list.
            progressBar.setCricleProgressColor(BottomDialogBuilder.this.context.getResources().getColor(R.color.blue_249ff6));
            progressBar.setTextColor(BottomDialogBuilder.this.context.getResources().getColor(R.color.blue_249ff6));
            this.container = ((LinearLayout) this.findViewById(R.id.container));

            this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click tracker is notified before the dialog is dismissed.
                    ViewClickTracker.onClick(v);
                    BottomDialog.this.dismiss();
                }
            });
        }

        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }


        /**
         * Inflates a menu resource into a MenuBuilder without showing any menu, and turns each
         * item's title into an entry bean. A menu item with no title makes toString throw a
         * NullPointerException.
         */
        void setMenu(int menuRes, BottomDialogItemListener listener) {
            MenuInflater inflater = new SupportMenuInflater(getContext());
            MenuBuilder menuBuilder = new MenuBuilder(getContext());
            inflater.inflate(menuRes, menuBuilder);

            List<BottomDialogItemBean> items = new ArrayList<>();

            for (int i = 0; i < menuBuilder.size(); i++) {
                MenuItem menuItem = menuBuilder.getItem(i);
                // The title text is the only non-null string given to the bean; the other fields
                // stay null or 0.
                BottomDialogItemBean itemBean = new BottomDialogItemBean(null, null, null, null, 0, null, menuItem.getTitle().toString(), null);
                items.add(itemBean);
            }

            this.setItems(items, listener);
        }

        public void setLocationVisible(Boolean is) {
            // The text is fixed; only the visibility depends on the argument.
            this.locationView.setText("未知");
            this.locationView.setVisibility(is ? View.VISIBLE : View.GONE);
        }

        public void setTitle(String title) {
            // The plain title and the file title bar are exclusive: setting a title hides the bar.
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.GONE);
        }

        public void setNameWithAction(String nameStr, View.OnClickListener listener) {
            this.nameView.setText(nameStr);
            this.nameView.setOnClickListener(listener);
            this.nameView.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.GONE);
        }

        /**
         * Each call creates a fresh adapter and RecyclerView and appends it, so calling this twice
         * shows two lists in the container.
         */
        void setItems(List<BottomDialogItemBean> items, BottomDialogItemListener listener) {
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // layoutType becomes the adapter's itemStyle and spanCount its itemLayout, both read
            // at this moment.
            adapter = new BottomDialogAdapter(items, this.layoutType, this.spanCount);
            adapter.setItemClickListener(listener);

            LinearLayoutManager liner;
            // A layoutType of 1 gets a grid manager; 0 or any other value gets a linear manager.
            if (this.layoutType == 0) {
                liner = new DLLinearLayoutManager(getContext(), this.spanCount, false);
            } else if (this.layoutType == 1) {
                liner = new DLGridLayoutManager(getContext(), 5, this.spanCount, false);
            } else {
                liner = new DLLinearLayoutManager(getContext(), this.spanCount, false);
            }

            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(ll);
            recyclerView.setLayoutManager(liner);
            recyclerView.setAdapter(adapter);

            container.addView(recyclerView);

        }

        public void updateWifiNotice(final int startStatus) {
            // Checks the network through the application context. On Wi-Fi the notice is hidden;
            // otherwise the mobile-data warning is shown.
            boolean b = NetworkUtil.isWifi(BaseVolleyApplication.context);
            if (b) {
                this.notifyView.setVisibility(View.GONE);
            } else {
                notifyView.setText("您正在使用非WiFi网络，下载将产生流量");
                this.notifyView.setVisibility(View.VISIBLE);
            }
        }

        public void setProgressVisible(Boolean is) {
            progressBar.setVisibility(is ? View.VISIBLE : View.GONE);
        }

        public void setFileIcon(String fileType) {
            // A null type gets the unknown icon. The switch compares exact strings, so e.g. "PDF"
            // or "pptx" also fall through to the unknown icon.
            if (fileType != null) {
                switch (fileType) {
                    case "directory":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_file));
                        break;
                    case "xls":
                    case "xlsx":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_excal));
                        break;
                    case "ppt":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_ppt));
                        break;
                    case "pdf":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_pdf3));
                        break;
                    case "doc":
                    case "docx":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_word3));
                        break;
                    case "rar":
                    case "zip":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_compress2));
                        break;
                    case "txt":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_txt));
                        break;
                    case "avi":
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_avi));
                        break;
                    default:
                        this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_unknown));
                        break;
                }

            } else {
                this.typeIcon.setImageDrawable(BottomDialogBuilder.this.context.getResources().getDrawable(R.drawable.date_icon_unknown));
            }
        }

        /**
         * Before setItems there is no adapter, so the value is only stored; afterwards the adapter
         * rebinds with holders for the new layout.
         */
        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            if (adapter != null) {
                this.adapter.setItemLayout(spanCount);
            }
        }

        public void setCancelVisible(Boolean is) {
            this.cancelView.setVisibility(is ? View.VISIBLE : View.GONE);
        }

        /**
         * The size is parsed as a float byte count and formatted by FileSizeUtils. A non-numeric
         * string throws NumberFormatException, and null is shown as "(null)".
         */
        public void setSize(String size) {
            String sizeWithMeasure1 = size;
            if (sizeWithMeasure1 != null) {
                float sizeF = Float.parseFloat(sizeWithMeasure1);
                sizeWithMeasure1 = FileSizeUtils.convertBytes(sizeF, true);
            }
            this.sizeView.setText("(" + sizeWithMeasure1 + ")");
            this.sizeView.setVisibility(View.VISIBLE);
        }

        /**
         * The holder type comes from itemStyle and itemLayout. getItemViewType reports itemLayout,
         * so a changed itemLayout makes new holders, and the casts in onBind match those used at
         * creation.
         */
        private class BottomDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            /**
             * The constructor always replaces this default through setItems.
             */
            private List<BottomDialogItemBean> items = Collections.emptyList();
            private int itemStyle;
            private int itemLayout;

            private BottomDialogItemListener itemClickListener;
            private void setItems(List<BottomDialogItemBean> items) {
                // A null list becomes an empty one. A non-null list is kept as the same reference,
                // so the caller's later changes to it show up here.
                this.items = items == null ? new ArrayList<BottomDialogItemBean>() : items;
            }
            BottomDialogAdapter(List<BottomDialogItemBean> items, int itemStyle, int itemLayout) {
                this.setItems(items);
                this.itemStyle = itemStyle;
                this.itemLayout = itemLayout;
            }

            public void setItemLayout(int layout) {
                this.itemLayout = layout;
                // A full refresh makes RecyclerView query getItemViewType again, so holders of the
                // new kind are created.
                this.notifyDataSetChanged();
            }

            void setItemClickListener(BottomDialogItemListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            class IconItemHolder extends RecyclerView.ViewHolder {
                private TextView nameView;
                private ImageView iconView;

                IconItemHolder(View itemView) {
                    super(itemView);
                    this.nameView = (TextView) itemView.findViewById(R.id.tv_bottom_dialog_item_name);
                    this.iconView = (ImageView) itemView.findViewById(R.id.iv_bottom_dialog_item_pic);
                }
            }

            class TextItemHolder extends RecyclerView.ViewHolder {
                private TextView nameView;

                TextItemHolder(View itemView) {
                    super(itemView);
                    this.nameView = (TextView) itemView.findViewById(R.id.tv_bottom_dialog_item_name);

                }
            }

            @Override
            public int getItemCount() {
                return this.items == null ? 0 : this.items.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Only itemLayout matters here: 0 gives type 0, and any other value, e.g. 4, gives
                // type 1.
                return this.itemLayout == 0 ? 0 : 1;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final BottomDialogItemBean item = this.items.get(position);

                if (this.itemStyle == 1) {
                    final IconItemHolder iconHolder = (IconItemHolder) holder;
                    iconHolder.nameView.setText(item.getTitle());
                    iconHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            if (BottomDialogAdapter.this.itemClickListener != null) {
                                BottomDialogAdapter.this.itemClickListener.onItemClick(item);
                            }
                        }
                    });
                } else {
                    // Layout 0 shows an icon with its title, and the click goes on the icon rather
                    // than the title.
                    if (this.itemLayout == 0) {
                        IconItemHolder iconHolder = (IconItemHolder) holder;
                        iconHolder.nameView.setText(item.getTitle());
                        iconHolder.iconView.setImageDrawable(item.getIcon());
                        iconHolder.iconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                if (BottomDialogAdapter.this.itemClickListener != null) {
                                    BottomDialogAdapter.this.itemClickListener.onItemClick(item);
                                }
                            }
                        });
                    } else {
                        TextItemHolder textHolder = (TextItemHolder) holder;
                        // Entries whose name equals "下载" are drawn in blue; the null check keeps
                        // items without a name out of the comparison.
                        if (item.getCourseEduName() != null && item.getCourseEduName().equals("下载")) {
                            //改变颜色
                            textHolder.nameView.setTextColor(context.getResources().getColor(R.color.blue_249ff6));
                        }
                        textHolder.nameView.setText(item.getCourseEduName());
                        textHolder.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                if (BottomDialogAdapter.this.itemClickListener != null) {
                                    BottomDialogAdapter.this.itemClickListener.onItemClick(item);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (this.itemStyle == 1) {
                    return new IconItemHolder(new LinearLayout(parent.getContext()));
                } else {
                    if (this.itemLayout == 0) {
                        // Inflating with attachToRoot set to false leaves attaching the view to
                        // RecyclerView.
                        return new IconItemHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog_horizontal, parent, false));
                    } else {
                        return new TextItemHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog_vertical, parent, false));
                    }
                }
            }
        }
    }
}
