/*
 * Inflates the scouting row layout into itself, then fills its question-mark label and the
 * localized buy-button text from World's language dictionary.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyScoutingZeile extends RelativeLayout {

	/**
	 * This constructor inflates no layout, so a row built through it stays empty.
	 */
	public MyScoutingZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScoutingZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScoutingZeile(Context context) {
		super(context);
		init(context);
	}
	
	void init(Context context){
		World w=World.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.my_scouting_zeile, this, true);
		// In the layout editor only the inflated layout is shown; the text lookups below are
		// skipped.
		if (isInEditMode()==true){
			return;
		}
		MyFontTextView txt=(MyFontTextView)v.findViewById(R.id.scoutingzeile_text_fragezeichen);
		txt.setText("?");
		MyTextButton but=(MyTextButton)v.findViewById(R.id.scoutingzeile_but_kaufen);
		but.setText(w.languageDict.getText("mfc.booster.kaufen"));
	}
}
