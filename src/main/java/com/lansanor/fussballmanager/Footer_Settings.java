/*
 * Builds a footer with a back button and a save button and turns their clicks into screenChanged
 * calls on the base class's screen: 0 for back and 1 for save. onCreateView styles both buttons
 * from the shared World's languageDict and tags them with CLICK_BACK or CLICK_SAVE. onClick
 * ignores clicks when no screen is set or while World reports screenloading, then dispatches on
 * the tag.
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

public class Footer_Settings extends Footer implements View.OnClickListener
{
	/**
	 * Tag values stored in MyTag.tag1; onClick maps them to back() and save(), so 1 and 2 here
	 * become 0 and 1 at screenChanged.
	 */
	static final int CLICK_BACK = 1;
	static final int CLICK_SAVE = 2;
	
	public Footer_Settings()
	{
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		World gameState = World.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_footer_einstellungen, container, false);
		MyImageTextButton mitb = (MyImageTextButton)rootView.findViewById(R.id.tabmenu_zurueck);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.back"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_BACK;
		mitb.setTag( tag);
		mitb = (MyImageTextButton)rootView.findViewById(R.id.tabmenu_speichern);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_fertig));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.einstellungen.save"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_SAVE;
		mitb.setTag( tag);
		return rootView;
	}
	
	//ACTIONS
	void back()
	{
		if( screen != null)
			screen.screenChanged(0);
	}
	void save()
	{
		if( screen != null)
			screen.screenChanged(1);
	}
	
	//CALLBACKS
	public void onClick(View v)
	{
		// Checking screen first means World is not consulted at all when no screen is attached;
		// back() and save() still repeat the null check for any direct caller.
		if( screen == null)
			return;
		if( World.getInstance().screenloading)
			return;
		MyTag tag = (MyTag)v.getTag();
		switch( tag.tag1)
		{
		case CLICK_BACK: back();break;
		case CLICK_SAVE: save();break;
		}
		
	}
}
