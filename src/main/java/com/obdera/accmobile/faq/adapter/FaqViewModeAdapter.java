/*
 * Backs a list of input rows, one per FaqInfo, and collects their answers in chapterValues, keyed
 * by each row's dbStoreColumn. Typed rows save their trimmed text through a ChapterTextWatcher.
 * Picker rows, whose modeView is "0", are filled from a FaqChapterPopupWindow and store the chosen
 * chapter ID rather than the name shown. Each recycled row view keeps one watcher, and getView
 * rebinds it to the new position before setting any text. The position of the last touched row is
 * remembered so its focus and cursor survive a redraw.
 */
package com.obdera.accmobile.faq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.entity.FaqChapterMsg;
import com.obdera.accmobile.faq.entity.FaqInfo;
import com.obdera.accmobile.faq.ui.widget.FaqChapterPopupWindow;

import java.util.HashMap;
import java.util.List;

public class FaqViewModeAdapter extends BaseAdapter {

    private final Context context;
    private final List<FaqInfo> faqInfos;
    private final List<FaqChapterMsg> chapterMsgs;
    /**
     * Maps dbStoreColumn to the answer: trimmed text for typed rows and the chapter ID for picker
     * rows. It is created once and never replaced, so getChapterValues returns this same live map.
     */
    private HashMap<String, String> chapterValues = new HashMap<String, String>();
    private FaqChapterPopupWindow chapterPopup;
    /**
     * Position of the last row whose field was touched, or -1 before any touch. getView gives
     * focus only to this row.
     */
    private int focusedPosition = -1;

    /**
     * The lists are taken from faqChapterInfo as they are. getCount calls faqInfos.size(), so a
     * null list fails there.
     */
    public FaqViewModeAdapter(Context context, FaqChapterInfo faqChapterInfo) {
        this.context = context;
        this.faqInfos = faqChapterInfo.getFaqInfos();
        this.chapterMsgs = faqChapterInfo.getFaqChapterMsgs();
    }

    @Override
    public int getCount() {
        return faqInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return faqInfos.get(position);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faq_view_mode_layout, null);
            viewHolder.editText = (EditText) convertView.findViewById(R.id.et_chapter);
            viewHolder.selectButton = (ImageButton) convertView.findViewById(R.id.ib_select_chapter);
            viewHolder.watcher = new ChapterTextWatcher();
            viewHolder.editText.addTextChangedListener(viewHolder.watcher);

            // The binding comes before the setText below, because setText fires the watcher and
            // the watcher writes under the key of whichever position it holds.
            viewHolder.bindPosition(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.bindPosition(position);
        }

        view = convertView;
        // 如果是点选，隐藏键盘，不能获取焦点,显示点选按钮
        if ("0".equals(faqInfos.get(position).getModeView())) {
            viewHolder.editText.setFocusable(false);
            viewHolder.selectButton.setVisibility(View.VISIBLE);
        } else {
            // setFocusableInTouchMode(true) also makes the view focusable, which undoes a
            // setFocusable(false) left on a recycled view from a picker row.
            viewHolder.editText.setFocusableInTouchMode(true);
            viewHolder.selectButton.setVisibility(View.GONE);
        }
        if ("int".equals(faqInfos.get(position).getDbColumnType())) {
            viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("varchar".equals(faqInfos.get(position).getDbColumnType())) {
            viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            viewHolder.editText.setInputType(InputType.TYPE_NULL);
        }
        // 提示消息
        viewHolder.editText.setHint(String.format(context.getApplicationContext().getString(R.string.faq_view_mode_item_hint), faqInfos.get(position).getModeName()));
        // 设置默认值
        if (chapterValues != null) {
            // This runs after the watcher is attached, so setText fires afterTextChanged. That
            // writes the trimmed text back under the same key, and a missing value becomes ""
            // instead of staying absent.
            // A picked row shows the chapter name, and its stored chapter ID is put back afterwards.
            String key = faqInfos.get(position).getDbStoreColumn();
            String value = chapterValues.get(key);
            // findChapterName returns null for typed rows and for IDs not in chapterMsgs, and the
            // stored value is then shown as it is. For example, a picker row storing "12", where
            // chapter "12" is named "Ch 3", shows "Ch 3". The watcher then writes that name, and
            // the put below restores "12".
            String chapterName = "0".equals(faqInfos.get(position).getModeView()) ? findChapterName(value) : null;
            if (chapterName != null) {
                viewHolder.editText.setText(chapterName);
                chapterValues.put(key, value);
            } else {
                viewHolder.editText.setText(value);
            }
        }
        // The tag lets the touch listener read this view's current position, since the same
        // EditText moves between rows as views are recycled.
        viewHolder.editText.setTag(position);
        // input输入框获取焦点
        viewHolder.editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's normal handling, so it still
                // takes focus and places the cursor.
                focusedPosition = (Integer) v.getTag();
                return false;
            }
        });
        // 记录点选题模式下，按钮点击
        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                showChapterPopup(viewHolder.editText, faqInfos.get(position).getDbStoreColumn());
            }
        });
        // Only the remembered row keeps focus, with the cursor placed after its last character.
        // Recycled views for other rows drop any focus they carried.
        if (focusedPosition == position) {
            viewHolder.editText.requestFocus();
            viewHolder.editText.setSelection(viewHolder.editText.getText().length());
        } else {
            viewHolder.editText.clearFocus();
        }

        return view;
    }

    private void showChapterPopup(final EditText editText, final String key) {
        // Any existing popup is dismissed and dropped, so each call builds a fresh popup bound to the
        // current editText and key.
        if (chapterPopup != null) {
            chapterPopup.dismiss();
            chapterPopup = null;
        }

        if (chapterPopup == null) {
            // context must be an Activity, because it is cast here and in setWindowAlpha.
            chapterPopup = new FaqChapterPopupWindow((Activity) context, chapterMsgs, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewClickTracker.onItemClick(this, parent, view, position, id);
                    // Dismissing also runs the dismiss listener, which restores the window alpha.
                    chapterPopup.dismiss();
                    chapterPopup = null;

                    FaqChapterMsg item = (FaqChapterMsg) parent.getItemAtPosition(position);
                    String chapterName = item.getChapterName();
                    String chapterId = item.getChapterID();
                    // setText fires this field's watcher, which stores the chapter name under its
                    // bound row's key. The put below must come after it so that the chapter ID
                    // replaces the name.
                    editText.setText(chapterName);
                    if (chapterValues != null) {
                        chapterValues.put(key, chapterId);
                    }
                }
            });
            // Restores full opacity on every dismissal, whether or not a chapter was picked.
            chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
        }

        // Dims the activity window to half opacity while the popup is open.
        setWindowAlpha(0.5f);
        if (!chapterPopup.isShowing()) {
            chapterPopup.showAsDropDown(editText);
        }
    }

    /**
     * Searches in order and returns the name of the first chapter whose ID is equal. A null ID, a
     * null chapter list or no match each return null.
     */
    private String findChapterName(String chapterId) {
        if (chapterId == null || chapterMsgs == null) {
            return null;
        }
        for (FaqChapterMsg msg : chapterMsgs) {
            if (chapterId.equals(msg.getChapterID())) {
                return msg.getChapterName();
            }
        }
        return null;
    }

    public HashMap<String, String> getChapterValues() {
        return chapterValues;
    }

    /**
     * 设置窗口的透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // A null context changes nothing; otherwise context must be an Activity. The window's
        // layout params are read, the alpha is changed, and the params are set back, which applies
        // the change.
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    class ChapterTextWatcher implements TextWatcher {

        /**
         * Stays 0 until setPosition is called. getView sets it when the view is created and each
         * time it is reused.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the bound row's text after trimming, so " 15 " is stored as "15", and a
            // cleared field stores an empty string.
            String chapterString = s.toString().trim();
            if (chapterValues != null) {
                chapterValues.put(faqInfos.get(position).getDbStoreColumn(), chapterString);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Stored on each row view through setTag, so a recycled view reuses its fields and its single
     * watcher rather than adding another.
     */
    class ViewHolder {

        EditText editText;
        ImageButton selectButton;
        ChapterTextWatcher watcher;

        void bindPosition(int position) {
            watcher.setPosition(position);
        }
    }

}
