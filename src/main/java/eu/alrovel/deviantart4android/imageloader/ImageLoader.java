package eu.alrovel.deviantart4android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	
	MemoryCache memoryCache=new MemoryCache();
	/**
	 * Keys are weak, so views dropped by the list are not held. Each value is the URL last
	 * requested for that view.
	 */
	private Map imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executor;
	
	
	FileCache fileCache;
	
	Handler handler=new Handler();
	//handler para enviar imageToLoad a la cola del Thread
		
	public ImageLoader(Context context) {
		this.fileCache=new FileCache(context);
		// At most 5 downloads run at once, and further requests wait in the queue.
		this.executor=Executors.newFixedThreadPool(5);
	}

	
	/**
	 * Returns true when the view has since been given another URL or has no entry, so this result
	 * must not be shown.
	 */
	final boolean isImageViewReused(final PhotoToLoad photoToLoad) {
		String tag=(String)this.imageViews.get(photoToLoad.imageView);
		
		if(tag == null || !tag.equals(photoToLoad.url)) {
			return true;
		}
		
		return false;
	}
	
	
	private static Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			FileInputStream is=new FileInputStream(f);
			BitmapFactory.decodeStream(is, null, o);
			is.close();
		
			// find the correct scale value -> it should be a power of 2
			final int REQUIRED_SIZE=70;
			int width_tmp=o.outWidth;
			int height_tmp=o.outHeight;
			int scale=1;
			while(true) {
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE) break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}		
			if(scale>=2) {
				scale/=2;
			}else if(scale<2) {
				scale=1;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2=new BitmapFactory.Options();
			o2.inSampleSize=scale;
			FileInputStream is2=new FileInputStream(f);
			Bitmap b=BitmapFactory.decodeStream(is2, null, o2);
			is2.close();
			
			return b;
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
			e.printStackTrace();
		}
		// A missing or undecodable file yields null, which downloadBitmap treats as a cache miss.
		return null;
	}
	
	
	Bitmap downloadBitmap(String url) {
		// The disk cache is tried before the network, so a previously downloaded file is not
		// fetched again.
		File f=fileCache.getFile(url); // Recuperar archivo del caché
		
		// Del caché en disco
		Bitmap b = decodeFile(f);
		
		if(b != null) {
			return b;
		}
		
		// Si no está, bajar
		try {
			Bitmap bitmap=null;
			URL imageUrl=new URL(url);
			
			HttpURLConnection conn=(HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// The response goes to the cache file first and is then decoded from it, so one file
			// serves as both cache and source. Both streams and the connection are closed either way.
			try (InputStream in=conn.getInputStream(); OutputStream out= new FileOutputStream(f)) {
				StreamUtils.copyStream(in, out);
			} finally {
				conn.disconnect();
			}
			
			bitmap=decodeFile(f); // Decodificar a bit
			return bitmap;
		}catch(Throwable ex) {
			ex.printStackTrace();
			// A download that failed part way must not stay in the disk cache as a truncated image.
			f.delete();
			
			// Emptying the memory cache releases the bitmaps it holds. The request still returns
			// null.
			if(ex instanceof OutOfMemoryError){
				this.memoryCache.clear(); // Vaciar caché en memoria
			}
			return null;
		}
	}

	public final void clearCache() {
		this.memoryCache.clear();
		this.fileCache.clear();
	}
	
	
	public final void displayImage(String url, ImageView imageView) {
		// The URL is recorded before the lookup so that loaders still running for this view's
		// older URL count it as reused.
		this.imageViews.put(imageView, url);
		Bitmap bitmap=this.memoryCache.get(url);
		
		// De memoria
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
			
		// Bajar
		}else{
			PhotoToLoad p=new PhotoToLoad(this, url, imageView);
			executor.submit(new PhotosLoader(this, p));
			
			// Mientras carga, sin imagen
			imageView.setImageDrawable(null);
		}
	}
	
}
