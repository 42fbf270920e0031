/*
 * Match-day display that inflates its own layout and offers setters for two text lines, two goal
 * counts and a cup icon. Only the two-argument constructor binds the child fields, so every setter
 * needs an instance built from XML or through that constructor.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MySpieltagAnzeige extends RelativeLayout {
	MyFontTextView text1;
	MyFontTextView text2;
	MyFontTextView tore1;
	MyFontTextView tore2;
	MyImageView pokal;

	public MySpieltagAnzeige(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.my_spieltag_anzeige, this, true);
		if (!isInEditMode()){
			text1=(MyFontTextView)v.findViewById(R.id.anzeigeText1);
			text2=(MyFontTextView)v.findViewById(R.id.anzeigeText2);
			tore1=(MyFontTextView)v.findViewById(R.id.anzeigeV0);
			tore2=(MyFontTextView)v.findViewById(R.id.anzeigeV1);
			pokal=(MyImageView)v.findViewById(R.id.anzeigePokal);
		}
	}

	/**
	 * Leaves all child fields null, so calling clear or any setter on such an instance throws a
	 * NullPointerException.
	 */
	public MySpieltagAnzeige(Context context) {
		super(context);
	}
	
	/**
	 * Empties the texts and goal counts but leaves the cup icon as it is.
	 */
	public void clear(){
		text1.setText("");
		text2.setText("");
		tore1.setText("");
		tore2.setText("");
	}
	
	public void setText1(String text){
		text1.setText(text);
	}
	
	public void setText2(String text){
		text2.setTextColor(getResources().getColor(R.color.green));
		text2.setText(text);
	}
	
	/**
	 * col is a color resource id, resolved through getResources().getColor, not a color value.
	 */
	public void setText2(String text, int col){
		text2.setTextColor(getResources().getColor(col));
		text2.setText(text);
	}
	
	public void setTore(String tore1, String tore2){
		this.tore1.setText(tore1);
		this.tore2.setText(tore2);
	}
	/**
	 * Keys 1, 2 and 3 pick icons 2, 1 and 0 in that order; any other key hides the icon without
	 * clearing its drawable.
	 */
	public void setPokalIcon(int key){
		World w=World.getInstance();
		Drawable img=null;
		switch (key){
		case 1:
			img=w.getResources().getDrawable(R.drawable.pokal_icon2);
			break;
		case 2:
			img=w.getResources().getDrawable(R.drawable.pokal_icon1);
			break;
		case 3:
			img=w.getResources().getDrawable(R.drawable.pokal_icon0);
			break;
		}
		if (img!=null){
			pokal.setImageDrawable(img);
			pokal.setVisibility(VISIBLE);
		}
		else{
			pokal.setVisibility(INVISIBLE);
		}
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		text1=null;
		text2=null;
		tore1=null;
		tore2=null;
	}
}
