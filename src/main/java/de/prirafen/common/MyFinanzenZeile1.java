/*
 * A finance table row with a green income side and a red expense side, each made of a label plus
 * two values. Only the six-string constructor inflates the layout and fills it; the other
 * constructors leave the view empty.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyFinanzenZeile1 extends RelativeLayout {

	void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_finanzen_zeile1, this, true);
		
		
	}
	
	public MyFinanzenZeile1(Context context) {
		super(context);
		
	}
	
	public MyFinanzenZeile1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
	
	public MyFinanzenZeile1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	

	}
	
	
	/**
	 * Takes the income label and its two values, then the expense label and its two values. Income
	 * uses dark green for the label and green for the values; expenses use dark red and red.
	 */
	public MyFinanzenZeile1(Context context, String was1, String value1a, String value1b, String was2, String value2a, String value2b) {
		super(context);
		
		// Inflation must come first, because the findViewById calls below look up children of the
		// inflated layout.
		init(context);
		
		// Every lookup casts to MyFontTextView, so the layout's ids must point to that type.
		MyFontTextView t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_was1);
		t.setTextColor(getResources().getColor(R.color.darkgreen));
		t.setText(was1);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value1a);
		t.setTextColor(getResources().getColor(R.color.green));
		t.setText(value1a);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value1b);
		t.setTextColor(getResources().getColor(R.color.green));
		t.setText(value1b);
		
		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_was2);
		t.setTextColor(getResources().getColor(R.color.darkred));
		t.setText(was2);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value2a);
		t.setTextColor(getResources().getColor(R.color.red));
		t.setText(value2a);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value2b);
		t.setTextColor(getResources().getColor(R.color.red));
		t.setText(value2b);

		
		
	}
	
}
