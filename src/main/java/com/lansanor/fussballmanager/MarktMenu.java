/*
 * Builds the market menu: four image buttons and two text buttons each switch the main menu to
 * another screen, and a hidden WebView shows a recommendations page. onCreateView labels the
 * buttons and tags them so that the single onClick can dispatch on the tag. Screen changes and
 * back navigation go through W.setAktMenu followed by World.mainMenu.loadScreen(). Footer presses
 * and screen changes reset the footer to 0. Leaving the screen also blanks the WebView.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.prirafen.common.INetInterface;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTextButtonWC;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;

public class MarktMenu extends Screen implements INetInterface,View.OnClickListener
{
	static final int TAG_AUKTIONEN = 0;
	static final int TAG_HISTORIE = 1;
	static final int TAG_BOOSTER = 2;
	static final int TAG_EMPFEHLUNGEN = 3;
	static final int TAG_PREMIUM = 4;
	static final int TAG_BOOSTERPACKS = 5;

	View rootView;
	MyImageView bg;
	WebView webView;

	/**
	 * Indexed by the same tag values as res and as the image buttons, so position 0 is
	 * TAG_AUKTIONEN through 3, TAG_EMPFEHLUNGEN.
	 */
	String text[]={
			"mfc.markt.auktionen",
			"mfc.markt.historie",
			"mfc.markt.screen2",
			"mfc.markt.screen5"
	};

	int res[]={
			R.drawable.menu_markt_auktionen,
			R.drawable.menu_markt_historie,
			R.drawable.menu_markt_booster,
			R.drawable.menu_markt_empfehlung
	};

	/**
	 * Registers with the footer once per instance, so the footer can call the *Pressed overrides
	 * below.
	 */
	public MarktMenu()
	{


		W.getFooter().registerScreen(this);
	}

	@Override
    public void receiveData(int tag,String volleyText)
	{


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		int i;
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout container view      
		rootView = inflater.inflate(R.layout.fragment_menumarkt, container,false); 

		// Sized 4 because only tags 0–3 are image buttons; premium and boosterpacks are separate
		// text buttons handled after the loop.
		MyImageTextButton []b=new MyImageTextButton[4];

		bg = W.makeBackground(rootView,R.id.RelativeLayout1,"background_wiese");

		Net.registerScreenCallback(this);

		b[TAG_AUKTIONEN] = (MyImageTextButton)rootView.findViewById(R.id.menumarkt_auktionen);
		b[TAG_HISTORIE] = (MyImageTextButton)rootView.findViewById(R.id.menumarkt_historie);
		b[TAG_BOOSTER] = (MyImageTextButton)rootView.findViewById(R.id.menumarkt_booster);
		b[TAG_EMPFEHLUNGEN] = (MyImageTextButton)rootView.findViewById(R.id.menumarkt_empfehlungen);

		i = 0;
		// The index i doubles as the tag, so onClick receives 0–3 and matches the TAG_ constants
		// because the array slots were filled by those same constants.
		for(MyImageTextButton k:b)
		{
			k.myFontTextView.setText(W.languageDict.getText(text[i]));
			k.imageButton.setImageDrawable(getResources().getDrawable(res[i]));
			k.imageButton.setClickable(true);
			k.imageButton.setOnClickListener(this);
			// The tag goes on the inner imageButton, which is the view onClick receives, and is
			// boxed as an Integer to fit the cast in onClick.
			k.imageButton.setTag(i); 
			i++;		
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the other buttons
		// stay in place when recommendations are off.
		if(W.gamevars.empfehlungenaktiv==1)
			b[TAG_EMPFEHLUNGEN].setVisibility(View.VISIBLE);
		else
			b[TAG_EMPFEHLUNGEN].setVisibility(View.INVISIBLE);

		MyTextButtonWC p = (MyTextButtonWC)rootView.findViewById(R.id.menumarkt_premium);
		p.setLines(2);
		p.setOnClickListener(this);
		// Set on the button itself, unlike the image buttons, because this button is its own click
		// target.
		p.setTag(TAG_PREMIUM);
		p.setText(W.languageDict.getText("mfc.markt.screen3"));

		
		p = (MyTextButtonWC)rootView.findViewById(R.id.menumarkt_boosterpacks);
		p.setLines(2);
		p.setOnClickListener(this);
		p.setTag(TAG_BOOSTERPACKS);
		p.setText(W.languageDict.getText("mfc.markt.screen4"));
				
		webView = (WebView)rootView.findViewById(R.id.menumarkt_webview);
		return rootView; 
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		// Every tag set in onCreateView is an Integer, which this cast depends on.
		int tag = (Integer)v.getTag();
		if(W.screenloading) return;
		
		switch(tag)
		{ 
		// Each case hands a menu number to W.setAktMenu and then has the main menu load it;
		// recommendations alone stay on this screen.
		case TAG_AUKTIONEN: W.setAktMenu(38);World.mainMenu.loadScreen(); break;
		case TAG_HISTORIE: W.setAktMenu(44);World.mainMenu.loadScreen(); break;
		case TAG_BOOSTER: W.setAktMenu(42);World.mainMenu.loadScreen(); break;
		case TAG_EMPFEHLUNGEN: openwebview(); break;
		case TAG_PREMIUM: W.setAktMenu(43);World.mainMenu.loadScreen(); break;
		case TAG_BOOSTERPACKS: W.setAktMenu(45);World.mainMenu.loadScreen(); break;
		}

	}

	/**
	 * Back navigation always loads menu 49 and returns false after the base class has run.
	 */
	@Override 
	public boolean checkIsEnde()
	{ 
		super.checkIsEnde();
		W.setAktMenu(49);
		World.mainMenu.loadScreen();
		return false;
	}
	
	@Override
	public void screenChanged(int screenlevel)
	{
		super.screenChanged(screenlevel);
		World.mainMenu.changeFooter(0);
		// Hiding the view, loading about:blank and clearing history means a later openwebview
		// starts without the previous page or its back stack.
		webView.setVisibility(View.INVISIBLE);
		webView.loadUrl("about:blank");	
		webView.clearHistory();
	}

	@Override
	public void newsPressed()
	{
		super.newsPressed();
		World.mainMenu.changeFooter(0);
	}

	@Override
	public void ballPressed()
	{
		super.ballPressed();
		World.mainMenu.changeFooter(0);
	}

	@Override
	public void cashPressed()
	{
		super.cashPressed();
		World.mainMenu.changeFooter(0);
	}

	@Override
	public void wappenPressed()
	{
		super.wappenPressed();
		World.mainMenu.changeFooter(0);
	}

	@Override
	public void livePressed()
	{
		super.livePressed();
		World.mainMenu.changeFooter(0);
	}

	/**
	 * JavaScript is switched on before the load so the page's scripts run from the first request.
	 */
	void openwebview()
	{
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);	
		webView.loadUrl("http://wiki.example/promo/index.php?device=android");

		webView.setWebViewClient(new WebViewClient()
		{
			// Returning true after loading the URL in the same view keeps every link inside this
			// WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		webView.setVisibility(View.VISIBLE);
		// Footer state 10 marks the web page as open; the *Pressed overrides and screenChanged set
		// it back to 0.
		World.mainMenu.changeFooter(10);
	}	

	@Override
	public void onDestroyView()
	{ 
		super.onDestroyView();
		bg = null;
	}
}
