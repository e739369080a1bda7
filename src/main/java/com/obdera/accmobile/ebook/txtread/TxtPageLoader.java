/*
 * Pages a plain-text book held wholly in memory. The page is the char range from begin to end.
 * Every move sets begin and calls layoutLines, which fills measured lines until the screen height
 * is used and returns where it stopped, stored as end. draw lays out the same range again to paint
 * it, so text size and screen size must agree between paging and drawing. Backward paging has no
 * index and re-lays pages from the start of the book.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * TXT 分页：把整本书读成文字，按屏幕宽高与字号从 begin（字符位置）排出一页，记下本页的结束位置；
 * 画页面时带书名、时间和电量
 */
public class TxtPageLoader {
    /**
     * Edge padding in pixels, used for the text, title and status line and in the line-count math.
     */
    private static final int MARGIN = 30;
    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until openBook, so paging before that gives empty pages.
     */
    private String text = "";
    private int begin;
    /**
     * Exclusive end of the current page, set by layoutFrom; it becomes the next page's begin.
     */
    private int end;
    private int textSize = 30;
    private int bgColor = 0xFFFFFFFF;
    private Bitmap bgBitmap;
    private String bookTitle = "";
    private String time = "";
    private int battery;

    public TxtPageLoader(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        paint.setTextSize(textSize);
        infoPaint.setTextSize(24);
    }

    /** 打开书并定位到 begin */
    public void openBook(String path, int begin) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The file is always decoded as UTF-8; begin and end count chars of this string, not
            // bytes.
            text = out.toString("UTF-8");
        } finally {
            in.close();
        }
        // Clamped to the new text, so a saved position past the end opens at the end.
        setBegin(begin);
        currentPage();
    }

    public void setBookTitle(String title) {
        this.bookTitle = title == null ? "" : title;
    }

    public void setTextSize(int size) {
        this.textSize = size;
        paint.setTextSize(size);
        // Re-lays from the same begin so end matches the new size.
        layoutFrom(begin);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        infoPaint.setColor(color);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setBgBitmap(Bitmap bitmap) {
        this.bgBitmap = bitmap;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBattery(int level) {
        this.battery = level;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        // Clamped to 0 through the text length, e.g. -5 gives 0, and 9999 on a 500-char text gives
        // 500.
        this.begin = Math.max(0, Math.min(begin, text.length()));
    }

    public void setEnd(int end) {
        this.end = Math.max(0, Math.min(end, text.length()));
    }

    public boolean isFirstPage() {
        return begin <= 0;
    }

    public boolean isLastPage() {
        // Also true before a book is opened, since both values are 0.
        return end >= text.length();
    }

    /** 从 begin 重新排当前页 */
    public void currentPage() throws IOException {
        layoutFrom(begin);
    }

    public void nextPage() throws IOException {
        // On the last page begin stays put, so the same page is laid out again.
        if (end < text.length()) {
            begin = end;
        }
        layoutFrom(begin);
    }

    /** 上一页：从头排页，找到结束于当前页开头的那一页 */
    public void prePage() throws IOException {
        if (begin <= 0) {
            layoutFrom(0);
            return;
        }
        // Walks forward page by page from 0 until a page ends at or after the current begin; that
        // page's start becomes begin. It also stops if a page makes no progress.
        int start = 0;
        while (true) {
            int pageEnd = layoutLines(start, null);
            // Example: pages end at 400, 800 and 1200 and begin is 1200; start reaches 800, that
            // layout ends at 1200, and 800 becomes begin. If begin is not a page boundary, e.g.
            // after a text size change, the found page overlaps the current one.
            if (pageEnd >= begin || pageEnd <= start) {
                break;
            }
            start = pageEnd;
        }
        begin = start;
        layoutFrom(begin);
    }

    public String getPageText() {
        // Max keeps an end below begin from throwing, giving empty text instead.
        return text.substring(begin, Math.max(begin, end));
    }

    /** 本页开头的一段文字（书签摘要） */
    public String getPageSummary() {
        String page = getPageText().trim();
        // At most the first 30 chars of the trimmed page.
        return page.length() > 30 ? page.substring(0, 30) : page;
    }

    public void draw(Canvas canvas) {
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(bgColor);
        }
        canvas.drawText(bookTitle, MARGIN, MARGIN, infoPaint);
        List<String> lines = new ArrayList<>();
        layoutLines(begin, lines);
        // The first baseline sits two margins plus one text size down, leaving room for the title
        // line above.
        float y = MARGIN * 2 + textSize;
        for (String line : lines) {
            canvas.drawText(line, MARGIN, y, paint);
            // Lines step by 1.5 times the text size; layoutLines uses the same spacing, so the
            // counted lines fit.
            y += textSize * 1.5f;
        }
        canvas.drawText(time + "  " + battery + "%", MARGIN, height - MARGIN / 2f, infoPaint);
    }

    private void layoutFrom(int start) {
        end = layoutLines(start, null);
    }

    /** 从 start 排满一页，返回这页的结束位置；lines 不为空时收集每一行 */
    private int layoutLines(int start, List<String> lines) {
        // Lines that fit: e.g. height 800 and textSize 30 give (800 - 90 - 30) / 45 = 15.1, cast
        // to 15, plus 1 for the first line, so 16.
        int maxLines = (int) ((height - MARGIN * 3 - textSize) / (textSize * 1.5f)) + 1;
        int lineWidth = width - MARGIN * 2;
        int pos = start;
        for (int n = 0; n < maxLines && pos < text.length(); n++) {
            int newline = text.indexOf('\n', pos);
            int paragraphEnd = newline < 0 ? text.length() : newline;
            // Counts the chars from pos that fit in lineWidth, stopping at the paragraph's newline
            // so each paragraph starts on a new line.
            int count = paint.breakText(text, pos, paragraphEnd, true, lineWidth, null);
            if (lines != null) {
                lines.add(text.substring(pos, pos + count));
            }
            pos += count;
            // When a line reaches the newline, step past it so the next line starts the next
            // paragraph; an empty paragraph thus takes one blank line.
            if (pos == paragraphEnd && newline >= 0) {
                pos++;
            }
        }
        // The returned position is exclusive and is the next page's start.
        return pos;
    }
}
