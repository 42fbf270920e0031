/*
 * Shows a popup with a text, a close icon and two text buttons. onCreateView tags each of the
 * three views with its CLICK_ code and registers this fragment as their listener. onClick maps the
 * code to schliessen, einkaufen or sponsortraining, and each of these closes the popup through the
 * World singleton. einkaufen also calls spezial(51, 3) on the parent screen, so parent must be
 * assigned before that button is pressed.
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
import de.prirafen.common.Screen;

public class PopupPremiumTraining extends Fragment implements View.OnClickListener {
	private View rootView=null;
    private World W=World.getInstance();
	static final int CLICK_CLOSE=1;
	static final int CLICK_KAUFEN=2;
	static final int CLICK_SPONSOR=3;
	/**
	 * This field is package-private and set by whoever opens the popup. onDestroyView sets it to
	 * null, but the rootView check in onClick stops einkaufen from running after that.
	 */
	Screen parent;

	public PopupPremiumTraining() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_popup_premiumtraining, container, false);

		MyFontTextView view=(MyFontTextView) rootView.findViewById(R.id.popup_pt_text_bla);
		view.setText(W.languageDict.getText("mfc.popup.premiumtext"));
		
		MyImageView close=(MyImageView) rootView.findViewById(R.id.popup_pt_but_close);
		MyTag tag1=new MyTag();
		tag1.tag1=CLICK_CLOSE;
		close.setTag(tag1);
		close.setOnClickListener(this);
		
		MyTextButton einkaufen=(MyTextButton)rootView.findViewById(R.id.popup_pt_but_einkaufen);
		einkaufen.setText(W.languageDict.getText("mfc.popup.einkaufen"));
		MyTag tag2=new MyTag();
		tag2.tag1=CLICK_KAUFEN;
		einkaufen.setTag(tag2);
		einkaufen.setOnClickListener(this);
		
		MyTextButton sponsor=(MyTextButton)rootView.findViewById(R.id.popup_pt_but_sponsor_training);
		sponsor.setText(W.languageDict.getText("mfc.popup.sponsor"));
		MyTag tag3=new MyTag();
		tag3.tag1=CLICK_SPONSOR;
		sponsor.setTag(tag3);
		sponsor.setOnClickListener(this);
		
		return rootView;
	}

	void schliessen(){
		W.closePopup(this);	
	}
	
	void sponsortraining(){
		W.closePopup(this);
	}
	
	void einkaufen(){
		// The popup is closed before the parent is called, the same order the other popups use.
		W.closePopup(this);
		parent.spezial(51, 3);
	}


	@Override
	public void onClick(View v) {//view == eigentlich immer die Buttons
		if (rootView==null)return;
		if (W.screenloading)return;

		MyTag tag1=(MyTag)v.getTag();


		switch (tag1.tag1 ){
			case CLICK_CLOSE:
				schliessen();break;
			case CLICK_KAUFEN:
				einkaufen();break;
			case CLICK_SPONSOR:
				sponsortraining();break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView=null;
		parent=null;
	}
}
