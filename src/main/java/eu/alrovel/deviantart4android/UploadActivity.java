/*
 * Collects the title, comment, keywords and folder for an upload, then lets the user pick a
 * gallery image to send. On creation it starts TokenValidateTask with the stored access token,
 * code and refresh token. A submit goes through upload to pickImageIfComplete, which opens the
 * picker only when all four fields hold text and otherwise shakes each empty one. The picker
 * result is turned into a file path and passed with the access token to UploadTask.
 */
package eu.alrovel.deviantart4android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class UploadActivity extends SherlockActivity {
	EditText titleEdit;
	EditText commentEdit;
	EditText keywordsEdit;
	EditText folderEdit;
	private AsyncTask refreshTask = null;
	 private SharedPreferences prefs = null;
	/**
	 * Moves the view 5 px sideways and back in seven cycles over 1000 ms, so it ends where it
	 * started.
	 */
	static void shakeView(View v) {
	    TranslateAnimation anim = new TranslateAnimation(0,5,0,0);
	    anim.setDuration(1000);
	    anim.setInterpolator(new CycleInterpolator(7));
	    v.startAnimation(anim);
	}

	// Opens the image picker when all fields are filled, otherwise shakes the empty ones
	static void pickImageIfComplete(UploadActivity activity) {
		// A field counts as filled when it holds at least one character, so a single space passes.
		if (activity.titleEdit.getText().toString().length() > 0 && activity.commentEdit.getText().toString().length() > 0
				&& activity.keywordsEdit.getText().toString().length() > 0 && activity.folderEdit.getText().toString().length() > 0) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
		} else {
			if (activity.titleEdit.getText().toString().length() <= 0) {
				shakeView(activity.titleEdit);
			}
			if (activity.commentEdit.getText().toString().length() <= 0) {
				shakeView(activity.commentEdit);
			}
			if (activity.keywordsEdit.getText().toString().length() <= 0) {
				shakeView(activity.keywordsEdit);
			}
			if (activity.folderEdit.getText().toString().length() <= 0) {
				shakeView(activity.folderEdit);
			}
		}
	}

	// Called by SubmitClickListener
	void upload() {
		pickImageIfComplete(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

	        // Any OK result is treated as the picker's answer; the only request this activity
	        // starts is code 0.
	        if(resultCode == RESULT_OK){  
	            Uri selectedImage = imageReturnedIntent.getData();
	            String[] filePathColumn = {MediaStore.Images.Media.DATA};
	            Cursor cursor = getContentResolver().query(selectedImage,
	                    filePathColumn, null, null, null);
	            // The first row's DATA column gives the image's file path, and the cursor is
	            // closed once it is read.
	            cursor.moveToFirst();
	            int columnIndex = cursor.getColumnIndex( filePathColumn[0] );
	            String targetUri = cursor.getString( columnIndex );
	            cursor.close();
	            Log.i("","targetUri: "+targetUri);
	            Log.i("","etTitle.getText().toString():"+titleEdit.getText().toString());
	            UploadTask uTask=new UploadTask(this);
				// The token is read from preferences at upload time, not at creation, so a value
				// stored after onCreate is the one sent.
				uTask.execute(new String[] { prefs.getString("access_token", ""),targetUri });
	        }
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setCustomView(R.layout.action_bar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		prefs = getSharedPreferences("deviantArt4android",
				Context.MODE_PRIVATE);
		// The three strings go in this order: access token, code, refresh token. Each is empty
		// when missing.
		refreshTask=new TokenValidateTask(this).execute(new String[] {
				prefs.getString(
						"access_token", ""),
				prefs.getString("code", ""),
						prefs.getString("refresh_token","") });
		
		setContentView(R.layout.activity_upload);
		(findViewById(R.id.btnUpload)).setOnClickListener(new SubmitClickListener(this));
		// The fields are bound after setContentView, and pickImageIfComplete reads them later.
		titleEdit= (EditText) findViewById(R.id.etTitle);
		commentEdit= (EditText) findViewById(R.id.etComent);
		keywordsEdit= (EditText) findViewById(R.id.edKeyWords);
		folderEdit= (EditText) findViewById(R.id.edFolder); 

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen with the reverse slide.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onOptionsItemSelected(item);
	}

}
