/*
 * Holds the settings of a guide overlay: anchor view, margins, corner radius, mask alpha and
 * colour, layout ids, bubble gravity, shape and touch behaviour. Lets those settings travel in a
 * Parcel. writeToParcel and CREATOR.createFromParcel must write and read the same fields in the
 * same order, so a field added to one needs the matching step in the other.
 */
package com.obdera.baseui.widget.guideview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 指引控制配置
 */
class Configuration implements Parcelable {
    //锚点view，二配置其位置，解决mask与view之间的位置配置
    View anchorView = null;
    // 左边距
    int marginLeft = 0;
    // 上边距
    int marginTop = 0;
    // 右边距
    int marginRight = 0;
    // 下边距
    int marginBottom = 0;

    // 背景费地边边角圆角度数
    int radius = 0;

    // 背景透明度
    int maskAlpha = 255;
    // 配置的layout文件id
    int layoutId = -1;
    // 气泡文字布局id
    int tipLayoutId = -1;
    // 气泡横向置于左右的位置
    int gravity = 0;
    // 背景类型
    int shapeType = 0;

    // 背景颜色
    int maskColor = android.R.color.black;
    // 是否可以取消
    boolean cancelable = true;
    // 触摸控件时是否消失该引导窗
    boolean dismissOnTouch = false;

    // 是否不消费点击事件
    boolean ignoreTouch = false;

    // 气泡的X轴偏移量
    int offsetX = -1;

    // 气泡的Y轴偏移量
    int offsetY = -1;

    /**
     * 为方面传递configuration添加其序列化参数
     */
    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Starts from a default instance, so fields not carried in the parcel keep their
            // defaults. For example, anchorView stays null and offsetX and offsetY stay -1.
            Configuration configuration = new Configuration();
            // Reads follow the exact order of writeToParcel, which is eleven ints and then two
            // bytes. Any mismatch shifts every later value.
            configuration.maskAlpha = source.readInt();
            configuration.layoutId = source.readInt();
            configuration.tipLayoutId = source.readInt();
            configuration.maskColor = source.readInt();
            configuration.gravity = source.readInt();
            configuration.marginLeft = source.readInt();
            configuration.marginTop = source.readInt();
            configuration.marginRight = source.readInt();
            configuration.marginBottom = source.readInt();
            configuration.radius = source.readInt();
            configuration.shapeType = source.readInt();
            // Any byte other than 1 decodes as false, which matches the 1 or 0 written for each
            // boolean.
            configuration.cancelable = source.readByte() == 1;
            configuration.dismissOnTouch = source.readByte() == 1;
            return configuration;
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(maskAlpha);
        dest.writeInt(layoutId);
        dest.writeInt(this.tipLayoutId);
        dest.writeInt(maskColor);
        dest.writeInt(gravity);
        dest.writeInt(marginLeft);
        dest.writeInt(marginTop);
        dest.writeInt(marginRight);
        dest.writeInt(marginBottom);
        dest.writeInt(radius);
        dest.writeInt(shapeType);
        // Each boolean goes out as one byte, 1 for true and 0 for false, after the eleven ints.
        dest.writeByte((byte)(cancelable ? 1 : 0));
        dest.writeByte((byte)(dismissOnTouch ? 1 : 0));
    }
}
