/*
 * Turns touches into a zoom and pan of the shown picture. onTouchEvent hands every event to a
 * scale detector and a gesture detector. Their callbacks change the shared zoom matrix and scale
 * value together, then call apply. apply rebuilds the whole image matrix: first the fit to the
 * view, then zoom.
 */
package com.fenvilia.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch or a double tap and pans with a drag while zoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The wanted scale is clamped to [1, MAX_SCALE] and divided by the current scale
				// to get the step to post. At scale 3, a pinch factor of 2 asks for 6, which
				// clamps to 4, so the step posted is 4/3.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles the zoom. Any zoom above 1 is dropped along with its pan;
				// otherwise the picture zooms 2x around the tap point.
				if (scale > 1f) {
					zoom.reset();
					scale = 1f;
				} else {
					zoom.postScale(2f, 2f, e.getX(), e.getY());
					scale = 2f;
				}
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Dragging pans only while zoomed. The distances are negated so the content
				// follows the finger.
				if (scale > 1f) {
					zoom.postTranslate(-distanceX, -distanceY);
					apply();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onTouchEvent consumes every event, so a confirmed single tap is passed on as a
				// click here.
				return performClick();
			}
		});
	}

	/**
	 * Draws the picture fitted to the view, then zoomed and panned.
	 */
	private void apply() {
		// Before layout, or with no picture, there is nothing to fit. The zoom is kept and used by
		// the next apply.
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		// The smaller ratio keeps the whole picture visible. A 1000x500 picture in a 500x500 view
		// gets 0.5, is drawn at 500x250, and is centred with a 125 px top offset.
		float fit = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(), (float) getHeight() / getDrawable().getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(fit, fit);
		matrix.postTranslate((getWidth() - fit * getDrawable().getIntrinsicWidth()) / 2, (getHeight() - fit * getDrawable().getIntrinsicHeight()) / 2);
		// Zoom comes after the fit, so its focus points are in view coordinates.
		matrix.postConcat(zoom);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
