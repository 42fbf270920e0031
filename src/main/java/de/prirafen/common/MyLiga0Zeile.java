/*
 * A league-table row view. The four-argument constructor inflates my_liga0_zeile into itself and
 * fills it from a LigaData1 record. It sets the crest from eight values, the strength, the rank
 * with an icon chosen by state, the online status, goals, goal difference and points. It also
 * shows a prize from parent.fpcash, doubled for first place, and a colour-coded win/draw/loss
 * string. The one- to three-argument constructors do not inflate, so those rows have no child
 * views.
 */
package de.prirafen.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.LigaUebersicht;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.LigaData1;
import de.prirafen.database.Verein;

public class MyLiga0Zeile extends RelativeLayout {

	public MyLiga0Zeile(Context context) {
		super(context);
	}

	public MyLiga0Zeile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLiga0Zeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLiga0Zeile(Context context, int i, LigaData1 myrec,
			LigaUebersicht parent) {
		super(context);

		World world = World.getInstance();

		// Inflation has to come before every findViewById below, or the lookups return null.
		init(context);

		// Backgrounds alternate by index: row 0 is white, row 1 gray, row 2 white.
		if (i % 2 == 0) {
			setBackgroundResource(R.drawable.liga_row_liga_white);
		} else {
			setBackgroundResource(R.drawable.liga_row_liga_gray);
		}

		MyLogo myimg1 = (MyLogo) findViewById(R.id.liga0_img_wappen);
		// A temporary Verein only carries the eight crest values to getWappenImg, which also gets
		// the row index.
		Verein myobj = new Verein();
		myobj.setWappen(myrec.l1, myrec.l2, myrec.l3, myrec.l4,
				myrec.l5, myrec.l6, myrec.l7, myrec.l8);

		myimg1.getWappenImg(20, myobj, i);

		MyFontTextView mytext = (MyFontTextView) findViewById(R.id.liga0_text_str);

		mytext.setOutline(getResources().getColor(R.color.black));
		mytext.setGradient();
		mytext.setText(String.valueOf(myrec.str));


		mytext = (MyFontTextView) findViewById(R.id.liga0_text_rang);
		mytext.setText(String.valueOf(myrec.platz));
		mytext.setTextColor(getResources().getColor(R.color.white));

		MyImageView myimg2 = (MyImageView) findViewById(R.id.liga0_img_rang);

		// State 1 or 2 gives the aufstieg icon, 3 the mittelfeld icon, and any other value, 0
		// included, the abstieg icon.
		switch (myrec.state) {

		case 1:
		case 2:
			myimg2.setImageDrawable(getResources().getDrawable(
					R.drawable.liga_rang_aufstieg));

			break;

		case 3:
			myimg2.setImageDrawable(getResources().getDrawable(
					R.drawable.liga_rang_mittelfeld));
			break;
		default:
			myimg2.setImageDrawable(getResources().getDrawable(
					R.drawable.liga_rang_abstieg));
		}

		mytext = (MyFontTextView) findViewById(R.id.liga0_text_vereinsname);

		mytext.setText(myrec.name);

		MyFontTextView mytext2 = (MyFontTextView) findViewById(R.id.liga0_text_online);

		if (myrec.on == 1) {
			mytext2.setText(world.languageDict.getText("mfc.liga.online"));
			mytext2.setTextColor(getResources().getColor(R.color.green));

		} else {
			mytext2.setTextColor(getResources().getColor(R.color.gray));
			mytext2.setText(world.languageDict.getText("mfc.liga.offline"));
		}

		mytext = (MyFontTextView) findViewById(R.id.liga0_text_sp);
		mytext.setText(String.valueOf(myrec.spieltag));

		mytext = (MyFontTextView) findViewById(R.id.liga0_text_tore);
		mytext.setText(String.format("%d:%d", myrec.tore, myrec.gegentore));

		int plusminus = myrec.tore - myrec.gegentore;

		mytext = (MyFontTextView) findViewById(R.id.liga0_text_plusminus);
		// Zero is shown as "+0", and a negative difference gets its minus from %d, so 3:5 gives
		// "-2".
		if (plusminus >= 0) {
			mytext.setText(String.format("+%d", plusminus));
		} else {
			mytext.setText(String.format("%d", plusminus));
		}

		mytext = (MyFontTextView) findViewById(R.id.liga0_text_pt);
		mytext.setText(String.valueOf(myrec.punkte));

		MyFontTextView mytext3 = (MyFontTextView) findViewById(R.id.liga0_text_praemie);
		// First place doubles the prize, so an fpcash of 1000 shows as 2000.
		if (myrec.platz == 1) {
			mytext3.setText("+ "
					+ Tools.makeCurrency(parent.fpcash * 2,
							world.languageDict.getText("mfc.euro")));
		} else {
			mytext3.setText("+ "
					+ Tools.makeCurrency(parent.fpcash,
							world.languageDict.getText("mfc.euro")));
		}

		MyImageView myimg3 = (MyImageView) findViewById(R.id.liga0_img_praemie);
		// The prize icon and text appear only when state is below 3, so state 0 shows a prize
		// beside the abstieg icon.
		if (myrec.state < 3) {
			myimg3.setVisibility(View.VISIBLE);
			mytext3.setVisibility(View.VISIBLE);
		} else {
			myimg3.setVisibility(View.INVISIBLE);
			mytext3.setVisibility(View.INVISIBLE);
		}

		MyFontTextView mytext4 = (MyFontTextView) findViewById(R.id.liga0_text_tendenz);

		SpannableString span = new SpannableString(String.format("%d / %d / %d",
				myrec.siege, myrec.remis, myrec.niederlagen));

		// color wins, draws and losses; numbers above 9 take two characters
		int myl = 1;
		// Widths assume each count is between 0 and 99; a negative or three-digit value shifts the
		// coloured ranges.
		if (myrec.siege > 9)
			myl = 2;
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, myl, 0);

		// Each " / " separator is three characters. So "12 / 3 / 0" is coloured green 0–2, gray
		// 2–5, orange 5–6, gray 6–9 and red 9–10.
		myl += 3;
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), myl - 3, myl, 0);
		int start = myl;
		myl++;
		if (myrec.remis > 9)
			myl++;
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, myl, 0);

		myl += 3;
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), myl - 3, myl, 0);
		start = myl;
		myl++;
		if (myrec.niederlagen > 9)
			myl++;
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, myl, 0);

		mytext4.setSpanText(span);
	}

	void init(Context context) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout's views become children of this row.
		mInflater.inflate(R.layout.my_liga0_zeile, this, true);
	}

}
