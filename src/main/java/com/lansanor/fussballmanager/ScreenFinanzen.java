/*
 * Shows the club's finances: the account balance, an income and expense breakdown per match day or
 * per season, and an optional investor overlay. The constructor requests the data, and Net hands
 * each reply to receiveData, which routes it by request id to finanzenReturnInit, finanzenReturn
 * or bucheInvestorReturn. Each of these stores the reply in fields and then redraws. The drawing
 * methods read only those fields and return early while rootView is null, so a reply can arrive
 * before onCreateView or after onDestroyView, and onCreateView repaints from the stored state. The
 * arrows, the tab and swipes change the selected page and redraw it.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFinanzenZeile1;
import de.prirafen.common.MyFinanzenZeile2;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;

import java.util.ArrayList;

import org.json.JSONObject;

public class ScreenFinanzen extends Screen implements View.OnClickListener {

	/**
	 * Values for MyTag.tag1, set on each clickable view and switched on in onClick.
	 */
	static final int CLICK_ZURUECK = 1;
	static final int CLICK_VOR = 2;
	static final int CLICK_TAB = 3;
	static final int CLICK_CLOSE_INVESTOR = 4;
	static final int CLICK_TILGEN = 5;

	/**
	 * Ranges are 1-based; scrollwahl is the page shown in the active tab, while scrollwahlspieltag
	 * and scrollwahlsaison keep each tab's own position across tab switches.
	 */
	int minscroll_spieltag;
	int maxscroll_spieltag;
	int scrollwahlspieltag;
	int minscroll_saison;
	int maxscroll_saison;
	int scrollwahlsaison;
	LinearLayout scroller;
	int scrollwahl;
	boolean spieltagAktiv;
	View rootView = null;
	MyImageView bg;
	/**
	 * Nonzero makes drawSpieltagSaison call drawWarning instead of building the breakdown.
	 */
	int warningAktiv;
	CSpieler verkauf;
	RelativeLayout investorlayout;
	/**
	 * -1 hides the investor overlay, 0 shows the free variant, and a value above 0 is shown on the
	 * button followed by the currency name.
	 */
	int investor;
	int bonus;
	int premiumcosts;
	ArrayList<JSONObject> saisons;
	ArrayList<JSONObject> spieltage;
	MyImageView backbutton;
	MyImageView nextbutton;

	public ScreenFinanzen() {
		// Registers this screen with Net before loadAll sends the first request.
		Net.registerScreenCallback(this);
		saisons = new ArrayList<JSONObject>();
		spieltage = new ArrayList<JSONObject>();
		verkauf = new CSpieler();

		loadAll();
	}

	@Override
	public void receiveData(int netrequest, String daten) {
		super.receiveData(netrequest, daten);
		// Request ids match the ones passed to Net: 60 from loadAll and spezial2, 59 from
		// updateDirty, 76 from investorok.
		switch (netrequest) {
		case 59:
			finanzenReturn(daten);
			break;
		case 60:
			finanzenReturnInit(daten);
			break;
		case 76:
			bucheInvestorReturn(daten);
			break;
		default:
			break;
		}
	}

	void loadAll() {
		// Kontodaten usw. laden
		spieltagAktiv = true;
		warningAktiv = 0;

		// All ranges start at 1 so that the arrows and drawing behave until the first reply
		// replaces them.
		scrollwahl = 1;
		scrollwahlsaison = 1;
		scrollwahlspieltag = 1;
		minscroll_saison = 1;
		minscroll_spieltag = 1;
		maxscroll_saison = 1;
		maxscroll_spieltag = 1;

		loading = true;

		// The reply to id 60 goes through finanzenReturnInit, which also calls performLoadScreen.
		Net.getFinanzen(60);
	}

	@Override
	public void spezial2(int wahl) {
		// Finanzen neu laden
		super.spezial2(wahl);
		if (wahl == 1)
			Net.getFinanzen(60);
	}

	void finanzenReturnInit(String daten) {
		// Only the initial or explicit reload path calls performLoadScreen; the data is then
		// parsed exactly as for a refresh.
		if (!W.errorDetected(daten, true, true)) {
			World.mainMenu.performLoadScreen();
			finanzenReturn(daten);
		}
	}

	void bucheInvestorReturn(String daten) {
		if (!W.errorDetected(daten, true, false))
			try {
				JSONObject r = new JSONObject(daten);
				long kontostand = r.getLong("kontostand");
				// Both the club object and the global display get the new balance.
				W.user.verein.kontostand = kontostand;
				W.setKontostand(kontostand);
				// Credits are optional in this reply and are only updated when present.
				if (r.has("credits")) {
					int credits = r.getInt("credits");
					W.user.credits = credits;
					W.setCredits(credits);
				}
				investorlayout.setVisibility(View.INVISIBLE);
				// Setting -1 keeps the overlay hidden on later redraws, because drawSpieltagSaison
				// only shows it for investor >= 0.
				investor = -1;
				drawHeader();
			} catch (Exception e) {
				Tools.logEx(e);
			}
	}

	void finanzenReturn(String daten) {
		if (!W.errorDetected(daten, true, false))
			try {
				JSONObject r = new JSONObject(daten);
				long kontostand = r.getLong("kontostand");
				W.user.verein.kontostand = kontostand;
				W.setKontostand(kontostand);

				investor = r.getInt("investor");
				bonus = r.getInt("bonus");
				premiumcosts = r.getInt("premium");
				// Both lists are rebuilt from scratch on every reply, so old pages never mix with
				// new ones.
				saisons.clear();
				spieltage.clear();

				JSONObject warning = r.getJSONObject("warning");
				warningAktiv = warning.getInt("warningaktiv");
				// verkauf is only overwritten when the warning carries a player; otherwise it
				// keeps earlier data.
				if (warning.has("Spieler")) {
					JSONObject sp = warning.getJSONObject("Spieler");
					verkauf.initWithDictionary(sp);
				}

				maxscroll_saison = r.getInt("scrollmax2");
				if (maxscroll_saison == 0)
					maxscroll_saison = 1;
				minscroll_saison = r.getInt("scrollmin2");
				// A value of 0xFF from the server is replaced by 1 as the first season number to
				// look up.
				if (minscroll_saison == 0xFF)
					minscroll_saison = 1;

				// Reads consecutive "saisonN" keys from the lower bound and stops at the first
				// missing one; for example, with bound 1 and saison1 and saison2 present, it reads
				// two and stops when saison3 is missing.
				int i = minscroll_saison;
				JSONObject s;
				do {
					s = null;
					String h = "saison" + i;
					if (r.has(h) == true) {
						s = r.getJSONObject(h);
						saisons.add(s);
					}
					i++;
				} while (s != null);
				// The "bilanz" object is always appended last, so in that example the list holds
				// three pages and the last one is the summary.
				s = r.getJSONObject("bilanz");
				saisons.add(s);

				minscroll_spieltag = r.getInt("scrollmin");
				if (minscroll_spieltag < 1)
					minscroll_spieltag = 1;
				maxscroll_spieltag = r.getInt("scrollmax");
				if (maxscroll_spieltag < 1)
					maxscroll_saison = W.user.aktspieltag;
				// Whatever scrollmax said, the upper bound for match days ends up as the user's
				// current match day.
				maxscroll_spieltag = W.user.aktspieltag;

				// Always builds 22 entries, for keys spieltag1 to spieltag22; missing days get an
				// empty object, which the drawing shows as all zeros.
				i = 1;
				do {
					JSONObject sp = null;
					String h = "spieltag" + i;
					if (r.has(h) == true)
						sp = r.getJSONObject(h);
					else
						sp = new JSONObject();
					spieltage.add(sp);
					i++;
				} while (i < 23);

				// List indices start at the first season actually read, so the range is reset to
				// 1..size, overriding scrollmax2 and scrollmin2.
				minscroll_saison = 1;
				maxscroll_saison = saisons.size();

				// The match-day tab opens on the current match day (at least 1), and the season
				// tab on its last page, the summary.
				if (W.user.aktspieltag > 1)
					scrollwahlspieltag = W.user.aktspieltag;
				else
					scrollwahlspieltag = 1;
				scrollwahlsaison = saisons.size();

				if (spieltagAktiv)
					scrollwahl = scrollwahlspieltag;
				else
					scrollwahl = scrollwahlsaison;

				drawHeader();
				drawSpieltagSaison(spieltagAktiv);
			} catch (Exception e) {
				Tools.logEx(e);
			}
	}

	void drawHeader() {
		if (rootView == null)
			return;
		{
			MyFontTextView t = (MyFontTextView) rootView
					.findViewById(R.id.finanzen_text_kontostand);
			String s = "";
			if (W.user.verein.kontostand >= 0) {
				s = Tools.makeCurrency(W.user.verein.kontostand);
				t.setTextColor(getResources().getColor(R.color.green));
			} else {
				s = Tools.makeCurrency(W.user.verein.kontostand);
				t.setTextColor(getResources().getColor(R.color.red));
			}
			t.setText(s);
		}
		{
			MyImageView img = (MyImageView) rootView
					.findViewById(R.id.finanzen_img_tendenz);
			int bwert = berechneBilanzwert();
			if (bwert >= 0)
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.finanzen_bilanz0));
			else if (W.user.verein.kontostand >= 0)
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.finanzen_bilanz1));
			else
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.finanzen_bilanz2));

		}
	}

	int berechneBilanzwert() {
		return 0;
	}

	void drawSpieltagSaison(boolean spieltag) {
		if (rootView == null)
			return;
		// While a warning is active, nothing else on the page is redrawn.
		if (warningAktiv != 0) {
			// Warning
			drawWarning();
		} else {

			nextbutton.setVisibility(View.VISIBLE);
			backbutton.setVisibility(View.VISIBLE);
			// Hides an arrow when the page is at that end of the active tab's range; next and back
			// check the same bounds.
			if (spieltagAktiv) {
				if (scrollwahl <= minscroll_spieltag)
					backbutton.setVisibility(View.INVISIBLE);
				if (scrollwahl >= maxscroll_spieltag)
					nextbutton.setVisibility(View.INVISIBLE);
			} else {
				if (scrollwahl <= minscroll_saison)
					backbutton.setVisibility(View.INVISIBLE);
				if (scrollwahl >= maxscroll_saison)
					nextbutton.setVisibility(View.INVISIBLE);
			}
			String s;
			if (spieltag)
				s = String.format("%d. %s", scrollwahlspieltag,
						W.languageDict.getText("mfc.finanzen.spieltag"));
			else
				s = String.format("%d. %s", scrollwahlsaison,
						W.languageDict.getText("mfc.finanzen.saison"));
			((MyFontTextView) rootView.findViewById(R.id.finanzen_text_spieltag))
					.setText(s);

			MyImageView img = (MyImageView) rootView
					.findViewById(R.id.finanzen_but_tab);
			if (spieltag == true)
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.table_tab0));
			else
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.table_tab1));

			ArrayList<String> textA = new ArrayList<String>();
			ArrayList<String> textP = new ArrayList<String>();
			// idA and idP hold five base keys in row order, followed by four "_p" keys for every
			// row except row 3.
			ArrayList<String> idA = new ArrayList<String>();
			ArrayList<String> idP = new ArrayList<String>();

			textA.add(W.languageDict
					.getText("mfc.finanzen.zuschauereinnahmen"));
			textA.add(W.languageDict
					.getText("mfc.finanzen.sponsorengelder"));
			textA.add(W.languageDict
					.getText("mfc.finanzen.merchandiseerloese"));
			textA.add(W.languageDict
					.getText("mfc.finanzen.spielerverkaeufe"));
			textA.add(W.languageDict.getText("mfc.finanzen.sonstige"));
			textP.add(W.languageDict.getText("mfc.finanzen.spielergehaelter"));
			textP.add(W.languageDict.getText("mfc.finanzen.personalkosten"));
			textP.add(W.languageDict.getText("mfc.finanzen.gebaeudekosten"));
			textP.add(W.languageDict.getText("mfc.finanzen.spielerkaeufe"));
			textP.add(W.languageDict.getText("mfc.finanzen.sonstige"));

			JSONObject dat = null;
			// Pages are 1-based, so page n is list index n-1; a page beyond the list leaves dat
			// null and every amount shows as zero.
			if (spieltagAktiv) {
				// >>>>>>>>>>>> SPIELTAG
				if (scrollwahl <= spieltage.size())
					if (spieltage.size() == 0)
						dat = null;
					else
						dat = spieltage.get(scrollwahl - 1);
			} else {
				// >>>>>>>>>>>> SAISON
				if (scrollwahl <= saisons.size())
					if (saisons.size() == 0)
						dat = null;
					else
						dat = saisons.get(scrollwahl - 1);
			}

			idA.add("e_zuschauer");
			idA.add("e_sponsoring");
			idA.add("e_merchandising");
			idA.add("e_spielerverkauf");
			idA.add("e_sonstiges");
			idA.add("e_zuschauer_p");
			idA.add("e_sponsoring_p");
			idA.add("e_merchandising_p");
			idA.add("e_sonstiges_p");
			idP.add("a_gehalt");
			idP.add("a_personal");
			idP.add("a_gebaeude");
			idP.add("a_spielerkauf");
			idP.add("a_sonstiges");
			idP.add("a_gehalt_p");
			idP.add("a_personal_p");
			idP.add("a_gebaeude_p");
			idP.add("a_sonstiges_p");

			// Index des zugehoerigen "_p"-Schluessels je Zeile
			int zuord[] = new int[5];
			// For example, row 4 (other) uses idA index 8, "e_sonstiges_p"; row 3 is never looked
			// up here because its "_p" values are skipped.
			zuord[0] = 5;
			zuord[1] = 6;
			zuord[2] = 7;
			zuord[3] = 7;
			zuord[4] = 8;

			// Income adds to the sum and expenses subtract from it; for example, e_zuschauer 1000,
			// e_zuschauer_p 200, a_gehalt 500 and a_gehalt_p 0 add 700 for row 0.
			long summe = 0;

			scroller.removeAllViews();
			String asA = "";
			String asAp = "";
			String asP = "";
			String asPp = "";
			long val = 0;
			try {
				for (int i = 0; i < 5; i++) {
					if (dat == null)
						val = 0;
					else {
						String s2 = idA.get(i);
						if (dat.has(s2)) {
							// The player transfer row is read as a long; all other keys are read
							// as int.
							if (i != 3)
								val = dat.getInt(s2);
							else
								val = dat.getLong(s2);
						} else
							val = 0;
					}
					summe += val;
					// Zero amounts are shown without a sign, and other amounts get "+ " or "- ".
					if (val == 0)
						asA = Tools.makeCurrency(val);
					else
						asA = "+ " + Tools.makeCurrency(val);

					if (i != 3) {
						// Nicht bei Spielerverkauf
						if (dat == null)
							val = 0;
						else {
							String s2 = idA.get(zuord[i]);
							if (dat.has(s2)) {
								val = dat.getInt(s2);
							} else
								val = 0;
						}
						summe += val;
						if (val == 0)
							asAp = Tools.makeCurrency(val);
						else
							asAp = "+ " + Tools.makeCurrency(val);
					}

					if (dat == null)
						val = 0;
					else {
						String s2 = idP.get(i);
						if (dat.has(s2)) {
							if (i != 3)
								val = dat.getInt(s2);
							else
								val = dat.getLong(s2);
						} else
							val = 0;
					}
					summe -= val;
					if (val == 0)
						asP = Tools.makeCurrency(val);
					else
						asP = "- " + Tools.makeCurrency(val);
					if (i != 3) {
						// Nicht bei spielerverkauf
						if (dat == null)
							val = 0;
						else {
							String s2 = idP.get(zuord[i]);
							if (dat.has(s2)) {
								val = dat.getInt(s2);
							} else
								val = 0;
						}
						summe -= val;
						if (val == 0)
							asPp = Tools.makeCurrency(val);
						else
							asPp = "- " + Tools.makeCurrency(val);
					}

					// Row 3 uses the two-column row type with no "_p" values, so the asAp and asPp
					// left from row 2 are not shown.
					if (i == 3) {
						MyFinanzenZeile2 lp2 = new MyFinanzenZeile2(
								getActivity(), textA.get(i), asA, textP.get(i),
								asP);
						scroller.addView(lp2);
					} else {
						MyFinanzenZeile1 lp = new MyFinanzenZeile1(
								getActivity(), textA.get(i), asA, asAp,
								textP.get(i), asP, asPp);
						scroller.addView(lp);
					}
				}
			} catch (Exception e) {
				Tools.logEx(e);
			}
			MyFontTextView t = (MyFontTextView) rootView
					.findViewById(R.id.finanzen_text_summe_val);
			if (summe >= 0) {
				asA = "+" + Tools.makeCurrency(summe);
				t.setTextColor(getResources().getColor(R.color.black));
			} else {
				// The sum is negated so that makeCurrency always gets a non-negative amount, and
				// the sign is written in front.
				asA = "-" + Tools.makeCurrency(-summe);
				t.setTextColor(getResources().getColor(R.color.red));
			}
			t.setText(asA);
			t = (MyFontTextView) rootView
					.findViewById(R.id.finanzen_text_summe_fix);
			if (spieltag)
				t.setText(W.languageDict
						.getText("mfc.finanzen.spieltagbilanz"));
			else
				t.setText(W.languageDict
						.getText("mfc.finanzen.saisonbilanz"));

			if (investor >= 0) {
				// Investorlayout anzeigen
				investorlayout.setVisibility(View.VISIBLE);
				drawInvestor();
			} else
				investorlayout.setVisibility(View.INVISIBLE);
		}
	}

	void drawWarning(){}
	
	void drawInvestor() {
		MyFontTextView t = (MyFontTextView) investorlayout
				.findViewById(R.id.investor_text_headline);
		t.setText(W.languageDict.getText("mfc.investor.investor"));

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text1);
		String s;
		// Texts and the button differ between the free variant (investor 0) and the paid one.
		if (investor == 0)
			s = W.languageDict.getText("mfc.investor.text1");
		else
			s = W.languageDict.getText("mfc.investor.text1a");
		t.setText(s);

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text2);
		t.setText(W.languageDict.getText("mfc.investor.investor"));

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text2);
		s = W.languageDict.getText("mfc.investor.text2");
		s = Tools.convertToAndroid(s);
		// The language text is converted first and then filled with the current balance and the
		// bonus.
		s = String.format(s,
				Tools.makeCurrency(W.user.verein.kontostand),
				Tools.makeCurrency(bonus));
		t.setText(s);

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text3);
		t.setText(W.languageDict.getText("mfc.investor.text4"));

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text4);
		t.setText(W.languageDict.getText("mfc.investor.text3"));

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text5);
		if (investor == 0) {
			t.setVisibility(View.VISIBLE);
			t.setText(W.languageDict.getText("mfc.investor.text5"));
		} else
			t.setVisibility(View.INVISIBLE);

		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text6);
		if (investor == 0)
			s = W.languageDict.getText("mfc.investor.text6");
		else
			s = W.languageDict.getText("mfc.investor.text6a");
		s = Tools.convertToAndroid(s);
		s = String.format(s, Tools.makeCurrency(premiumcosts));
		t.setText(s);

		s = W.languageDict.getText("mfc.investor.tilgen");
		t = (MyFontTextView) investorlayout.findViewById(R.id.investor_text_tilgen);
		t.setText(s);

		MyTextButton bt = (MyTextButton) investorlayout.findViewById(R.id.investor_but_tilgen);
		if (investor==0){
			bt.setBackgroundResource(R.drawable.button_tilgen_kostenlos);
			bt.setTextColor(getResources().getColor(R.color.white));
			s = W.languageDict.getText("mfc.investor.kostenlos");
			bt.setText(s);
		}else{
			bt.setBackgroundResource(R.drawable.button_tilgen_premium);
			bt.setTextColor(getResources().getColor(R.color.black));
			s = String.format("%d %s", investor, W.languageDict
					.getText("mfc.currname"));
			bt.setText(s);
			bt.setSound(SoundPlayer.GeneralButtonPremium);
		}
		// Both the repay button and the close image get tags, so onClick can tell them apart.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_TILGEN;
		bt.setTag(tag);
		bt.setOnClickListener(this);
		
		MyImageView img = (MyImageView) rootView
				.findViewById(R.id.investor_but_close);
		tag = new MyTag();
		tag.tag1 = CLICK_CLOSE_INVESTOR;
		img.setTag(tag);
		img.setOnClickListener(this);
	}

	/**
	 * Advances within the active tab's range, stores the position for that tab and redraws; at the
	 * upper bound nothing happens.
	 */
	void next() {
		if (spieltagAktiv) {
			if (scrollwahl < maxscroll_spieltag) {
				scrollwahl++;
				scrollwahlspieltag = scrollwahl;
				drawSpieltagSaison(spieltagAktiv);
			}
		} else {
			if (scrollwahl < maxscroll_saison) {
				scrollwahl++;
				scrollwahlsaison = scrollwahl;
				drawSpieltagSaison(spieltagAktiv);
			}
		}
	}

	/**
	 * Mirror of next: steps back down to the lower bound and leaves the page unchanged there.
	 */
	void back() {
		if (spieltagAktiv) {
			if (scrollwahl > minscroll_spieltag) {
				scrollwahl--;
				scrollwahlspieltag = scrollwahl;
				drawSpieltagSaison(spieltagAktiv);
			}
		} else {
			if (scrollwahl > minscroll_saison) {
				scrollwahl--;
				scrollwahlsaison = scrollwahl;
				drawSpieltagSaison(spieltagAktiv);
			}
		}
	}

	@Override
	public void updateDirty(int dirty) {
		super.updateDirty(dirty);
		// No refresh is sent while another request is pending; when dirty flag 1 is set, the data
		// is fetched again with id 59, which skips performLoadScreen.
		if (Net.isWaiting())
			return;
		if (Tools.isDirty(dirty, 1))
			Net.getFinanzen(59);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater
				.inflate(R.layout.fragment_finanzen, container, false);

		
		// Views are looked up again on every onCreateView, because onDestroyView drops the
		// references.
		bg = W.makeBackground(rootView, R.id.RelativeLayout1,
				"background_wiese");
		Bitmap b = Tools.getExpansionFile("finanzen_investor");
		MyImageView img = (MyImageView) rootView.findViewById(R.id.investor_img_opa);
		img.setImageBitmap(b);

		MyFontTextView t1 = (MyFontTextView) rootView
				.findViewById(R.id.finanzen_text_tab1);
		t1.setText(W.languageDict.getText("mfc.finanzen.spieltag"));
		t1.setTypeface(World.fontItalic);
		MyFontTextView t2 = (MyFontTextView) rootView
				.findViewById(R.id.finanzen_text_tab2);
		t2.setText(W.languageDict.getText("mfc.finanzen.saison"));
		t2.setTypeface(World.fontItalic);
		t1 = (MyFontTextView) rootView
				.findViewById(R.id.finanzen_text_kontostand_fix);
		t1.setText(W.languageDict.getText("mfc.finanzen.vereinskonto"));

		MyImageView mi = (MyImageView) rootView.findViewById(R.id.finanzen_but_tab);
		mi.setSound(SoundPlayer.GeneralButtonSwitch);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		mi.setTag(tag);
		mi.setOnClickListener(this);
		
		MyImageView img2 = (MyImageView) rootView.findViewById(R.id.finanzen_but_zurueck);
		tag = new MyTag();
		tag.tag1 = CLICK_ZURUECK;
		img2.setTag(tag);
		img2.setOnClickListener(this);
		backbutton = img2;

		img2 = (MyImageView) rootView.findViewById(R.id.finanzen_but_vor);
		tag = new MyTag();
		tag.tag1 = CLICK_VOR;
		img2.setTag(tag);
		img2.setOnClickListener(this);
		nextbutton = img2;
		
		// Swiping right goes to the previous page and swiping left to the next one, the same as
		// the arrow buttons.
		rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			public void onSwipeRight() {
				back();
			}

			public void onSwipeLeft() {
				next();
			}
		});

		investorlayout = (RelativeLayout) rootView
				.findViewById(R.id.investor_rl);
		
		scroller = (LinearLayout) rootView
				.findViewById(R.id.finanzen_scroll_ll);

		// Draws from data already in the fields; if no reply has arrived yet, the initial values
		// are shown until finanzenReturn redraws.
		drawHeader();
		drawSpieltagSaison(spieltagAktiv);

		return rootView;
	}

	void umschalten() {
		// Switching tabs restores the page last shown in the other tab.
		spieltagAktiv = !spieltagAktiv;
		if (spieltagAktiv)
			scrollwahl = scrollwahlspieltag;
		else
			scrollwahl = scrollwahlsaison;

		drawSpieltagSaison(spieltagAktiv);
	}

	void investorcancel() {
		investorlayout.setVisibility(View.INVISIBLE);
		investor = -1;
	}

	void investorok() {
		// No booking request is sent while another request is pending.
		if (Net.isWaiting())
			return;
		Net.bucheInvestor(76);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a screen is loading; every view handled here carries a MyTag
		// set in onCreateView or drawInvestor.
		if (W.screenloading)
			return;
		MyTag t = (MyTag) v.getTag();
		switch (t.tag1) {
		case CLICK_ZURUECK:
			back();
			break;
		case CLICK_VOR:
			next();
			break;
		case CLICK_TAB:
			umschalten();
			break;
		// The repay action sends the booking and then also hides the overlay at once through the
		// close case.
		case CLICK_TILGEN:
			investorok();
			// Durchfallen
		case CLICK_CLOSE_INVESTOR:
			investorcancel();
			break;
		}

	}

	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		// Switches to menu 46 and loads that screen; returns false after the base call.
		W.setAktMenu(46);
		World.mainMenu.loadScreen();

		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view references are cleared so that later replies hit the rootView null check
		// instead of using detached views.
		rootView = null;
		bg = null;
		investorlayout = null;
		backbutton = null;
		nextbutton = null;
	}

}
