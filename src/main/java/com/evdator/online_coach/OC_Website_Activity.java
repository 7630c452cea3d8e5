/*
 * Shows a web page whose header text and address come from the fragment arguments; the left button
 * pops this fragment off its container. One fixed address is loaded directly by the WebView. Any
 * other address is fetched on a background thread through OC_System.getHTMLContent, wrapped with
 * font and line-height styles, and loaded as HTML. Load errors reported by the WebView are shown
 * in an alert dialog.
 */
package com.evdator.online_coach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.evdator.utils.OC_System;
import com.lorrovik.onlinecoach.R;

import java.io.IOException;

/**
 * Web page screen. Arguments "text" (the header) and OC_Constants.URL are required, since both are
 * read without a null check.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OC_Website_Activity extends Fragment implements View.OnClickListener
{
	private static final String TAG = "OC_Website_Activity";
	private WebView webview;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.oc_home, container, false);
		String title = getArguments().getString("text");

		TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		txtHeader.setText(title);

		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(this);

		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);

		this.webview = (WebView) view.findViewById(R.id.webView);
		String url   = getArguments().getString(OC_Constants.URL);

		WebSettings webSettings = webview.getSettings();
		// Script runs only on the live page; fetched HTML is shown under the asset origin without it.
		webSettings.setJavaScriptEnabled(url.equals("http://trainer-portal.example"));
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// A single dialog is created here and reused; each error overwrites its title, message and
		// button before showing it.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		this.webview.setWebViewClient(new WebViewClient()
		{
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				Log.e(TAG, "Error: " + description);

				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);

				// The button only closes the dialog, since the dialog buttons dismiss it by
				// default.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						return;
					}
				});

				alertDialog.show();
			}

			public void onPageFinished(WebView view, String url){}
		});

		// This must match the JavaScript condition above, so that scripting is on exactly when the
		// page is loaded by address.
		if (url.equals("http://trainer-portal.example"))
			this.webview.loadUrl(url);

		else
			new HTMLContent().execute(url);

		Online_Coach_Activity.t.setScreenName(this.getResources().getString(R.string.mehr));
		Online_Coach_Activity.t.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}

	class HTMLContent extends AsyncTask<String, Void, String>
	{
		protected String doInBackground(String... params)
		{
			// Stays null when the fetch throws IOException; onPostExecute then leaves the WebView
			// blank.
			String returnValue = null;

			try 
			{
				returnValue = OC_System.getHTMLContent(params[0]);
				OC_System.logError(TAG, returnValue + "");

			} 

			catch (IOException e) 
			{
				e.printStackTrace();
			}

			return returnValue;
		}

		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			if (result != null) 
			{
				// The relative font path resolves against the asset base URL used below, so it
				// points at font/gotham_book.ttf in the app's assets. The face is declared under
				// two family names.
				final String font  = "<style type='text/css'>@font-face { font-family: gothambook; src: url('font/gotham_book.ttf') } @font-face { font-family: gotham book; src: url('font/gotham_book.ttf') } </style>";
				final String line  = "<style>p, div, a ,span {line-height: 22px;}</style>";

				// The font styles come before the fetched markup and the line-height rule after
				// it.
				result 			   = font + result + line;
				webview.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "utf-8", null);
			}
		}
	}

	
	public void onClick(View view)
	{
		switch (view.getId()) 
		{
			// Only the left button is handled, because the right button is hidden in onCreateView.
			case R.id.btnLeft:

				((BaseContainerFragment) getParentFragment()).popFragment();
				break;
		}
	}
}
