package com.meg7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for com.meg7.widget.CustomShapeImageView, which no registry serves: an ImageView that
 * draws its picture inside the shape given by the layout's "shape" attribute (circle, the
 * default, or rectangle).
 */
public class CustomShapeImageView extends ImageView {
    private static final int CIRCLE = 1;

    private final int shape;
    private final Path clip = new Path();

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int shapeAttr = context.getResources().getIdentifier("shape", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{shapeAttr});
        shape = a.getInt(0, CIRCLE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == CIRCLE) {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
