/*
 * Shows a help page or a second page in a WebView, chosen by faqStatus, with the header hidden
 * while it is open. Leaving through screenChanged or checkIsEnde shows the header again and loads
 * menu 46.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.prirafen.common.Screen;
import de.prirafen.common.Tools;

public class Faq extends Screen {

	@Override
	public void screenChanged(int screenstatus) {
		super.screenChanged(screenstatus);

		W.showheader();
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
	}

	public Faq() {
		super();

		W.getFooter().registerScreen(this);

		W.hideheader();
		
	}

	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		W.showheader();
		W.setAktMenu(46);
		World.mainMenu.loadScreen();		
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
		
		if (W.aktAlert != null) {
			W.aktAlert.close();
		}
		
		WebView myWebView = (WebView) rootView.findViewById(R.id.webView);
		myWebView.getSettings().setJavaScriptEnabled(true);

		String url;

		// faqStatus 0 opens the help page: a faqLink longer than 4 characters is converted, filled
		// with the user id and session id, and has rid appended; otherwise a fixed URL of the same
		// form is used. Any other status opens agbLink unchanged.
		if (W.gamevars.faqStatus == 0) {
			url = W.gamevars.faqLink;

			if (url.length() > 4) {

				url = Tools.convertToAndroid(url);

				url = String.format(url,"" + W.user.userid,W.user.sessionid);
				url = url + "&rid=krass";
			} else {
				url = "http://mfc-wiki.example/help.php?uid=%s&sid=%s&rid=krass";
				url = String.format(url, "" + W.user.userid, W.user.sessionid);
			}
		} else {
			url = W.gamevars.agbLink;
		}

		myWebView.loadUrl(url);

		// Links clicked in the page load in this same WebView instead of being handed to another
		// app.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});		

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
