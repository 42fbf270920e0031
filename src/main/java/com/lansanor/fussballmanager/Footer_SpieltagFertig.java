/*
 * Shows one button in the back-button layout with the match day image and label, and on click
 * passes the value 0 from its MyTag to screen.screenChanged. No constructor is declared, so the
 * implicit one calls Footer's no-argument constructor and, unlike Footer_Ok, this class never sets
 * disable_buttons.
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

public class Footer_SpieltagFertig extends Footer implements View.OnClickListener
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		World gameState = World.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_footer_back, container, false);
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_fertig);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_spieltag));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.tab.spieltag"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		MyTag tag = new MyTag();
		// The stored 0 is sent unchanged to screenChanged; clicks while screenloading is set, or
		// with no screen attached, do nothing.
		tag.tag1 = 0;
		mitb.setTag( tag);	
		return rootView;
	}
	//CALLBACKS
	public void onClick(View v)
	{
		if( World.getInstance().screenloading)
			return;
		MyTag tag = (MyTag)v.getTag();
		if( screen != null)
			screen.screenChanged(tag.tag1);
	}
}
