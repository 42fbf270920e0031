/*
 * Shows one reward line: a title, a value text and an icon, all chosen from the reward code in a
 * JSON object. The constructors inflate the layout and cache the three child views. setZeile then
 * fills them using texts from the shared World language dictionary.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import org.json.JSONObject;

public class MyNachrichtenZeile2 extends RelativeLayout {	
	public View rootView;
	MyFontTextView text1;
	MyFontTextView text2;
	MyImageView icon;
	
	public MyNachrichtenZeile2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public MyNachrichtenZeile2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyNachrichtenZeile2(Context context) {
		super(context);
		init(context);
	}

	
	public void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because the layout is attached to this view, the returned view is this layout itself,
		// and the children are searched inside it.
		rootView=layoutInflater.inflate(R.layout.my_nachrichten_zeile2, this, true);
		text1=(MyFontTextView)rootView.findViewById(R.id.nachrichtenzeile2_text1);
		text2=(MyFontTextView)rootView.findViewById(R.id.nachrichtenzeile2_text2);
		icon=(MyImageView)rootView.findViewById(R.id.nachrichtenzeile2_img_icon);		
	}
	
	/**
	 * Expects the keys "rew" (reward code 1 to 4) and "val" (an amount or count).
	 */
	public void setZeile(JSONObject nummer) {
		int isRew=0;
		int v1=0;
		String txt1="";
		String txt2="";
		World world=World.getInstance();
		try
		{
			isRew=nummer.getInt("rew");
			v1=nummer.getInt("val");
			// Codes 2 and 3 use the same texts and differ only in colour and booster icon. Any
			// other code leaves both texts empty and keeps the previous colour and icon.
			switch (isRew) {
			case 1:
				txt1=world.languageDict.getText("mfc.rew.rew1");
				// Money is shown with a plus sign in front of the amount, as formatted by
				// Tools.makeCurrency.
				txt2="+ "+Tools.makeCurrency(v1);
				text2.setTextColor(getResources().getColor(R.color.green));
				icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_geld_2));
				break;
			case 2:
				txt1=world.languageDict.getText("mfc.rew.rew2");
				// val is inserted into the localized format string, for example a count of 3 into
				// its placeholder.
				txt2=String.format(world.languageDict.getText("mfc.rew.rew2a"), v1);
				text2.setTextColor(getResources().getColor(R.color.blue));
				icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_booster_paket2));			
				break;
			case 3:
				txt1=world.languageDict.getText("mfc.rew.rew2");
				txt2=String.format(world.languageDict.getText("mfc.rew.rew2a"), v1);
				text2.setTextColor(getResources().getColor(R.color.violett));
				icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_booster_paket3));
				break;			
			case 4:
				txt1=world.languageDict.getText("mfc.rew.rew3");
				txt2=world.languageDict.getText("mfc.rew.rew3a");
				text2.setTextColor(getResources().getColor(R.color.black));
				icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_spieler5_2));
				break;
			}
			// The texts are set only after both keys were read. A missing "rew" or "val" is only
			// logged, and the row keeps its previous texts.
			text1.setText(txt1);
			text2.setText(txt2);
		}
		catch(Exception e)
		{
			Tools.logEx(e);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {	
		super.onDetachedFromWindow();
		rootView=null;
	}	
	
}
