/*
 * Uploads a local file to Sta.sh through DeviantArtApi. The title, folder, keywords and comments
 * are read from the activity's text fields in onPreExecute, before doInBackground runs. When the
 * response arrives, the progress dialog is closed and the browser opens a page built from the
 * returned stash id.
 */
package eu.alrovel.deviantart4android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import eu.alrovel.deviantart4android.api.DeviantArtApi;
import eu.alrovel.deviantart4android.api.model.StashMetadata;
import eu.alrovel.deviantart4android.api.model.StashResponse;

import java.io.File;

//This class is used to upload the file to the Deviantart server
final class UploadTask extends AsyncTask
{
	final UploadActivity		activity;
	private ProgressDialog	progressDialog;
	private StashMetadata	uploadParams;

	UploadTask(UploadActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] datos)
	{
		// The first string goes straight to uploadStash; the second is the path of the file to
		// upload.
		String params[] = (String[]) datos;
		// Create a file
		File filename = new File(params[1]);
		// Upload the file
		return DeviantArtApi.uploadStash(params[0], filename, uploadParams);
	}

	protected final void onPostExecute(Object result)
	{
		StashResponse stashResponse = (StashResponse) result;
		progressDialog.dismiss();
		Log.i("", "getBase36: " + stashResponse.getStashIdBase36());
		//	Open the uploaded image in the browser
		Uri uri = Uri.parse("http://sta.sh/1" + stashResponse.getStashId());
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(browserIntent);
	}

	protected final void onPreExecute()
	{
		//Display the progress dialog
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.uploading));
		// Built here because onPreExecute runs on the UI thread, where the activity's text views
		// can be read.
		uploadParams = new StashMetadata();
		uploadParams.setArtistComments(activity.commentEdit.getText().toString());
		uploadParams.setFolder(activity.folderEdit.getText().toString());
		uploadParams.setKeywords(activity.keywordsEdit.getText().toString());
		uploadParams.setTitle(activity.titleEdit.getText().toString());
		super.onPreExecute();
	}
}
