/*
 * Stand-in for the zoom library's attacher: pinching the image view zooms it between 1x and 4x
 * through the framework's ScaleGestureDetector. Taps still reach the view's click listener.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener
		implements b, View.OnTouchListener {

	private final ImageView imageView;
	private final ScaleGestureDetector detector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		detector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return detector.isInProgress();
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
		float factor = next / scale;
		scale = next;
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	@Override
	public void a() {
		imageView.setOnTouchListener(null);
	}
}
