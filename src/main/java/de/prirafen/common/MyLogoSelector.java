/*
 * Lets the user step through crest forms, patterns or symbols and pick a colour for one crest
 * part. value and farbe hold the current choice and wrap within ranges set by the type.
 * updateFarbe shows the chosen colour swatch from the colors table. setType changes the icon and
 * headline and pulls value and farbe back into the new ranges.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyLogoSelector extends RelativeLayout {
	public static final int TYPE_FORM = 1;
	public static final int TYPE_MUSTER = 2;
	public static final int TYPE_SYMBOL = 3;
	public int value;
	public int farbe;
	int type;
	/**
	 * Swatches are indexed by farbe - 1 for forms; the other types use only the last two entries,
	 * 12 and 13.
	 */
	int[] colors = new int[] {
		R.drawable.spieleinstieg_farbe01,
		R.drawable.spieleinstieg_farbe02,
		R.drawable.spieleinstieg_farbe03,
		R.drawable.spieleinstieg_farbe04,
		R.drawable.spieleinstieg_farbe05,
		R.drawable.spieleinstieg_farbe06,
		R.drawable.spieleinstieg_farbe07,
		R.drawable.spieleinstieg_farbe08,
		R.drawable.spieleinstieg_farbe09,
		R.drawable.spieleinstieg_farbe10,
		R.drawable.spieleinstieg_farbe11,
		R.drawable.spieleinstieg_farbe12,
		R.drawable.spieleinstieg_farbe13,
		R.drawable.spieleinstieg_farbe14
	};
	
	MyFontTextView headline;
    public Button links1;
    public Button rechts1;
    public Button links2;
    public Button rechts2;
    public ImageView farbwahl;
    public ImageView hgd;
	
	/**
	 * Inflates through the two-argument constructor, then starts as a form selector with a random
	 * choice.
	 */
	public MyLogoSelector(Context context) {
		this(context, null);
		type = TYPE_FORM;
		makeRandom();
	}
	
	public MyLogoSelector(Context c, AttributeSet a) {
		super(c, a);
        LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_logo_selector, this, true);
        if (isInEditMode())
			return;
        
       	headline = (MyFontTextView)findViewById(R.id.headline);
       	links1 = (Button)findViewById(R.id.links1);
       	rechts1 = (Button)findViewById(R.id.rechts1);
       	links2 = (Button)findViewById(R.id.links2);
       	rechts2 = (Button)findViewById(R.id.rechts2);
       	farbwahl = (MyImageView)findViewById(R.id.farbe);
       	hgd = (ImageView)findViewById(R.id.wappen);
	}
	
	/**
	 * Does not inflate the layout, so the child fields stay null with this constructor.
	 */
	public MyLogoSelector(Context c, AttributeSet a, int dom) {
		super(c, a, dom);
	}
	
	public void setType(int type) {
		this.type = type;
		World w = World.getInstance();
		switch (type) {
		case TYPE_FORM:
			hgd.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_wappenform));
			headline.setText(w.languageDict.getText("mfc.spieleinstieg.form"));
			break;
		case TYPE_MUSTER:
			hgd.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_wappenmuster));
			headline.setText(w.languageDict.getText("mfc.spieleinstieg.muster"));
			break;
		case TYPE_SYMBOL:
			hgd.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_wappensymbol));
			headline.setText(w.languageDict.getText("mfc.spieleinstieg.symbol"));
			break;
		}
		// Passing 0 only clamps the values. A value of 30 switched to TYPE_FORM, whose max is 20,
		// wraps to 1. A value of 0 becomes the maximum.
		updateValue(0);
		updateFarbe(0);
	}
	
	public int getMaxValue() {
		return (type==TYPE_FORM?20:(type==TYPE_MUSTER?44:100));
	}
	
	public int getMaxFarbe() {
		return (type==TYPE_FORM?14:2);
	}
	
	/**
	 * Steps with wraparound in 1..max. With max 20, stepping +1 from 20 gives 1, and stepping -1
	 * from 1 gives 20. Only one wrap is applied, so a step larger than the range can leave the
	 * value outside it.
	 */
	public void updateValue(int inc) {
		int max = getMaxValue();
		
		value += inc;
		if (value < 1) {
			value = max;
		}
		if (value > max) {
			value = 1;
		}
	}
	
	public void updateFarbe(int inc) {
		int max = getMaxFarbe();
		
		farbe += inc;
		if (farbe < 1) {
			farbe = max;
		}
		if (farbe > max) {
			farbe = 1;
		}
		
		updateFarbe();
	}
	
	/**
	 * Sets the colour without a range check, so f must lie in 1..getMaxFarbe() for the current
	 * type, or the colors lookup fails.
	 */
	public void updateFarbeNeu(int f) {
		farbe = f;
		
		updateFarbe();
	}
	
	public void updateFarbe() {
		if (type == TYPE_FORM) {
			farbwahl.setImageDrawable(getResources().getDrawable(colors[farbe-1]));
		} else {
			// Types other than form map farbe 1 and 2 to entries 12 and 13.
			farbwahl.setImageDrawable(getResources().getDrawable(colors[12+farbe-1]));
		}
	}
	
	/**
	 * Picks a new value and colour within the current type's limits, then refreshes only the
	 * colour swatch.
	 */
	public void makeRandom() {
		value = Tools.random2(1, getMaxValue());
		farbe = Tools.random2(1, getMaxFarbe());
		
		updateFarbe();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		headline = null;
		links1 = null;
		rechts1 = null;
		links2 = null;
		rechts2 = null;
		farbwahl = null;
		hgd = null;
	}
}
