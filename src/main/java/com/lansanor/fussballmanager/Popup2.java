/*
 * Shows a small popup with one button. onCreateView inflates the layout, takes the message and
 * button texts from the language dictionary, and draws a booster card image built from the data
 * field. The button is tagged with CLICK_OK, so onClick sends it to ok(), which asks the World
 * singleton to close the popup.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.database.CardData;

public class Popup2 extends Fragment implements View.OnClickListener {
	private View rootView=null;
        private World W=World.getInstance();
	static final int CLICK_OK=1;
	/**
	 * A new card data object is handed to makeBoosterCard together with its own anzahl field;
	 * onDestroyView sets it to null.
	 */
	CardData data=new CardData();

	
	public Popup2() {
		}
		
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                	Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			rootView = inflater.inflate(R.layout.fragment_popup_small2, container, false);

	        MyFontTextView view=(MyFontTextView) rootView.findViewById(R.id.alle_trainiert_text_meldung);
	        view.setText(W.languageDict.getText("mfc.training.boosterdazu"));

			MyTextButton textbutton=(MyTextButton)rootView.findViewById(R.id.popupsmall2_but_ok);
			textbutton.setText(W.languageDict.getText("mfc.ok"));
	        	// onClick reads this code back from tag1 to decide what the button does.
	        	MyTag btntag=new MyTag();
	        	btntag.tag1=CLICK_OK;
	        	textbutton.setTag(btntag);
	        	textbutton.setOnClickListener(this);
	        
	        MyImageView booster=(MyImageView)rootView.findViewById(R.id.alle_trainiert_img_booster);
	        booster.setImageBitmap(W.makeBoosterCard(data, 0, 3, data.anzahl));
	        	
			return rootView;
		}	

	@Override
		public void onDestroyView() {
			super.onDestroyView();
			rootView=null;
			data=null;
		}

	void ok(){
		W.closePopup(this);	
	}
	
	  
	  @Override
		public void onClick(View v) {//view == eigentlich immer die Buttons
			// A click that arrives after onDestroyView, or while the World reports screenloading,
			// is dropped.
			if (rootView==null)return;
			if (W.screenloading)return;
			
			
	        	MyTag tag1=(MyTag)v.getTag();
	        	
	        	if (tag1.tag1==CLICK_OK){
	        		ok();
	        	}
		}
}
