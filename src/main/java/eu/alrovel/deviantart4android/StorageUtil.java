package eu.alrovel.deviantart4android;

import android.os.Environment;
import android.util.Log;

import java.io.File;

//This class returns de path where the downloaded files are stored
public final class StorageUtil
{
	public static String getStorePath()
	{
		//Depending on the sdcard
		String sdStatus = Environment.getExternalStorageState();
		// When storage is not "mounted" the prefix stays empty and the path becomes
		// "/deviantArt/".
		String EXTERNAL_PATH = "";
		if (Environment.MEDIA_MOUNTED.equals(sdStatus))
			EXTERNAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		String PATH = EXTERNAL_PATH + "/deviantArt/";
		File dirFile = new File(PATH);
		// The mkdir result is ignored, so an existing directory is fine. The path always ends in
		// "/" so callers append a bare file name.
		dirFile.mkdir();
		Log.d("", "Store path: " + PATH);
		//and we return the path
		return PATH;
	}
}
