/*
 * Displays text assembled from an ordered list of Segment blocks, each carrying its own size,
 * colours, style and decoration flags. Callers build segments with Segment.Builder and add,
 * insert, replace or remove them, but nothing is shown until refresh() joins all segment texts
 * into one SpannableString and styles each block's character range. Segment.Builder takes its
 * default text size from a static value that every RichTextView writes during construction, so
 * that default comes from the most recently initialised view.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RichTextView extends TextView {
    /**
     * Ordered blocks whose texts are joined in list order by refresh(); edits here are not visible
     * until refresh() runs.
     */
    private List<Segment> segments;

    /**
     * Shared by all instances and overwritten in init(), so a Builder created later takes the text
     * size of the last RichTextView constructed.
     */
    private static int defaultTextSize;
    private static float defaultRelativeSize = 1.0f;

    public RichTextView(Context context) {
        super(context);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        segments = new ArrayList<>();
        // TextView.getTextSize() returns pixels, which matches the pixel unit
        // AbsoluteSizeSpan(int) expects in applySpans.
        defaultTextSize = (int) getTextSize();
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    public void insertSegment(Segment segment, int index) {
        // Follows List.add(index, …): index may equal size() to append, and anything outside
        // 0..size() throws IndexOutOfBoundsException.
        segments.add(index, segment);
    }

    /**
     * 更新区域信息，更新完毕后需要调用refresh函数刷新显示
     */
    public void replaceSegment(int index, Segment segment) {
        // Unlike getSegment, an out-of-range index here throws IndexOutOfBoundsException instead
        // of returning null.
        segments.set(index, segment);
    }

    public void removeSegment(int index) {
        segments.remove(index);
    }

    public Segment getSegment(int index) {
        // Bounds are checked, so a negative or too-large index gives null instead of an exception.
        if (index >= 0 && index < segments.size())
            return segments.get(index);
        else
            return null;
    }

    /**
     * 刷新TextView
     */
    public void refresh() {
        // Concatenates every segment's text first so span offsets can be computed against the
        // final string; each segment's text must be non-null, since its length is read below.
        StringBuilder stringBuilder = new StringBuilder();
        for (Segment segment : segments) {
            stringBuilder.append(segment.text);
        }
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        // Running offset: for segments "ab" and "cde", the first is styled over [0,2) and the
        // second over [2,5).
        int start = 0;
        for (Segment segment : segments) {
            applySpans(segment, spannableString, start, start + segment.text.length());
            start += segment.text.length();
        }

        setText(spannableString);
    }

    /**
     * Adds one span per enabled feature over [start, end). Style, absolute size, relative size and
     * foreground colour are always set, so each segment overrides the TextView's own defaults.
     * RelativeSizeSpan multiplies on top of AbsoluteSizeSpan, so a 40px segment with relativeSize
     * 1.5 renders at 60px.
     */
    private void applySpans(Segment segment, SpannableString spannableString, int start, int end) {
        if (segment.subscript) {
            spannableString.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.superscript) {
            spannableString.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.strikethrough) {
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.underline) {
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableString.setSpan(new StyleSpan(segment.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(segment.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(segment.relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(segment.foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Transparent is the Builder's "no background" value. Any other value adds a background span.
        if (segment.backgroundColor != Color.TRANSPARENT) {
            spannableString.setSpan(new BackgroundColorSpan(segment.backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void clear() {
        // Swaps in a new list instead of clearing the old one, and blanks the displayed text
        // immediately without needing refresh().
        segments = new ArrayList<>();
        setText("");
    }

    /**
     * Recolours every existing segment in place and redraws at once, so later refresh() calls keep
     * the new colour.
     */
    public void setAllForegroundColor(int foregroundColor) {
        for (Segment segment : segments) {
            segment.setForegroundColor(foregroundColor);
        }
        refresh();
    }

    /**
     * 文本区块
     */
    public static class Segment {
        /**
         * Only text and foregroundColor can change after build(); every other attribute is fixed
         * by the Builder.
         */
        private String text;
        private final int textSize;
        private int foregroundColor;
        private final int backgroundColor;
        private final float relativeSize;
        private final int style;
        private final boolean underline;
        private final boolean superscript;
        private final boolean subscript;
        private final boolean strikethrough;

        public Segment(Builder builder) {
            this.text = builder.text;
            this.textSize = builder.textSize;
            this.foregroundColor = builder.foregroundColor;
            this.backgroundColor = builder.backgroundColor;
            this.relativeSize = builder.relativeSize;
            this.style = builder.style;
            this.underline = builder.underline;
            this.superscript = builder.superscript;
            this.subscript = builder.subscript;
            this.strikethrough = builder.strikethrough;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
        }

        public static class Builder {
            private final String text;

            /**
             * Read when the Builder is created, so it reflects the static value at that moment,
             * not when the segment is displayed.
             */
            private int textSize = defaultTextSize;
            private int foregroundColor = Color.BLACK;
            /**
             * Acts as the "no background" marker that applySpans checks before adding a background
             * span.
             */
            private int backgroundColor = Color.TRANSPARENT;
            private float relativeSize = defaultRelativeSize;
            /**
             * Expects a Typeface style constant such as NORMAL, BOLD or ITALIC, because it is
             * passed straight to StyleSpan.
             */
            private int style = Typeface.NORMAL;
            private boolean underline = false;
            private boolean superscript = false;//上标
            private boolean strikethrough = false;//删除线
            private boolean subscript = false;//下标

            public Builder(String text) {
                this.text = text;
            }

            /**
             * 设置字的size 单位px
             */
            public Builder setTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            /**
             * 设置字的颜色
             */
            public Builder setForegroundColor(int foregroundColor) {
                this.foregroundColor = foregroundColor;
                return this;
            }

            /**
             * 设置字块的底色
             */
            public Builder setBackgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            /**
             * 相对size，默认为1.0f，建议不要轻易设置
             */
            public Builder setRelativeSize(float relativeSize) {
                this.relativeSize = relativeSize;
                return this;
            }

            public Builder setStyle(int style) {
                this.style = style;
                return this;
            }

            public Builder underline() {
                this.underline = true;
                return this;
            }

            public Builder superscript() {
                this.superscript = true;
                return this;
            }

            public Builder strikethrough() {
                this.strikethrough = true;
                return this;
            }

            public Builder subscript() {
                this.subscript = true;
                return this;
            }

            public Segment build() {
                return new Segment(this);
            }
        }
    }
}
