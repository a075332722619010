package eu.alrovel.deviantart4android.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileCache {

	private File cacheDir;
	
	
	public FileCache(final Context context) {
		// External storage is used only while it is mounted. Otherwise the app's private cache
		// directory is used.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Memoria caché en tarjeta SD
			cacheDir=new File(Environment.getExternalStorageDirectory(),"LazyList");
		}else{
			// Memoria caché interna
			cacheDir=context.getCacheDir();
		}
		
		if(!cacheDir.exists()){
			// Crea el directorio
			cacheDir.mkdirs();
		}
	}
	
	
	public final File getFile(final String url) {
		// The file name is the URL's hashCode, which may be negative, giving names such as
		// "-1234".
		String filename = String.valueOf(url.hashCode()); // Uso el hash del archivo como nombre
		File f = new File(cacheDir, filename);
		return f;
		
	}
	
	public final void clear() {
		// listFiles returns null when the directory is missing or unreadable. Only top-level files
		// are deleted.
		File[] files=cacheDir.listFiles();
		
		if(files == null) {
			return;
		}
		for(File f:files) {
			f.delete();
		}
	}

}
