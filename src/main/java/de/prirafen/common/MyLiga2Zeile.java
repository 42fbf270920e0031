/*
 * A player-ranking row view. The five-argument constructor inflates my_liga2_zeile and fills it
 * from a LigaData2 record: photo, short name and club (green when it is the user's club), games,
 * assists, goals, position and rank. When max is 1 the row gets the aufstieg icon with a white
 * rank, and otherwise the mittelfeld icon with a gray rank. The prize, parent.fpcash and not
 * doubled, is visible only for place 1.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.LigaUebersicht;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.LigaData2;

public class MyLiga2Zeile extends RelativeLayout {

	public MyLiga2Zeile(Context context) {
		super(context);
	}

	public MyLiga2Zeile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLiga2Zeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLiga2Zeile(Context context, int i, int max, LigaData2 myrec,
						LigaUebersicht parent) {
		super(context);

		init(context);

		World world = World.getInstance();

		// Only the first row, index 0, is white and all others are gray, unlike the alternating
		// league table.
		if (i == 0) {
			setBackgroundResource(R.drawable.liga_row_liga_white);
		} else {
			setBackgroundResource(R.drawable.liga_row_liga_gray);
		}

		MyImageView myimg0 = (MyImageView) findViewById(R.id.liga2_img_rang);

		if (max == 1) {
			myimg0.setImageDrawable(getResources().getDrawable(
					R.drawable.liga_rang_aufstieg));
		} else {
			myimg0.setImageDrawable(getResources().getDrawable(
					R.drawable.liga_rang_mittelfeld));
		}

		MyImageView myimg = (MyImageView) findViewById(R.id.liga2_img_spieler);
		myimg.setImageDrawable(world.makeSpielerFoto(myrec.spielerbild));

		MyFontTextView mytext = (MyFontTextView) findViewById(R.id.liga2_text_spielername);
		// Takes the first letter of the first name plus the surname, so "Jan" and "Berg" give
		// "J.Berg". An empty vorname throws StringIndexOutOfBoundsException.
		mytext.setText(String.format("%s.%s", myrec.vorname.substring(0, 1),
				myrec.name));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_vereinsname);
		mytext.setText(myrec.vereinsname);
		// Matched by club name against the user's club; a null vereinsname throws
		// NullPointerException.
		if (myrec.vereinsname.equals(world.user.verein.name))
			mytext.setTextColor(getResources().getColor(R.color.green));
		else
			mytext.setTextColor(getResources().getColor(R.color.gray));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_sp);
		mytext.setText(String.valueOf(myrec.spiele));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_vorlagen);
		mytext.setText(String.valueOf(myrec.vorlagen));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_tore);
		mytext.setText(String.valueOf(myrec.tore));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_position);
		mytext.setText(String.format("%s", world.languageDict
				.getPostext(myrec.hauptposition)));

		mytext = (MyFontTextView) findViewById(R.id.liga2_text_rang);

		mytext.setText(String.valueOf(myrec.platz));

		if (max == 1) {
			mytext.setTextColor(getResources().getColor(R.color.white));
		} else {
			mytext.setTextColor(getResources().getColor(R.color.gray));
		}

		MyImageView myimgpr = (MyImageView) findViewById(R.id.liga2_img_praemie);
		MyFontTextView mytextpr = (MyFontTextView) findViewById(R.id.liga2_text_praemie);

		// The amount is always set, and the visibility below decides whether it appears.
		mytextpr.setText(String.format("+ %s", Tools.makeCurrency(
				parent.fpcash, world.languageDict.getText("mfc.euro"))));

		if (myrec.platz == 1) {
			myimgpr.setVisibility(View.VISIBLE);
			mytextpr.setVisibility(View.VISIBLE);
		} else {
			myimgpr.setVisibility(View.INVISIBLE);
			mytextpr.setVisibility(View.INVISIBLE);
		}

	}

	void init(Context context) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_liga2_zeile, this, true);
	}

}
