/*
 * Footer for the tactics screen with a back button and a commit button; clicks go to the screen
 * callback as code 0 for back and 1 for commit. The constructor picks the commit button's mode
 * from World.aktSubBereich: with 52 the button is visible at once with an accept label and
 * finished icon, and with any other value it starts hidden with an execute label. change records
 * the visibility state and applies it only when the view exists, so it may be called before
 * onCreateView.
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

public class Footer_Taktik extends Footer  implements View.OnClickListener  {
	static final int CLICK_BACK = 1;	
	static final int CLICK_COMMIT = 2;
	MyImageTextButton aus;

	int status_ausfuehren;	// 1 sichtbar, sonst ausgeblendet
	/**
	 * Selects the icon and label of the commit button; it is fixed when the object is constructed.
	 */
	boolean taktik;
	
	World gameState;
	
	/**
	 * Reads World when the object is created, so the mode follows aktSubBereich at that moment,
	 * not when the view is built.
	 */
	public Footer_Taktik(){
		gameState = World.getInstance();
		
		if (gameState.aktSubBereich == 52)
		{
			status_ausfuehren = 1;
			taktik = false;
		}
		else
		{
			status_ausfuehren = 0;
			taktik = true;
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Fetched again because onDestroyView nulls it.
		gameState = World.getInstance();
		
		View view = inflater.inflate(R.layout.fragment_footer_taktik, container, false);
		
		MyImageTextButton back = (MyImageTextButton) view.findViewById(R.id.tabmenu_zurueck);
		back.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));
		back.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
		back.myFontTextView.setHighlightColor(getActivity().getResources().getColor(R.color.green));

		back.myFontTextView.setText(gameState.languageDict.getText("mfc.back"));
		back.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		back.setOnClickListener(this);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_BACK;
		back.setTag(tag);
		
		aus = (MyImageTextButton) view.findViewById(R.id.tabmenu_ausfuehren);
		aus.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
		aus.myFontTextView.setHighlightColor(getActivity().getResources().getColor(R.color.green));

		if(taktik)
		{
			aus.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_ausfuehren));
			aus.myFontTextView.setText(gameState.languageDict.getText("mfc.aufstellung.ausfuehren"));
		}
		else
		{
			aus.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_fertig));
			aus.myFontTextView.setText(gameState.languageDict.getText("mfc.rew.accept"));
		}
		
		aus.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		aus.setOnClickListener(this);
		MyTag tag2 = new MyTag();
		tag2.tag1 = CLICK_COMMIT;
		aus.setTag(tag2);
		
		// Uses the status from the constructor or from any change call made earlier.
		if (status_ausfuehren == 0) aus.setVisibility(View.INVISIBLE);
		else aus.setVisibility(View.VISIBLE);
		
		return view;
	} 
	
	@Override
	public void change(int status)
	{
		// Stored before the null check so that a status given before the view exists is applied in
		// onCreateView.
		status_ausfuehren = status;
		
		if (aus == null) return;
		
		if (status == 1) aus.setVisibility(View.VISIBLE);
		else aus.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Translates the click codes: CLICK_BACK becomes screen code 0 and CLICK_COMMIT becomes 1.
	 */
	void back()
	{
		if (screen != null) screen.screenChanged(0);
	}
	void commit()
	{
		if (screen != null) screen.screenChanged(1);
	}
	
	@Override
	public void onClick(View v) {
		if (gameState == null) return;
		if (gameState.screenloading) return;
		// With no screen callback the click is dropped before the tag is read.
		if (screen==null) return;

		MyTag tag = (MyTag) v.getTag();
		switch(tag.tag1)
		{
		case CLICK_BACK:
			back();
			break;
		case CLICK_COMMIT:
			commit();
		}
	}

	@Override
	public void onDestroyView(){
	    super.onDestroyView();
		gameState = null;
	    aus = null;
	}
	
}
