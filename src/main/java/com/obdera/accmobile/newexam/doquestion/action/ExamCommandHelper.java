/*
 * Turns an integer command code into the values a question screen needs: a request type, a key
 * string built from parts the caller supplies, a fixed code string and a badge image. Each of the
 * four static methods is a separate switch with no shared state. The sets of codes they handle
 * differ, so a code can be known to one method and fall to the default in another.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.framework.net.param.RequestParams;

/**
 * 考试命令码统一辅助：
 * 1) 请求类型映射
 * 2) 键值拼接
 * 3) 角标展示
 * 4) 编码映射
 */
public class ExamCommandHelper {
    /**
     * Only codes 4, 5, 6, 11, 12, 13, 14, 17 and 18 have a request type; any other code, such as 1
     * or 2, returns null, so callers must check before using it. A RequestType can be returned
     * through a RequestParams return type only because RequestType is a RequestParams.
     */
    public static RequestParams getCmdType(int cmd) {
        RequestType requestType = null;
        switch (cmd) {
            case 4:
                requestType = RequestType.GET_CAPATER_EXAM;
                break;
            case 6:
                requestType = RequestType.ONE_TO_ONE_TOPIC;
                break;
            case 11:
                requestType = RequestType.GET_EACH_FUNCTION_CREATE;
                break;
            case 12:
                requestType = RequestType.GET_COLLECT_TOPIC_CREATE;
                break;
            case 13:
                requestType = RequestType.GET_EACH_FUNCTION_CREATE_POINT;
                break;
            case 14:
                requestType = RequestType.GET_COLLECT_TOPIC_CREATE_POINT;
                break;
            case 5:
                requestType = RequestType.GET_BIG_DATA;
                break;
            case 17:
                requestType = RequestType.GET_FALLIBILITY_DETAILS;
                break;
            case 18:
                requestType = RequestType.GET_FALLIBILITY_FOME_PAPER;
                break;
        }
        return requestType;
    }

    public static String buildKey(int cmd, String key, String key2, String key3, String key4) {
        // This default applies to any code not listed below, such as 3 or 11. For example, key
        // "a", key2 "b" and cmd 3 give "ab3".
        String dtokey = key + key2 + cmd;

        switch (cmd) {
            // Codes 1, 2, 4, 5, 6 and 17 to 20 all produce key + key3 + cmd. The StringBuilder
            // form and the + form give the same string; for example, key "a", key3 "c" and cmd 4
            // give "ac4".
            case 4:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            case 6:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            // Codes 7 to 10, 16 and 21 put key4 alone before the code and ignore key and key2. A
            // null key4 is still concatenated, giving "null7" for cmd 7.
            case 16:
                dtokey = key4 + cmd;
                break;
            case 5:
                dtokey = key + key3 + cmd;
                break;
            case 7:
                dtokey = key4 + cmd;
                break;
            case 8:
                dtokey = key4 + cmd;
                break;
            case 9:
                dtokey = key4 + cmd;
                break;
            case 10:
                dtokey = key4 + cmd;
                break;
            // Codes 15 and 22 use only key2; for example, key2 "b" and cmd 15 give "b15".
            case 15:
                dtokey = key2 + cmd;
                break;
            case 1:
                dtokey = key + key3 + cmd;
                break;
            case 2:
                dtokey = key + key3 + cmd;
                break;
            case 17:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            case 18:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            case 19:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            case 20:
                dtokey = new StringBuilder().append(key).append(key3).append(cmd).toString();
                break;
            case 21:
                dtokey = new StringBuilder().append(key4).append(cmd).toString();
                break;
            // As the final case it needs no break.
            case 22:
                dtokey = key2 + cmd;
        }
        return dtokey;
    }

    public static String getCodeForCmd(int cmd) {
        // Codes without an entry return the empty string. This includes 15, 16 and 22, which
        // buildKey does handle.
        String code = "";
        switch (cmd) {
            case 1:
                code = "Q10006";
                break;
            case 2:
                code = "Q10001";
                break;
            case 3:
                code = "Q10012";
                break;
            case 4:
                code = "A10004";
                break;
            case 5:
                code = "A10002";
                break;
            case 6:
                code = "A10003";
                break;
            case 7:
                code = "Q100051";
                break;
            case 8:
                code = "Q100052";
                break;
            case 9:
                code = "Q100053";
                break;
            case 10:
                code = "Q100054";
                break;
            case 11:
                code = "O10001";
                break;
            case 12:
                code = "O10002";
                break;
            case 13:
                code = "Q10007";
                break;
            case 14:
                code = "Q10008";
                break;
            case 17:
                code = "Q10009";
                break;
            case 18:
                code = "Q10004";
                break;
            case 23:
                code = "Q10018";
                break;
            case 24:
                code = "Q10017";
                break;
            // Codes 19 and 20 are listed after 23 and 24; the order of cases does not change which
            // one matches.
            case 19:
                code = "Q100012";
                break;
            case 20:
                code = "Q100011";
                break;
            case 21:
                code = "Q10013";
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Ids outside 1 to 6 and 21 hide the tip, so
     * no stale image stays visible.
     */
    public static void setSignImage(int id, ImageView topicTip) {
        // The ids shown here are the same codes that ExamBackgroundTinter colours (1 to 6 and 21).
        // Each case makes the view visible before setting its image.
        switch (id) {
            case 1:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_self);
                break;
            case 2:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_knowledge);
                break;
            case 3:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_master);
                break;
            case 4:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_intelligent);
                break;
            case 5:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_data);
                break;
            case 6:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_one);
                break;
            case 21:
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setImageResource(R.drawable.newexam_sign_really);
                break;
            default:
                topicTip.setVisibility(View.GONE);
                break;
        }
    }
}
