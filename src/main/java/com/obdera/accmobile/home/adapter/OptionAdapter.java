/*
 * Lists the answer options of one exam question, each shown as "value.option" text. The
 * constructor checks the first option for a table or img tag and fixes the row type for every row:
 * an ExamView that loads the raw markup, or a TextView that renders it through Html.fromHtml. For
 * the TextView rows, images are resolved by imageGetter, which caches remote images as files named
 * by the MD5 of their URL under imagePath. Each bind then styles the row from the option's status,
 * with the question's type id choosing between two icon sets.
 */
package com.obdera.accmobile.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.baseui.widget.ExamView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.StorageUtils;
import com.obdera.startup.theme.ThemeColors;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选项适配器
 */
public class OptionAdapter extends BaseAdapter {
    /**
     * Only one of webView and textView is filled, depending on useWebView; the other stays null.
     */
    public class OptionViewHolder {
        public ExamView webView;
        public TextView textView;
        public View backgroundView;
        public ImageView iconView;
    }
    private List<Option> options;

    private LayoutInflater inflater;
    /**
     * The external storage root joined with the "imagepath" property from AssetConfig, used as the
     * image cache directory.
     */
    private String imagePath;
    private Html.ImageGetter imageGetter;
    /**
     * Matches a "<" directly followed by a digit, which getView escapes before parsing the HTML.
     */
    private Pattern tagPattern = Pattern.compile("<\\d");
    private Question question;
    /**
     * Decided once in the constructor and applied to every row.
     */
    private boolean useWebView = false;

    /**
     * The question and its options list must be non-null, since size() is called on the list
     * below.
     */
    public OptionAdapter(Context context,Question question) {
        this.question = question;
        options = question.getOptions();
        inflater = LayoutInflater.from(context);
        imagePath = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + AssetConfig.getInstance().getProperties().getProperty("imagepath");

        // 获取图片的方法
        imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (source.contains("http")) {
                    // 首先判断imagePath暂存文件夹里面是否存在该图片，如果存在，那么就读取，不存在，就从网上获取图片
                    String file = imagePath + "/"
                            + Md5Util.md5Utf8Hex(source) + ".gif";
                    Boolean isExist = new File(file).isFile();
                    if (!isExist) {
                        // With external storage unmounted, the image is streamed straight from the
                        // URL without caching, and any failure returns null.
                        if (!StorageUtils.isExternalStorageMounted()) {
                            try {
                                URL url = new URL(source);
                                InputStream is = url.openStream();
                                drawable = Drawable.createFromStream(is, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }

                        } else if (HttpDownloader.downloadFile(source, file)) {

                            drawable = Drawable.createFromPath(file);
                        }
                    } else {
                        drawable = Drawable.createFromPath(file);
                    }
                } else {
                    drawable = Drawable.createFromPath(source);
                }
                if (drawable != null) {
                    // Scales the image by 1.5 using integer math, so a 41x20 image is drawn at
                    // 61x30.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
                            drawable.getIntrinsicHeight() * 3 / 2);
                }
                return drawable;
            }
        };
        // Only the first option is inspected, and only the exact all-lower or all-upper tag
        // spellings match. An empty option list keeps the TextView layout.
        if(options.size()>0){
            String firstOptions = options.get(0).getOption();
            if(firstOptions.contains("<table")||firstOptions.contains("<img")||firstOptions.contains("<TABLE")||firstOptions.contains("<IMG")){
                useWebView = true;
            }
        }
    }

    public Option getOptionAt(int index) {
        return options == null ? null : options.get(index);
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return getOptionAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取布局是否存在，如果存在，直接使用，不存在，则加载新的布局
        if (convertView == null) {
            if(useWebView){
                convertView = inflater.inflate(R.layout.exam_opions_webview, null);
            }else {
                convertView = inflater.inflate(R.layout.exam_opions_item, null);
            }
        }
        // 获取ViewHolder，判断ViewHolder是否为空
        OptionViewHolder holder = (OptionViewHolder) convertView.getTag();
        // The holder is built once per inflated view and kept as the view's tag.
        if (holder == null) {
            holder = new OptionViewHolder();
            if(useWebView){
                holder.webView = (ExamView) convertView.findViewById(R.id.valueTextView);
            }else {
                holder.textView = (TextView) convertView.findViewById(R.id.valueTextView);
            }
            holder.backgroundView = convertView.findViewById(R.id.RelativeLayout01);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iconImageview);
            // 设置tag
            convertView.setTag(holder);
            // 设置点击监听事件

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // 下标计数从0开始
                    int index = (Integer) v.getTag();
                }
            });
        }
        // Refreshed on every bind so that the click listener, created only once per view, reads
        // this row's current position.
        holder.iconView.setTag(position);
        // For value "A" and option "x<5" the text is "A.x<5".
        String text = options.get(position).getValue() + "."
                + options.get(position).getOption();
        if(useWebView){
            holder.webView.loadContent(text);
        }else{
            // 选项内容
            text = text.replace("\n\t", "");
            Matcher matcher = tagPattern.matcher(text);
            // Each "<digit" becomes "&lt;digit", e.g. "x<5" becomes "x&lt;5", so the "<" is shown
            // as literal text.
            while (matcher.find()) {
                text = text.replace(matcher.group(), "&lt;" + matcher.group().replace("<", ""));
            }
            holder.textView.setText(Html.fromHtml(text, imageGetter, null));
        }

        // 设置文字和背景颜色
        boolean isNormal = true;
        // Status 0 is the normal style; any other status uses the selected style.
        if (options.get(position).getStatus() == 0) {
            isNormal = true;
        } else {
            isNormal = false;
        }
        if (isNormal) {
            // Question type 2 uses the exam_icon_uncheckd/exam_icon_checked icons; every other
            // type uses their _single variants.
            if(question.getQuesTypeID() == 2){
                holder.iconView.setImageResource(R.drawable.exam_icon_uncheckd);
            }else {
                holder.iconView.setImageResource(R.drawable.exam_icon_uncheckd_single);
            }
            if(!useWebView){
                // Only TextView rows get a text color, since the ExamView renders its own content.
                holder.textView.setTextColor(0xff3e3e3e);
            }
            holder.backgroundView.setBackgroundResource(R.drawable.exam_center_item_bg);
        } else {
            if(question.getQuesTypeID() == 2){
                holder.iconView.setImageResource(R.drawable.exam_icon_checked);
            }else {
                holder.iconView.setImageResource(R.drawable.exam_icon_checked_single);
            }
            if(!useWebView){
                holder.textView.setTextColor(ThemeColors.primaryColor);
            }
            // The selected style uses a plain color background instead of the item drawable.
            holder.backgroundView.setBackgroundColor(0xffeaeaea);
        }
        return convertView;
    }
}
