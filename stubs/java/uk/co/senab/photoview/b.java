/*
 * Stand-in for the zoom library's attacher type (the library is not served under these names).
 */
package uk.co.senab.photoview;

import android.widget.ImageView;

public interface b {

	/** Releases the image view. */
	void a();

	void setScaleType(ImageView.ScaleType scaleType);
}
