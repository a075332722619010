/*
 * An ImageView that sizes itself to match its drawable's aspect ratio. onMeasure uses a bounded
 * width (EXACTLY or AT_MOST) if there is one, otherwise a bounded height, and throws when neither
 * is bounded. When width drives, it derives the height, caps it at the available height and
 * switches to CENTER_CROP. When height drives, it derives the width and subtracts the
 * grandparent's vertical padding. With no drawable, or one of zero intrinsic width, it falls back
 * to ImageView's own measuring.
 */
package eu.alrovel.deviantart4android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScaleImageView extends ImageView {

	/**
	 * Recomputed on every measure pass; true when the width drives the size.
	 */
	private boolean exactWidth = false;

	private ScaleCallback listener;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int widthMode = MeasureSpec.getMode(widthSpec);
		int heightMode = MeasureSpec.getMode(heightSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);

		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			this.exactWidth = true;
		} else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			this.exactWidth = false;
		} else {
			throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
		}

		// This guard keeps the later divisions by the intrinsic width from dividing by zero.
		if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
			super.onMeasure(widthSpec, heightSpec);
		} else {

			if (this.exactWidth) {

				int dwidth = getDrawable().getIntrinsicWidth();
				int dheight = getDrawable().getIntrinsicHeight();
				int setWidth = widthSize;
				// Width 300 and a 200x100 drawable give height 150; with only 100 available, the
				// cap below gives 100*200/100 = 200 by 100.
				int setHeight = widthSize * dheight / dwidth;

				if (heightSize > 0 && setHeight > heightSize) {
					setWidth = heightSize * dwidth / dheight;
					setHeight = heightSize;
				}

				setScaleType(ScaleType.CENTER_CROP);

				setMeasuredDimension(setWidth, setHeight);
			} else {

				int paddingVert = 0;
				if (getParent() != null) {
					if (getParent().getParent() != null) {
						// When the view has a grandparent, that grandparent must be a
						// RelativeLayout, or this cast throws ClassCastException.
						paddingVert = ((RelativeLayout) getParent().getParent()).getPaddingTop() + ((RelativeLayout) getParent().getParent()).getPaddingBottom();
					}
				}

				int setHeight = heightSize;
				// Height 400 and a 200x100 drawable give width 800, and the measured height is 400
				// less the padding.
				int setWidth = setHeight * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();

				setMeasuredDimension(setWidth, setHeight - paddingVert);
				
			}
		}

	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

}
