/*
 * Sets a list row's type marker on an ImageView from a numeric type code, changing the view's
 * size, background and image together.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class ListIconHelper {

    /**
     * The LayoutParams object is edited in place and is never passed back through setLayoutParams.
     * Codes 1, 3 and 4 size the view to its content, clear the background and set an image. Code 2
     * turns the view into a 5dp dot drawn as its background, with no image. Any other code returns
     * before the size, background or image is changed.
     */
    public static void applyTypeIcon(ImageView ivImg, int shixunOrZiyuan) {
        int resId = 0;
        ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
        switch (shixunOrZiyuan) {
            case 1:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ivImg.setBackgroundResource(0);
                resId = R.drawable.kk_icon_xin;
                break;
            case 2:
                lp.width = AppStatus.dp2px(5);
                lp.height = AppStatus.dp2px(5);
                ivImg.setBackgroundResource(R.drawable.video_point_black);
                ivImg.setImageResource(0);
                return;
            case 3:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ivImg.setBackgroundResource(0);
                resId = R.drawable.list_biaoqian_gary;
                break;
            case 4:
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ivImg.setBackgroundResource(0);
                resId = R.drawable.list_icon_bf;
                break;
            default:
                return;
        }
        ivImg.setImageResource(resId);
    }
}
