/*
 * One matrix, one scale value and a scale gesture detector work together. While scale is 1 the
 * view draws with FIT_CENTER. The first pinch past 1 copies the fitted matrix and switches to
 * MATRIX, and later pinches scale that matrix about the pinch focus. Coming back to exactly 1
 * restores FIT_CENTER.
 */
package com.brilevio.docspocket;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted, and zooms it (1x to 5x) on a pinch.
 */
public class ZoomableImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is relative to the current zoom and then clamped. For example, 4 ×
                // 1.5 gives 5, and 0.8 × 0.9 gives exactly 1. The equality tests below rely on
                // that exact 1.
                float next = Math.max(1f, Math.min(5f, scale * d.getScaleFactor()));
                if (scale == 1f && next > 1f) {
                    // Starting from the fitted matrix keeps the image where FIT_CENTER drew it, so
                    // the first zoom doesn't jump.
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling by next/scale about the focus brings the total to next. For example,
                // going from 2 to 3 multiplies by 1.5 around the fingers.
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                if (scale == 1f)
                    setScaleType(ScaleType.FIT_CENTER);
                else
                    setImageMatrix(zoom);
                return true;
            }
        });
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Every touch is consumed, so the detector keeps receiving the later events of a gesture.
        return true;
    }
}
