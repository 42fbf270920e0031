/*
 * Builds one row of the in-app credit shop as a RelativeLayout. The main constructor first
 * inflates one of two layouts, chosen by the global discount in World. It then fills the shared
 * child views by row type: a paid article shows its price, its credit amount and a background
 * picked by row index, while the other two types show a localized free-credits label. After that,
 * a bonus-credit line is filled when a discount is active, and a price-advantage badge is set by
 * row index.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.InAppArtikel;

public class MyPremiumZeile extends RelativeLayout {
	
	/**
	 * Exposed to callers; it is set in the main constructor and cleared again when the row is
	 * detached.
	 */
	public MyImageView button;
	
	/**
	 * Values for the type argument of the main constructor; any other value leaves the button, the
	 * price text and the credits value as the layout defines them.
	 */
	public static final int TYPE_PREMIUM	=	0;
	public static final int TYPE_TAPJOY	=	1;
	public static final int TYPE_SPONSORPAY	=	2;

	/**
	 * This constructor and the next two inflate nothing, so the child views the main constructor
	 * looks up do not exist in rows built through them.
	 */
	public MyPremiumZeile(Context context) {
		super(context);
	}

	public MyPremiumZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyPremiumZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Precondition: artikel must be non-null for TYPE_PREMIUM and for rows 1 to 6, where its
	 * price, credits and prozent are read. init must run before any findViewById call, because the
	 * children exist only after inflation.
	 */
	public MyPremiumZeile(Context c, int type, InAppArtikel artikel, int row) {
		super(c);
		init(c);
		
		World w=World.getInstance();
		
		button=(MyImageView)findViewById(R.id.premium_img_button);
		MyFontTextView text=(MyFontTextView)findViewById(R.id.premium_text_button);
		MyImageView img_bg=(MyImageView)findViewById(R.id.premium_img_bg);
		
		switch(type){
		case TYPE_PREMIUM:
			button.setImageDrawable(getResources().getDrawable(R.drawable.premium_creditkauf));
			button.setSound(SoundPlayer.GeneralButtonPremium);
			text.setText(artikel.price);
			text.setVisibility(VISIBLE);
			// Rows 0 to 5 each get their own background, row 6 reuses the row-5 picture, and any
			// other row, including negative ones, gets the sponsor background.
			switch (row){
			case 0:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row0"));
				break;
			case 1:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row1"));
				break;
			case 2:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row2"));
				break;
			case 3:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row3"));
				break;
			case 4:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row4"));
				break;
			case 5:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row5"));
				break;
			case 6:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_row5"));
				break;
			default:
				img_bg.setImageBitmap(Tools.getExpansionFile("premium_rowsponsor"));
				break;
			}
			
			MyFontTextView tcredits=(MyFontTextView)findViewById(R.id.premium_text_credits_value);
			tcredits.setText(Tools.makePrice(artikel.credits));
			break;
		case TYPE_TAPJOY:
			img_bg.setImageBitmap(Tools.getExpansionFile("premium_rowsponsor"));
			button.setImageDrawable(getResources().getDrawable(R.drawable.premium_sponsortapjoy));
			// INVISIBLE rather than GONE keeps the text's space in the layout, so the neighbouring
			// views stay in place.
			text.setVisibility(INVISIBLE);
			
			tcredits=(MyFontTextView)findViewById(R.id.premium_text_credits_value);
			tcredits.setText(w.languageDict.getText("mfc.booster.freie"));
			break;
		case TYPE_SPONSORPAY:
			img_bg.setImageBitmap(Tools.getExpansionFile("premium_rowsponsor"));
			button.setImageDrawable(getResources().getDrawable(R.drawable.premium_sponsorsponsorpay));
			text.setVisibility(INVISIBLE);
			
			tcredits=(MyFontTextView)findViewById(R.id.premium_text_credits_value);
			tcredits.setText(w.languageDict.getText("mfc.booster.freie"));
			break;
		}
		
		MyFontTextView tcredits=(MyFontTextView)findViewById(R.id.premium_text_credits_fix);
		tcredits.setText(w.languageDict.getText("mfc.booster.credits"));
		// The plus views belong to the discount layout, which init inflates whenever rabatt is
		// non-zero; with a negative rabatt that layout is used but this block is skipped. The
		// bonus uses integer division: 500 credits at rabatt 20 give 10000/100, shown as "+ 100",
		// and 55 credits at rabatt 10 give 550/100, shown as "+ 5".
		if (World.getInstance().rabatt>0 && artikel!=null){
			MyFontTextView tplus=(MyFontTextView)findViewById(R.id.premium_text_credits_plus_fix);
			tplus.setGradient();
			tplus.setOutline(getResources().getColor(R.color.black));
			tplus.setText(w.languageDict.getText("mfc.booster.credits"));
			
			MyFontTextView tplusVal=(MyFontTextView)findViewById(R.id.premium_text_credits_plus__value);
			tplusVal.setGradient();
			tplusVal.setOutline(getResources().getColor(R.color.black));
			tplusVal.setText(String.format("+ %d", artikel.credits*World.getInstance().rabatt/100));
		}
		
		
		
		//	Preisvorteil
		MyFontTextView tprozent=(MyFontTextView)findViewById(R.id.premium_text_preisvorteil);
		MyImageView img=(MyImageView)findViewById(R.id.premium_img_preisvorteil);
		// Row 0 and rows outside 0 to 6 hide the badge. Rows 4 to 6 share one badge picture, and
		// every visible badge shows artikel.prozent, so 15 appears as "+15 %".
		switch (row){
		case 0:
			tprozent.setVisibility(INVISIBLE);
			img.setVisibility(INVISIBLE);
			break;
		case 1:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil0));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		case 2:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil1));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		case 3:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil2));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		case 4:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil3));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		case 5:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil3));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		case 6:
			img.setImageDrawable(getResources().getDrawable(R.drawable.premium_preisvorteil3));
			tprozent.setText(String.format("+%d %%", artikel.prozent));
			break;
		default:
			tprozent.setVisibility(INVISIBLE);
			img.setVisibility(INVISIBLE);
			break;
		}
	}
	
	
	/**
	 * Picks the layout from World.rabatt and attaches it to this view, so child ids resolve
	 * through findViewById on the row itself.
	 */
	void init(Context context){
		World w=World.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (w.rabatt==0){
			inflater.inflate(R.layout.my_premium_zeile, this, true);
		}
		else{
			inflater.inflate(R.layout.my_premium_zeile_rabatt, this, true);
		}
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		button=null;
	}
}
