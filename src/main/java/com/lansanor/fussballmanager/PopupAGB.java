/*
 * Shows a popup with a headline, a body text and two buttons, all labelled from the language
 * dictionary. Each button carries a MyTag whose tag1 holds CLICK_ANZEIGEN or CLICK_OK. onClick
 * closes the popup and then calls spezial on the parent screen, with 2 for the first code and 3
 * for the second. parent is public and is read only in onClick, so whoever opens the popup must
 * set it before a button can be pressed.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Screen;

public class PopupAGB extends Fragment implements View.OnClickListener {
	private View rootView=null;
    private World W=World.getInstance();
    static final int CLICK_ANZEIGEN=1;
	static final int CLICK_OK=2;
	public Screen parent;
		
		public PopupAGB() {
		}
		
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                	Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			rootView = inflater.inflate(R.layout.fragment_popup_agb, container, false);
	        
			 MyFontTextView headline=(MyFontTextView)rootView.findViewById(R.id.popup_agb_text_headline);
			 headline.setText(W.languageDict.getText("mfc.abg.headline"));
			 
			 MyFontTextView bla=(MyFontTextView)rootView.findViewById(R.id.popup_agb_text_bla);
			 bla.setText(W.languageDict.getText("mfc.abg.text"));

			 MyTextButton anzeigen=(MyTextButton)rootView.findViewById(R.id.popup_agb_button_anzeigen);
			 anzeigen.setText(W.languageDict.getText("mfc.abg.anzeigen"));
			 MyTag tag1=new MyTag();
			 tag1.tag1=CLICK_ANZEIGEN;
			 anzeigen.setTag(tag1);
			 anzeigen.setOnClickListener(this);
			
			 MyTextButton ok=(MyTextButton)rootView.findViewById(R.id.popup_agb_button_ok);
			 ok.setText(W.languageDict.getText("mfc.ok"));
			 MyTag tag2=new MyTag();
			 tag2.tag1=CLICK_OK;
			 ok.setTag(tag2);
			 ok.setOnClickListener(this);

			
			return rootView;
		}

	 
	 @Override
	public void onClick(View v) {//view == eigentlich immer die Buttons
			// Clicks are ignored once the view is torn down, and also while a screen is loading.
			if (rootView==null)return;
			if (W.screenloading)return;
			
        	MyTag tag1=(MyTag)v.getTag();
   
        	switch (tag1.tag1){
        		case CLICK_ANZEIGEN: 
        			// The popup is handed to closePopup first, and only then is the parent told
        			// which button was pressed.
        			W.closePopup(this);
        			parent.spezial(2, 0);
        			break;
        		case CLICK_OK:
        			W.closePopup(this);
        			parent.spezial(3, 0);
        			break;
        	}
	}
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 rootView=null;
	 }
	 
	 
}
