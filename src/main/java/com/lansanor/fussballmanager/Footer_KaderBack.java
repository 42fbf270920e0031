/*
 * Builds a footer bar with three image-text buttons (back, next and previous) and routes their
 * clicks to the screen held by the Footer base. onCreateView fetches the shared World and inflates
 * the layout. It gives each button white text, a green highlight and a localized label from
 * World's languageDict, and tags it with one of the CLICK_ constants. onClick reads that tag and
 * calls the matching action, which forwards to screen only when one is set. Clicks are dropped
 * while World reports screenloading, and after onDestroyView has cleared gameState.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Footer;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyTag;

public class Footer_KaderBack extends Footer implements View.OnClickListener
{
	//Variablen
	World gameState;
	
	/**
	 * Tag values stored in each button's MyTag.tag1; onClick switches on them, so each must stay
	 * distinct.
	 */
	static final int CLICK_BACK = 1;
	static final int CLICK_NEXT = 2;
	static final int CLICK_PREV = 3;

	
	public Footer_KaderBack()
	{
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		gameState = World.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_footer_kaderback, container, false);
		//ZURÜCK
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_zurueck);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.back"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		// The MyTag on each button is what onClick dispatches on; a button left without one would
		// make onClick throw when it reads tag1.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_BACK;
		mitb.setTag( tag);
		//NEXT
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_next);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_vor));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.next"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_NEXT;
		mitb.setTag( tag);
		//PREV
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_last);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_zurueck));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.prev"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_PREV;
		mitb.setTag( tag);
		//fertig
		return rootView;
	}
	
	//ACTIONS
	void profilnext()
	{
		if( screen != null)
			screen.nextPressed();
	}
	void profilprev()
	{
		if( screen != null)
			screen.prevPressed();
	}
	void back()
	{
		// Passes 0 to screenChanged, the same value Footer_Settings sends for its back button.
		if( screen != null)
			screen.screenChanged(0);
	}
	

	//CALLBACKS
	public void onClick(View v)
	{	
		// gameState is null before onCreateView runs and again after onDestroyView, so clicks
		// arriving then are ignored here.
		if( gameState == null)
			return;
		if( gameState.screenloading)
			return;
		switch( ((MyTag)v.getTag()).tag1)
		{
		case CLICK_BACK: back(); break;
		case CLICK_NEXT: profilnext(); break;
		case CLICK_PREV: profilprev(); break;
		}		
	}
	/**
	 * Clears gameState after the base teardown so the onClick guard drops any click delivered once
	 * the view is gone.
	 */
	public void onDestroyView()
	{
		super.onDestroyView();
		gameState = null;
	}
}
