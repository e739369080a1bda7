/*
 * Keeps the on-screen rectangle of each character laid out on a reading page and uses those
 * rectangles for text selection, mark drawing and tap hit testing. Three static slots, picked by
 * page type 1, 2 or 3, each hold a separate instance, and the no-argument getInstance and
 * refreshData work on slot 2 (mCurPageWordRect). Layout code fills an instance in reading order
 * through addItem. Touch code then calls longTouch or moveDrop to set the Drop* handle
 * coordinates, drawDrop draws the handles and records their hit boxes for downInDrop, and
 * markReadAction turns the selected span into a ReadAction. drawRect paints stored marks from each
 * WordRect's id fields, and touchInActionType maps a tap to a page element or to mark ids.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.layout.ImageElement;
import com.obdera.accmobile.ebook.layout.SpacerElement;
import com.obdera.accmobile.ebook.layout.VideoElement;
import com.obdera.accmobile.ebook.layout.Paragraph;
import com.obdera.accmobile.ebook.layout.TextElement;
import com.obdera.accmobile.ebook.layout.PlaceholderElement;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 页上的所有字符的矩形对象的集合
 */
public class PageWordRect {
    /**
     * 页上的所有字符的矩形对象的集合
     */
    private List<WordRect> mWordRects;
    /**
     * True until addItem adds a character; clearAllData and refreshData set it back to true, so it
     * reports whether the list has been filled since the last reset.
     */
    private boolean isClear = true;

    /**
     * 拖动笔开始坐标
     */
    public int DropStartX = -1;
    /**
     * The start handle is the top-left corner of the first selected character; a value of zero or
     * below in any of the four Drop fields means no selection, which drawDrop, drawSelection and
     * DropIsShowing all test.
     */
    public int DropStartY = -1;
    /**
     * 拖动笔结束坐标
     */
    public int DropEndX = -1;
    /**
     * The end handle is the bottom-right corner of the last selected character; code that looks up
     * the end character probes (DropEndX - 1, DropEndY - 1), because Rect.contains excludes the
     * right and bottom edges.
     */
    public int DropEndY = -1;
    /**
     * 拖动笔开始拖动矩形区域
     */
    private Rect DropStartRect = new Rect();
    /**
     * 拖动笔结束拖动矩形区域
     */
    private Rect DropEndRect = new Rect();

    /**
     * Static and process-wide, so every caller of getInstance with the same page type gets the
     * same object until newInstance or setValue replaces it.
     */
    private static PageWordRect mCurPageWordRect;
    private static PageWordRect mPrePageWordRect;
    private static PageWordRect mNexPageWordRect;

    /**
     * Private, so instances come only from the static factories and always start with an empty
     * list.
     */
    private PageWordRect() {
        mWordRects = new ArrayList<WordRect>();
    }

    /**
     * Empties every slot that exists and marks it clear, but keeps the instances, so references
     * taken earlier from getInstance stay valid; null slots are skipped and a null list is
     * replaced with a new one.
     */
    public static void clearAllData() {

        if (mCurPageWordRect != null) {
            if (mCurPageWordRect.mWordRects != null) {
                mCurPageWordRect.mWordRects.clear();
            } else
                mCurPageWordRect.mWordRects = new ArrayList<WordRect>();
            mCurPageWordRect.isClear = true;
        }

        if (mPrePageWordRect != null) {
            if (mPrePageWordRect.mWordRects != null) {
                mPrePageWordRect.mWordRects.clear();
            } else
                mPrePageWordRect.mWordRects = new ArrayList<WordRect>();
            mPrePageWordRect.isClear = true;
        }

        if (mNexPageWordRect != null) {
            if (mNexPageWordRect.mWordRects != null) {
                mNexPageWordRect.mWordRects.clear();
            } else
                mNexPageWordRect.mWordRects = new ArrayList<WordRect>();
            mNexPageWordRect.isClear = true;
        }

    }

    /**
     * Same reset as clearAllData but only for slot 2; the instance itself is not null-checked, so
     * it must already exist, for example through getInstance.
     */
    public static void refreshData() {

        if (mCurPageWordRect.mWordRects != null) {
            mCurPageWordRect.mWordRects.clear();
        } else
            mCurPageWordRect.mWordRects = new ArrayList<WordRect>();
        mCurPageWordRect.isClear = true;

    }

    /**
     * Unlike getInstance this always replaces the slot with a fresh empty instance, which drops
     * its characters and selection; page types other than 1 to 3 do nothing.
     */
    public static void newInstance(int pageType) {
        switch (pageType) {
            case 1:
                mPrePageWordRect = new PageWordRect();
                break;
            case 2:
                mCurPageWordRect = new PageWordRect();
                break;
            case 3:
                mNexPageWordRect = new PageWordRect();
                break;

            default:
                break;
        }
    }

    /**
     * Lazily creates slot 2 on first use.
     */
    public static PageWordRect getInstance() {
        if (mCurPageWordRect == null)
            mCurPageWordRect = new PageWordRect();
        return mCurPageWordRect;
    }

    /**
     * Lazily creates the requested slot; any other page type returns slot 2 without creating it,
     * so it can return null if slot 2 was never made.
     */
    public static PageWordRect getInstance(int pageType) {
        switch (pageType) {
            case 1:
                if (mPrePageWordRect == null)
                    mPrePageWordRect = new PageWordRect();
                return mPrePageWordRect;
            case 2:
                if (mCurPageWordRect == null)
                    mCurPageWordRect = new PageWordRect();
                return mCurPageWordRect;
            case 3:
                if (mNexPageWordRect == null)
                    mNexPageWordRect = new PageWordRect();
                return mNexPageWordRect;

            default:
                return mCurPageWordRect;
        }
    }

    /**
     * Stores the given object as is, which may be null or an instance already held by another
     * slot; unknown page types are ignored.
     */
    public static void setValue(int pageType, PageWordRect value) {
        switch (pageType) {
            case 1:
                mPrePageWordRect = value;
                break;
            case 2:
                mCurPageWordRect = value;
                break;
            case 3:
                mNexPageWordRect = value;
                break;

            default:
                break;
        }
    }

    public boolean isClear() {
        return isClear;
    }

    /**
     * Insertion order matters: drawSelection, markReadAction and CheckNear walk the list by index
     * and treat that order as reading order.
     */
    public void addItem(WordRect wordRect) {
        isClear = false;
        mWordRects.add(wordRect);
    }

    /**
     * An index at or past the end gives null instead of throwing.
     */
    public WordRect get(int index) {
        if (mWordRects != null && mWordRects.size() > index) {
            return mWordRects.get(index);
        }

        return null;
    }

    /**
     * 长按选择
     *
     * @param touchX
     * @param touchY
     */
    public void longTouch(int touchX, int touchY) {
        // A zero rect.left is used as "not yet set", so the first matching character of the
        // touched line fills left, top and bottom.
        Rect rect = new Rect(0, 0, 0, 0);
        int right = 0;
        for (int i = 0; i < mWordRects.size(); i++) {
            // A character matches when touchY lies inside its rect widened by half the line
            // spacing above and below; with top 100, bottom 130 and spacing 20 the band is 90 to
            // 140, exclusive. touchX is ignored, so the whole touched line is selected.
            if (mWordRects.get(i).rect.top - Settings.getLineSpace() / 2 < touchY
                    && mWordRects.get(i).rect.bottom + Settings.getLineSpace()
                    / 2 > touchY) {
                if (rect.left == 0) {
                    rect.left = mWordRects.get(i).rect.left;
                    rect.top = mWordRects.get(i).rect.top;
                    rect.bottom = mWordRects.get(i).rect.bottom;
                }
                // Overwritten for every matching character, so it ends at the right edge of the
                // last character on that line.
                right = mWordRects.get(i).rect.right;
            } else if (mWordRects.get(i).rect.bottom + Settings.getLineSpace()
                    / 2 > touchY && right != 0) {
                // Reached by a character lying wholly below the band after some match; it fixes
                // the selection's right edge at the last matched character.
                rect.right = right;
            }
        }
        // If no character matched, the handles keep their previous values.
        if (rect.left != 0) {
            // With no character below the touched line, for example on the page's last line, the
            // last matched right edge is used.
            if (rect.right == 0)
                rect.right = right;
            DropStartX = rect.left;
            DropStartY = rect.top;
            DropEndX = rect.right;
            DropEndY = rect.bottom;
        }
    }

    /**
     * 移动笔头
     *
     * @param moveType
     * @param touchX
     * @param touchY
     */
    public void moveDrop(int moveType, int touchX, int touchY) {
        // moveType 1 moves the start handle and any other value moves the end handle; the first
        // pass looks for the exact character under the finger.
        Rect rect = new Rect(0, 0, 0, 0);
        int right = 0;
        for (int i = 0; i < mWordRects.size(); i++) {
            // Exact hit: touchY in the widened vertical band and touchX between the character's
            // left and right edges, inclusive.
            if (mWordRects.get(i).rect.top - Settings.getLineSpace() / 2 < touchY
                    && mWordRects.get(i).rect.bottom + Settings.getLineSpace()
                    / 2 > touchY
                    && mWordRects.get(i).rect.left <= touchX
                    && mWordRects.get(i).rect.right >= touchX) {
                if (moveType == 1) {
                    // The start may not pass the end: a character on a lower line, or on the end's
                    // line but further right, is refused. With DropEndY 130 and DropEndX 300, a
                    // character with bottom 130 and right 320 leaves the start unchanged.
                    if (mWordRects.get(i).rect.bottom > DropEndY
                            || ( (mWordRects.get(i).rect.bottom == DropEndY && mWordRects.get(i).rect.right > DropEndX)))
                        return;
                    DropStartX = mWordRects.get(i).rect.left;
                    DropStartY = mWordRects.get(i).rect.top;
                } else {
                    // The end may not move before the start, either to a higher line or to the
                    // left on the start's line.
                    if (mWordRects.get(i).rect.top < DropStartY)
                        return;
                    if (mWordRects.get(i).rect.top == DropStartY
                            && mWordRects.get(i).rect.left < DropStartX)
                        return;
                    DropEndX = mWordRects.get(i).rect.right;
                    DropEndY = mWordRects.get(i).rect.bottom;
                }

                // The first exact hit ends the method whether or not the move was accepted, so the
                // line fallback below is skipped.
                return;

            } else if (mWordRects.get(i).rect.top
                    - Settings.getLineSpace() / 2 < touchY
                    && mWordRects.get(i).rect.bottom
                    + Settings.getLineSpace() / 2 > touchY) {
                // Fallback when the finger is on a line but between or beside characters: the
                // line's extent is collected in the same way as in longTouch.
                if (rect.left == 0) {
                    rect.left = mWordRects.get(i).rect.left;
                    rect.top = mWordRects.get(i).rect.top;
                    rect.bottom = mWordRects.get(i).rect.bottom;
                }
                right = mWordRects.get(i).rect.right;
            } else if (mWordRects.get(i).rect.bottom
                    + Settings.getLineSpace() / 2 > touchY && right != 0) {
                rect.right = right;
            }
        }
        // The fallback snaps the start to the beginning of the line or the end to its end, and
        // checks only the vertical order against the other handle.
        if (rect.left != 0) {
            if (rect.right == 0)
                rect.right = right;
            if (moveType == 1) {
                if (rect.bottom > DropEndY)
                    return;
                DropStartX = rect.left;
                DropStartY = rect.top;
            } else {
                if (rect.top < DropStartY)
                    return;
                DropEndX = rect.right;
                DropEndY = rect.bottom;
            }
        }

    }


    /**
     * 重绘笔头
     *
     * @param canvas
     * @param dropStartBitmap
     * @param dropEndBitmap
     */
    public void drawDrop(Canvas canvas, Bitmap dropStartBitmap,
                         Bitmap dropEndBitmap) {
        // Nothing is drawn, and the handle hit boxes are not updated, while there is no selection.
        if (DropStartX <= 0 || DropStartY <= 0 || DropEndX <= 0
                || DropEndY <= 0)
            return;

        // The start bitmap is centred on the start x and sits above it, so its bottom touches the
        // first character's top; a 40 by 50 bitmap at (200, 100) is drawn at (180, 50). The end
        // bitmap hangs below the end point.
        canvas.drawBitmap(dropStartBitmap, DropStartX
                        - dropStartBitmap.getWidth() / 2,
                DropStartY - dropStartBitmap.getHeight(), null);
        canvas.drawBitmap(dropEndBitmap, DropEndX - dropEndBitmap.getWidth()
                / 2, DropEndY, null);
        // The hit boxes match the drawn positions and are only updated here, so downInDrop
        // reflects the handles as last drawn.
        DropStartRect = new Rect(DropStartX - dropStartBitmap.getWidth() / 2,
                DropStartY - dropStartBitmap.getHeight(), DropStartX
                + dropStartBitmap.getWidth() / 2, DropStartY);
        DropEndRect = new Rect(DropEndX - dropEndBitmap.getWidth() / 2, DropEndY,
                DropEndX + dropEndBitmap.getWidth() / 2, DropEndY
                + dropEndBitmap.getHeight());
        // The highlight is drawn after the handles, on the same canvas.
        drawSelection(canvas);
    }

    /**
     * 重绘选择区域的矩形
     *
     * @param canvas
     */
    public void drawSelection(Canvas canvas) {
        if (DropStartX <= 0 || DropStartY <= 0 || DropEndX <= 0
                || DropEndY <= 0)
            return;
        // Highlighting starts at the character containing the start point and runs through the one
        // containing (DropEndX - 1, DropEndY - 1); if the start is in no character nothing is
        // drawn, and if the end is never found it runs to the end of the list.
        boolean isStart = false;
        for (int i = 0; i < mWordRects.size(); i++) {
            if (mWordRects.get(i).rect.contains(DropStartX, DropStartY)) {
                isStart = true;
            }
            if (isStart)
                canvas.drawRect(mWordRects.get(i).rect, Settings.getRectPaint());
            if (mWordRects.get(i).rect.contains(DropEndX - 1, DropEndY - 1)) {
                break;
            }
        }
    }

    /**
     * 重绘重点、波浪线、下划线和着重号标记
     *
     * @param canvas
     */
    public void drawRect(Canvas canvas) {
        // Locks this instance for the whole pass, so any other code synchronized on the same
        // object cannot run at the same time.
        synchronized (this) {

            // The pass needs the wave bitmap loaded in ReadActivity; until it is, no marks are
            // drawn at all.
            if (ReadActivity.waveLineBitmap == null) {
                return;
            }
                // Source window into the wave bitmap; its left edge carries over from one
                // character to the next, so the wave pattern runs on across adjacent marked
                // characters.
                Rect rect = new Rect(0, 0, ReadActivity.waveLineBitmap.getWidth(),
                        ReadActivity.waveLineBitmap.getHeight());
                // Offsets scale with text size and screen density; for text size 40 and density 2,
                // lineOffset is 2, lineTop 12 and askTop 20.
                int lineOffset = Settings.getTextSize() / 20;
                int lineTop = lineOffset + (int) (5 * Settings.density);
                int askTop = lineOffset + (int) (9 * Settings.density);
                // Nine tenths of the marker width and half its height are used only to place and
                // space the note markers; the bitmaps themselves are drawn at full size.
                int lineWidth = ReadActivity.notePointBitmap.getWidth() * 9 / 10,
                        lineHeight = ReadActivity.notePointBitmap.getHeight() / 2;
                int askWidth = ReadActivity.questionPointBitmap.getWidth() * 9 / 10,
                        askHeight = ReadActivity.questionPointBitmap.getHeight() / 2;

            //选中颜色
            for (int i = 0; i < mWordRects.size(); i++) {
                // The important-mark fill is drawn first, so the wave, underline, emphasis line
                // and markers below are drawn over it.
                if (mWordRects.get(i).ImportantId != null) {
                    canvas.drawRect(mWordRects.get(i).rect, Settings.getImportantPaint());
                }
            }

            //波浪线

                for (int i = 0; i < mWordRects.size(); i++) {
                    // Restores the full source width for each character, because the partial-tile
                    // branch narrows rect.right.
                    rect.right = ReadActivity.waveLineBitmap.getWidth();
                    if (mWordRects.get(i).waveId != null) {
                        Rect rectTo = new Rect(mWordRects.get(i).rect);
                        // The wave strip starts lineOffset below the character and is as tall as
                        // the bitmap.
                        rectTo.top = rectTo.bottom + lineOffset;
                        rectTo.bottom = rectTo.bottom + lineOffset + rect.bottom;
                        // Tiles the bitmap across the character. With a 30 px bitmap and 20 px
                        // characters: the first character draws source 0 to 20 and leaves
                        // rect.left at 20; the next draws source 20 to 30 into its first 10 px,
                        // restarts at 0, draws 0 to 10, and leaves rect.left at 10.
                        while (rectTo.left < rectTo.right) {
                            if (rect.right - rect.left > rectTo.right - rectTo.left) {//画不完一行
                                rect.right = rect.left + rectTo.right - rectTo.left;
                                canvas.drawBitmap(ReadActivity.waveLineBitmap, rect, rectTo, null);
                                rect.left = rect.left + rectTo.right - rectTo.left;
                                break;
                            } else {
                                rectTo.right = rectTo.left + rect.right - rect.left;
                                canvas.drawBitmap(ReadActivity.waveLineBitmap, rect, rectTo, null);
                                rectTo.right = mWordRects.get(i).rect.right;
                                rectTo.left = rectTo.left + rect.right - rect.left;
                                rect.left = 0;
                            }
                        }

                        } else {
                        // A character with no wave resets the phase, so the next wave run starts
                        // at the bitmap's left edge.
                        rect.left = 0;
                    }
                }
            //下划线
            for (int i = 0; i < mWordRects.size(); i++) {
                if (mWordRects.get(i).lineId != null) {
                    // Underline at lineTop below the character's bottom, across the character's
                    // width.
                    canvas.drawLine(mWordRects.get(i).rect.left, mWordRects.get(i).rect.bottom + lineTop, mWordRects.get(i).rect.right, mWordRects.get(i).rect.bottom + lineTop, Settings.getLinePaint());
                }

            }
            //着重号
            for (int i = 0; i < mWordRects.size(); i++) {
                if (mWordRects.get(i).AskId != null) {
                    // Emphasis line drawn lower than the underline, at askTop below the
                    // character's bottom.
                    canvas.drawLine(mWordRects.get(i).rect.left, mWordRects.get(i).rect.bottom + askTop, mWordRects.get(i).rect.right, mWordRects.get(i).rect.bottom + askTop, Settings.getAskPaint());
                }
            }
            //下划线或者着重号的笔记符号
            for (int i = 0; i < mWordRects.size(); i++) {
                // Marker boxes and used flags from the previous draw are cleared, because
                // CheckNear reads them to place this pass's markers and touchInActionType reads
                // them to hit markers.
                mWordRects.get(i).lineRect = null;
                mWordRects.get(i).askRect = null;
                mWordRects.get(i).used = false;
            }
            for (int i = 0; i < mWordRects.size(); i++) {
                boolean isNear = false;
                // Only the character flagged as the end of an underline gets a note marker.
                if (mWordRects.get(i).lineId != null && mWordRects.get(i).isLineEnd) {
                    // Type 4 makes CheckNear look for a question marker already placed nearby and,
                    // if found, set this character's lineRect beside it.
                    isNear = CheckNear(i, lineWidth, 4);
                    if (isNear) {
                        canvas.drawBitmap(ReadActivity.notePointBitmap, mWordRects.get(i).lineRect.left, mWordRects.get(i).lineRect.top, null);
                    } else if (!mWordRects.get(i).used) {
                        int AskLeft = mWordRects.get(i).rect.right - lineWidth;
                        int AskTop = mWordRects.get(i).rect.bottom + lineTop - lineHeight;
                        int AskRight = AskLeft + lineWidth, AskBottom = AskTop + lineHeight;
                        mWordRects.get(i).lineRect = new Rect(AskLeft, AskTop, AskRight, AskBottom);
                        canvas.drawBitmap(ReadActivity.notePointBitmap, AskLeft, AskTop, null);

                    }


                }
                if (mWordRects.get(i).AskId != null && mWordRects.get(i).isAskEnd) {
                    // Same steps for the question marker at the end of an emphasis run, with type
                    // 8 so CheckNear checks nearby note markers instead.
                    isNear = CheckNear(i, askWidth, 8);
                    if (isNear) {
                        canvas.drawBitmap(ReadActivity.questionPointBitmap, mWordRects.get(i).askRect.left, mWordRects.get(i).askRect.top, null);
                    } else if (!mWordRects.get(i).used) {
                        int AskLeft = mWordRects.get(i).rect.right - askWidth;
                        int AskTop = mWordRects.get(i).rect.bottom + askTop - askHeight;
                        int AskRight = AskLeft + askWidth, AskBottom = AskTop + askHeight;
                        mWordRects.get(i).askRect = new Rect(AskLeft, AskTop, AskRight, AskBottom);
                        canvas.drawBitmap(ReadActivity.questionPointBitmap, AskLeft, AskTop, null);

                    }

                }
            }



        }
    }

    /**
     * 查找附近已有的笔记符号，找到则把当前符号挪到它旁边
     */
    private boolean CheckNear(int index, int width, int type) {
        // Searches the neighbours of index for a marker of the other kind; because drawRect goes
        // in index order, mostly markers placed earlier in the same pass are found.
        boolean isNear = false;
        int nearCount = 3;
        int low = 0;
        // Window bounds: for index 10 of 50 characters k runs 7 to 12; near the end, for index 48,
        // high stays at the size and k runs 45 to 49.
        int high = mWordRects.size();
        if (index >= nearCount) {
            low = index - nearCount;
        }
        if (index < mWordRects.size() - nearCount) {
            high = index + nearCount;
        }

        for (int k = low; k < high; k++) {

            if (mWordRects.get(k) == null) {
                continue;
            }
            // The placed character's own left and bottom are what neighbours are compared against.
            int tempLeft = mWordRects.get(index).rect.left;
            int tempBottom = mWordRects.get(index).rect.bottom;
            // Type 8 (question marker) checks neighbours' note markers: near means the same bottom
            // line and character lefts closer than that marker's width.
            if (mWordRects.get(k).lineRect != null
                    && type == 8) {
                if (isNear = (mWordRects.get(k).rect.bottom == tempBottom && Math
                        .abs(mWordRects.get(k).rect.left - tempLeft) < mWordRects.get(
                        k).lineRect.width()) ) {
                    // A marker within two marker widths of the left margin gets the new one to its
                    // right; one within a width of the right edge (deviceWidth minus margin) gets
                    // it shifted left by width; otherwise it is shifted right by width.
                    if (mWordRects.get(k).lineRect.left - Settings.getMaginLeft() < mWordRects.get(k).lineRect.width() * 2) {//最左侧
                        mWordRects.get(index).askRect = new Rect(mWordRects.get(k).lineRect.right, mWordRects.get(k).lineRect.top, mWordRects.get(k).lineRect.right + width, mWordRects.get(k).lineRect.bottom);
                    } else if (Settings.deviceWidth - mWordRects.get(k).lineRect.right - Settings.getMaginLeft() < mWordRects.get(k).lineRect.width()) {//最右侧
                        mWordRects.get(index).askRect = new Rect(mWordRects.get(k).lineRect.left - width, mWordRects.get(k).lineRect.top, mWordRects.get(k).lineRect.right - width, mWordRects.get(k).lineRect.bottom);
                    } else {//中间
                        mWordRects.get(index).askRect = new Rect(mWordRects.get(k).lineRect.left + width, mWordRects.get(k).lineRect.top, mWordRects.get(k).lineRect.right + width, mWordRects.get(k).lineRect.bottom);
                    }
                    // The anchor character is flagged, so drawRect skips default placement for its
                    // marker if it is processed after this.
                    mWordRects.get(k).used = true;
                    break;
                }
            } else if (mWordRects.get(k).askRect != null
                    && type == 4) {
                // Type 4 (note marker) is the mirror case: it checks neighbours' question markers
                // and writes lineRect.
                if (isNear = (mWordRects.get(k).rect.bottom == tempBottom && Math
                        .abs(mWordRects.get(k).rect.left - tempLeft) < mWordRects.get(
                        k).askRect.width()) ) {
                    if (mWordRects.get(k).askRect.left - Settings.getMaginLeft() < mWordRects.get(k).askRect.width() * 2) {//最左侧
                        mWordRects.get(index).lineRect = new Rect(mWordRects.get(k).askRect.right, mWordRects.get(k).askRect.top, mWordRects.get(k).askRect.right + width, mWordRects.get(k).askRect.bottom);
                    } else if (Settings.deviceWidth - mWordRects.get(k).askRect.right - Settings.getMaginLeft() < mWordRects.get(k).askRect.width()) {//最右侧
                        mWordRects.get(index).lineRect = new Rect(mWordRects.get(k).askRect.left - width, mWordRects.get(k).askRect.top, mWordRects.get(k).askRect.right - width, mWordRects.get(k).askRect.bottom);
                    } else {//中间
                        mWordRects.get(index).lineRect = new Rect(mWordRects.get(k).askRect.left + width, mWordRects.get(k).askRect.top, mWordRects.get(k).askRect.right + width, mWordRects.get(k).askRect.bottom);
                    }
                    mWordRects.get(k).used = true;
                    break;
                }
            }
            // The first match ends the search.
            if (isNear) {
                break;
            }
        }


        // True only when a marker box was written for index.
        return isNear;
    }
    /**
     * 点击是否选中笔头
     *
     * @param x
     * @param y
     * @return 0 没选中 ，1 选中开始 2 选中结束 3 选中上下按钮的中间
     */
    public int downInDrop(int x, int y) {

        // Start handle is tested before end handle; 3 means any y between the top of the start
        // handle and the bottom of the end handle, whatever the x. The boxes start empty, so this
        // returns 0 before the first drawDrop, and they keep their last positions after HideDrop.
        if (DropStartRect.contains(x, y)) {
            return 1;
        } else if (DropEndRect.contains(x, y)) {
            return 2;
        } else if (y > DropStartRect.top && y < DropEndRect.bottom) {
            return 3;
        } else
            return 0;
    }

    /**
     * 笔头是否显示
     *
     * @return
     */
    public boolean DropIsShowing() {
        // Showing means all four Drop fields are positive, the same test drawDrop and
        // drawSelection use.
        if (DropStartX <= 0 || DropStartY <= 0 || DropEndX <= 0
                || DropEndY <= 0)
            return false;

        return true;
    }

    /**
     * 清除选择
     */
    public void HideDrop() {
        // Only the coordinates are reset; the handle hit boxes stay as last drawn.
        DropStartX = -1;
        DropStartY = -1;
        DropEndX = -1;
        DropEndY = -1;
    }

    /**
     * 建立标记与选择字符的关系
     *
     * @param userId
     * @param markType
     * @return
     */
    public ReadAction markReadAction(String userId, int markType) {
        // Builds a new mark record of markType for the current selection, merged with existing
        // marks of the same type that it touches or overlaps.
        ReadAction read = new ReadAction();
        read.oid = UUID.randomUUID().toString();
        // The chapter data comes from the section at ReadView's current html index.
        Section section = BookCatalog.getInstance().getAllSection()
                .get(ReadView.getHtmlIndex());
        read.chapter_name = section.ChapterName;
        read.chapter_id = section.chapterId;
        read.piece_name = section.VolumeName;
        // section_id is set only for TYPE_SECTION sections and is empty otherwise.
        if (section.type == Section.TYPE_SECTION) {
            read.section_id = section.id;
        } else
            read.section_id = "";
        read.piece_id = section.getPiece_id();
        // Local time with minute precision.
        read.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        read.book_id = ReadActivity.bookId;
        read.bookName = ReadActivity.bookName;
        read.user_id = userId;
        read.position = "";
        read.deleteOid = "";
        // The walk below reads the selection in list order, from the start character through the
        // end character.
        boolean isStart = false;

        String jsonTextStart = null;
        String jsonTextEnd = null;
        String oid = null;
        String signContent = "";

        for (int i = 0; i < mWordRects.size(); i++) {

            // The start character supplies labelId:wordOffSet as the first half of jsonText.
            if (mWordRects.get(i).rect.contains(DropStartX, DropStartY)) {
                jsonTextStart = mWordRects.get(i).labelId + ":"
                        + mWordRects.get(i).wordOffSet;

                read.startLabel = mWordRects.get(i).labelId;
                read.startOffSet = mWordRects.get(i).wordOffSet;

                // An existing mark of the same type on the start character or the one before it is
                // merged: its id is queued in deleteOid and its stored start replaces the
                // selection start.
                oid = mWordRects.get(i).actionIdByType(markType);
                if (oid == null && i > 0) {
                    oid = mWordRects.get(i - 1).actionIdByType(markType);
                }
                if (oid != null && !read.deleteOid.contains(oid)) {
                    read.deleteOid = read.deleteOid
                            + (read.deleteOid.length() == 0 ? "" : ";") + oid;
                    // The stored value is split on ';' and then ':', so the form
                    // labelId:offset;labelId:offset is expected; any failure keeps the selection's
                    // own start.
                    try {
                        String[] strs = BookDao.getInstance().getUserActionJson(
                                oid).split(";");
                        //设置开始标签位置
                        {
                            //如果那段要删除的里面有之前的划线,就延伸开始位置
                            String[] strstr = strs[0].split(":");
                            jsonTextStart = strstr[0] + ":" + strstr[1];
                            read.startLabel = strstr[0];
                            read.startOffSet = Integer.parseInt(strstr[1]);
                        }
                    } catch (Exception e) {

                    }
                }
                // From the start character on, each mark id of this type is added once to the
                // ';'-separated deleteOid.
                isStart = true;
            }
            if (isStart) {
                oid = mWordRects.get(i).actionIdByType(markType);
                if (oid != null && !read.deleteOid.contains(oid)) {
                    read.deleteOid = read.deleteOid
                            + (read.deleteOid.length() == 0 ? "" : ";") + oid;
                }
            }
            // The end character is found with the end point minus one, since Rect.contains
            // excludes the right and bottom edges.
            if (mWordRects.get(i).rect.contains(DropEndX - 1, DropEndY - 1)) {
                jsonTextEnd = mWordRects.get(i).labelId + ":"
                        + mWordRects.get(i).wordOffSet;

                read.endLabel = mWordRects.get(i).labelId;
                read.endOffSet = mWordRects.get(i).wordOffSet;

                // A mark on the end character or the one after it extends the end to that mark's
                // stored end, read from the second half of its stored value.
                oid = mWordRects.get(i).actionIdByType(markType);
                if (oid == null && (i + 1) < mWordRects.size()) {
                    oid = mWordRects.get(i + 1).actionIdByType(markType);
                }

                if (oid != null) {
                    if (!read.deleteOid.contains(oid)) {
                        read.deleteOid = read.deleteOid
                                + (read.deleteOid.length() == 0 ? "" : ";")
                                + oid;
                    }
                    try {
                        String[] strs = BookDao.getInstance().getUserActionJson(
                                oid).split(";");
                        //设置结束标签位置
                        {
                            String[] strlenth = strs[1].split(":");
                            jsonTextEnd = strlenth[0] + ":" + strlenth[1];
                            read.endLabel = strlenth[0];
                            read.endOffSet = Integer.parseInt(strlenth[1]);
                        }

                    } catch (Exception e) {

                    }
                }

                // Scanning stops at the end character.
                break;
            }

        }


        //根据抽取出的文本切割标签数据
        List<ElementDrawer> cruLabels = BookCatalog.getInstance().getAllSection().get(ReadView.getHtmlIndex()).cruLabels;
        boolean findLabel = false;
        for (int i = 0; i < cruLabels.size(); i++) {
            // count works as an element kind here: 2 is a Paragraph (table rows), 0 a TextElement,
            // and touchInActionType uses 1, 3, 4 and 5 for image, spacer, placeholder and video.
            if (cruLabels.get(i).count == 2) {
                try {
                    Paragraph pg = (Paragraph) cruLabels.get(i);
                    //循环表格的行
                    for (int l = 0; l < pg.lines.size(); l++) {
                        for (int k = 0; k < pg.lines.get(l).segments.size(); k++) {
                            //有合并单元格
                            if (pg.lines.get(l).segments.get(k).children != null && pg.lines.get(l).segments.get(k).children.size() > 0) {
                                for (int k1 = 0; k1 < pg.lines.get(l).segments.get(k).children.size(); k1++) {
                                    String tempLabel = pg.lines.get(l).segments.get(k).children.get(k1).tag;
                                    //判断是否找到开始标签
                                    if (read.startLabel.equals(tempLabel) && pg.lines.get(l).segments.get(k).children.get(k1).count == 0) {
                                        //切割开始标签的前面的字
                                        String contentBefore = "";
                                        // Start label: when the span crosses labels, its text from
                                        // startOffSet to the end opens signContent.
                                        int workCount = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.length();
                                        if (read.startOffSet <= 20)
                                            contentBefore = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(0, read.startOffSet);
                                        else
                                            contentBefore = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(read.startOffSet - 20, read.startOffSet);

                                        //切割开始标签的后面的字
                                        if (!read.startLabel.equals(read.endLabel))
                                            signContent = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(read.startOffSet, workCount);


                                        //开始切割了 找下标签位置
                                        findLabel = true;
                                    }
                                    //已经找到开始标签，开始累计字符
                                    if (findLabel && !read.endLabel.equals(tempLabel) && !tempLabel.equals(read.startLabel) && pg.lines.get(l).segments.get(k).children.get(k1).count == 0) {
                                        // Labels wholly between start and end are appended in
                                        // full.
                                        signContent += ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text;

                                    }
                                    //判断是否找到结束标签
                                    if (read.endLabel.equals(tempLabel) && pg.lines.get(l).segments.get(k).children.get(k1).count == 0) {
                                        //切割结束标签前面的字
                                        String contentBefore = "";
                                        // End label: the text up to endOffSet inclusive is
                                        // appended; if start and end share one label, the slice
                                        // from start to end inclusive is used, so "abcdef" with
                                        // offsets 1 and 3 gives "bcd".
                                        int workCount = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.length();
                                        if ((workCount - read.endOffSet) <= 20)
                                            contentBefore = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(read.endOffSet + 1, workCount);
                                        else
                                            contentBefore = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(read.endOffSet + 1, read.endOffSet + 20);
                                        //切割结束标签后面的字
                                        if (!read.startLabel.equals(read.endLabel))
                                            signContent += ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(0, read.endOffSet + 1);
                                        else
                                            signContent = ((TextElement) pg.lines.get(l).segments.get(k).children.get(k1)).text.substring(read.startOffSet, read.endOffSet + 1);
                                        findLabel = false;
                                        // This break leaves only the merged-cell loop; the table's
                                        // other segments are still scanned.
                                        break;


                                    }
                                }
                            } else {
                                String tempLabel = cruLabels.get(i).tag + "-" + l + "-" + k;
                                //判断是否找到开始标签
                                if (read.startLabel.equals(tempLabel)) {
                                    //切割开始标签的前面的字
                                    String contentBefore = "";
                                    int workCount = pg.lines.get(l).segments.get(k).text.length();
                                    if (read.startOffSet <= 20)
                                        contentBefore = pg.lines.get(l).segments.get(k).text.substring(0, read.startOffSet);
                                    else
                                        contentBefore = pg.lines.get(l).segments.get(k).text.substring(read.startOffSet - 20, read.startOffSet);

                                    //切割开始标签的后面的字
                                    if (!read.startLabel.equals(read.endLabel))
                                        signContent = pg.lines.get(l).segments.get(k).text.substring(read.startOffSet, workCount);


                                    //开始切割了 找下标签位置
                                    findLabel = true;
                                }
                                //已经找到开始标签，开始累计字符
                                if (findLabel && !read.endLabel.equals(tempLabel) && !tempLabel.equals(read.startLabel)) {
                                    signContent += pg.lines.get(l).segments.get(k).text;

                                }
                                //判断是否找到结束标签
                                if (read.endLabel.equals(tempLabel)) {
                                    //切割结束标签前面的字
                                    String contentBefore = "";
                                    int workCount = pg.lines.get(l).segments.get(k).text.length();
                                    if ((workCount - read.endOffSet) <= 20 && workCount > read.endOffSet)
                                        contentBefore = pg.lines.get(l).segments.get(k).text.substring(read.endOffSet + 1, workCount);
                                    else
                                        contentBefore = pg.lines.get(l).segments.get(k).text.substring(read.endOffSet + 1, read.endOffSet + 20);
                                    //切割结束标签后面的字
                                    if (!read.startLabel.equals(read.endLabel))
                                        signContent += pg.lines.get(l).segments.get(k).text.substring(0, read.endOffSet + 1);
                                    else
                                        signContent = pg.lines.get(l).segments.get(k).text.substring(read.startOffSet, read.endOffSet + 1);
                                    findLabel = false;
                                    // This break leaves only the segment loop of the current table
                                    // line.
                                    break;


                                }

                            }
                        }

                    }

                    //循环结束

                    continue;
                } catch (Exception e) {
                    // Any exception in a table, such as a failed cast or an out-of-range
                    // substring, ends the whole label scan and keeps the text gathered so far.
                    break;
                }
            }
            //判断是否找到开始标签
            if (cruLabels.get(i).tag.equals(read.startLabel) && cruLabels.get(i).count == 0) {
                // Text labels follow the same start, middle and end rules as table cells; an empty
                // start text does not begin collecting.
                int workCount = ((TextElement) cruLabels.get(i)).text.length();
                if (workCount > 0) {
                    //切割开始标签的前面的字
                    String contentBefore = "";
                    if (read.startOffSet <= 20)
                        contentBefore = ((TextElement) cruLabels.get(i)).text.substring(0, read.startOffSet);
                    else
                        contentBefore = ((TextElement) cruLabels.get(i)).text.substring(read.startOffSet - 20, read.startOffSet);

                    //切割开始标签的后面的字
                    if (!read.startLabel.equals(read.endLabel))
                        signContent = ((TextElement) cruLabels.get(i)).text.substring(read.startOffSet, workCount);


                    //开始切割了 找下标签位置
                    findLabel = true;
                }
            }
            //已经找到开始标签，开始累计字符
            if (findLabel && !cruLabels.get(i).tag.equals(read.endLabel) && !cruLabels.get(i).tag.equals(read.startLabel) && cruLabels.get(i).count == 0) {
                // Middle text labels are appended in full.
                signContent += ((TextElement) cruLabels.get(i)).text;

            }
            //判断是否找到结束标签
            if (cruLabels.get(i).tag.equals(read.endLabel) && cruLabels.get(i).count == 0) {
                // An empty end text is skipped, so collecting continues past it.
                int workCount = ((TextElement) cruLabels.get(i)).text.length();
                if (workCount > 0) {
                    //切割结束标签前面的字
                    String contentBefore = "";
                    if ((workCount - read.endOffSet) <= 20)
                        contentBefore = ((TextElement) cruLabels.get(i)).text.substring(read.endOffSet + 1, workCount);
                    else
                        contentBefore = ((TextElement) cruLabels.get(i)).text.substring(read.endOffSet + 1, read.endOffSet + 20);
                    //切割结束标签后面的字
                    if (!read.startLabel.equals(read.endLabel))
                        signContent += ((TextElement) cruLabels.get(i)).text.substring(0, read.endOffSet + 1);
                    else
                        signContent = ((TextElement) cruLabels.get(i)).text.substring(read.startOffSet, read.endOffSet + 1);
                    // The end label finishes the scan.
                    break;
                }


            }

        }
        // signContent is set even when it stays empty.
        read.signContent = signContent;


        // Returns null unless both the start and the end point fell inside a character on this
        // page.
        if (jsonTextStart != null && jsonTextEnd != null) {
            read.jsonText = jsonTextStart + ";" + jsonTextEnd;
            return read;
        } else
            return null;
    }

    /**
     * 点击是否选中下划线或波浪线
     */
    public SparseArray<Object> touchInActionType(Context context, int x, int y) {

        // Keys give the kind of hit: 5 image, 7 or 6 spacer text by element name, 9 placeholder,
        // 10 video, and 3, 2, 4 and 8 for important, wave, underline and question mark ids.
        SparseArray<Object> ids = new SparseArray<Object>();

        // An empty result when the current page's data does not exist.
        if (!BookCatalog.SectionHtmlPageexExist(context, ReadView.getHtmlIndex(),
                ReadView.getPageIndex())) {
            return ids;
        }
        // The page's elements run from its BasicLabelsIndex up to the next page's, or to the end
        // of the label list on the last page.
        int startLabels = BookCatalog.getInstance().getAllSection()
                .get(ReadView.getHtmlIndex()).pageReads
                .get(ReadView.getPageIndex()).BasicLabelsIndex;
        int endLabels = BookCatalog.getInstance().getAllSection()
                .get(ReadView.getHtmlIndex()).cruLabels.size();
        if (BookCatalog.getInstance().getAllSection()
                .get(ReadView.getHtmlIndex()).pageReads.size() > ReadView
                .getPageIndex() + 1) {
            endLabels = BookCatalog.getInstance().getAllSection()
                    .get(ReadView.getHtmlIndex()).pageReads
                    .get(ReadView.getPageIndex() + 1).BasicLabelsIndex;
        }
        // Elements are tested before characters, and the first element hit returns a one-entry
        // result.
        for (int i = startLabels; i < endLabels; i++) {
            ElementDrawer element = BookCatalog.getInstance().getAllSection()
                    .get(ReadView.getHtmlIndex()).cruLabels.get(i);
            if (element != null) {
                if (element.count == 1) {
                    if (((ImageElement) element).bounds != null) {
                        Rect rect = new Rect(((ImageElement) element).bounds);
                        // Only images get the half-line-spacing margin above and below; the other
                        // kinds use their exact bounds.
                        rect.top -= Settings.getLineSpace() / 2;
                        rect.bottom += Settings.getLineSpace() / 2;
                        if (rect.contains(x, y)) {
                            ids.put(5, element);
                            return ids;

                        }
                    }
                }
                if (element.count == 3) {
                    if (element.name.equals("cdel_question")) {
                        if (((SpacerElement) element).bounds != null) {
                            Rect rect = new Rect(((SpacerElement) element).bounds);
                            if (rect.contains(x, y)) {
                                ids.put(7, ((SpacerElement) element).text);
                                return ids;

                            }
                        }
                    } else if (element.name.equals("cdel_paper")) {
                        if (((SpacerElement) element).bounds != null) {
                            Rect rect = new Rect(((SpacerElement) element).bounds);
                            if (rect.contains(x, y)) {
                                ids.put(6, ((SpacerElement) element).text);
                                return ids;

                            }
                        }
                    }
                }
                if (element.count == 4) {

                    if (((PlaceholderElement) element).bounds != null) {
                        Rect rect = new Rect(((PlaceholderElement) element).bounds);
                        if (rect.contains(x, y)) {
                            ids.put(9, element);
                            return ids;

                        }
                    }
                }
                if (element.count == 5) {
                    if (((VideoElement) element).bounds != null) {
                        Rect rect = new Rect(((VideoElement) element).bounds);
                        if (rect.contains(x, y)) {
                            ids.put(10, element);
                            return ids;

                        }
                    }
                }
            }


        }
        // The first character whose widened rect contains the point returns all its mark ids at
        // once.
        for (int i = 0; i < mWordRects.size(); i++) {
            Rect rect = new Rect(mWordRects.get(i).rect);
            rect.top -= Settings.getLineSpace() / 2;
            rect.bottom += Settings.getLineSpace() / 2;
            if (rect.contains(x, y)) {
                if (StringUtil2.isNotEmpty(mWordRects.get(i).ImportantId)) {
                    ids.put(3, mWordRects.get(i).ImportantId);
                }
                if (StringUtil2.isNotEmpty(mWordRects.get(i).waveId)) {
                    ids.put(2, mWordRects.get(i).waveId);
                }
                if (StringUtil2.isNotEmpty(mWordRects.get(i).lineId)) {
                    ids.put(4, mWordRects.get(i).lineId);
                }
                if (StringUtil2.isNotEmpty(mWordRects.get(i).AskId)) {
                    ids.put(8, mWordRects.get(i).AskId);
                }
                return ids;
            } else {
                // Characters not hit can still match through marker boxes placed by the last
                // drawRect, and a later match overwrites the same key.
                if (mWordRects.get(i).askRect != null && mWordRects.get(i).askRect.contains(x, y) && StringUtil2.isNotEmpty(mWordRects.get(i).AskId)) {
                    ids.put(8, mWordRects.get(i).AskId);
                }
                if (mWordRects.get(i).lineRect != null && mWordRects.get(i).lineRect.contains(x, y) && StringUtil2.isNotEmpty(mWordRects.get(i).lineId)) {
                    ids.put(4, mWordRects.get(i).lineId);
                }
            }
        }
        return ids;
    }


    /**
     * Highlights each character whose labelId equals ids[1]; ids needs at least two entries, and
     * ids[0] is not read here.
     */
    public void drawSpeakingSession(Canvas canvas, String[] ids) {
        for (WordRect rect : mWordRects) {
            if (rect.labelId.equals(ids[1])) {
                canvas.drawRect(rect.rect,Settings.getRectPaint());
            }
        }
    }
}
