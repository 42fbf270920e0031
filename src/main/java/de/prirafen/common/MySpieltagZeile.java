/*
 * Builds one row of a match-day event list from a SpieltagEreignis, taking every text from the
 * language dictionary of the World singleton. The constructor first calls init, which inflates one
 * of two row layouts based on the event code. It then picks one of two background drawables from
 * hg and switches on the same code. Each handled code goes either to setSpieler, which fills a
 * player row (photo, shirt number, name with short position, optional status icon), or to
 * setMeldung, which fills a message row (logo, optional icon, title, detail). The codes init
 * inflates the portrait layout for are exactly the codes the constructor sends to setSpieler, so
 * both lists must change together when a code is added.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.CSpieler;
import de.prirafen.database.SpieltagEreignis;

public class MySpieltagZeile extends RelativeLayout {

	/**
	 * Assigned only in init and only outside the layout editor, and set back to null on detach, so
	 * it is null in edit mode, after detach, and for rows built by the constructors that never
	 * call init.
	 */
	public MyImageView btnDelete;
	/*
	0 = Wappen 
	1 = MFC  
	2 = Premiumer
	3 = Manager
	*/
	int bgColor;
	
	/**
	 * Logo selectors for setMeldung: only VEREINS_WAPPEN (0) makes it draw the club crest through
	 * getWappenImg, while the other three each load a fixed drawable.
	 */
	static final int VEREINS_WAPPEN = 0;
	static final int WAPPEN_MFC = 1;
	static final int CREDITS_EVENT = 2;
	static final int ASSISTENT = 3;
	
	/**
	 * hg set to 0 gives the first background drawable and any other value gives the second, so
	 * passing 0 and 1 in turn stripes a list. te.ereignis decides both which layout is inflated
	 * and which fill method runs.
	 */
	public MySpieltagZeile(Context context, int hg, SpieltagEreignis te) {
		super(context);
		World world = World.getInstance();
		// Must come before any findViewById, because the child views exist only once init has
		// inflated the layout.
		init(context, te);	
		
		MyFontTextView textWas = (MyFontTextView)findViewById(R.id.spieltagzeileTextWas);
		// The title colour is fixed here because setMeldung and setSpieler set only the title
		// text, and change the colour of the detail text only.
		textWas.setTextColor(getResources().getColor(R.color.black));
		
		bgColor = hg;
		if (hg == 0)
			setBackgroundResource(R.drawable.spieltag_clipboard_rowtouch1);
		else
			setBackgroundResource(R.drawable.spieltag_clipboard_rowtouch2);
		
		switch(te.ereignis)
		{
		case 1:
			setSpieler(te, R.drawable.spielerprofil_icon_gesundheit1, R.color.orange, Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.verletzt")));
			break;
		case 2:
			// The detail is the number returned by getVerletzungsDauer(param2, param5) followed by
			// two dictionary texts, each separated by a space; a result of 3 gives "3 " followed
			// by both texts.
			setSpieler(te, R.drawable.spielerprofil_icon_gesundheit2, R.color.red, String.format("%d %s %s", world.getVerletzungsDauer(te.param2, te.param5), world.languageDict.getText("mfc.aktuelles.spieltage"), world.languageDict.getText("mfc.spieltag.verletzt")));
			break;
		case 3:
			// The dictionary text, passed through Tools.convertToAndroid, serves as the format
			// pattern, and its single argument is param2 formatted by Tools.makeCurrency.
			setSpieler(te, R.drawable.spielerprofil_icon_kauf0, R.color.green, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.gekauft")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
			break;
		case 4:
			setSpieler(te, R.drawable.spielerprofil_icon_kauf1, R.color.red, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.verkauft")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
			break;
		case 5:
		{
			// Here param2 is printed directly as the leading number, without going through
			// getVerletzungsDauer.
			String meldung = String.format("%d %s %s", te.param2, world.languageDict.getText("mfc.aktuelles.spieltage"), world.languageDict.getText("mfc.spieltag.gesperrt"));
			int karte = 0;
			// Looks the player up only in the user's own club; if no player matches objectid,
			// karte stays 0.
			CSpieler spieler = world.user.verein.getSpielerByID(te.objectid);
			if (spieler != null)
			{
				// param7 equal to 2 reads kartenlastmatchp, and any other value reads
				// kartenlastmatch.
				if (te.param7 == 2)
					karte = spieler.kartenlastmatchp;
				else
					karte = spieler.kartenlastmatch;
				
			}
			
			int karteImg = R.drawable.spielerprofil_icon_karte1;
			// -2 selects the third card drawable and 2 the second. Every other value, including
			// the 0 left when no player is found, keeps the first.
			if (karte == -2)
				karteImg = R.drawable.spielerprofil_icon_karte3;
			else if (karte == 2)
				karteImg = R.drawable.spielerprofil_icon_karte2;
				
			
			setSpieler(te, karteImg, R.color.red, meldung);
			break;
		}
		case 6:
			setSpieler(te, R.drawable.spielerprofil_icon_kauf0, R.color.green, world.languageDict.getText("mfc.spieltag.gescoutet"));
			break;
		case 7:
			setSpieler(te, R.drawable.spielerprofil_icon_kauf1, R.color.red, world.languageDict.getText("mfc.spieltag.entlassen"));
			break;
		case 8:
			// The detail joins a dictionary text and te.name with one space between them.
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_nachricht, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), String.format("%s %s", world.languageDict.getText("mfc.spieltag.welcome"), te.name));
			break;
		case 11:
			setSpieler(te, R.drawable.spielerprofil_icon_kauf0, R.color.gray, world.languageDict.getText("mfc.spieltag.werbegeschenk"));
			break;
		case 12:
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_geschenk, R.color.gray, world.languageDict.getText("mfc.spieltag.werbeinfo1"), world.languageDict.getText("mfc.spieltag.werbeinfo2"));
			break;
		case 13:
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_booster, R.color.gray, world.languageDict.getText("mfc.spieltag.booster1"), world.languageDict.getText("mfc.spieltag.booster2"));
			break;
		case 14:
			// Passing 0 as the icon makes setSpieler hide the status icon, so this row shows only
			// photo, number, name and text.
			setSpieler(te, 0, R.color.gray, world.languageDict.getText("mfc.spieltag.willaufhoeren"));
			break;
		case 15:
			setSpieler(te, 0, R.color.gray, world.languageDict.getText("mfc.spieltag.aufgehoert"));
			break;	
		case 16:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_testspiel, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), world.languageDict.getText("mfc.spieltag.fs"));
			break;	
			
		case 17:
			// param1 picks the booster name through getBoosterText, and that name fills the
			// formatted text.
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_booster, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.booster5")), this.getBoosterText(te.param1)));
			break;	
		case 18:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_scouting, R.color.gray, world.languageDict.getText("mfc.spieltag.assi2"), world.languageDict.getText("mfc.spieltag.scouting"));
			break;	
		case 19:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_nachricht, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), world.languageDict.getText("mfc.spieltag.sw"));
			break;	
		case 20:
			// param1 equal to 1 selects one format key and any other value selects the other;
			// param2 fills whichever pattern is chosen.
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_geschenk, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), String.format((te.param1 == 1 ? Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.tapjoy")) : Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.sponsorpay"))), te.param2));
			break;	
			
		case 21:
		{
			// Builds a header line and a blank line, then the text for param1 in every case, then
			// the text for each of param2 to param6 only when it is non-zero, each on its own
			// line, and then a final newline. For example, param1 2, param2 0 and param3 5 yield
			// header, blank line, text2, text5.
			String msg = "";
			String title = world.languageDict.getText("mfc.spieltag.nachricht");
			msg = world.languageDict.getText("mfc.admin.text") + "\n";
			msg = msg + "\n";
			// param1 is not checked for zero, so a 0 here still adds the fallback text from
			// getText.
			msg = msg + getText(te.param1);
			if (te.param2 != 0)
				msg = msg + "\n" + getText(te.param2);
			if (te.param3 != 0)
				msg = msg + "\n" + getText(te.param3);
			if (te.param4 != 0)
				msg = msg + "\n" + getText(te.param4);
			if (te.param5 != 0)
				msg = msg + "\n" + getText(te.param5);
			if (te.param6 != 0)
				msg = msg + "\n" + getText(te.param6);
			
			msg = msg + "\n";
			// Icon 0 hides the icon view, so this message row shows only logo, title and body.
			setMeldung(te, WAPPEN_MFC, 0, R.color.gray, title, msg);
		}
			break;	
			
		case 22:
			setMeldung(te, WAPPEN_MFC, R.drawable.spieltag_clipboard_booster, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.booster4")), this.getBoosterText(te.param1)));
			break;	
		case 23:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_training, R.color.gray, world.languageDict.getText("mfc.spieltag.assi"), world.languageDict.getText("mfc.spieltag.assitxt"));
			break;	
		case 24:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_nachricht, R.color.gray, world.languageDict.getText("mfc.spieltag.finanzen1"), world.languageDict.getText("mfc.spieltag.finanzen2"));
			break;	
		case 25:
			// The "%d%%" pattern prints param1 followed by a percent sign, so param1 20 gives the
			// text followed by " 20%".
			setMeldung(te, CREDITS_EVENT, 0, R.color.gray, world.languageDict.getText("mfc.booster.rabatt1"), String.format("%s %d%%", world.languageDict.getText("mfc.booster.rabatt2"), te.param1));
			break;	
		case 27:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_vertrag, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), world.languageDict.getText("mfc.sponsor.meldung"));
			break;	
		case 28:
		{
			String title = world.languageDict.getText("mfc.clipboard.6");
			// param1 chooses both the icon and the format key. Values 2 and 5 share one key but
			// use different icons, 4 passes te.name before the amount, and 6 passes param5 before
			// it. Any value outside 1 to 6 calls setMeldung not at all, which leaves the row
			// unfilled.
			switch(te.param1)
			{
			case 3:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel3, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.1")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			case 1:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel1, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.3")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			case 4:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel4, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.2")), te.name, Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			case 5:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel2, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.5")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			case 2:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel5, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.5")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			case 6:
				setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_titel2, R.color.gray, title, String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.clipboard.4")), te.param5, Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro"))));
				break;
			}
		}
			break;	
			
		case 29:
			// param1 equal to 1 formats the amount from param2 together with param5; any other
			// value shows a fixed text with no arguments.
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_vertrag, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), te.param1 == 1 ? String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.sponsor.ja")), Tools.makeCurrency(te.param2, world.languageDict.getText("mfc.euro")), te.param5) : world.languageDict.getText("mfc.sponsor.nein"));
			break;	
		// Codes 30, 31 and 34 fall through to one identical row.
		case 30:
		case 31:
		case 34:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_stadion, R.color.gray, world.languageDict.getText("mfc.spieltag.assi3"), world.languageDict.getText("mfc.spieltag.assi4"));
			break;	
			
		case 32:
		{
			String title = world.languageDict.getText("mfc.spieltag.nachricht");
			// The country key is built from te.name, so a name of "abc" looks up "mfc.wm.abc" in
			// the dictionary.
			String land = String.format("mfc.wm.%s", te.name);
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_nachricht, R.color.gray, title, te.param1 == 1 ? String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.wm.tippok")), world.languageDict.getText(land)) : String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.wm.tippfalsch")), world.languageDict.getText(land)));
			break;
		}
		case 33:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_investor, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), world.languageDict.getText("mfc.investor.clipboard"));
			break;	
		case 35:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_schloss, R.color.gray, world.languageDict.getText("mfc.spieltag.assi5"), world.languageDict.getText("mfc.einstellungen.auffordern"));
			break;	
		case 36:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.spieltag_clipboard_erfolge, R.color.gray, world.languageDict.getText("mfc.spieltag.nachricht"), world.languageDict.getText("mfc.spieltag.google"));
			break;	
			
		case 37:
			// Unlike the other amount rows, this one calls makeCurrency with only the value from
			// param1.
			setMeldung(te, VEREINS_WAPPEN, R.drawable.clipboard_pokaltitel0, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.pokalbigwin")), Tools.makeCurrency(te.param1)));
			break;	
		case 38:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.clipboard_pokaltitel1, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), String.format(Tools.convertToAndroid(world.languageDict.getText("mfc.spieltag.pokalsmallwin")), Tools.makeCurrency(te.param1)));
			break;	
		case 39:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.clipboard_pokalanmeldung, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), world.languageDict.getText("mfc.spieltag.anmelden"));
			break;	
		case 40:
			setMeldung(te, VEREINS_WAPPEN, R.drawable.clipboard_pokalanmeldung, R.color.gray, world.languageDict.getText("mfc.spieltag.assi1"), world.languageDict.getText("mfc.spieltag.angemeldet"));
			break;	
		case 41:
			setMeldung(te, ASSISTENT, 0, R.color.gray, world.languageDict.getText("mfc.spieltag.assi"), world.languageDict.getText("mfc.spieltag.ki"));
			break;
		}
		// Runs after the switch for every code, so rows for codes the switch does not handle are
		// still clickable.
		setClickable(true);
	}
	
	/**
	 * logo selects the left image, erg is a drawable id for the icon (0 hides it), and txtFarbe is
	 * a colour resource id applied to the detail text.
	 */
	void setMeldung(SpieltagEreignis te, int logo, int erg, int txtFarbe, String title, String detail)
	{
		MyLogo wappen = (MyLogo)findViewById(R.id.spieltagzeileWappen);
		MyImageView icon = (MyImageView)findViewById(R.id.spieltagzeileIcon);
		MyFontTextView textWas = (MyFontTextView)findViewById(R.id.spieltagzeileTextWas);
		MyFontTextView textDetail = (MyFontTextView)findViewById(R.id.spieltagzeileTextDetail);
	
		// A logo of 0 or below takes the crest path, which passes te.ID narrowed to int together
		// with the user's club.
		if (logo > 0)
		{
			if (logo == WAPPEN_MFC)
				wappen.setImageDrawable(getResources().getDrawable(R.drawable.spieltag_wappen_mfc));
			if (logo == CREDITS_EVENT)
				wappen.setImageDrawable(getResources().getDrawable(R.drawable.premium_event));
			if (logo == ASSISTENT)
				wappen.setImageDrawable(getResources().getDrawable(R.drawable.popup_icon_trainer));
		}
		else
		{
			wappen.getWappenImg(20, World.getInstance().user.verein, (int)te.ID);
		}
		
		// INVISIBLE rather than GONE keeps the icon's space, so the text stays at the same
		// position in every row.
		if (erg == 0)
			icon.setVisibility(INVISIBLE);
		else
		{
			icon.setVisibility(VISIBLE);
			icon.setImageDrawable(getResources().getDrawable(erg));
		}
		
		textWas.setText(title);
		textDetail.setTextColor(getResources().getColor(txtFarbe));
		
		textDetail.setText(detail);
	}
	
	/**
	 * Joins first name, last name and the short position from param3 in brackets, so "A", "B" and
	 * a position text "X" give "A B (X)".
	 */
	private String getSpielerNamen(SpieltagEreignis te)
	{
		World world = World.getInstance();
		String pos = world.languageDict.getKurzPos(te.param3);
		String name = te.vorname + " " + te.name + " ("+pos+")";
		return name;
	}
	
	/**
	 * Player rows read param1 as the shirt number shown next to the shirt icon, param3 as the
	 * position and param4 as the photo source; erg 0 hides the status icon.
	 */
	void setSpieler(SpieltagEreignis te, int erg, int txtFarbe, String detail)
	{
		MyImageView icon = (MyImageView)findViewById(R.id.spieltagzeileIcon);
		MyImageView icon1 = (MyImageView)findViewById(R.id.spieltagzeileIcon1);
		MyImageView icon2 = (MyImageView)findViewById(R.id.spieltagzeileIcon2);
		
		MyFontTextView textWas = (MyFontTextView)findViewById(R.id.spieltagzeileTextWas);
		MyFontTextView textIcon1 = (MyFontTextView)findViewById(R.id.spieltagzeileIcon1Text);
		MyFontTextView textDetail = (MyFontTextView)findViewById(R.id.spieltagzeileTextDetail);
		
		icon.setImageDrawable(getSpielerFoto(te));
		icon1.setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_trikot));
		// param1 is shown as its decimal text, so 7 appears as "7".
		textIcon1.setText(String.valueOf(te.param1));
		if (erg == 0)
			icon2.setVisibility(INVISIBLE);
		else
		{
			icon2.setVisibility(VISIBLE);
			icon2.setImageDrawable(getResources().getDrawable(erg));
		}
		
		textWas.setText(getSpielerNamen(te));
		textDetail.setTextColor(getResources().getColor(txtFarbe));
		
		textDetail.setText(detail);
	}
	
	public Drawable getSpielerFoto(SpieltagEreignis te)
	{
		// The photo is built by World.makeSpielerFoto from param4, and the result is returned as
		// the drawable for the portrait view.
		return (World.getInstance().makeSpielerFoto(te.param4));
	}
	
	
	/**
	 * These constructors do not call init, so the row has no child views and btnDelete stays null.
	 */
	public MySpieltagZeile(Context context) {
		super(context);
	}
	
	public MySpieltagZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpieltagZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private void init(Context context, SpieltagEreignis te) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// player events use the layout with portrait and shirt number
		switch(te.ereignis)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 14:
		case 15:
			inflater.inflate(R.layout.my_spieltag_zeile_portrait, this, true);
			break;
		default:
			inflater.inflate(R.layout.my_spieltag_zeile, this, true);
			break;
		}
		
		// Under the layout editor the delete button is not looked up, so btnDelete stays null
		// there.
		if(!isInEditMode())
			btnDelete = (MyImageView) findViewById(R.id.spieltagzeileDelete);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the reference on detach; code that reads btnDelete later must handle null.
		btnDelete = null;
	}
	
	/**
	 * Maps booster numbers 1 to 14 to dictionary keys; any other number falls back to the same key
	 * as 13.
	 */
	private String getBoosterText(int num) {
		switch (num)
		{
		case 5:
			return World.getInstance().languageDict.getText("b.ATTR_TORWART");
		case 6:
			return World.getInstance().languageDict.getText("b.ATTR_ZWEIKAMPF");
		case 7:
			return World.getInstance().languageDict.getText("b.ATTR_UEBERSICHT");
		case 8:
			return World.getInstance().languageDict.getText("b.ATTR_SCHUSSKRAFT");
		case 9:
			return World.getInstance().languageDict.getText("b.ATTR_SCHNELLIGKEIT");
		case 10:
			return World.getInstance().languageDict.getText("b.ATTR_BALLSICHERHEIT");
		case 11:
			return World.getInstance().languageDict.getText("b.ATTR_KOPFBALL");
		case 1:
			return World.getInstance().languageDict.getText("b.FITNESSBOOSTER");
		case 2:
			return World.getInstance().languageDict.getText("b.SPIELPRAXISBOOSTER");
		case 4:
			return World.getInstance().languageDict.getText("b.MEDIZINBOOSTER");
		case 3:
			return World.getInstance().languageDict.getText("b.STANDARDSBOOSTER");
		case 14:
			return World.getInstance().languageDict.getText("b.VEREINSTREUEBOOSTER");
		case 12:
			return World.getInstance().languageDict.getText("b.TALENTBOOSTER");
		case 13:
			return World.getInstance().languageDict.getText("b.ERFAHRUNGSBOOSTER");
		default:
			return World.getInstance().languageDict.getText("b.ERFAHRUNGSBOOSTER");
		}
	}
	
	/**
	 * Maps 1 to 5 to their own admin texts, and every other value, including 0 and negatives, to
	 * the sixth text.
	 */
	private String getText(int param1) {
		switch (param1)
		{
		case 5:
			return World.getInstance().languageDict.getText("mfc.admin.text5");
		case 4:
			return World.getInstance().languageDict.getText("mfc.admin.text4");
		case 3:
			return World.getInstance().languageDict.getText("mfc.admin.text3");
		case 2:
			return World.getInstance().languageDict.getText("mfc.admin.text2");
		case 1:
			return World.getInstance().languageDict.getText("mfc.admin.text1");
		default:
			return World.getInstance().languageDict.getText("mfc.admin.text6");
		}
	}
}
