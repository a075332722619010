package eu.alrovel.deviantart4android;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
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
			java.io.InputStream input = new BufferedInputStream(urlfile.openStream());
			String fileName = url[0].substring(url[0].lastIndexOf("/") + 1);
			// Same path rule as DownloadTask, so downloading and then setting the same image
			// writes one file twice.
			java.io.OutputStream output = new FileOutputStream((new StringBuilder(String.valueOf(StorageUtil.getStorePath())))
					.append(fileName).toString());
			byte data[] = new byte[1024];
			long total = 0L;
			int count;
			while ((count = input.read(data)) != -1)
			{
				total += count;
				publishProgress(new Integer[]
				{ Integer.valueOf((int) (100L * total / (long) lenghtOfFile)) });
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			// Decodes at full 32-bit colour.
			options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
			// Read back from the saved file and not from the stream, which has already been
			// consumed.
			Bitmap bitmap = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(StorageUtil.getStorePath())))
					.append(fileName).toString(), options);
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity.getBaseContext());
			myWallpaperManager.setBitmap(bitmap);
		}
		catch (Exception exception)
		{
		}
		// Always null; onPostExecute only uses the call to close the dialog.
		return null;
	}

	protected final Object doInBackground(Object[] url)
	{
		return downloadWallpaper((String[]) url);
	}

	protected final void onPostExecute(Object file_url)
	{
		// Dismissed on every path, because errors never leave downloadWallpaper.
		progressDialog.dismiss();
		super.onPostExecute((String) file_url);
	}

	protected final void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity, activity.getString(R.string.downloading));
		super.onPreExecute();
	}
}
