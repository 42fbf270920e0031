/*
 * Builds a footer whose layout depends on aktSubBereich at creation: for 21 it shows one gray text
 * button that loads menu 26, and for any other value it inflates a layout whose next button is
 * hidden. change(-1) later hides the text button.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Footer;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;

public class Footer_Empty extends Footer implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// W holds World.getInstance(), and onClick relies on it, so it must be set here before any
		// click.
		W = World.getInstance();

		if (W.aktSubBereich==21) {

			rootView = inflater.inflate(R.layout.fragment_footer_empty, container, false);

			MyTextButton mti = (MyTextButton) rootView.findViewById(R.id.footer_empty_button);
			mti.setOnClickListener(this);
			mti.setTextColor(getResources().getColor(R.color.gray));
			mti.setText(W.languageDict.getText("mfc.spieleinstieg.accountvorhanden"));

			MyTag mt = new MyTag();
			mt.tag1 = CLICK_VERGESSEN;
			mt.tag2 = 1;
			mti.setTag(mt);

			mti.setVisibility(View.VISIBLE);

		} else {

			rootView = inflater.inflate(R.layout.fragment_footer_weiter, container, false);

			MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_next);
			mitb.setVisibility(View.INVISIBLE);
		}

		return rootView;
	}

	View rootView = null;
	
	World W;

	static final int CLICK_VERGESSEN = 2;

	public void onClick(View v) {

		MyTag mt = (MyTag)v.getTag();

		// Only CLICK_VERGESSEN is handled; other tag1 values do nothing.
		switch (mt.tag1) {
		case CLICK_VERGESSEN:
			W.setAktMenu(26);
			World.mainMenu.loadScreen();
			break;
		}
	}	

	@Override
	public void change(int status) {
		switch (status) {
			case -1 : {
				// The null check lets this run whichever layout onCreateView inflated; statuses
				// other than -1 are ignored.
				MyTextButton mtb = (MyTextButton) rootView.findViewById(R.id.footer_empty_button);
				if (mtb != null) mtb.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
