package eu.alrovel.deviantart4android;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// This class is used to download the image and hand the saved file to the
// activity
final class ImageSaveTask extends AsyncTask
{
	LoadingDialog		progressDialog;
	/**
	 * No constructor sets this field; it must be assigned before execute(), as onPreExecute
	 * already uses it.
	 */
	ImageActivity		activity;
	private String		savedPath;

	private String downloadImage(String...url)
	{
		try
		{
			URL urlfile = new URL(url[0]);
			URLConnection urlConnection = urlfile.openConnection();
			urlConnection.connect();
			// Lenght of the file
			int lenghtOfFile = urlConnection.getContentLength();

			InputStream is = new BufferedInputStream(urlfile.openStream());
			// Obtaining the file name
			String fileName = url[0].substring(url[0].lastIndexOf("/") + 1);
			// We add a w to the file name
			savedPath = StorageUtil.getStorePath() + "w" + fileName;
			OutputStream os = new FileOutputStream(savedPath);
			byte data[] = new byte[1024];
			long total = 0L;
			int count;
			// Writing the progress in the progress dialog
			while ((count = is.read(data)) != -1)
			{
				total += count;
				// Reporting the progress to the UI thread
				publishProgress(new Integer[]
				{ (int) ((100L * total) / lenghtOfFile) });
				// Cargo el fichero
				os.write(data, 0, count);
			}
			os.flush();
			os.close();
			is.close();
		}
		catch (Exception exception)
		{
			// A failed download is not handed on as a saved file
			savedPath = null;
		}
		return null;
	}

	protected final Object doInBackground(Object[] x)
	{
		return downloadImage((String[]) x);
	}

	protected final void onPostExecute(Object x)
	{
		// After finish the downloading, hide the progress dialog
		// and hand the saved file to the activity
		progressDialog.dismiss();
		// Only a finished download reaches onImageSaved.
		if (savedPath != null)
			activity.onImageSaved(savedPath);
		super.onPostExecute(x);
	}

	protected final void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity, activity.getString(R.string.downloading));
		// Displaying the dialog with message saying that the file is being
		// downloaded.		
		super.onPreExecute();
	}
}
