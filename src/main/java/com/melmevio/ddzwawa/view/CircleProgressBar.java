/*
 * Draws a circular progress ring: a track arc, a gradient progress arc over it, and optional
 * title, value and subtitle text stacked at the center. The constructors that take attributes read
 * XML attributes into fields and build the paints once. onMeasure picks the view size and then
 * derives center, radius, oval and sweepGradient, which onDraw uses, so a measure pass must come
 * before the first draw. setCurrentProgress clamps the value into range and schedules a redraw.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.melmevio.ddzwawa.R;

/**
 * 自定义view圆形进度条
 */
public class CircleProgressBar extends View{
    private int trackColor;     //背景色
    private int progressColor;  //进度条颜色
    private float trackWidth;
    private float progressWidth;
    private float currentProgress;
    private float maxProgress;
    private String title;
    private String subtitle;
    private boolean showTitle;
    private boolean showValue;
    private boolean showSubtitle;
    private int titleColor;
    private int valueColor;
    private int subtitleColor;
    private float titleSize;
    private float valueSize;
    private float subtitleSize;
    /**
     * Length of the track arc in degrees, default 360 for a full ring; the progress arc ignores
     * it.
     */
    private int sweepAngle;
    private int gradientStartColor;
    private int gradientEndColor;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint titlePaint;
    private Paint valuePaint;
    private Paint subtitlePaint;
    private Matrix gradientMatrix;
    private SweepGradient sweepGradient;
    /**
     * Used as both the x and the y of the ring's center, and taken from the measured width only.
     */
    private float center;
    private int radius;
    private int[] gradientColors;
    /**
     * Degrees clockwise from the 3 o'clock position (Canvas convention); the default 135 starts
     * both arcs at the lower left.
     */
    private float startAngle;
    private RectF oval;


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Shared by the two constructors that take attributes. With the default maxProgress of 360,
     * progress values map one to one onto degrees of arc.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 6 (cpb_reserved) is not read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        trackColor = ta.getColor(R.styleable.CircleProgressBar_cpb_trackColor, Color.BLACK);
        trackWidth = ta.getDimension(R.styleable.CircleProgressBar_cpb_trackWidth, 2);
        progressColor = ta.getColor(R.styleable.CircleProgressBar_cpb_progressColor, Color.GREEN);
        // Both gradient colors fall back to progressColor, so without them all three gradient
        // stops are the same color.
        gradientStartColor = ta.getColor(R.styleable.CircleProgressBar_cpb_gradientStartColor, progressColor);
        gradientEndColor = ta.getColor(R.styleable.CircleProgressBar_cpb_gradientEndColor, progressColor);
        progressWidth = ta.getDimension(R.styleable.CircleProgressBar_cpb_progressWidth, 1);
        showTitle = ta.getBoolean(R.styleable.CircleProgressBar_cpb_showTitle, false);
        showValue = ta.getBoolean(R.styleable.CircleProgressBar_cpb_showValue, false);
        showSubtitle = ta.getBoolean(R.styleable.CircleProgressBar_cpb_showSubtitle, false);
        title = ta.getString(R.styleable.CircleProgressBar_cpb_title);
        subtitle= ta.getString(R.styleable.CircleProgressBar_cpb_subtitle);
        currentProgress = ta.getFloat(R.styleable.CircleProgressBar_cpb_currentProgress, 0);
        maxProgress = ta.getFloat(R.styleable.CircleProgressBar_cpb_maxProgress, 360);
        titleColor = ta.getColor(R.styleable.CircleProgressBar_cpb_titleColor, Color.GREEN);
        valueColor = ta.getColor(R.styleable.CircleProgressBar_cpb_valueColor, Color.GREEN);
        // Defaults to the already resolved titleColor, so this read must stay after the titleColor
        // read.
        subtitleColor = ta.getColor(R.styleable.CircleProgressBar_cpb_subtitleColor, titleColor);
        titleSize = ta.getDimension(R.styleable.CircleProgressBar_cpb_titleSize, 15);
        valueSize = ta.getDimension(R.styleable.CircleProgressBar_cpb_valueSize, 55);
        subtitleSize  = ta.getDimension(R.styleable.CircleProgressBar_cpb_subtitleSize, 15);
        sweepAngle = ta.getInteger(R.styleable.CircleProgressBar_cpb_sweepAngle, 360);
        startAngle = ta.getFloat(R.styleable.CircleProgressBar_cpb_startAngle, 135);
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(subtitleSize);
        subtitlePaint.setColor(subtitleColor);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        // Stop order for the sweep gradient built in onMeasure; no positions are passed, so the
        // stops are spread evenly around the circle.
        gradientColors = new int[]{progressColor, gradientStartColor, gradientEndColor};
        gradientMatrix = new Matrix();

        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn first so that the progress arc paints over the track.
        canvas.drawArc(oval, startAngle, sweepAngle, false, trackPaint);
        // setRotate replaces the matrix rather than adding to it, so repeated draws do not drift.
        // The 140° turn moves the gradient's start from 3 o'clock to near the default start angle.
        gradientMatrix.setRotate(140, center, center);
        sweepGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(sweepGradient);
        // The sweep is the fraction of maxProgress times 360; for example, 45 of 180 gives a 90°
        // arc whatever sweepAngle is.
        canvas.drawArc(oval, startAngle, 360 * (currentProgress / maxProgress), false, progressPaint);
        if(showTitle) {
            // drawText places the baseline at y, so the title sits valueSize above the value's
            // baseline at center and the subtitle sits valueSize below it.
            canvas.drawText(title, center, center - valueSize, titlePaint);
        }
        if(showValue) {
            // "%.0f" rounds to a whole number, for example 72.6 is shown as "73".
            canvas.drawText(String.format("%.0f",currentProgress), center, center, valuePaint);
        }
        if(showSubtitle) {
            canvas.drawText(subtitle, center, center + valueSize, subtitlePaint);
        }
    }
    /**
     * Clamps into [0, maxProgress], for example 400 becomes 360 and -5 becomes 0 when maxProgress
     * is 360. postInvalidate can be called from any thread.
     */
    public void setCurrentProgress(float currentProgress) {
        if(currentProgress > maxProgress) {
            currentProgress = maxProgress;
        }
        if(currentProgress < 0) {
            currentProgress = 0f;
        }
        if(currentProgress <= maxProgress) {
            this.currentProgress = currentProgress;
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Its result is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //calculate whole control width and height
        int width = 500;
        int height = 500;
        if(showTitle ){
            Rect bounds = new Rect();
            titlePaint.getTextBounds(title,0,title.length(),bounds);
            width = (int) (bounds.width()*1.5);
            height = (int) (bounds.width()*1.5);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightWant = height;
        int widthWant = width;

        // EXACTLY takes the parent's size, AT_MOST caps the wanted size, and UNSPECIFIED keeps the
        // wanted size.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthWant = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthWant = Math.min(widthWant, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            heightWant = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST){
            heightWant = Math.min(heightWant, heightSize);
        }
        setMeasuredDimension(widthWant, heightWant);
        // The width just set, not the one from the last layout (still 0 on the first pass). Integer
        // division drops the remainder, e.g. 301 becomes 150.
        center = widthWant/2;
        // Subtracting half of the wider stroke keeps both strokes inside the view; for example,
        // center 150 with strokes of 20 and 10 gives radius 140.
        if(progressWidth > trackWidth ) {
            radius = (int) (center - progressWidth / 2);
        } else {
            radius = (int) (center - trackWidth / 2);
        }
        // Rebuilt on each measure pass and centered at (center, center), so in a view taller than
        // it is wide the ring sits at the top.
        sweepGradient = new SweepGradient(center, center, gradientColors, null);
        oval = new RectF(center - radius, center - radius, center + radius, center + radius);
    }
    /**
     * Does not invalidate, so the change appears only on the next draw.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
    /**
     * The int is widened to float; like setSweepAngle, this does not trigger a redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
