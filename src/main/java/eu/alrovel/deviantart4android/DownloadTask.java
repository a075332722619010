/*
 * Downloads one file from a URL into the app's storage folder on a background thread, naming it
 * after the URL's last path segment. A ProgressDialog is shown in onPreExecute, gets percentages
 * from the copy loop and is dismissed in onPostExecute. Any exception is printed and the task
 * still finishes normally.
 */
package eu.alrovel.deviantart4android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

//This task is used in combination with the toolbar button to download the selected image
final class DownloadTask extends AsyncTask
{
	private ProgressDialog	progressDialog;
	final ImageActivity		activity;
	private String			savedPath;

	DownloadTask(ImageActivity activity)
	{
		this.activity = activity;
	}

	// Downloading the file
	private String downloadFile(String... url)
	{
		try
		{
			URL urlfile = new URL(url[0]);
			URLConnection conn = urlfile.openConnection();
			conn.connect();
			int lenghtOfFile = conn.getContentLength();
			// input stream to read file - with 8k buffer
			InputStream input = new BufferedInputStream(urlfile.openStream());
			// Everything after the last '/', so a URL ending in /a/b.jpg saves as b.jpg.
			String fileName = url[0].substring(url[0].lastIndexOf("/") + 1);
			// Output stream to write file
			savedPath = StorageUtil.getStorePath() + fileName;
			OutputStream output = new FileOutputStream(savedPath);
			byte data[] = new byte[1024];
			long total = 0L;
			int count;
			while ((count = input.read(data)) != -1)
			{
				// The percentage is worked out in long so that 100 * total cannot overflow int on
				// large files; for example, 3072 of 10240 bytes gives 30.
				total += count;
				// publishing the progress....
				publishProgress(new Integer[]
				{ (int) ((100L * total) / lenghtOfFile) });
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Always returns null; the saved location is kept only in savedPath.
		return null;
	}

	protected final Object doInBackground(Object[] url)
	{
		return downloadFile((String[]) url);
	}

	protected final void onPostExecute(Object file_url)
	{
		progressDialog.dismiss();
		super.onPostExecute(file_url);
	}

	protected final void onPreExecute()
	{
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.downloading));
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object as[])
	{
		Integer progress[] = (Integer[]) as;
		progressDialog.setProgress(progress[0].intValue());
		super.onProgressUpdate(progress);
	}
}
