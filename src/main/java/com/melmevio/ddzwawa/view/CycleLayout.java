/*
 * Layout that clips itself and its children to a rounded rectangle, or to a circle, inside its
 * padding, with an optional border along the edge. onSizeChanged rebuilds the shared clipPath and
 * clipRegion for each new size. dispatchDraw uses the path to mask what was drawn, and
 * dispatchTouchEvent uses the region to reject touches that begin outside the shape. Corner radii
 * and border settings come from XML attributes read once in the constructor.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.melmevio.ddzwawa.R;

public class CycleLayout extends RelativeLayout {

    //记录层边界，绘制时使用
    private RectF layerBounds;
    //圆角半径，前两个点为左上角，依次顺时针4个角
    private float[] cornerRadii = new float[8];
    //是否是圆形
    private boolean circleShape = false;
    //圆形偏移区域
    private int circleOffset = 10;
    //边线颜色和宽度
    private int strokeColor;
    private int strokeWidth;
    //路经和区域，用户touch处理和绘划
    private Path clipPath;
    private Region clipRegion;
    //绘划画笔
    private Paint paint;

    public CycleLayout(Context context) {
        this(context, null);
    }

    public CycleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each corner falls back to the shared radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CycleLayout);
        circleShape = typedArray.getBoolean(R.styleable.CycleLayout_cl_circle, false);
        strokeColor = typedArray.getColor(R.styleable.CycleLayout_cl_strokeColor, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_strokeWidth, 0);
        int borderRadius = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_radius, 0);
        int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_topLeftRadius, borderRadius);
        int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_topRightRadius, borderRadius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_bottomRightRadius, borderRadius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CycleLayout_cl_bottomLeftRadius, borderRadius);
        typedArray.recycle();
        //圆角半径顺时针的4个角，每个角是:x、y两个半径的像素
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = topRightRadius;
        cornerRadii[3] = topRightRadius;
        cornerRadii[4] = bottomRightRadius;
        cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = bottomLeftRadius;
        cornerRadii[7] = bottomLeftRadius;
        //实例化路经，区域等
        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
    }

    /**
     * View的尺寸发生变化时回调，设置path和大小，region
     *
     * @param w      changed width
     * @param h      changed height
     * @param oldw   old width
     * @param oldh   old height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view including padding, so the offscreen layer holds everything the
        // children draw before it is masked.
        this.layerBounds = new RectF(0, 0, w, h);
        //只处理不带padding的区域
        RectF bounds = new RectF();
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();
        clipPath.reset();
        if (circleShape) {
            //圆形时设置圆形path
            float radius = bounds.width() >= bounds.height() ? bounds.height() / 2 : bounds.width() / 2;
            PointF center = new PointF(w / 2, h / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            //把path指针移到View范围之外的两个点
            clipPath.moveTo(-circleOffset, -circleOffset);
            clipPath.moveTo(w + circleOffset, h + circleOffset);
        } else {
            //设置带圆角的path
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        }
        //设置区域
        Region clipBounds = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        // The region is the shape limited to the padded rectangle, so any touch in the padding or
        // a cut-away corner lies outside it.
        clipRegion.setPath(clipPath, clipBounds);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //入栈之前，先创建一个离屏缓冲区，然后把它当作画布
        canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The stroke is centred on the path, and the DST_IN pass removes the half outside it.
            // For example, strokeWidth 4 draws 8 px, leaving a 4 px border inside the shape.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        //用DST_IN模式按path裁剪已绘制的内容，最后恢复画布
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);
        // Merges the masked layer back onto the real canvas; without it the saveLayer would stay
        // on the canvas stack.
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that starts in the cut corners or padding is not consumed and never reaches the
        // children; the rest of a touch that started inside goes on wherever the finger moves.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !clipRegion.contains((int) ev.getX(), (int) ev.getY())) {
            //按在圆角外面的区域，忽略事件
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
