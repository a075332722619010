package eu.alrovel.deviantart4android.imageloader;

import android.graphics.Bitmap;

//Asignar Bitmap al ImageView en el UI thread
final class BitmapDisplayer implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	PhotoToLoad photoToLoad;
	
	public BitmapDisplayer(final ImageLoader loader, final Bitmap bitmap,final PhotoToLoad photoToLoad) {
		this.loader=loader;
		this.bitmap=bitmap;
		this.photoToLoad=photoToLoad;
	}

	@Override
	public final void run() {
		// Another URL may have been requested for this view while this runnable sat in the queue.
		if(this.loader.isImageViewReused(this.photoToLoad)) {
			return; // Si el ImageView ha sido liberado o reciclado, no hacer nada
		}
		
		if(this.bitmap != null) {
			this.photoToLoad.imageView.setImageBitmap(this.bitmap);
		}else{
			// A failed download leaves the view empty rather than showing a stale image.
			this.photoToLoad.imageView.setImageDrawable(null);
		}
	}
}
