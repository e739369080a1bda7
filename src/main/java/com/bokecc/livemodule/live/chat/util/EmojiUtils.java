/*
 * Converts emoji tags of the form [em2_NN] into inline pictures, and inserts or deletes them in an
 * EditText. A tag's number NN is one more than its index in emojiFiles. insertEmoji builds the tag
 * and runs it through buildEmojiText, so the field shows the picture while its text keeps the tag.
 */
package com.bokecc.livemodule.live.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.bokecc.livemodule.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文本中以 [em2_01] 这样的标记表示，显示时换成对应图片。
 * emojiFiles 的最后一项是删除键。
 */
public class EmojiUtils {

    public static int[] emojiFiles = {
            R.drawable.em2_01, R.drawable.em2_02, R.drawable.em2_03,
            R.drawable.em2_04, R.drawable.em2_05, R.drawable.em2_06,
            R.drawable.em2_delete
    };

    /**
     * Exactly two digits must sit inside the brackets; [em2_1] and [em2_001] do not match.
     */
    private static final Pattern EMOJI_TAG = Pattern.compile("\\[em2_(\\d{2})\\]");

    private static String tagOf(int position) {
        // Index 0 gives [em2_01] and index 5 gives [em2_06].
        return String.format("[em2_%02d]", position + 1);
    }

    private static ImageSpan spanOf(Context context, int position, int size) {
        Drawable drawable = context.getResources().getDrawable(emojiFiles[position]);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * Each tag naming an existing emoji gets its picture; other text, and tags out of range, stay
     * as they are.
     */
    public static SpannableString buildEmojiText(Context context, SpannableString text) {
        // Pictures are 20 dp squares; at density 2 that is 40 px.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher m = EMOJI_TAG.matcher(text);
        while (m.find()) {
            int position = Integer.parseInt(m.group(1)) - 1;
            // The last entry of emojiFiles is excluded, so with seven entries [em2_07] and
            // [em2_00] stay as text, while [em2_03] maps to index 2.
            if (position >= 0 && position < emojiFiles.length - 1) {
                text.setSpan(spanOf(context, position, size), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /** Inserts the emoji's tag at the cursor, shown as its picture. */
    public static void insertEmoji(Context context, EditText editText, int position) {
        String tag = tagOf(position);
        SpannableString span = buildEmojiText(context, new SpannableString(tag));
        // getSelectionStart is -1 when the field has no selection, so the insertion falls back to
        // the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        Editable editable = editText.getText();
        editable.insert(start, span);
    }

    /** Deletes the emoji tag just before the cursor, or one character. */
    public static void deleteEmoji(EditText editText) {
        Editable editable = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        String before = editable.subSequence(0, end).toString();
        int tagStart = before.lastIndexOf("[em2_");
        // A tag is removed whole only when it ends exactly at the cursor. For hi[em2_02] with the
        // cursor at 10, tagStart is 2 and all eight tag characters go; for hi[em2_02]x, only the
        // last character is removed.
        if (tagStart >= 0 && EMOJI_TAG.matcher(before.substring(tagStart)).matches()) {
            start = tagStart;
        }
        editable.delete(start, end);
    }
}
