/*
 * Downloads one image URL on a background thread and decodes it to a bitmap. On the UI thread it
 * puts the bitmap into the given ImageView and enables zoom through a PhotoViewAttacher stored on
 * the activity. A LoadingDialog is shown from onPreExecute and dismissed when the result arrives.
 */
package eu.alrovel.deviantart4android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

//This class loads the image shown in the image activity
final class BitmapLoadTask extends AsyncTask
{
	LoadingDialog		dialog;
	final ImageActivity	activity;
	ImageView			imageView;

	public BitmapLoadTask(ImageActivity activity, ImageView imageView)
	{
		this.activity = activity;
		this.imageView = imageView;
	}

	private static Bitmap fetchBitmap(String... url)
	{
		String urldisplay = url[0];
		Log.i("", "urldisplay: " + urldisplay);
		Bitmap bmp = null;
		try
		{
			// Any exception, whether from the URL, the network or decoding, is logged and leaves
			// bmp null, and that null is what onPostExecute receives.
			InputStream in = (new URL(urldisplay)).openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (Exception e)
		{
			Log.e("Error", "" + e.getMessage());
			e.printStackTrace();
		}
		return bmp;
	}

	protected final Object doInBackground(Object[] x)
	{
		return fetchBitmap((String[]) x);
	}

	protected final void onPostExecute(Object result)
	{
		Bitmap bitmapToBeDisplayed = (Bitmap) result;
		// dialog was created in onPreExecute, which runs before this method.
		dialog.dismiss();
		imageView.setImageBitmap(bitmapToBeDisplayed);
		//To enable zoom
		activity.attacher = new PhotoViewAttacher(imageView);
		//we adjust the scale type
		activity.attacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	protected final void onPreExecute()
	{
		dialog = new LoadingDialog(activity, activity.getString(R.string.downloading));
		super.onPreExecute();
	}
}
