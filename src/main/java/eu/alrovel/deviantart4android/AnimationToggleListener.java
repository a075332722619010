package eu.alrovel.deviantart4android;

import android.view.View;
import android.webkit.WebView;

// This class listens to the user's clicks to show or hide the web view
final class AnimationToggleListener implements View.OnClickListener
{
	private final WebView	animatedView;
	final ImageActivity		activity;

	AnimationToggleListener(ImageActivity activity, WebView webview)
	{
		this.activity = activity;
		animatedView = webview;
	}

	public final void onClick(View v)
	{
		//Depending on the current state flag we play one animation or the
		//other, then we toggle the flag
		if (activity.infoHidden)
			animatedView.startAnimation(activity.fadeIn);
		else
			animatedView.startAnimation(activity.fadeOut);
		// When infoHidden is true fadeIn plays, otherwise fadeOut. Flipping it afterwards makes the
		// next click play the other one.
		activity.infoHidden = !activity.infoHidden;
	}

}
