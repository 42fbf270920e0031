/*
 * Smaller match-day display with one text line and two goal counts, bound from its own inflated
 * layout in the two-argument constructor.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MySpieltagAnzeige2 extends RelativeLayout {
	public MyFontTextView text;
	public MyFontTextView tore1;
	public MyFontTextView tore2;

	public MySpieltagAnzeige2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.my_spieltag_anzeige2, this, true);
		if (!isInEditMode()){
			text=(MyFontTextView)v.findViewById(R.id.anzeige2Text);
			tore1=(MyFontTextView)v.findViewById(R.id.anzeige2V0);
			tore2=(MyFontTextView)v.findViewById(R.id.anzeige2V1);
		}
	}

	/**
	 * Inflates and binds nothing, so the public fields stay null and clear or setText would throw.
	 */
	public MySpieltagAnzeige2(Context context) {
		super(context);
	}
	
	public void clear(){
		text.setText("");
		tore1.setText("");
		tore2.setText("");
	}
	
	public void setText(String text){
		this.text.setText(text);
	}
	
	/**
	 * Code reading the public fields gets null once the view is detached.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		text=null;
		tore1=null;
		tore2=null;
	}
}
