/*
 * Pairs an image URL with the view meant to show it, so the loader can compare it with that view's
 * latest request.
 */
package eu.alrovel.deviantart4android.imageloader;

import android.widget.ImageView;

//Almacenar info sobre la imagen a descargar
final class PhotoToLoad {
	final ImageLoader loader;
	
	public String url;
	public ImageView imageView;
	
	
	public PhotoToLoad(final ImageLoader loader, final String url, final ImageView imageView) {
		this.loader=loader;
		
		this.url=url;
		this.imageView=imageView;
	}

}
