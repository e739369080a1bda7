/*
 * Maps a file-type string to a drawable resource and shows it in the given ImageView through one
 * static method that holds no state. Word and Excel types load and set their icon at once and
 * return. Other known types pick a resource ID that is applied after the switch. Null or
 * unrecognised types get the unknown icon.
 */
package com.obdera.accmobile.home.newfreedata.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.obdera.accmobile.R;

public class FileIconLoader {


    /**
     * 按文件类型给 iconView 设置对应图标，未知类型使用默认图标
     */
    public static void setFileIcon(Context context, String fileType, ImageView iconView) {
        // A null context returns without touching iconView, so the view keeps whatever image it
        // already had.
        if (context == null ) {
            return;
        }
        Drawable drawable;
        if (fileType != null) {

            // This is the starting value for the switch; zip and rar leave it unchanged and so
            // show the compressed-file icon.
            int resID = R.drawable.date_icon_compress2;
            // Matching is exact and case-sensitive, so "PDF" or "Doc" fall to the default branch
            // and get the unknown icon.
            switch (fileType) {
                case "doc":
                case "docx":
                    drawable = ContextCompat.getDrawable(context, R.drawable.date_icon_word3);
                    iconView.setImageDrawable(drawable);
                    return;
                case "ppt":
                    resID = R.drawable.date_icon_ppt;
                    break;
                case "pdf":
                    resID = R.drawable.date_icon_pdf3;
                    break;
                case "xls":
                case "xlsx":
                    drawable = ContextCompat.getDrawable(context, R.drawable.date_icon_excal);
                    iconView.setImageDrawable(drawable);
                    return;
                case "zip":
                case "rar":
                    // default
                    break;
                case "txt":
                    resID = R.drawable.date_icon_txt;
                    break;
                case "avi":
                    resID = R.drawable.date_icon_avi;
                    break;
                case "directory":
                    resID = R.drawable.date_icon_file;
                    break;

                default:
                    drawable = ContextCompat.getDrawable(context, R.drawable.date_icon_unknown);
                    iconView.setImageDrawable(drawable);
                    return;
            }
            drawable = ContextCompat.getDrawable(context, resID);
            iconView.setImageDrawable(drawable);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.date_icon_unknown);
            iconView.setImageDrawable(drawable);
        }


    }
}
