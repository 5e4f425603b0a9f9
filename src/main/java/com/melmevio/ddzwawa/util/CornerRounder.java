/*
 * Produces a copy of a bitmap at a requested size with rounded corners. The source is painted
 * through a scaled BitmapShader into a path: a rectangle with only the chosen edge's corners
 * rounded. The radius and edge apply to every later cropBitmap call. The defaults are radius 0 and
 * TOP, which give square corners.
 */
package com.melmevio.ddzwawa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the two corners of one edge of a bitmap (the first picture of a stack gets its top
 * corners rounded, the last its bottom ones).
 */
public class CornerRounder {

    public enum Edge {
        TOP, BOTTOM
    }

    private float radius;
    private Edge edge = Edge.TOP;

    /**
     * The corner radius in px.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setEdge(Edge edge) {
        this.edge = edge;
    }

    /**
     * A new width x height bitmap: source scaled to that size, with the edge's corners rounded and
     * transparent outside them.
     */
    public Bitmap cropBitmap(Bitmap source, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own. For example, 200x100 drawn into 100x100 scales by 0.5
        // and 1, so the aspect ratio can change.
        matrix.setScale(width / (float) source.getWidth(), height / (float) source.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float t = edge == Edge.TOP ? radius : 0;
        float b = edge == Edge.BOTTOM ? radius : 0;
        Path path = new Path();
        // The radii array holds x,y pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. t fills the first four entries and b the last four.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{t, t, t, t, b, b, b, b}, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }
}
