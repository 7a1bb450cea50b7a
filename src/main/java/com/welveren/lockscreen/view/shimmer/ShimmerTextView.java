/*
 * Draws its text with a gradient shader whose bright middle moves with progress. The shader is
 * rebuilt from the current text color on each size change and shifted in onDraw.
 */
package com.welveren.lockscreen.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a light band that ShimmerAnimator moves across it.
 */
public class ShimmerTextView extends TextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float progress;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 puts the band left of the text, 1 right of it. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // The band spans one view width ending at x 0, so at rest it lies just left of the text;
        // CLAMP paints everything outside the band in the text color.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color},
                null, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // gradient stays null until the first onSizeChanged.
        if (gradient != null) {
            // With a width of 200, progress 0 leaves the white peak at -100, 0.5 moves it to 100
            // in mid-text, and 1 moves it to 300, past the right edge.
            matrix.setTranslate(progress * 2 * getWidth(), 0);
            gradient.setLocalMatrix(matrix);
        }
        super.onDraw(canvas);
    }
}
