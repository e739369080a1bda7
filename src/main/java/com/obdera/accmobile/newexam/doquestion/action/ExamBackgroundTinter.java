package com.obdera.accmobile.newexam.doquestion.action;

import android.view.View;

import com.obdera.accmobile.R;

import org.qcode.qskinloader.SkinManager;

/**
 * 聚焦：根据命令码为根布局设置背景色（统一入口）。
 */
public class ExamBackgroundTinter {

    /** 根据 cmd 设置根布局背景色 */
    public static void tintBackground(int cmd, View root) {
        // Only cmd 1 to 6 and 21 have a background color; any other cmd returns early and leaves
        // the current background untouched.
        int colorRes = 0;
        switch (cmd) {
            case 1:
                colorRes = R.color.new_exam_seft;
                break;
            case 2:
                colorRes = R.color.new_exam_knowlege;
                break;
            case 3:
                colorRes = R.color.new_exam_master;
                break;
            case 4:
                colorRes = R.color.new_exam_intelligentize;
                break;
            case 5:
                colorRes = R.color.new_exam_big_paper;
                break;
            case 6:
                colorRes = R.color.new_exam_one_to_one;
                break;
            case 21:
                colorRes = R.color.new_exam_over_ture;
                break;
            default:
                return;
        }
        // setViewAttrs(...) and applySkin(false) are calls into the skin loader library; the color
        // resource is bound to the "background" attribute rather than set on the view directly.
        SkinManager.with(root).setViewAttrs("background", colorRes).applySkin(false);
    }
}
