/*
 * Background job on ImageLoader's thread pool. It fetches one bitmap from disk cache or network
 * and stores it in the memory cache. It then posts a BitmapDisplayer to the loader's handler, so
 * the view is updated on the handler's thread.
 */
package eu.alrovel.deviantart4android.imageloader;

import android.graphics.Bitmap;

//Thread para cargar imágenes
final class PhotosLoader implements Runnable {	
	
	final ImageLoader loader;
	
	PhotoToLoad photoToLoad;
	
	PhotosLoader(final ImageLoader loader, final PhotoToLoad photoToLoad) {
		this.loader=loader;
		
		this.photoToLoad=photoToLoad;
	}
	
	
	@Override
	public final void run() {
		try{
			if(this.loader.isImageViewReused(this.photoToLoad)) {
				return; // Si el ImageView ha sido liberado o reciclado, no hacer nada
			}
		
			Bitmap bmp=this.loader.downloadBitmap(this.photoToLoad.url);
			this.loader.memoryCache.put(this.photoToLoad.url, bmp);
		
			// Checked again after the slow fetch, since the view may have been given another URL
			// meanwhile; the bitmap stays cached either way.
			if(this.loader.isImageViewReused(this.photoToLoad)) {
				return;
			}
		
			BitmapDisplayer bd=new BitmapDisplayer(this.loader, bmp, this.photoToLoad);
			this.loader.handler.post(bd);
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
}
