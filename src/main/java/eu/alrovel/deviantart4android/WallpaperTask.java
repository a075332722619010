/*
 * Downloads an image URL to the storage folder on a background thread, decodes the saved file as
 * ARGB_8888 and sets it as the device wallpaper. A LoadingDialog is shown in onPreExecute and
 * dismissed in onPostExecute. Any exception stops the remaining steps without printing or showing
 * anything.
 */
package eu.alrovel.deviantart4android;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

//This task is used to set the downloaded image as wallpaper
final class WallpaperTask extends AsyncTask
{
	final ImageActivity	activity;
	LoadingDialog		progressDialog;

	WallpaperTask(ImageActivity activity)
	{
		this.activity = activity;
	}

	private String downloadWallpaper(String url[])
	{
		try
		{
			URL urlfile = new URL(url[0]);
			URLConnection conn = urlfile.openConnection();
			conn.connect();
			int lenghtOfFile = conn.getContentLength();
			InputStream input = new BufferedInputStream(urlfile.openStream());
			String fileName = url[0].substring(url[0].lastIndexOf("/") + 1);
			// Named by the text after the last '/', so a file already saved under that name is
			// overwritten.
			OutputStream output = new FileOutputStream(StorageUtil.getStorePath() + fileName);
			byte data[] = new byte[1024];
			long total = 0L;
			int count;
			while ((count = input.read(data)) != -1)
			{
				total += count;
				publishProgress(new Integer[]
				{ (int) (100L * total / lenghtOfFile) });
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes the file just written, using a path rebuilt from getStorePath and the same
			// file name.
			Bitmap bitmap = BitmapFactory.decodeFile(StorageUtil.getStorePath() + fileName, options);
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity.getBaseContext());
			myWallpaperManager.setBitmap(bitmap);
		}
		catch (Exception exception)
		{
		}
		return null;
	}

	protected final Object doInBackground(Object[] url)
	{
		return downloadWallpaper((String[]) url);
	}

	protected final void onPostExecute(Object file_url)
	{
		progressDialog.dismiss();
		super.onPostExecute(file_url);
	}

	protected final void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity, activity.getString(R.string.downloading));
		super.onPreExecute();
	}
}
