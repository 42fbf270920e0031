/*
 * A match row view. It shows the home and guest club's crest, strength, name, table place and
 * online status, and gives the score only once the matchday has ended. Clicks on either crest, and
 * on the whole row once the matchday has ended, are routed by MyTag codes to the LigaUebersicht
 * held in the public parent field. The constructor only reads its parent argument. The field must
 * be set separately for clicks to be forwarded, and it is cleared on detach.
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

import de.prirafen.database.LigaData4;
import de.prirafen.database.Verein;

public class MyLiga1Zeile extends RelativeLayout implements View.OnClickListener {

	/**
	 * Codes kept in MyTag.tag1. Whole-row tags carry the row index in tag2, and crest tags carry a
	 * club id.
	 */
	static final int CLICK_ALL = 2;
	static final int CLICK_WAPPEN = 1;

	/**
	 * The click target. The constructor does not assign it, and onClick skips forwarding while it
	 * is null.
	 */
	public LigaUebersicht parent;

	public MyLiga1Zeile(Context context) {
		super(context);

	}

	public MyLiga1Zeile(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyLiga1Zeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MyLiga1Zeile(Context context, int i, LigaData4 myrec,
						LigaUebersicht parent) {
		super(context);

		init(context);

		World world = World.getInstance();

		MyLogo myimg1 = (MyLogo) findViewById(R.id.liga1_img_wappen0);
		Verein myobj = new Verein();
		myobj.setWappen(myrec.h1, myrec.h2, myrec.h3,
				myrec.h4, myrec.h5, myrec.h6,
				myrec.h7, myrec.h8);

		myimg1.getWappenImg(20, myobj, R.id.liga1_img_wappen0);

		// The home club id travels in the tag, so onClick knows which club's crest was pressed.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_WAPPEN;
		tag.tag2 = myrec.heimid;
		myimg1.setTag(tag);
		myimg1.setOnClickListener(this);

		MyLogo myimg2 = (MyLogo) findViewById(R.id.liga1_img_wappen1);
		Verein myobj2 = new Verein();
		myobj2.setWappen(myrec.g1, myrec.g2, myrec.g3,
				myrec.g4, myrec.g5, myrec.g6,
				myrec.g7, myrec.g8);

		myimg2.getWappenImg(20, myobj2, R.id.liga1_img_wappen1);

		MyTag tag2 = new MyTag();
		tag2.tag1 = CLICK_WAPPEN;
		tag2.tag2 = myrec.gastid;
		myimg2.setTag(tag2);
		myimg2.setOnClickListener(this);

		// The row becomes clickable only when spieltagBeendet is 1, and its tag then carries the
		// row index i for vereinpressed.
		if (parent.spieltagBeendet == 1) {
			setClickable(true);
			tag2 = new MyTag();
			tag2.tag1 = CLICK_ALL;
			tag2.tag2 = i;
			setTag(tag2);
			setOnClickListener(this);
		} else {
			setClickable(false);
		}

		MyFontTextView mytext = (MyFontTextView) findViewById(R.id.liga1_text_ergebnis);

		// Before the matchday ends, the score reads "-:-"; afterwards, for example, "2:1".
		if (parent.spieltagBeendet == 1) {
			mytext.setText(String.format("%d:%d", myrec.toreheim,
					myrec.toregast));
		} else {
			mytext.setText("-:-");
		}

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_str0);

		mytext.setOutline(getResources().getColor(R.color.black));
		mytext.setGradient();
		mytext.setText(String.valueOf(myrec.strh));

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_str1);

		mytext.setOutline(getResources().getColor(R.color.black));
		mytext.setGradient();
		mytext.setText(String.valueOf(myrec.strg));

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_verein0);
		mytext.setText(myrec.heimname);

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_platz0);

		mytext.setText(String.format("%d. %s", myrec.platzh,
				world.languageDict.getText("mfc.aktuelles.platz")));

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_online0);
		if (myrec.onh == 1) {
			mytext.setText(world.languageDict.getText("mfc.liga.online"));
			mytext.setTextColor(getResources().getColor(R.color.green));
		} else {
			mytext.setText(world.languageDict.getText("mfc.liga.offline"));
			mytext.setTextColor(getResources().getColor(R.color.gray));
		}

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_verein1);
		mytext.setText(myrec.gastname);

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_platz1);
		mytext.setText(String.format("%d. %s", myrec.platzg,
				world.languageDict.getText("mfc.aktuelles.platz")));

		mytext = (MyFontTextView) findViewById(R.id.liga1_text_online1);
		if (myrec.ong == 1) {
			mytext.setText(world.languageDict.getText("mfc.liga.online"));
			mytext.setTextColor(getResources().getColor(R.color.green));
		} else {
			mytext.setText(world.languageDict.getText("mfc.liga.offline"));
			mytext.setTextColor(getResources().getColor(R.color.gray));
		}

	}

	void init(Context context) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_liga1_zeile, this, true);

	}

	@Override
	public void onClick(View v) {

		// Clicks are ignored while World reports that a screen is loading.
		if (World.getInstance().screenloading) {
			return;
		}

		MyTag tag = (MyTag) v.getTag();

		// Crest clicks call wappenpressed with the club id, and row clicks call vereinpressed with
		// the row index.
		switch (tag.tag1) {

		case CLICK_WAPPEN:
			if (parent != null) {
				parent.wappenpressed(tag.tag2);
			}
			break;

		case CLICK_ALL:
			if (parent != null) {
				parent.vereinpressed(tag.tag2);
			}
			break;

		}

	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		// Clearing the reference stops a detached row from holding the overview; later clicks do
		// nothing.
		parent = null;
	}

}
