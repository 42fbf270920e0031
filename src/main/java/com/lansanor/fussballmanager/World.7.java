package com.lansanor.fussballmanager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import de.prirafen.common.Alert;
import de.prirafen.common.Footer;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.Net;
import de.prirafen.common.SocCrestFactory;
import de.prirafen.common.Tools;
import de.prirafen.database.CUser;
import de.prirafen.database.CardData;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.Verein;
import de.prirafen.database.Vereinwahl;
import java.util.ArrayList;

public class World extends MultiDexApplication implements  IAlertInterface, INetInterface, View.OnClickListener {
	public static MainActivity mainActivity = null;
	public Header header;
	private Footer footer;


	public Alert aktAlert = null;


	public int booster_w;
	public int booster_h;
	public CUser user = null;
	public LanguageDict languageDict = new LanguageDict();
	public MyLinearLayout mainLayout;
	public int newFooter = -1;
	public ArrayList<SpieltagData> spieltage;





	/**
	 * Any negative button closes the alert, leaving no alert current.
	 */
	public void negativButton(int button)
	{
		aktAlert = null;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	/**
	 * mainActivity is static, so setting it through any instance changes it for all of them.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	public Header getHeader() {
		return header;
	}


	public Footer getFooter() {

		return footer;
	}
	public void setFooter(Footer footer) {
		this.footer = footer;
	}


	public void setFooter(int wahl) {
		newFooter = wahl;
	}

	/**
	 * liveStatus -1 silently does nothing. Only 0 starts live mode; any other status shows the
	 * already-running alert. user must be set before calling.
	 */
	public void startLiveMode() {
		if(user.liveStatus == -1)
			return;

		if(user.liveStatus == 0) {
			user.live.resetValues = true;
			Net.startLiveMode(62);
		}
		else
			makeAlertOK("", languageDict.getText("mfc.livealreadyrunning"),0);
	}
	public FragmentTransaction beginScreenChange()
	{
		FragmentTransaction ft = mainActivity.fragmentManager.beginTransaction();
		// Screen changes never go on the back stack, so Back does not undo them. Calling
		// addToBackStack on this transaction throws IllegalStateException.
		ft.disallowAddToBackStack();
		return ft;

	}
	public void endScreenChange(FragmentTransaction ft)
	{
		ft.commit();
	}

	/**
	 * Integer division runs before Math.round, so the quotient is already truncated. Example: wert
	 * 45, maxver 36 gives 25 / 10 = 2. A maxver of 46 divides by zero and throws
	 * ArithmeticException. Above 46 the divisor is negative, and the clamp below turns the result
	 * into 1.
	 */
	public int getVerletzungsDauer(int wert, int maxver) {
		int w = 0;
		// Values up to 20 mean no duration at all. Any higher value yields between 1 and 12.
		if(wert <= 20)
			return 0;

		w = Math.round((wert - 20) / (46 - maxver));
		if(w < 1)
			w = 1;

		if(w>12)
			w = 12;
		return w;
	}
	/**
	 * Entries with userid -2 get no card. Entries with userid -1 get a "create crest" placeholder
	 * that is the same size as the first real crest. If the list holds only -1 and -2 entries, w
	 * and h stay 0, and Bitmap.createBitmap rejects that size.
	 */
	public MyCoverFlowAdapter createVereinCards(ArrayList<Vereinwahl> vereine) {
		MyCoverFlowAdapter dadapter = new MyCoverFlowAdapter();
		Verein vereint= null;
		Vereinwahl vereinwahlt= null;
		int mainTeamCrestIndex = -1;

		int w = 0;
		int h = 0;
		Bitmap mainTeamCrest = null;
		// Crests are 20% of the screen height, so a 1920 px screen gives 384.
		int cardHeight = Tools.getScreenHeight()*20/100;
		// the first real crest sets the size of the "create crest" cards
		for(int i = 0;i<vereine.size();i++)
		{
			vereinwahlt = vereine.get(i);
			if(vereinwahlt.userid == -2)
				continue;

			if(vereinwahlt.userid == -1)
				continue;

			mainTeamCrestIndex = i;
			vereint = new Verein();
			vereint.setWappen(vereinwahlt.l1, vereinwahlt.l2, vereinwahlt.l3, vereinwahlt.l4, vereinwahlt.l5, vereinwahlt.l6, vereinwahlt.l7, vereinwahlt.l8);

			SocCrestFactory test = new SocCrestFactory();
			test.Setup();

			int logoCorner = 0;
			mainTeamCrest = test.CreateCrestImageOldStyle(cardHeight, vereint.logoForm, vereint.logoFormFarbe, vereint.logoMuster, vereint.logoMusterFarbe, vereint.logoSymbol, vereint.logoSymbolFarbe, logoCorner);
			w = mainTeamCrest.getWidth();
			h = mainTeamCrest.getHeight();
			break;
		}
		for(int i = 0;i<vereine.size();i++)
		{

			vereinwahlt = vereine.get(i);
			if(vereinwahlt.userid == -2)
				continue;

			if(vereinwahlt.userid != -1)
			{
				// The first real crest was already built in the loop above, so it is reused here
				// rather than rendered a second time.
				if(mainTeamCrestIndex == i)
					dadapter.addBitmap(mainTeamCrest);
				else {
					vereint = new Verein();
					vereint.setWappen(vereinwahlt.l1, vereinwahlt.l2, vereinwahlt.l3, vereinwahlt.l4, vereinwahlt.l5, vereinwahlt.l6, vereinwahlt.l7, vereinwahlt.l8);

					SocCrestFactory test = new SocCrestFactory();
					test.Setup();

					Bitmap bitmap = null;
					int logoCorner = 0;
					bitmap = test.CreateCrestImageOldStyle(cardHeight, vereint.logoForm, vereint.logoFormFarbe, vereint.logoMuster, vereint.logoMusterFarbe, vereint.logoSymbol, vereint.logoSymbolFarbe, logoCorner);
					dadapter.addBitmap(bitmap);
				}
			}
			else
			{
				Drawable dw = getResources().getDrawable(R.drawable.spieleinstieg_wappen_erstellen);
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

				Canvas wanvas = new Canvas(bitmap);
				Rect wsrc = new Rect(0, 0, (int)dw.getIntrinsicWidth(), (int)dw.getIntrinsicHeight());
				Rect wdest = new Rect(0, 0, (int)w, (int)h);
				wanvas.drawBitmap(((BitmapDrawable)dw).getBitmap(), wsrc, wdest, null);
				wanvas.save();

				dadapter.addBitmap(bitmap);
			}
		}
		return dadapter;
	}
	public void addVereinstreue(MyImageView icon1, MyFontTextView zahl2, int vereinstreue,int spielerstreue)
	{
		// Loyalty 6, 12, 18 and 24 map to labels 1 to 4. Any other non-zero value shows label 1.
		int wert;
		wert = 1;
		if(vereinstreue == 6)
			wert = 1;
		if(vereinstreue == 12)
			wert = 2;
		if(vereinstreue == 18)
			wert = 3;
		if(vereinstreue == 24)
			wert = 4;



    	// A loyalty of 0 hides both the icon and the number.
    	if(vereinstreue == 0)
    		icon1.setVisibility(View.INVISIBLE);
    	else
    	{
    		icon1.setVisibility(View.VISIBLE);
			String s = "spielerliste_label_vereinstreue"+wert;
			// The label is looked up by name. A missing name gives id 0, and getDrawable then
			// throws Resources.NotFoundException.
			int drawable = this.getResources().getIdentifier(s, "drawable", mainActivity.getPackageName());
			Drawable pic = this.getResources().getDrawable(drawable);
			icon1.setImageDrawable(pic);
    	}
    	// 99 is shown as the infinity sign instead of a number.
    	if(spielerstreue == 99)
    	{
        	String txt = "\u221E";
        	txt = String.format("%s", txt);
        	zahl2.setText(txt);
    	}
    	else
    	{
	    	String txt = spielerstreue+"";
	    	txt = String.format("%d", spielerstreue);
	    	zahl2.setText(txt);
    	}
    	if(vereinstreue == 0)
    		zahl2.setVisibility(View.INVISIBLE);
    	else
    		zahl2.setVisibility(View.VISIBLE);

    }


	/**
	 * The card is built in layers, each drawn over the previous one: frame, then the club crest
	 * (symbol 16 only), then the symbol, then the type badge, then the LIVE text, then the count
	 * label. Any exception is logged and the method returns null. Symbol 8 sets bm to null, and
	 * createScaledBitmap throws on that, so it ends up in the catch block.
	 */
	public Bitmap makeBoosterCard(CardData data, int btype, int state, int count)
	{
		// a negative count marks a gray card
		boolean isGray = false;
		if(count<0)
		{
			isGray = true;
			count = -count;
		}

		Bitmap bitmap = null;
		BitmapDrawable db = null;

		// Both negative types return the scaled booster_break image straight away, with none of
		// the layers.
		if(data.type<-1)
		{
			Drawable dw = null;
			if(data.type <-1)
				dw = getResources().getDrawable(R.drawable.booster_break);
			dw.setAlpha(0);
			db = (BitmapDrawable)dw;
			bitmap = Bitmap.createScaledBitmap(db.getBitmap(), booster_w, booster_h, true);
			return bitmap;
		}
		if(data.type==-1)
		{
			db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_break);
			bitmap = Bitmap.createScaledBitmap(db.getBitmap(), booster_w, booster_h, true);
			return bitmap;
		}
		try
		{


			Bitmap bm = null;
			Bitmap b = null;
			// Colours 2 to 5 pick frames 0 to 3. Any other colour uses frame 0.
			switch(data.farbe)
			{
			case 2:
				bm = Tools.getExpansionBitmapCache("booster_karte0");
				break;
			case 3:
				bm = Tools.getExpansionBitmapCache("booster_karte1");
				break;
			case 4:
				bm = Tools.getExpansionBitmapCache("booster_karte2");
				break;
			case 5:
				bm = Tools.getExpansionBitmapCache("booster_karte3");
				break;
			default:
				bm = Tools.getExpansionBitmapCache("booster_karte0");
				break;
			}
			// Only the frame is grayed. The symbol and badge layers keep their colours.
			if(isGray)
				bm = Tools.convertImageToGrayStyle(bm);
			b = Bitmap.createScaledBitmap(bm, booster_w, booster_h, true);


			db = null;
			// btype -1 draws no badge, 0 and 1 have their own badges, and every other value gets
			// the live badge.
			switch(btype)
			{
			case -1:
				db = null;
				break;
			case 0:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_spieler);
				break;
			case 1:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_mannschaft);
				break;
			default:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_live);
				break;
			}

			switch(data.symbol)
			{
			case 1:
				bm = Tools.getExpansionBitmapCache("booster_symbol_ballkontrolle");
				break;
			case 2:
				bm = Tools.getExpansionBitmapCache("booster_symbol_erfahrung");
				break;
			case 3:
				bm = Tools.getExpansionBitmapCache("booster_symbol_fitness");
				break;
			case 4:
				bm = Tools.getExpansionBitmapCache("booster_symbol_kopfball");
				break;
			case 5:
				bm = Tools.getExpansionBitmapCache("booster_symbol_medizin");
				break;
			case 6:
				bm = Tools.getExpansionBitmapCache("booster_symbol_schnelligkeit");
				break;
			case 7:
				bm = Tools.getExpansionBitmapCache("booster_symbol_schusskraft");
				break;
			case 8:
				bm = null;
				break;
			case 9:
				bm = Tools.getExpansionBitmapCache("booster_symbol_spielpraxis");
				break;
			case 10:
				bm = Tools.getExpansionBitmapCache("booster_symbol_spielstaerke");
				break;
			case 11:
				bm = Tools.getExpansionBitmapCache("booster_symbol_standards");
				break;
			case 12:
				bm = Tools.getExpansionBitmapCache("booster_symbol_talent");
				break;
			case 13:
				bm = Tools.getExpansionBitmapCache("booster_symbol_torwart");
				break;
			case 14:
				bm = Tools.getExpansionBitmapCache("booster_symbol_uebersicht");
				break;
			case 15:
				bm = Tools.getExpansionBitmapCache("booster_symbol_zweikampf");
				break;
			case 16:
				bm = Tools.getExpansionBitmapCache("booster_symbol_vereinstreue");
				break;
			default:
				bm = Tools.getExpansionBitmapCache("booster_symbol_zweikampf");
				break;
			}
			Bitmap s = Bitmap.createScaledBitmap(bm, booster_w, booster_h, true);



			bitmap = Bitmap.createBitmap(booster_w, booster_h, Bitmap.Config.ARGB_8888);

			Canvas wanvas = new Canvas(bitmap);

			wanvas.drawBitmap(b, 0, 0, null);

			// The crest is drawn before the symbol so that the symbol overlay sits on top of it.
			// It is a square 80% of booster_w wide, centred and raised by 20 dp. Example:
			// booster_w 200 gives 160 px at x = 100 - 80 = 20.
			if(data.symbol == 16)
			{
				SocCrestFactory test = new SocCrestFactory();
				test.Setup();
				int s2 = booster_w*80/100;
				int h2 = Tools.dp2px(20);

				Bitmap wappen = test.CreateCrestImageOldStyle(200,user.verein.logoForm, user.verein.logoFormFarbe, user.verein.logoMuster, user.verein.logoMusterFarbe, user.verein.logoSymbol, user.verein.logoSymbolFarbe,0);
				if(wappen != null)
				{
					wappen = Bitmap.createScaledBitmap(wappen, s2, s2, false);
					int w = wappen.getWidth();
					int w2 = booster_w/2-w/2;

					int h = wappen.getHeight();
					int h3 = booster_h/2-h/2;
					wanvas.drawBitmap(wappen, w2, h3-h2, null);
				}
			}

			wanvas.drawBitmap(s, 0, 0, null);
			if(db!=null)
			wanvas.drawBitmap( db.getBitmap(), 0, 0, null);
			String txt;
			int x;
			int y;
    		// The LIVE text appears only on btype 2 cards in state 0 or 2.
    		if(btype == 2)
    		{
    			if(state == 0||state == 2)
    			{
        			txt = languageDict.getText("mfc.live");


    				Paint tp = new Paint();
        			tp.setColor(getResources().getColor(R.color.black));
    				// screenSize 1, 2 and 3 scale the text and its position. Any other value uses
    				// the size-1 settings.
    				switch((int)mainLayout.screenSize)
            		{
            		case 1:
            			tp.setTextSize(Tools.sp2px(12));
        				x = Tools.dp2px(3);
        				y = Tools.dp2px(33);
    	    			break;
            		case 2:
            			tp.setTextSize(Tools.sp2px(18));
        				x = Tools.dp2px(5);
        				y = Tools.dp2px(50);
    	    			break;
            		case 3:
            			tp.setTextSize(Tools.sp2px(24));
        				x = Tools.dp2px(6);
        				y = Tools.dp2px(65);
    	    			break;
            		default:
            			tp.setTextSize(Tools.sp2px(12));
        				x = Tools.dp2px(3);
        				y = Tools.dp2px(33);
    	    			break;
            		}
    				tp.setTextAlign(Paint.Align.CENTER);
        			tp.setStrokeWidth(Tools.dp2px(2));
        			tp.setStyle(Paint.Style.STROKE);
					tp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        			// The rotation turns the canvas about its origin. restore() undoes it, so the
        			// count label below is drawn unrotated.
        			wanvas.save();
        			wanvas.rotate(-45);

        			// The text is drawn twice at the same spot. The first pass is a black 2 dp
        			// stroke and the second an orange fill on top, which gives outlined lettering.
        			// Reversing the order would hide the fill.
        			wanvas.drawText(txt, x,y, tp);

        			tp.setColor(getResources().getColor(R.color.orange));
        			tp.setStrokeWidth(0);
        			tp.setStyle(Paint.Style.FILL);
        			wanvas.drawText(txt, x,y, tp);
        			wanvas.restore();
    			}
    		}

    		// States 2 and 3 get no count label, and neither does a count of 0.
    		if(state != 3)
    		{
    	    	if(state != 2)
    	    	{

    	    		if(count>0)
    	    		{
    	    			NinePatchDrawable nb = null;
    	    			nb = (NinePatchDrawable)getResources().getDrawable(R.drawable.booster_label);
						Paint tp = new Paint();
						// Gray cards show their count in red, all others in white.
						if(isGray == false)
							tp.setColor(getResources().getColor(R.color.white));
						else
							tp.setColor(getResources().getColor(R.color.red));
    	    			int ts, dx, dy,dz,dr;
    					switch((int)mainLayout.screenSize)
                		{
                		case 1: 						
                			ts = Tools.sp2px(14);
                			dx = Tools.dp2px(7);
                			dy = Tools.dp2px(5);
                			dz = Tools.dp2px(15);
                			dr = Tools.dp2px(10);
        	    			break;
                		case 2: 						
                			ts = Tools.sp2px(21);
                			dx = Tools.dp2px(11);
                			dy = Tools.dp2px(8);
                			dz = Tools.dp2px(23);
                			dr = Tools.dp2px(15);
        	    			break;
                		case 3: 						
                			ts = Tools.sp2px(28);
                			dx = Tools.dp2px(14);
                			dy = Tools.dp2px(10);
                			dz = Tools.dp2px(30);
                			dr = Tools.dp2px(20);
        	    			break;
                		default:                 		
                			ts = Tools.sp2px(14);
                			dx = Tools.dp2px(7);
                			dy = Tools.dp2px(5);
                			dz = Tools.dp2px(15);
                			dr = Tools.dp2px(10);
        	    			break;
                		}
    					tp.setTextSize(ts);
    					tp.setTextAlign(Paint.Align.CENTER);
    					tp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
    	    			Rect src = new Rect();
    	    			txt = count+"x";
    	    			tp.getTextBounds(txt, 0, txt.length(), src);

    	    			// The label is the text bounds padded by dz horizontally and dr
    	    			// vertically, anchored dx from the right edge and dy from the top.
    	    			// Example: text 30 px wide, dz 15, booster_w 200, dx 7 gives a label from
    	    			// 148 to 193, with the text centred at 193 - 22 = 171.
    	    			int z = src.width();
    	    			int z2 = src.height();
    	    			z += dz;
    	    			z2 += dr;
    	    			int x2 = booster_w-z-dx;
    	    			// The right edge is measured from booster_w, as is the left.
    	    			int y2 = booster_w-dx;
    	    			y = dy+z2;
    	    			nb.setBounds(x2, dy, y2, y);
    	    			nb.draw(wanvas);

    	    			wanvas.drawText(txt, y2-z/2, y-z2/2+src.height()/2, tp);
    	    		}
    	    	}
    		}
	   		wanvas.save();
		}
		catch (Exception e) {
			Tools.logEx(e);
			bitmap = null;
		}


		return bitmap;
	}

	/**
	 * This stacks background, clothing and head at the origin. The canvas takes the background's
	 * size, and anything larger in the overlays is clipped. b1 accepts 1 to 4 and falls back to 5.
	 * b2 accepts 1 to 2 and falls back to 1. b3 accepts 1 to 10 and falls back to 1.
	 */
	public Drawable makePersonalIcon(int b1, int b2, int b3)
	{

		Bitmap bitmap;
		BitmapDrawable dw;
		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_5);
		switch(b1)
		{
    	case 1:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_1);
    		break;
    	case 2:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_2);
    		break;
    	case 3:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_3);
    		break;
    	case 4:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_4);
    		break;
    	default:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_5);
    		break;
		}


		int h = dw.getBitmap().getHeight();
		bitmap = Bitmap.createBitmap(dw.getBitmap().getWidth(), h, Bitmap.Config.ARGB_8888);

		Canvas wanvas = new Canvas(bitmap);
		wanvas.drawBitmap(dw.getBitmap(),0, 0, null);

		BitmapDrawable dw2;

		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
		switch(b2)
		{
    	case 1:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
    		break;
    	case 2:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung2_kleidung01);
    		break;
    	default:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
    		break;
		}

		wanvas.drawBitmap(dw2.getBitmap(),0, 0, null);


		BitmapDrawable dw3;

		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
		switch(b3)
		{
    	case 1:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
    		break;
    	case 2:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_02);
    		break;
    	case 3:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_03);
    		break;
    	case 4:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_04);
    		break;
    	case 5:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_05);
    		break;
    	case 6:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_06);
    		break;
    	case 7:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_07);
    		break;
    	case 8:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_08);
    		break;
    	case 9:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_09);
    		break;
    	case 10:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_10);
    		break;
    	default:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
    		break;
		}
		wanvas.drawBitmap(dw3.getBitmap(),0, 0, null);

		wanvas.save();

		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		return drawable;
	}
	/**
	 * Returns null for any icon number outside 1 to 4.
	 */
	MyImageView getIcon(ViewHolder vh, int icon)
	{
		MyImageView bi=null;

    	switch(icon)
    	{
    	case 1:
    		bi = vh.icon1;
    		break;
    	case 2:
    		bi = vh.icon2;
    		break;
    	case 3:
    		bi = vh.icon3;
    		break;
    	case 4:
    		bi = vh.icon4;
    		break;
    	}
    	return bi;
    }

	/**
	 * Returns an index into spieltage, or -1 if no match has that matchday. When several matches
	 * share the matchday, the last league match and the last cup match in the list are the ones
	 * considered.
	 */
	public int getSpiel(int spieltag)
	{
		SpieltagData s;
		int w = -1;
		int w2 = -1;
		SpieltagData ws2 = null;
		for(int counter=0;counter<spieltage.size();counter++)
		{
			s = spieltage.get(counter);
			if(s.spieltag == spieltag)
			{
				if(s.ispokalspiel>0)
				{
					w2 = counter;
					ws2 = s;
				}
				else
				{
					w = counter;
				}
			}

		}

		// an unfinished cup match takes precedence
		if(ws2!=null)
		{
			if(ws2.isbeendet!=1)
			{
				w = w2;
			}

		}


		return w;

	}






}
