/*
 * Shows a single OK button in the one-button footer layout and reports its click to the screen as
 * screenChanged(2). The constructor sets the base flag disable_buttons. onCreateView styles the
 * button like the other footers and stores that value in the button's MyTag.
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

public class Footer_Ok extends Footer implements View.OnClickListener
{
	public Footer_Ok()
	{
		super();
		disable_buttons = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		World gameState = World.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_footer_weiter, container, false);
		//NEXT
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_next);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_fertig));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.ok"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		MyTag tag = new MyTag();
		// This value is passed unchanged to screenChanged when the button is clicked.
		tag.tag1 = 2;
		mitb.setTag( tag);
		return rootView;
	}
	//CALLBACKS
	public void onClick(View v)
	{
	    // No World field is cached, so World is looked up on every click; clicks while
	    // screenloading is set are dropped, as are clicks with no screen attached.
	    if( World.getInstance().screenloading)
		    return;
		MyTag tag = (MyTag)v.getTag();
		if( screen != null)
			screen.screenChanged(tag.tag1);
	}
}
