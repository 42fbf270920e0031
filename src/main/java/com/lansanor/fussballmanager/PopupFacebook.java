/*
 * Asks a yes/no question, with texts from the language dictionary and two tagged buttons. Yes
 * closes the popup and then calls loginFacebook. No calls delFBQuestion first and then closes the
 * popup. onDestroyView clears rootView, so clicks that come late are dropped.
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

public class PopupFacebook extends Fragment implements View.OnClickListener {
	private View rootView=null;
    private World W=World.getInstance();
    static final int CLICK_YES=1;
	static final int CLICK_NO=2;
		
		public PopupFacebook() {
		}
		
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                	Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			rootView = inflater.inflate(R.layout.fragment_popup_facebook, container, false);
	        
			 MyFontTextView headline=(MyFontTextView)rootView.findViewById(R.id.popup_facebook_text_headline);
			 headline.setText(W.languageDict.getText("mfc.fb1"));
			 
			 MyFontTextView bla=(MyFontTextView)rootView.findViewById(R.id.popup_facebook_text_bla);
			 bla.setText(W.languageDict.getText("mfc.fb2"));

			 MyTextButton yes=(MyTextButton)rootView.findViewById(R.id.popup_facebook_but_yes);
			 yes.setText(W.languageDict.getText("mfc.jagerne"));
			 MyTag tag1=new MyTag();
			 tag1.tag1=CLICK_YES;
			 yes.setTag(tag1);
			 yes.setOnClickListener(this);
			
			 MyTextButton no=(MyTextButton)rootView.findViewById(R.id.popup_facebook_but_no);
			 no.setText(W.languageDict.getText("mfc.neindanke"));
			 MyTag tag2=new MyTag();
			 tag2.tag1=CLICK_NO;
			 no.setTag(tag2);
			 no.setOnClickListener(this);

			
			return rootView;
		}

	 
	 @Override
	public void onClick(View v) {//view == eigentlich immer die Buttons
			if (rootView==null)return;
			// While the World sets screenloading, clicks are thrown away, not queued.
			if (W.screenloading)return;
			
        	MyTag tag1=(MyTag)v.getTag();
   
        	// A tag other than CLICK_YES or CLICK_NO falls through the switch and nothing happens.
        	switch (tag1.tag1){
        		case CLICK_YES: 
        			W.closePopup(this);
        			W.loginFacebook();
        			
        			break;
        		case CLICK_NO:
        			// This order is the reverse of the yes branch: delFBQuestion runs while the
        			// popup is still open.
        			W.delFBQuestion();
        			W.closePopup(this);
        			break;
        	}
	}
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 rootView=null;
	 }
	 
	 
}
