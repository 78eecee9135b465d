/*
 * Lets the user pinch, drag and double tap an image. Every touch goes to both a
 * ScaleGestureDetector and a GestureDetector. Pinch and scroll first switch the view to the MATRIX
 * scale type, seeded with the image's current matrix, then add their scale or translation to
 * currentMatrix. A double tap clears the matrix, returns to FIT_CENTER and fades the image back
 * in.
 */
package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.AnimationEndListener;

/**
 * An image to look at closely: pinch to zoom, drag to move, double tap to fit it again.
 */
public class MatrixImageView extends AppCompatImageView {

    /** What an animation of the view ends on: the view and its matrix. */
    public static class AnimationHost {
        public final MatrixImageView matrixView;

        public AnimationHost(MatrixImageView matrixView) {
            this.matrixView = matrixView;
        }
    }

    /**
     * Accumulates every pinch and drag since the last fit, which resets it.
     */
    public Matrix currentMatrix = new Matrix();

    public final ScaleGestureDetector scaleDetector;

    public final GestureDetector gestureDetector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom();
                // Scale factors are relative to the previous event, so postScale compounds them
                // about the fingers' focus point; two steps of 1.1 give 1.21.
                currentMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(currentMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom();
                // Negated because onScroll reports the distance scrolled since the previous event,
                // the opposite of the finger's movement.
                currentMatrix.postTranslate(-dx, -dy);
                setImageMatrix(currentMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fit();
                return true;
            }
        });
    }

    /** Leaves the fitted scale type for the matrix, starting from what shows now. */
    public void zoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copying the matrix the fitted scale type was using keeps the image in place, so the
            // first gesture does not make it jump.
            currentMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    /** Back to the fitted image, with a short fade. */
    public void fit() {
        currentMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
        AlphaAnimation fade = new AlphaAnimation(0.5f, 1f);
        fade.setDuration(200);
        fade.setAnimationListener(new AnimationEndListener(new AnimationHost(this)));
        startAnimation(fade);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture, such as the second
        // finger and later moves.
        return true;
    }
}
