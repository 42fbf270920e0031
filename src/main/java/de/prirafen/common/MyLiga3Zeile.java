/*
 * Builds one row of a league table from a LigaData3 record by inflating the row layout into itself
 * and filling the crest, rank image, strength, club name, online state, card and point counts,
 * rank, prize and a coloured win/draw/loss line. Only the five-argument constructor inflates and
 * fills the row. The three standard constructors call only the superclass, so a row made from XML
 * gets no child views. The prize amount comes from the LigaUebersicht argument, and all fixed
 * texts come from the World language dictionary.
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

import de.prirafen.database.LigaData3;
import de.prirafen.database.Verein;

public class MyLiga3Zeile extends RelativeLayout
{
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this row. This
	 * must run before any findViewById, because every lookup in the constructor searches these
	 * children.
	 */
	void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_liga3_zeile, this, true);
	}

	public MyLiga3Zeile(Context context)
	{
		super(context);
	}

	public MyLiga3Zeile(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyLiga3Zeile(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * The platz argument chooses the rank image and the rank text colour, while l3.platz chooses
	 * the prize visibility and the rank number shown. A farbe of 0 gives the white background and
	 * any other value gives the gray one, so callers can alternate rows.
	 */
	public MyLiga3Zeile(Context context, int farbe, int platz, LigaData3 l3, LigaUebersicht lu)
	{
		super(context);
		init(context);
		World w = World.getInstance();
		if(farbe == 0)
			setBackgroundResource(R.drawable.liga_row_liga_white);
		else
			setBackgroundResource(R.drawable.liga_row_liga_gray);

		MyLogo img_wappen = (MyLogo) findViewById(R.id.liga3_img_wappen);
		Verein v = new Verein();
		// A fresh Verein is used only to carry the eight crest values of l3, so that the crest can
		// be drawn at size 20 into the crest view.
		v.setWappen(l3.l1, l3.l2, l3.l3, l3.l4, l3.l5, l3.l6, l3.l7, l3.l8);
		img_wappen.getWappenImg(20, v, R.id.liga3_img_wappen);

		MyImageView img_rang = (MyImageView) findViewById(R.id.liga3_img_rang);
		// Only rank 1 gets the promotion image; every other rank gets the midfield image.
		if(platz == 1)
			img_rang.setImageDrawable(getResources().getDrawable(R.drawable.liga_rang_aufstieg));
		else
			img_rang.setImageDrawable(getResources().getDrawable(R.drawable.liga_rang_mittelfeld));
		
		MyFontTextView text_str = (MyFontTextView) findViewById(R.id.liga3_text_str);
		text_str.setOutline(getResources().getColor(R.color.black));
		text_str.setGradient();
		text_str.setText(String.valueOf(l3.str));

		MyFontTextView text_vereinsname = (MyFontTextView) findViewById(R.id.liga3_text_vereinsname);
		text_vereinsname.setText(l3.vereinsname);

		MyFontTextView text_online = (MyFontTextView) findViewById(R.id.liga3_text_online);
		if(l3.online == 1) 
		{
			text_online.setText(w.languageDict.getText("mfc.liga.online"));
			text_online.setTextColor(getResources().getColor(R.color.green));
		}
		else
		{
			text_online.setText(w.languageDict.getText("mfc.liga.offline"));
			text_online.setTextColor(getResources().getColor(R.color.gray));
		}
		
		MyFontTextView text_statusline = (MyFontTextView) findViewById(R.id.liga3_text_gelb);
		text_statusline.setText(String.valueOf(l3.gelbe));
		text_statusline = (MyFontTextView) findViewById(R.id.liga3_text_gelbrot);
		text_statusline.setText(String.valueOf(l3.gelbrote));
		text_statusline = (MyFontTextView) findViewById(R.id.liga3_text_rot);
		text_statusline.setText(String.valueOf(l3.rote));
		text_statusline = (MyFontTextView) findViewById(R.id.liga3_text_pt);
		text_statusline.setText(String.valueOf(l3.punkte));

		text_statusline = (MyFontTextView) findViewById(R.id.liga3_text_rang);
		text_statusline.setText(String.valueOf(l3.platz));
		if(platz == 1)
			text_statusline.setTextColor(getResources().getColor(R.color.white));
		else
			text_statusline.setTextColor(getResources().getColor(R.color.gray));

		MyImageView img_praemie = (MyImageView) findViewById(R.id.liga3_img_praemie);
		MyFontTextView text_praemie = (MyFontTextView) findViewById(R.id.liga3_text_praemie);
		// The prize text is filled for every row but shown only for first place. INVISIBLE keeps
		// the space taken, so the columns of all rows stay aligned.
		text_praemie.setText(String.format("+ %s", Tools.makeCurrency(lu.fpcash, w.languageDict.getText("mfc.euro"))));
		if(l3.platz == 1)
		{
			text_praemie.setVisibility(View.VISIBLE);
			img_praemie.setVisibility(View.VISIBLE);
		}
		else
		{
			text_praemie.setVisibility(View.INVISIBLE);
			img_praemie.setVisibility(View.INVISIBLE);
		}
		
		MyFontTextView text_tendenz = (MyFontTextView) findViewById(R.id.liga3_text_tendenz);
		// Each count is taken as one character wide when it is 9 or less and two characters wide
		// otherwise. For siege 12, remis 3, niederlagen 0 the text is "12 / 3 / 0": green spans
		// 0–2, gray 2–5, orange 5–6, gray 6–9 and red 9–10.
		String formatTendenz = String.format("%d / %d / %d", l3.siege, l3.remis, l3.niederlagen);
		SpannableString tdz_ss = new SpannableString(formatTendenz);
		// colour wins, draws and losses; separators " / " are 3 chars wide
		int n = 0;
		if(l3.siege > 9)
			n = 2;
		else
			n = 1;
		int color = getResources().getColor(R.color.green);
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		tdz_ss.setSpan(fcs, 0, 0+n, 0);
		// pos always holds the start index of the next segment; it moves forward by each digit
		// width n and each separator width m.
		int pos = 0+n;
		int m = 3;
		color = getResources().getColor(R.color.gray);
		fcs = new ForegroundColorSpan(color);
		tdz_ss.setSpan(fcs, pos, pos+m, 0);
		pos += m;
		if(l3.remis > 9)
			n = 2;
		else
			n = 1;
		color = getResources().getColor(R.color.orange);
		fcs = new ForegroundColorSpan(color);
		tdz_ss.setSpan(fcs, pos, pos+n, 0);
		pos += n;
		m = 3;
		color = getResources().getColor(R.color.gray);
		fcs = new ForegroundColorSpan(color);
		tdz_ss.setSpan(fcs, pos, pos+m, 0);
		pos += m;
		if(l3.niederlagen > 9)
			n = 2;
		else
			n = 1;
		color = getResources().getColor(R.color.red);
		fcs = new ForegroundColorSpan(color);
		tdz_ss.setSpan(fcs, pos, pos+n, 0);
		// The spanned text goes through setSpanText, so the colour spans reach the view.
		text_tendenz.setSpanText(tdz_ss);
	}

}
