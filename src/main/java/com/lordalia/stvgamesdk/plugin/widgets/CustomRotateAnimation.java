/*
 * A flip animation that uses a 3D Camera to rotate the view about the vertical axis through a
 * given pivot. The view is edge-on at the midpoint and face-on again at the end. Each frame first
 * reports its interpolated time to the optional listener, so a caller can swap content once it
 * passes 0.5, and then builds the frame's matrix. The Camera is created in initialize, which the
 * animation framework calls before applying frames.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip around the vertical axis through (centerX, centerY): the view turns edge-on at the
 * halfway point and then turns back face-on, so a listener can swap the content while it is
 * edge-on. The listener is told the interpolated time of every frame.
 */
public class CustomRotateAnimation extends Animation {
    private static final long DEFAULT_DURATION = 600;
    private final float centerX;
    private final float centerY;
    private final boolean clockwise;
    private Camera camera;
    private InterpolatedTimeListener interpolatedTimeListener;

    /**
     * @param clockwise true turns the right edge away first, false the left edge
     */
    public CustomRotateAnimation(float centerX, float centerY, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.clockwise = clockwise;
        setDuration(DEFAULT_DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener interpolatedTimeListener) {
        this.interpolatedTimeListener = interpolatedTimeListener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTimeListener != null) {
            interpolatedTimeListener.interpolatedTime(interpolatedTime);
        }
        // 0 -> 90 degrees in the first half, then -90 -> 0, so the view is never seen mirrored.
        float degrees = interpolatedTime <= 0.5f ? 180f * interpolatedTime : 180f * interpolatedTime - 180f;
        // At t = 0.25 the angle is 45, at 0.75 it is -45 and at 1 it is 0. Reversing the sign
        // turns the other edge away first.
        if (!clockwise) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera rotates about the origin, so the matrix moves the pivot to the origin first
        // and moves it back afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
