/*
 * Sets up a sponsor row by inflating its layout into this view, then filling three fixed label
 * views with texts from the language dictionary of the World singleton.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MySponsorenZeile extends RelativeLayout {

	public MySponsorenZeile(Context context) {
		super(context);
		init(context);		
	}
	
	public MySponsorenZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Does not call init, so a row built this way has no inflated children and no label texts.
	 */
	public MySponsorenZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	void init(Context context) {
		World world = World.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the children just added to it.
		View rowView = inflater.inflate(R.layout.my_sponsoren_zeile, this, true);
	
		
		MyFontTextView textProSpielFix = (MyFontTextView)rowView.findViewById(R.id.sponsorenzeile_text_prospiel_fix);
		textProSpielFix.setText(world.languageDict.getText("mfc.sponsor.spiel"));
		
		MyFontTextView textProPunktFix = (MyFontTextView)rowView.findViewById(R.id.sponsorenzeile_text_propunkt_fix);
		textProPunktFix.setText(world.languageDict.getText("mfc.sponsor.punkt"));
		
		MyFontTextView textProSaisonFix = (MyFontTextView)rowView.findViewById(R.id.sponsorenzeile_text_saisonziel_fix);
		textProSaisonFix.setText(world.languageDict.getText("mfc.sponsor.saisonziel"));
	}
}
