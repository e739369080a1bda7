/*
 * Supplies the reader's theme picker with one cell per theme, drawn from parallel static tables
 * that are all indexed by theme position. Each cell shows the theme's thumbnail as its background
 * and its label in the theme's text color, and the cell at selectedIndex gets a highlight. The
 * color, key, label and resource tables are public, so other code can look up a theme's values by
 * the same index; each table has six entries.
 */
package com.obdera.accmobile.ebook.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.date.ReadSettings;

/**
 * 电子书阅读器的主题适配类
 */
public class ThemeAdapter extends BaseAdapter {
    /**
     * Index i in every table describes the same theme, so adding a theme means adding an entry at
     * the same position in each array.
     */
    public static final String[] themeBorderColors = {"#998e7f", "#464849", "#b19365", "#25415f", "#a0a9ad",
            "#bababa"};
    public static final String[] themeBgColors = {"#e7e2dc", "#313334", "#f5ebd0", "#0c2b4d", "#f2fdfe", "#f2fdfe"};
    public static final String[] themeTextColors = {"#222222", "#969696", "#222222", "#969696", "#222222", "#222222"};
    public static final String[] themeHintColors = {"#1e1d19", "#A0A0A0", "#1A1B1C", "#FFFFFF", "#1A1B1C", "#1A1B1C"};
    public static final String[] themeAccentColors = {"#0B2B4D", "#A0C7F3", "#0B2B4D", "#A0C7F3", "#0B2B4D",
            "#0B2B4D"};

    public static final String[] themeKeys = {"theme_normal_bg", "theme_black", "theme_yellow_bg", "theme_blue",
            "theme_bookstyle_bg", "theme_white"};
    public static final String[] themeLabels = {"默认", "护眼", "牛皮纸", "海之蓝", "书之味", "纯白"};
    /**
     * Its length sets getCount, so every other table must have at least as many entries.
     */
    public static Integer[] themeThumbnails = {R.drawable.theme_normal, R.drawable.theme_black, R.drawable.theme_yellow, R.drawable.theme_blue, R.drawable.theme_bookstyle,
            R.drawable.theme_white};

    public static Integer[] themeBackgrounds = {R.drawable.theme_normal_bg, R.drawable.theme_black, R.drawable.theme_yellow_bg, R.drawable.theme_blue, R.drawable.theme_bookstyle_bg,
            R.drawable.theme_white};
    public static Integer[] themeBgColorRes = {R.color.bg_txt_normal_color, R.color.bg_txt_protect_color, R.color.bg_txt_yellow_color, R.color.bg_txt_bule_color, R.color.bg_txt_bookstyle_color,
            R.color.bg_txt_white_color};
    public static Integer[] themeTextColorRes = {R.color.text_txt_normal_color, R.color.text_txt_protect_color, R.color.text_txt_yellow_color, R.color.text_txt_bule_color, R.color.text_txt_bookstyle_color,
            R.color.text_txt_white_color};

    /**
     * The reader's current theme, highlighted when the picker opens.
     */
    private int selectedIndex = ReadSettings.getInstance().getReadTheme();


    @Override
    public int getCount() {
        return themeThumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the thumbnail's drawable resource id, boxed as an Integer.
        return themeThumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only a null convertView is inflated, so every field below
        // is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_theme, null);
        }

        LinearLayout item_layout = (LinearLayout) convertView.findViewById(R.id.theme_item);
        // selectedIndex is read once when the adapter is created. The matching cell gets a solid
        // blue background, and the others get a fully transparent one, which clears a highlight
        // left on a recycled cell.
        item_layout.setBackgroundColor(Color.parseColor(selectedIndex == position ? "#0093db" : "#00000000"));

        // Despite the variable name this is a TextView, carrying the thumbnail as background and
        // the label as text.
        TextView imageView = (TextView) convertView.findViewById(R.id.theme_text);
        imageView.setBackgroundResource(themeThumbnails[position]);
        imageView.setText(themeLabels[position]);
        // The text color comes from themeTextColors at the same index; position 1 uses "#969696".
        imageView.setTextColor(Color.parseColor(themeTextColors[position]));
        return convertView;
    }

}
