/*
 * A finance table row like the first variant, but with one value per side: a green income label
 * and value, and a red expense label and value. Only the four-string constructor inflates and
 * fills the layout; the other constructors leave it empty.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyFinanzenZeile2 extends RelativeLayout {

	void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_finanzen_zeile2, this, true);
		
		
	}
	
	public MyFinanzenZeile2(Context context) {
		super(context);
		
	}
	
	public MyFinanzenZeile2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
	
	public MyFinanzenZeile2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	

	}
	
	
	/**
	 * Uses my_finanzen_zeile2, which must contain the was1, value1a, was2 and value2a text views
	 * as MyFontTextView.
	 */
	public MyFinanzenZeile2(Context context, String was1, String value1a, String was2, String value2a) {
		super(context);
		
		// Inflation runs before the lookups so the ids resolve inside this view.
		init(context);
		
		MyFontTextView t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_was1);
		t.setTextColor(getResources().getColor(R.color.darkgreen));
		t.setText(was1);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value1a);
		t.setTextColor(getResources().getColor(R.color.green));
		t.setText(value1a);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_was2);
		t.setTextColor(getResources().getColor(R.color.darkred));
		t.setText(was2);

		t = (MyFontTextView)findViewById(R.id.finanzenzeile_txt_value2a);
		t.setTextColor(getResources().getColor(R.color.red));
		t.setText(value2a);

		
		
	}
	
}
