package com.ralnelin.reader.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.setting.ReadBg;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.ReaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits the text of a chapter into pages that fit the screen and draws one page at a time.
 * <p>
 * The chapter text is read from the file BookMenuLoader writes (appRootPath/bookcon/bookId/menuId.t),
 * with the chapter name put before it as a title paragraph. A page is the run of text between the
 * character offsets bufBegin (inclusive) and bufEnd (exclusive); lines are broken with the text
 * paint at the current font size, so a change of font size or line spacing gives new page breaks.
 * nextPage and prePage step through the pages and move into the next or previous chapter at the
 * chapter ends. draw paints the background of the reading style, the chapter name, the lines, the
 * clock and the reading percent onto a screen-sized canvas.
 */
public class BookPageFactory {
    private static final String DEFAULT_FONT_NAME = "默认字体";

    /**
     * Chapter shown now (1-based, the same numbering as the chapter list) and its list entry.
     */
    public int currentMenuId;
    public BookMenu currentMenu;
    /**
     * Character offsets of the current page in the chapter text: bufBegin is the first character
     * shown, bufEnd the first one after the page.
     */
    public int bufBegin = 0;
    public int bufEnd = 0;

    private final Activity activity;
    private final BookInfo bookInfo;
    private final List<BookMenu> bookMenus;
    private final int screenWidth;
    private final int screenHeight;
    private final Paint textPaint;
    private final Paint titlePaint;
    private final Paint infoPaint;
    private final int marginWidth;
    private final int marginHeight;
    private final int infoHeight;

    private int fontSize;
    private int lineSpace;
    private int readStyle;
    /**
     * Picture background of the reading style, null for plain colours.
     */
    private Drawable bgDrawable;
    private String time = "";
    /**
     * Text of the chapter in currentMenuId, the title paragraph first; titleLength covers the
     * title and its line break.
     */
    private String chapterText = "";
    private int titleLength = 0;
    /**
     * Lines of the current page, null while no page is laid out.
     */
    private List<Line> lines;

    public BookPageFactory(int screenWidth, int screenHeight, int fontSize, int readStyle,
                           Activity activity, BookInfo bookInfo, List<BookMenu> bookMenus) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.bookMenus = bookMenus != null ? bookMenus : new ArrayList<BookMenu>();
        this.readStyle = readStyle;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        marginWidth = (int) (16 * metrics.density);
        marginHeight = (int) (8 * metrics.density);

        Typeface typeface = loadTypeface();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setTextSize(12 * metrics.scaledDensity);
        infoHeight = (int) (infoPaint.getFontSpacing() + marginHeight);

        setFontSize(fontSize);
        setReadStyle(readStyle);
    }

    /**
     * The font chosen in FontSettingActivity (its name is kept under SP_STR_READ_FONT_NAME) when its
     * file is in the font folder, else the system font.
     */
    private Typeface loadTypeface() {
        String fontName = PreferenceUtils.getString(activity, "SP_STR_READ_FONT_NAME", DEFAULT_FONT_NAME);
        if (fontName != null && !DEFAULT_FONT_NAME.equals(fontName)) {
            File fontFile = new File(ReaderUtils.getFontDir(activity), ReaderUtils.toTtfName(fontName));
            if (fontFile.exists()) {
                try {
                    return Typeface.createFromFile(fontFile);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return Typeface.DEFAULT;
    }

    /**
     * @param readStyle index into the ReadBg colour arrays, or ReadBg.NIGHT_INDEX for night mode
     */
    public void setReadStyle(int readStyle) {
        if (readStyle != ReadBg.NIGHT_INDEX && (readStyle < 0 || readStyle >= ReadBg.BG_COLORS.length)) {
            readStyle = 0;
        }
        this.readStyle = readStyle;
        bgDrawable = readStyle >= 3 && readStyle <= 5
                ? ContextCompat.getDrawable(activity, ReadBg.BG_COLORS[readStyle]) : null;
        textPaint.setColor(getTextColor());
        if (readStyle == ReadBg.NIGHT_INDEX) {
            titlePaint.setColor(ReadBg.NIGHT_TITLE_COLORS);
            infoPaint.setColor(ReadBg.NIGHT_OTHER_COLORS);
        } else {
            titlePaint.setColor(ReadBg.TITLE_COLORS[readStyle]);
            infoPaint.setColor(ReadBg.OTHER_COLORS[readStyle]);
        }
    }

    /**
     * Takes effect on the next layout (repaginate, or the next page turn).
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        textPaint.setTextSize(fontSize);
        titlePaint.setTextSize(fontSize);
    }

    /**
     * @param lineSpace extra pixels between two lines
     */
    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setTime(String time) {
        this.time = time != null ? time : "";
    }

    public int getTextColor() {
        return readStyle == ReadBg.NIGHT_INDEX ? ReadBg.NIGHT_TEXT_COLORS : ReadBg.TEXT_COLORS[readStyle];
    }

    /**
     * The background colour; for the picture backgrounds (styles 3 to 5) the colour of their first
     * pixel.
     */
    public int getBgColor() {
        if (readStyle == ReadBg.NIGHT_INDEX) {
            return ReadBg.NIGHT_BG_COLORS;
        }
        if (bgDrawable == null) {
            return ReadBg.BG_COLORS[readStyle];
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bgDrawable.setBounds(0, 0, screenWidth, screenHeight);
        bgDrawable.draw(new Canvas(pixel));
        int color = pixel.getPixel(0, 0);
        pixel.recycle();
        return color;
    }

    /**
     * Makes chapter menuId the current chapter and reads its text. bufBegin and bufEnd are kept
     * (clamped to the text), so the caller sets them first to open at a saved offset.
     */
    public void openMenu(int menuId) {
        currentMenuId = menuId;
        currentMenu = findMenu(menuId);
        String title = currentMenu != null && currentMenu.menuName != null ? currentMenu.menuName : "";
        String content = readChapterFile(menuId).replace("\r\n", "\n").replace('\r', '\n');
        titleLength = title.length() + 1;
        chapterText = title + "\n" + content;
        bufBegin = Math.max(0, Math.min(bufBegin, chapterText.length()));
        bufEnd = Math.max(bufBegin, Math.min(bufEnd, chapterText.length()));
        lines = null;
    }

    private BookMenu findMenu(int menuId) {
        for (BookMenu menu : bookMenus) {
            if (menu.menuId == menuId) {
                return menu;
            }
        }
        if (menuId >= 1 && menuId <= bookMenus.size()) {
            return bookMenus.get(menuId - 1);
        }
        return null;
    }

    private String readChapterFile(int menuId) {
        String text = FileUtils.readFile(PreferenceStore.appRootPath + "bookcon/" + bookInfo.bookId + "/" + menuId + ".t");
        return text == null ? "" : text;
    }

    /**
     * Turns to the following page: the first page at bufBegin when none is laid out yet, the first
     * page of the next chapter at the end of this one, else the page starting at bufEnd.
     */
    public void nextPage() {
        if (lines == null) {
            layoutForward(bufBegin);
        } else if (bufEnd >= chapterText.length()) {
            if (isLastMenu()) {
                return;
            }
            bufBegin = 0;
            bufEnd = 0;
            openMenu(currentMenuId + 1);
            layoutForward(0);
        } else {
            layoutForward(bufEnd);
        }
    }

    /**
     * Turns to the page before: the last page of the previous chapter at the start of this one,
     * else the page ending at bufBegin.
     */
    public void prePage() {
        if (bufBegin <= 0) {
            if (currentMenuId <= 1) {
                return;
            }
            bufBegin = 0;
            bufEnd = 0;
            openMenu(currentMenuId - 1);
            layoutBackward(chapterText.length());
        } else {
            layoutBackward(bufBegin);
        }
    }

    /**
     * Drops the laid-out page and goes back to the chapter start; the next draw or nextPage lays out
     * the first page.
     */
    public void clearPages() {
        lines = null;
        bufBegin = 0;
        bufEnd = 0;
    }

    /**
     * Lays the current page out again from bufBegin with the current font size and line spacing.
     */
    public void repaginate() {
        if (lines != null) {
            layoutForward(bufBegin);
        }
    }

    /**
     * Keeps bufBegin and drops the laid-out page, so the next draw lays it out again from there.
     */
    public void resetReadPosition() {
        bufEnd = bufBegin;
        lines = null;
    }

    /**
     * Saves the current chapter and offsets as the book's reading history, the record
     * BookHistoryTask.getHistory gives back when the book is opened to continue reading.
     */
    public void saveReadPosition() {
        if (currentMenu == null) {
            return;
        }
        new BookHistoryTask(bookInfo, currentMenuId, bookMenus.size(), currentMenu.menuName, bufBegin, bufEnd,
                getPercent(), currentMenu.contentLittle).execute(BookHistoryTask.ACTION_SAVE);
    }

    private int getLineHeight() {
        return fontSize + lineSpace;
    }

    private int getLinesPerPage() {
        int bodyHeight = screenHeight - 2 * infoHeight - 2 * marginHeight;
        return Math.max(1, (bodyHeight + lineSpace) / getLineHeight());
    }

    private int getLineWidth() {
        return screenWidth - 2 * marginWidth;
    }

    /**
     * Lays out the page starting at offset start and sets bufBegin and bufEnd to it.
     */
    private void layoutForward(int start) {
        int maxLines = getLinesPerPage();
        List<Line> page = new ArrayList<>();
        int pos = start;
        int length = chapterText.length();
        while (page.size() < maxLines && pos < length) {
            int paragraphEnd = chapterText.indexOf('\n', pos);
            if (paragraphEnd < 0) {
                paragraphEnd = length;
            }
            while (page.size() < maxLines && pos < paragraphEnd) {
                int count = breakLine(pos, paragraphEnd);
                page.add(new Line(pos, chapterText.substring(pos, pos + count)));
                pos += count;
            }
            if (pos == paragraphEnd && paragraphEnd < length) {
                pos++;
            }
        }
        lines = page;
        bufBegin = start;
        bufEnd = pos;
    }

    /**
     * Lays out the page ending at offset end: whole paragraphs before end are broken into lines
     * and the last lines that fit make the page.
     */
    private void layoutBackward(int end) {
        int maxLines = getLinesPerPage();
        List<Line> collected = new ArrayList<>();
        int pos = end;
        while (collected.size() < maxLines && pos > 0) {
            int contentEnd = chapterText.charAt(pos - 1) == '\n' ? pos - 1 : pos;
            int paragraphStart = chapterText.lastIndexOf('\n', contentEnd - 1) + 1;
            List<Line> paragraph = new ArrayList<>();
            int linePos = paragraphStart;
            while (linePos < contentEnd) {
                int count = breakLine(linePos, contentEnd);
                paragraph.add(new Line(linePos, chapterText.substring(linePos, linePos + count)));
                linePos += count;
            }
            collected.addAll(0, paragraph);
            pos = paragraphStart;
        }
        if (collected.size() > maxLines) {
            collected = new ArrayList<>(collected.subList(collected.size() - maxLines, collected.size()));
        }
        lines = collected;
        bufBegin = collected.isEmpty() ? 0 : collected.get(0).start;
        bufEnd = end;
    }

    /**
     * Number of characters from start that fit on one line, at least one and at most end - start
     * (the count breakText gives may reach past end).
     */
    private int breakLine(int start, int end) {
        Paint paint = start < titleLength ? titlePaint : textPaint;
        int count = paint.breakText(chapterText, start, end, true, getLineWidth(), null);
        return Math.max(1, Math.min(count, end - start));
    }

    /**
     * Draws the current page, laying it out first when none is laid out.
     */
    public void draw(Canvas canvas) {
        if (lines == null) {
            layoutForward(bufBegin);
        }
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, screenWidth, screenHeight);
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(getBgColor());
        }

        Paint.FontMetrics infoMetrics = infoPaint.getFontMetrics();
        float headerBaseline = marginHeight - infoMetrics.ascent;
        String menuName = currentMenu != null && currentMenu.menuName != null ? currentMenu.menuName : "";
        canvas.drawText(ellipsize(menuName, infoPaint, getLineWidth()), marginWidth, headerBaseline, infoPaint);

        float y = infoHeight + marginHeight;
        for (Line line : lines) {
            Paint paint = line.start < titleLength ? titlePaint : textPaint;
            canvas.drawText(line.text, marginWidth, y - paint.getFontMetrics().ascent, paint);
            y += getLineHeight();
        }

        float footerBaseline = screenHeight - marginHeight - infoMetrics.descent;
        canvas.drawText(time, marginWidth, footerBaseline, infoPaint);
        String percent = getPercent();
        canvas.drawText(percent, screenWidth - marginWidth - infoPaint.measureText(percent), footerBaseline, infoPaint);
    }

    private static String ellipsize(String text, Paint paint, float width) {
        if (paint.measureText(text) <= width) {
            return text;
        }
        int count = paint.breakText(text, true, width - paint.measureText("…"), null);
        return text.substring(0, count) + "…";
    }

    /**
     * Position of the current chapter on the chapter progress bar.
     */
    public int getReadProgress() {
        return currentMenuId;
    }

    /**
     * Share of the book read up to the end of this page, for example "12.5%".
     */
    public String getPercent() {
        int menuCount = Math.max(1, bookMenus.size());
        float chapterPart = chapterText.length() == 0 ? 1f : (float) bufEnd / chapterText.length();
        float percent = (Math.max(0, currentMenuId - 1) + chapterPart) * 100f / menuCount;
        return String.format(Locale.getDefault(), "%.1f%%", Math.min(100f, percent));
    }

    /**
     * @return 1 when the page before is in this chapter, 2 when it is the last page of the previous
     * chapter, 3 on the first page of the book
     */
    public int getPrePageState() {
        if (bufBegin > 0) {
            return 1;
        }
        return currentMenuId > 1 ? 2 : 3;
    }

    /**
     * @return 0 when the next page is in this chapter, 1 when it is the first page of the next
     * chapter, 2 on the last page of the book
     */
    public int getNextPageState() {
        if (!isLastPage()) {
            return 0;
        }
        return isLastMenu() ? 2 : 1;
    }

    public boolean isLastPage() {
        return lines != null && bufEnd >= chapterText.length();
    }

    public boolean isLastMenu() {
        return currentMenuId >= bookMenus.size();
    }

    public boolean isAtBookEnd() {
        return isLastMenu() && isLastPage();
    }

    /**
     * True when the book is completed (status 2), false while it is still being written.
     */
    public boolean isBookFinished() {
        return bookInfo != null && bookInfo.status == 2;
    }

    public String getBookName() {
        return bookInfo != null ? bookInfo.bookName : "";
    }

    public String getFinishTip() {
        return "全书完";
    }

    public String getUpdateTip() {
        return "作者正在努力更新中";
    }

    /**
     * One laid-out line and the offset of its first character in the chapter text.
     */
    private static class Line {
        final int start;
        final String text;

        Line(int start, String text) {
            this.start = start;
            this.text = text;
        }
    }
}
