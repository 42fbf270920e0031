/*
 * Shows the stadium page of the club popup. onCreateView inflates the layout and sets the fixed
 * labels, and drawStadion later fills stage, standing places, seats and boxes from the shared
 * clubData. It also loads the stadium image that matches the stage.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Tools;

public class Vereinspopup1 extends Fragment {
	View rootView;
	World gameState=World.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView=inflater.inflate(R.layout.fragment_popup_verein1, container, false);

		MyFontTextView temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_stufe_fix);
        temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.ligastruktur.stufe"));

		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_stehplaetze_fix);
        temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.stadion.stehplaetze"));

		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_sitzplaetze_fix);
        temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.stadion.sitzplaetze"));

		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_logen_fix);
        temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.stadion.logen"));

		return rootView;
    }
	
	/**
	 * Needs rootView, so it must run after onCreateView and before onDestroyView. It reads only
	 * gameState.clubData, so the values must be loaded before this is called.
	 */
	public void drawStadion(){
		
		MyFontTextView temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_stufe_val);
		temp.setText(String.format("%d", gameState.clubData.stufe));

		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_stehplaetze_val);
		temp.setText(String.format("%d", gameState.clubData.stehplaetze));

		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_sitzplaetze_val);
		temp.setText(String.format("%d", gameState.clubData.sitzplaetze));
		
		temp=(MyFontTextView)rootView.findViewById(R.id.vereinspopup1_text_logen_val);
		temp.setText(String.format("%d", gameState.clubData.logen));
		
		MyImageView mybig=(MyImageView)rootView.findViewById(R.id.vereinspopup1_img_stadion);		
		// The image name is built from the stage number, so stufe 3 loads "vereinspopup_stadion3"
		// from the expansion file.
		mybig.setImageBitmap(Tools.getExpansionFile("vereinspopup_stadion"+gameState.clubData.stufe));
		
		}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Releases the view; drawStadion must not run until it is recreated.
	    rootView=null;
	}
	
}
