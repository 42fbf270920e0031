/*
 * Footer with a single continue button whose click passes code 0 to the screen callback, except
 * while World reports that a screen is loading. It keeps no state of its own; the World instance
 * is used only for the label while the view is built.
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

public class Footer_Weiter extends Footer  implements View.OnClickListener  {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		World gameState = World.getInstance();

		View view = inflater.inflate(R.layout.fragment_footer_weiter, container, false);
		 
		MyImageTextButton back = (MyImageTextButton) view.findViewById(R.id.tabmenu_next);
		back.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_vor));
		back.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
		back.myFontTextView.setHighlightColor(getActivity().getResources().getColor(R.color.green));
		back.myFontTextView.setText(gameState.languageDict.getText("mfc.spieleinstieg.weiter"));
		back.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		back.setOnClickListener(this);
		MyTag tag = new MyTag();
		// 0 is the code that screenChanged receives on click.
		tag.tag1 = 0;
		back.setTag(tag);

		return view;
	}  

	@Override
	public void onClick(View v) {
		// Reads World directly because no gameState field is kept here.
		if (World.getInstance().screenloading) return;
		
		MyTag tag = (MyTag) v.getTag();
			
		if(screen!=null)
			screen.screenChanged(tag.tag1);
	}
	
}
