/*
 * Builds a footer with one button whose click passes a status code to the attached screen's
 * screenChanged. The code is 7777, with a done icon and OK text, when agb_gelesen is 0 and
 * aktSubBereich is 50; in every other case it is 0, with the back icon and back text.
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

public class Footer_Back extends Footer implements View.OnClickListener {

	public Footer_Back() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		World w = World.getInstance();
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fragment_footer_back, container, false);
		
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_zurueck);
		
		// Either branch below replaces this icon.
		mitb.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));	

		mitb.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor(getActivity().getResources().getColor(R.color.green));
		
		
		// The tag is set after the branch, so onClick reads the chosen code back from the clicked
		// view.
		MyTag mt = new MyTag();
		if (w.user.agb_gelesen == 0 && w.aktSubBereich==50) {
			mitb.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_fertig));		
			mitb.myFontTextView.setText(w.languageDict.getText("mfc.ok"));
			mt.tag1 = 7777;
		} else {
			mitb.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));		
			mitb.myFontTextView.setText(w.languageDict.getText("mfc.back"));
			mt.tag1 = 0;
		}
		 
		
		mitb.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		mitb.setTag(mt);
		

		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		
		World w = World.getInstance();

		// Clicks are dropped while screenloading is set, and they do nothing when no screen is
		// attached.
		if (w.screenloading) return;
		
		MyTag mt = (MyTag)v.getTag();
		if (screen != null) screen.screenChanged(mt.tag1);
	}	
}
