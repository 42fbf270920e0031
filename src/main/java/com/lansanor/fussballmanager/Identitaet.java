/*
 * Runs the identity screen, where the player renames the manager, renames the club, designs a new
 * club crest, or leaves to choose another club. An integer status picks which of three panels
 * drawScreen shows: the menu (0), the crest editor (1), or the shared name panel (2 for the club,
 * 3 for the manager). The menu's click ids double as these status values. Each server request
 * carries an id that receiveData routes back: 80 for prices and change flags, 142 for a name
 * check, and 82, 83 and 84 for the manager, club and crest changes. Crest edits work on the akt*
 * copy and reach the user's club only after the server accepts them, while the merke* snapshot
 * decides which crest parts cost credits.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyIdentitaetButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyLogoSelector;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Verein;

import org.json.JSONObject;

/**
 * One object serves as the click listener for every button and arrow. Each such view carries a
 * MyTag whose tag1 holds one of the CLICK_ ids, and onClick switches on that id.
 */
public class Identitaet extends Screen implements View.OnClickListener {
	/**
	 * The background image view, kept so onDestroyView can release it.
	 */
	MyImageView bg;
	/**
	 * The name field of the rename panel. It is non-null only while a name panel is open, so
	 * callers that hide the keyboard or disable input check it for null first.
	 */
	MyEditText inputName;

	// logoselectoren fuer update farbe
	MyLogoSelector lsForm;
	/**
	 * The three selectors hold the shape, pattern and symbol arrows. They must be repainted
	 * whenever their colour index changes, so their colour swatch follows akt*Farbe.
	 */
	MyLogoSelector lsMuster;
	MyLogoSelector lsSymbol;

	/**
	 * The menu, the crest editor and the name panel. drawScreen hides all three and then shows the
	 * one that matches status.
	 */
	LinearLayout ident1;
	RelativeLayout ident2;
	RelativeLayout ident3;

	/**
	 * The alpha of fertig doubles as its enabled flag: the update*Fertig methods set it to 1 or
	 * 0.3, and managerweiter and vereinweiter refuse to act unless it reads exactly 1.
	 */
	MyImageView fertig, premium;
	MyFontTextView premiumpreis;
	MyFontTextView preistext;

	/**
	 * Reentrancy guard for the text watcher. Rewriting the field from inside afterTextChanged
	 * fires the watcher again, and this flag makes that nested call do nothing.
	 */
	boolean mIsEditing;

	View rootView;
	MyImageView icon;

	// statics
	final static int CLICK_CHANGEWAPPEN = 1;
	/**
	 * CLICK_CHANGEWAPPEN, CLICK_CHANGEVNAME and CLICK_CHANGEMNAME are 1, 2 and 3. menu stores the
	 * clicked id straight into status, so these values also select the crest panel, the club-name
	 * panel and the manager-name panel in drawScreen.
	 */
	final static int CLICK_CHANGEVNAME = 2;
	final static int CLICK_CHANGEMNAME = 3;
	final static int CLICK_VEREINWECHSELN = 4;
	final static int CLICK_MANAGERNAMEABBR = 5;
	final static int CLICK_MANAGERNAMEOK = 6;
	final static int CLICK_VEREINNAMEABBR = 7;
	final static int CLICK_VEREINNAMEOK = 8;
	final static int CLICK_WAPPENOK = 9;
	final static int CLICK_WAPPENABBR = 10;
	final static int CLICK_ZUFALL = 11;
	final static int CLICK_FORM_LEFT = 12;
	final static int CLICK_FORMFARBE_LEFT = 13;
	final static int CLICK_FORM_RIGHT = 14;
	final static int CLICK_FORMFARBE_RIGHT = 15;

	final static int CLICK_MUSTER_LEFT = 16;
	final static int CLICK_MUSTERFARBE_LEFT = 17;
	final static int CLICK_MUSTER_RIGHT = 18;
	final static int CLICK_MUSTERFARBE_RIGHT = 19;

	final static int CLICK_SYMBOL_LEFT = 20;
	final static int CLICK_SYMBOLFARBE_LEFT = 21;
	final static int CLICK_SYMBOL_RIGHT = 22;
	final static int CLICK_SYMBOLFARBE_RIGHT = 23;

	/**
	 * 0 shows the menu, 1 the crest editor, 2 club rename, 3 manager rename. menu can also set 4
	 * (switch club), which drawScreen treats like 0.
	 */
	int status;

	// wappen variablen
	int maxForm;
	/**
	 * Upper bounds for the crest pickers. The arrow handlers wrap between 1 and these values, and
	 * makeZufall draws random values with 1 as the low end.
	 */
	int maxFormFarbe;
	int maxMuster;
	int maxMusterFarbe;
	int maxSymbol;
	int maxSymbolFarbe;

	/**
	 * Working copy of the crest being edited or shown. It is seeded from the user's club and
	 * copied back into the club only in wappenReturn, after the server accepts the change.
	 */
	int aktForm;
	int aktFormFarbe;
	int aktMuster;
	int aktMusterFarbe;
	int aktSymbol;
	int aktSymbolFarbe;

	// merken zum neu berechnen, ob es was gekostet hat
	int merkeForm;
	/**
	 * Crest as it stood when the editor opened. berechnePreis compares each part against this
	 * snapshot to decide whether that part costs credits.
	 */
	int merkeFormFarbe;
	int merkeMuster;
	int merkeMusterFarbe;
	int merkeSymbol;
	int merkeSymbolFarbe;

	/**
	 * Result of the last name check: 1 means the server reported the name as usable. Anything
	 * else, including the 0 set on opening a name panel, keeps the OK button dimmed.
	 */
	int name_ok;

	/**
	 * Registers with the footer and the network callback before anything else, so the price reply
	 * to request 80 can reach receiveData. It then fixes the picker ranges and copies the club's
	 * current crest into the working fields.
	 */
	public Identitaet() {
		W.getFooter().registerScreen(this);

		Net.registerScreenCallback(this);
		status = 0;
		maxForm = 20;
		maxFormFarbe = 14;
		maxMuster = 44;
		maxMusterFarbe = 2;
		maxSymbol = 100;
		maxSymbolFarbe = 2;

		// Marks the screen as loading until the price reply arrives. identPreiseReturn then asks
		// the main menu to finish loading the screen.
		loading = true;

		aktForm = W.user.verein.logoForm;
		aktFormFarbe = W.user.verein.logoFormFarbe;
		aktMuster = W.user.verein.logoMuster;
		aktMusterFarbe = W.user.verein.logoMusterFarbe;
		aktSymbol = W.user.verein.logoSymbol;
		aktSymbolFarbe = W.user.verein.logoSymbolFarbe;

		// Id 80 routes the reply to identPreiseReturn, which fills in the change flags and prices
		// that the panels need to show costs.
		Net.getIdentPreise(80);

	}

	// ##############################################################################
	// ### wappen zurueckbekommen
	// ##############################################################################
	void wappenReturn(String data) {
		// Reply to the crest purchase (id 84). If the error check flags the reply, nothing changes
		// and the club keeps its old crest.
		if (W.errorDetected(data, true, false))
			return;

		try {
			JSONObject json = new JSONObject(data);
			W.user.initWithDictionary(json, false);

			// The user fields were just reloaded from the reply, so the club name is synced from
			// the freshly loaded vereinsname.
			W.user.verein.name = W.user.vereinsname;
			String text = W.languageDict
					.getText("mfc.identity.wappenchanged");

			// The success alert uses id 10008, the same id positiv handles by refreshing the menu
			// crests and returning to the menu.
			W.makeAlertOK("", text, 10008);

			W.setCredits(W.user.credits);
			// From now on the crest counts as changed, so berechnePreis no longer returns 0 for
			// the next edit.
			W.user.verein.logogewechselt = 1;

			// The accepted working crest becomes the club's crest. setWappen runs after the fields
			// are written so it sees the new values.
			W.user.verein.logoForm = aktForm;
			W.user.verein.logoFormFarbe = aktFormFarbe;
			W.user.verein.logoMuster = aktMuster;
			W.user.verein.logoMusterFarbe = aktMusterFarbe;
			W.user.verein.logoSymbol = aktSymbol;
			W.user.verein.logoSymbolFarbe = aktSymbolFarbe;
			W.setWappen();

		} catch (Exception e) {
			Tools.logEx(e);
		}

	}

	// ##############################################################################
	// ### name auf verfuegbarkeit checken
	// ##############################################################################
	void checkNameReturn(String data) {
		// Handles the reply to Net.checkName (id 142). The status field tells which panel asked: 2
		// reads the club-name result, every other status reads the manager-name result. The
		// matching update method then enables or dims the OK button.
		if (W.errorDetected(data, true, false))
			return;

		try {
			JSONObject json = new JSONObject(data);

			// This relies on status still being 2 when the reply arrives. If the player has left
			// the panel by then, the manager branch runs instead.
			if (status == 2) { // verein
				name_ok = json.getInt("Vereinsnameok");
				updateVereinFertig();

			} else { // manager
				name_ok = json.getInt("Usernameok");
				updateManagerFertig();
			}

		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

	@Override
	public void receiveData(int id, String data) {
		// Ids must match the ones passed to the Net calls: 80 getIdentPreise, 82 changeUsername,
		// 83 changeVereinsname, 84 changeVereinsWappen, 142 checkName. An unknown id is ignored.
		switch (id) {
		case 80:
			identPreiseReturn(data);
			break;
		// The premium sound plays after the handler returns, whether or not the handler found an
		// error in the reply.
		case 82:
			managerReturn(data);
			W
					.playButtonSound(SoundPlayer.GeneralButtonPremium);
			break;
		case 83:
			vereinReturn(data);
			W
					.playButtonSound(SoundPlayer.GeneralButtonPremium);
			break;
		case 84:
			wappenReturn(data);
			W
					.playButtonSound(SoundPlayer.GeneralButtonPremium);
			break;
		case 142:
			checkNameReturn(data);
			break;
		}

	}

	// ##############################################################################
	// ### vereinsnamen zurueckbekommen
	// ##############################################################################
	void vereinReturn(String data) {
		// Reply to the club rename (id 83). It reloads the user from the reply, shows the new name
		// appended to the localized message, and marks the club name as changed so the next rename
		// is charged.
		if (W.errorDetected(data, true, false))
			return;

		try {
			JSONObject json = new JSONObject(data);

			W.user.initWithDictionary(json, false);

			// anzeigen
			String text = W.languageDict
					.getText("mfc.identity.namechanged");

			String text2 = String.format("%s %s", text,
					W.user.vereinsname);

			// Copies the new name into the club object, because initWithDictionary filled the
			// user's vereinsname field.
			W.user.verein.name = W.user.vereinsname;
			W.user.verein.namegewechselt = 1;
			W.makeAlertOK("", text2, 10008);
			W.setCredits(W.user.credits);

		} catch (Exception e) {
			Tools.logEx(e);
		}

	}

	// ##############################################################################
	// ### manager zurueckbekommen
	// ##############################################################################
	void managerReturn(String data) {
		// Reply to the manager rename (id 82). It works the same way as vereinReturn but reads
		// username, and it sets the user's own namegewechselt so the next rename costs preis_user.
		if (W.errorDetected(data, true, false))
			return;

		try {
			JSONObject json = new JSONObject(data);
			W.user.initWithDictionary(json, false);

			// anzeigen
			String text = W.languageDict
					.getText("mfc.identity.namechanged");
			String text2 = String.format("%s %s", text,
					W.user.username);
			W.makeAlertOK("", text2, 10008);
			W.setCredits(W.user.credits);
			W.user.namegewechselt = 1;

		} catch (Exception e) {
			Tools.logEx(e);
		}

	}

	@Override
	public void spezial2(int subaktion) {
		super.spezial2(subaktion);

		// Subaction 1 re-requests prices and change flags, refreshing the values the panels use to
		// show costs.
		if (subaktion == 1) {
			Net.getIdentPreise(80);
		}

	}

	// ##############################################################################
	// identitaetsseitenstatus zurueckbekommen.
	// ##############################################################################
	void identPreiseReturn(String data) {

		// Reply to request 80. It loads the main menu screen first, then reads three change flags
		// and five prices. getInt throws on a missing or non-numeric key, so the fields read
		// before the bad key keep their new values and the rest keep their old ones.
		if (W.errorDetected(data, true, true))
			return;

		try {
			JSONObject json = new JSONObject(data);

			// menu laden
			World.mainMenu.performLoadScreen();

			// A flag of 0 means that change has never been made. update*Fertig, vereinweiter and
			// managerweiter treat that as free, and berechnePreis returns 0 for an unchanged crest
			// flag.
			W.user.namegewechselt = json.getInt("username_changed");
			W.user.verein.namegewechselt = json
					.getInt("vereinsname_changed");
			W.user.verein.logogewechselt = json
					.getInt("logo_changed");
			W.user.preis_user = json.getInt("preis_user");
			W.user.preis_verein = json.getInt("preis_verein");
			W.user.preis_form = json.getInt("preis_form");
			W.user.preis_muster = json.getInt("preis_muster");
			W.user.preis_symbol = json.getInt("preis_symbol");

		} catch (Exception e) {
			Tools.logEx(e);
		}

	}

	// ************************************************************************************
	// ** textwatcher, der den text in grossbuchstaben umwandelt
	// ************************************************************************************
	TextWatcher apptw = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			// Without the guard, clearing and re-appending below would fire this method again and
			// recurse.
			if (!mIsEditing) {
				mIsEditing = true;
				// Uppercase all input changes
				CharSequence cs = new SpannableStringBuilder(s.toString()
						.toUpperCase());
				String s2 = cs.toString();

				// Caps the name at 39 characters after upper-casing. For example, a pasted
				// 45-character name keeps characters 0 to 38.
				if (s2.length() > 39)
					s2 = s2.substring(0, 39);

				// Replaces the whole content rather than editing the Editable, then puts the
				// cursor at the end so typing continues after the last character.
				inputName.getText().clear();
				inputName.append(s2);
				inputName.setSelection(s2.length());
				// The guard is released only after the rewrite, so a later keystroke is processed
				// normally.
				mIsEditing = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	// ************************************************************************************
	// ** erzeugung
	// ************************************************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Builds the view tree and wires every button with a MyTag holding its click id. It
		// finishes with loadAll, which shows the panel that matches the current status.
		rootView = inflater.inflate(R.layout.fragment_identitaet, container,
				false);

		bg = W.makeBackground(rootView, R.id.RelativeLayout1,
				"background_wiese");

		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(R.id.RelativeLayout1);
		// Focus goes to the root layout rather than to a child view.
		rl.setFocusableInTouchMode(true);
		rl.requestFocus();

		icon = (MyImageView) rootView.findViewById(R.id.ident3_img3_name);
		premiumpreis = (MyFontTextView) rootView
				.findViewById(R.id.ident3_text_credits);
		premium = (MyImageView) rootView
				.findViewById(R.id.ident3_img_credits);

		ident1 = (LinearLayout) rootView.findViewById(R.id.ident1_ll);
		ident2 = (RelativeLayout) rootView.findViewById(R.id.ident2_rl);
		ident3 = (RelativeLayout) rootView.findViewById(R.id.ident3_rl);

		// manager ident bild
		MyImageView iv = (MyImageView) rootView
				.findViewById(R.id.ident3_img_manager);
		iv.setImageBitmap(Tools.getExpansionFile("spieleinstieg_manager"));

		MyImageView but = (MyImageView) rootView
				.findViewById(R.id.ident3_but_zurueck);
		// A new MyTag is created for each view, because each view needs its own click id.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_MANAGERNAMEABBR;
		but.setTag(tag);
		but.setOnClickListener(this);

		// The OK button starts tagged for the manager rename. drawVName and drawMName retag it
		// each time their panel opens.
		fertig = (MyImageView) rootView.findViewById(R.id.ident3_but_kaufen);
		tag = new MyTag();
		tag.tag1 = CLICK_MANAGERNAMEOK;
		fertig.setTag(tag);
		fertig.setOnClickListener(this);

		// wappen buttons
		but = (MyImageView) rootView.findViewById(R.id.ident2_but_zurueck);
		tag = new MyTag();
		tag.tag1 = CLICK_WAPPENABBR;
		but.setTag(tag);
		but.setOnClickListener(this);

		but = (MyImageView) rootView.findViewById(R.id.ident2_but_kaufen);
		tag = new MyTag();
		tag.tag1 = CLICK_WAPPENOK;
		but.setTag(tag);
		but.setOnClickListener(this);

		MyTextButton tb = (MyTextButton) rootView
				.findViewById(R.id.ident2_but_zufall);
		tag = new MyTag();
		tag.tag1 = CLICK_ZUFALL;
		tb.setTag(tag);
		tb.setOnClickListener(this);
		tb.setText(W.languageDict.getText("mfc.spieleinstieg.zufall"));

		// logoselectoren
		lsForm = (MyLogoSelector) rootView
				.findViewById(R.id.ident2_logoSelectorForm);
		// Each selector is seeded from the working crest and repainted before its arrows are
		// wired. links1 and rechts1 step the part itself, and links2 and rechts2 step its colour.
		lsForm.setType(1);
		lsForm.value = aktForm;
		lsForm.farbe = aktFormFarbe;
		lsForm.updateFarbe();
		tag = new MyTag();
		tag.tag1 = CLICK_FORM_LEFT;
		// The click ids here decide which typ (0 shape, 1 pattern, 2 symbol) formleft, formright,
		// farbeleft and farberight receive in onClick.
		lsForm.links1.setTag(tag);
		lsForm.links1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_FORMFARBE_LEFT;
		lsForm.links2.setTag(tag);
		lsForm.links2.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_FORM_RIGHT;
		lsForm.rechts1.setTag(tag);
		lsForm.rechts1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_FORMFARBE_RIGHT;
		lsForm.rechts2.setTag(tag);
		lsForm.rechts2.setOnClickListener(this);

		lsMuster = (MyLogoSelector) rootView
				.findViewById(R.id.ident2_logoSelectorMuster);
		lsMuster.setType(2);
		lsMuster.value = aktMuster;
		lsMuster.farbe = aktMusterFarbe;
		lsMuster.updateFarbe();
		tag = new MyTag();
		tag.tag1 = CLICK_MUSTER_LEFT;
		lsMuster.links1.setTag(tag);
		lsMuster.links1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_MUSTERFARBE_LEFT;
		lsMuster.links2.setTag(tag);
		lsMuster.links2.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_MUSTER_RIGHT;
		lsMuster.rechts1.setTag(tag);
		lsMuster.rechts1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_MUSTERFARBE_RIGHT;
		lsMuster.rechts2.setTag(tag);
		lsMuster.rechts2.setOnClickListener(this);

		lsSymbol = (MyLogoSelector) rootView
				.findViewById(R.id.ident2_logoSelectorSymbol);
		lsSymbol.setType(3);
		lsSymbol.value = aktSymbol;
		lsSymbol.farbe = aktSymbolFarbe;
		lsSymbol.updateFarbe();
		tag = new MyTag();
		tag.tag1 = CLICK_SYMBOL_LEFT;
		lsSymbol.links1.setTag(tag);
		lsSymbol.links1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_SYMBOLFARBE_LEFT;
		lsSymbol.links2.setTag(tag);
		lsSymbol.links2.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_SYMBOL_RIGHT;
		lsSymbol.rechts1.setTag(tag);
		lsSymbol.rechts1.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_SYMBOLFARBE_RIGHT;
		lsSymbol.rechts2.setTag(tag);
		lsSymbol.rechts2.setOnClickListener(this);

		// menu buttons
		MyIdentitaetButton butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_verein_wechseln);
		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_verein_wechseln);

		// Each of the four menu entries shows the club crest at size 20 plus its own label image
		// and localized text. updateWappen repeats only the crest part after a change.
		butId.logo2
				.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.identitaet_menulabel_vereinwechseln));
		butId.button.setOnClickListener(this);
		butId.text.setOutline(getResources().getColor(R.color.black));
		butId.text.setText(W.languageDict
				.getText("mfc.identity.new1"));

		// The tag is set on the inner button, because that is the view registered with the
		// listener, and onClick reads the tag from the clicked view.
		tag = new MyTag();
		tag.tag1 = CLICK_VEREINWECHSELN;
		butId.button.setTag(tag);

		// wappen aendern

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_wappen_aendern);

		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_wappen_aendern);

		butId.logo2
				.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.identitaet_menulabel_wappenaendern));
		butId.button.setOnClickListener(this);
		butId.text.setOutline(getResources().getColor(R.color.black));
		butId.text.setText(W.languageDict
				.getText("mfc.identity.change1"));

		tag = new MyTag();
		tag.tag1 = CLICK_CHANGEWAPPEN;
		butId.button.setTag(tag);

		// vereinsnamen aendern

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_verein_umbenennen);

		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_verein_umbenennen);

		butId.logo2
				.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.identitaet_menulabel_vereinumbenennen));
		butId.button.setOnClickListener(this);
		butId.text.setOutline(getResources().getColor(R.color.black));
		butId.text.setText(W.languageDict
				.getText("mfc.identity.change2"));

		tag = new MyTag();
		tag.tag1 = CLICK_CHANGEVNAME;
		butId.button.setTag(tag);

		// managernamen aendern

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_manager_umbenennen);

		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_manager_umbenennen);

		butId.logo2
				.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.identitaet_menulabel_managerumbenennen));
		butId.button.setOnClickListener(this);
		butId.text.setOutline(getResources().getColor(R.color.black));
		butId.text.setText(W.languageDict
				.getText("mfc.identity.change3"));

		tag = new MyTag();
		tag.tag1 = CLICK_CHANGEMNAME;
		butId.button.setTag(tag);

		// Runs last, after every view field above is assigned, because drawScreen and the panel
		// drawers use them.
		loadAll();
		return rootView;
	}

	void updateWappen() {

		// Redraws the crest on all four menu buttons from the user's club. positiv calls it after
		// a successful change so the menu shows the new crest.
		MyIdentitaetButton butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_verein_wechseln);
		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_verein_wechseln);

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_wappen_aendern);
		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_wappen_aendern);

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_verein_umbenennen);
		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_verein_umbenennen);

		butId = (MyIdentitaetButton) rootView
				.findViewById(R.id.ident1_but_manager_umbenennen);
		// wappen holen
		butId.logo1.getWappenImg(20, W.user.verein,
				R.id.ident1_but_manager_umbenennen);
	}

	@Override
	public void positiv(int msgid) {
		// Answers confirmed dialogs. The value switched on must match the one passed when the
		// dialog was opened: 4 for the crest purchase, 1 and 2 for paid manager and club renames,
		// and 10008 for the success alerts.
		super.positiv(msgid);
		switch (msgid) {
		case 4:
			buyWappen();
			break;

		// The name is read from the field at confirmation time, so the current text is sent, not
		// the text from when the dialog opened.
		case 1:
			Net.changeUsername(inputName.getText().toString(), 82);
			break;

		case 2:
			Net.changeVereinsname(inputName.getText().toString(), 83);

			break;
		// wappen uebernommen
		case 10008:
			// After any accepted change, the menu crests are refreshed and the screen returns to
			// the menu.
			updateWappen();
			status = 0;
			drawScreen();
			break;
		}

	}

	// ********************************************************************************************
	// ** Bildschirm aufbauen
	// ********************************************************************************************
	void loadAll() {
		// Single entry point for the first layout, which simply delegates to drawScreen.
		drawScreen();
	}

	// ******************************************************************************************
	// ** wechselt visibilities von panel und softkeyboard
	// ******************************************************************************************
	void drawScreen() {

		// Hides the keyboard and drops the field reference first, so no panel switch leaves the
		// keyboard open over a hidden field.
		if (inputName != null) {
			Tools.hideSoftKeyboard(inputName);
			inputName = null;
		}

		// Leaving the flag set is only wanted when menu starts the club switch; every redraw here
		// resets it.
		W.gamevars.fromIdentity = false;

		// Hiding all three panels first guarantees that exactly one is visible afterwards.
		ident1.setVisibility(View.INVISIBLE);
		ident2.setVisibility(View.INVISIBLE);
		ident3.setVisibility(View.INVISIBLE);

		// drawWappen and drawNewWappen both write the same price text, so the shown price is the
		// one from berechnePreis in drawNewWappen.
		switch (status) {

		case 1: // neues Wappen
			inputName = null;
			ident2.setVisibility(View.VISIBLE);
			drawWappen();
			drawNewWappen();
			break;

		case 2: // verein umbenennen
			ident3.setVisibility(View.VISIBLE);
			drawVName();
			break;

		case 3: // manager umbenennen
			ident3.setVisibility(View.VISIBLE);
			drawMName();
			break;

		default: // menu
			inputName = null;
			ident1.setVisibility(View.VISIBLE);
			drawMenu();
			break;

		}

	}

	void drawMenu() {

	}

	// ******************************************************************************************
	// ** Managernamen anzeigen
	// ******************************************************************************************
	void drawMName() {
		// Opens the name panel for the manager. It shows the working crest, retags the OK button
		// for the manager, clears the field with the current username as hint, and sends the typed
		// name to the check when Done is pressed.
		drawLogo(R.id.ident3_logo);
		// Background noch ausblenden

		MyImageView mgr = (MyImageView) rootView
				.findViewById(R.id.ident3_img_manager);
		mgr.setVisibility(View.INVISIBLE);

		// The OK button is shared with the club-name panel, so it must be retagged every time this
		// panel opens.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_MANAGERNAMEOK;
		fertig.setTag(tag);

		// Name nocht nicht ok
		name_ok = 0;

		// The field is looked up again, because drawScreen nulled the reference.
		inputName = (MyEditText) rootView.findViewById(R.id.ident3_inp_name);
		inputName.setText("");
		inputName.setHint(W.user.username);
		// The visible-password variation together with no-suggestions keeps the keyboard from
		// autocorrecting or predicting, and cap-characters asks for capitals. The text watcher
		// upper-cases the text either way.
		inputName
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The text watcher is added each time the panel is drawn.
		inputName.addTextChangedListener(apptw);
		inputName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputName.setCursorVisible(true);
			}
		});
		inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					inputName.setCursorVisible(true);
			}
		});

		inputName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the Done action triggers a check. Returning false leaves the event
						// unconsumed, so the system's default handling for Done still runs.
						if (actionId == EditorInfo.IME_ACTION_DONE) {

							// The manager name is the first argument of checkName. No check is
							// sent while another request is outstanding.
							if (!Net.isWaiting())
								Net.checkName(v.getText().toString(), "", 142);

							v.setCursorVisible(false);

							return false;
						}
						return false;
					}
				});

		// Runs right away with name_ok 0, so the panel opens with the OK button dimmed and the
		// price hidden.
		updateManagerFertig();
	}

	// ******************************************************************************************
	// ** logo malen
	// ******************************************************************************************
	void drawLogo(int layoutid) {
		// Renders the working crest at size 80 through a throwaway Verein. The crest shown matches
		// the akt* fields even before anything is saved.
		MyLogo logo = (MyLogo) rootView.findViewById(layoutid);
		Verein verein = new Verein();

		// The two trailing zeros are passed as given, together with the six crest values.
		verein.setWappen(aktForm, aktFormFarbe, aktMuster, aktMusterFarbe,
				aktSymbol, aktSymbolFarbe, 0, 0);
		logo.getWappenImgDirekt(80, verein, layoutid);

	}

	// ******************************************************************************************
	// ** Vereinsnamen anzeigen
	// ******************************************************************************************
	void drawVName() {
		// Counterpart of drawMName for the club name. It uses the club-name OK tag, vereinsname as
		// hint, and updateVereinFertig.
		drawLogo(R.id.ident3_logo);
		// Background noch ausblenden

		MyImageView mgr = (MyImageView) rootView
				.findViewById(R.id.ident3_img_manager);
		mgr.setVisibility(View.INVISIBLE);

		// ...und button auf frei setzen
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_VEREINNAMEOK;
		fertig.setTag(tag);

		// Name nocht nicht ok
		name_ok = 0;

		inputName = (MyEditText) rootView.findViewById(R.id.ident3_inp_name);
		inputName.setText("");
		inputName.setHint(W.user.vereinsname);
		inputName
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputName.addTextChangedListener(apptw);
		inputName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputName.setCursorVisible(true);
			}
		});
		inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					inputName.setCursorVisible(true);
			}
		});

		inputName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_DONE) {

							// For the club name, the text goes in the second argument of checkName
							// and the first is empty.
							if (!Net.isWaiting())
								Net.checkName("", v.getText().toString(), 142);

							v.setCursorVisible(false);

							return false;
						}
						return false;
					}
				});

		updateVereinFertig();
	}

	// ************************************************************************************
	// ** Vereinsnamen fertig updaten
	// ************************************************************************************
	void updateVereinFertig() {
		// Bezahlmodus

		int preis = 0;
		// Only a positive check enables the button and shows the price. The price is 0 for the
		// first club rename and preis_verein after that; for example, with preis_verein 50 and
		// namegewechselt 1 the label reads 50.
		if (name_ok == 1) {
			fertig.setAlpha((float) 1);
			premium.setVisibility(RelativeLayout.VISIBLE);

			// Reads the club's flag, which vereinReturn and identPreiseReturn set.
			if (W.user.verein.namegewechselt > 0)
				preis = W.user.preis_verein;
			else
				preis = 0;

			String s = "" + preis;
			premiumpreis.setText(s);

			premiumpreis.setVisibility(RelativeLayout.VISIBLE);
		} else {
			fertig.setAlpha((float) 0.3);
			premium.setVisibility(RelativeLayout.INVISIBLE);
			premiumpreis.setVisibility(RelativeLayout.INVISIBLE);

		}

		// The ok or not-ok icon appears only once something is typed. Its image follows name_ok,
		// so a typed name before any check shows not-ok.
		if (inputName.length() == 0)
			icon.setVisibility(RelativeLayout.INVISIBLE);
		else {
			icon.setVisibility(RelativeLayout.VISIBLE);

			if (name_ok == 1)
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.spieleinstieg_panel_icon_ok));

			else
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.spieleinstieg_panel_icon_notok));
		}
	}

	// ************************************************************************************
	// ** Managernamen fertig updaten
	// ************************************************************************************
	void updateManagerFertig() {
		// Bezahlmodus

		int preis = 0;
		// Same logic as updateVereinFertig, but it reads the manager's own namegewechselt flag and
		// preis_user.
		if (name_ok == 1) {
			fertig.setAlpha((float) 1);
			premium.setVisibility(RelativeLayout.VISIBLE);

			if (W.user.namegewechselt > 0)
				preis = W.user.preis_user;
			else
				preis = 0;

			String s = "" + preis;
			premiumpreis.setText(s);
			premiumpreis.setVisibility(RelativeLayout.VISIBLE);
		} else {
			fertig.setAlpha((float) 0.3);
			premium.setVisibility(RelativeLayout.INVISIBLE);
			premiumpreis.setVisibility(RelativeLayout.INVISIBLE);
		}

		if (inputName.length() == 0)
			icon.setVisibility(RelativeLayout.INVISIBLE);
		else {
			icon.setVisibility(RelativeLayout.VISIBLE);

			if (name_ok == 1)
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.spieleinstieg_panel_icon_ok));

			else
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.spieleinstieg_panel_icon_notok));
		}
	}

	// ************************************************************************************
	// ** berechnet den preis fuer die logoaenderung
	// ************************************************************************************
	int berechnePreis(int typ) {
		// Returns the credit cost of the working crest. typ -1 gives the total, 0 the shape, 1 the
		// pattern and 2 the symbol; any other typ yields 0.
		int preis = 0;

		// Before the first crest change every edit is free, no matter how many parts differ.
		if (W.user.verein.logogewechselt == 0)
			return 0;

		int preis_form = W.user.preis_form;
		int preis_muster = W.user.preis_muster;
		int preis_symbol = W.user.preis_symbol;

		// A part is free when both its value and its colour equal the snapshot. For example, with
		// form 100, muster 50 and symbol 30, changing only the shape colour gives a total of 100.
		if ((aktForm == merkeForm) && (aktFormFarbe == merkeFormFarbe))
			preis_form = 0;

		if ((aktMuster == merkeMuster) && (aktMusterFarbe == merkeMusterFarbe))
			preis_muster = 0;

		if ((aktSymbol == merkeSymbol)
				&& (aktSymbolFarbe == merkeSymbolFarbe))
			preis_symbol = 0;

		// The -1 total adds the three parts after the unchanged ones have been zeroed.
		switch (typ) {

		case -1: // gesamt
			preis = preis_form + preis_muster + preis_symbol;
			break;

		case 0: // form
			preis = preis_form;
			break;
		case 1:
			preis = preis_muster;
			break;
		case 2:
			preis = preis_symbol;
			break;

		}
		return preis;
	}

	// ************************************************************************************
	// ** draw wappen
	// ************************************************************************************
	void drawWappen() {
		// Writes a price into the crest panel's price text from the manager's rename flag and
		// preis_user. drawScreen calls drawNewWappen right after, and that call writes the same
		// view again.
		int preis = 0;

		if (W.user.namegewechselt == 0)
			preis = 0;
		else
			preis = W.user.preis_user;

		// preis setzen
		MyFontTextView fontText = (MyFontTextView) rootView
				.findViewById(R.id.ident2_text_credits);

		// makePrice formats the number before it is shown.
		fontText.setText(Tools.makePrice(preis));

	}

	// ************************************************************************************
	// ** zeichnet angezeigtes Wappen
	// ************************************************************************************
	void drawNewWappen() {
		// Repaints the preview and the price after every crest edit. The arrow handlers, zufall
		// and drawScreen all call it after changing akt*.
		drawLogo(R.id.ident2_logo);

		// The total price is used, so the label shows the sum of all parts that differ from the
		// snapshot.
		int preis = berechnePreis(-1);
		String s = Tools.makePrice(preis);

		// preis setzen
		MyFontTextView fontText = (MyFontTextView) rootView
				.findViewById(R.id.ident2_text_credits);
		fontText.setText(s);

		// The selectors show the colours from the last updateFarbeNeu, which callers send before
		// redrawing.
		lsForm.updateFarbe();
		lsSymbol.updateFarbe();
		lsMuster.updateFarbe();

	}

	// ************************************************************************************
	// ** Menueeintrag ausgewaehlt
	// ************************************************************************************
	void menu(int i) {

		// Status takes the click id directly, relying on ids 1, 2 and 3 matching the panel numbers
		// drawScreen switches on.
		status = i;

		switch (status) {

		case CLICK_CHANGEWAPPEN:

			// Snapshot and working copy both start from the club's crest, so the editor opens with
			// a price of 0 until a part is changed.
			merkeForm = W.user.verein.logoForm;
			merkeFormFarbe = W.user.verein.logoFormFarbe;
			merkeMuster = W.user.verein.logoMuster;
			merkeMusterFarbe = W.user.verein.logoMusterFarbe;
			merkeSymbol = W.user.verein.logoSymbol;
			merkeSymbolFarbe = W.user.verein.logoSymbolFarbe;

			// The akt* fields are reset here, so edits abandoned in an earlier visit to the editor
			// do not carry over.
			aktForm = W.user.verein.logoForm;
			aktFormFarbe = W.user.verein.logoFormFarbe;
			aktMuster = W.user.verein.logoMuster;
			aktMusterFarbe = W.user.verein.logoMusterFarbe;
			aktSymbol = W.user.verein.logoSymbol;
			aktSymbolFarbe = W.user.verein.logoSymbolFarbe;

			drawScreen();

			break;

		case CLICK_CHANGEVNAME:
		case CLICK_CHANGEMNAME:
			// The name panels show the working crest, so it is reset to the club's real crest
			// first.
			aktForm = W.user.verein.logoForm;
			aktFormFarbe = W.user.verein.logoFormFarbe;
			aktMuster = W.user.verein.logoMuster;
			aktMusterFarbe = W.user.verein.logoMusterFarbe;
			aktSymbol = W.user.verein.logoSymbol;
			aktSymbolFarbe = W.user.verein.logoSymbolFarbe;
			drawScreen();
			break;
		case CLICK_VEREINWECHSELN:

			// Hands control to the club-choice screen (menu 25). fromIdentity stays true only
			// until the next drawScreen on this screen resets it.
			W.gamevars.jumpvereinwahl = 12;
			W.gamevars.vereinswahl = 1;
			W.gamevars.fromIdentity = true;
			W.stopTimer();
			W.hideheader();
			W.startBereich = 7;
			W.spieleinstiegEnde = false;
			W.setAktMenu(25);
			World.mainMenu.loadScreen();
			break;
		}

	}

	/**
	 * Back from the club-name panel to the menu. drawScreen also hides the keyboard.
	 */
	void vereinzurueck() {
		status = 0;
		drawScreen();
	}

	void wappenzurueck() {
		status = 0;
		drawScreen();
	}

	void vereinweiter() {
		// Stops in this order: an outstanding request, a name shorter than 4 characters (for
		// example "ABC" shows the too-short alert), and an OK button not enabled by a positive
		// check.
		if (Net.isWaiting())
			return;

		// aktionen ja nach vereinsname
		if (inputName.length() < 4) {
			String text = W.languageDict
					.getText("mfc.spieleinstieg.vereinzukurz");

			W.makeAlertOK("", text, 0);
			return;
		}

		// Alpha 1 is set only by updateVereinFertig after name_ok came back as 1.
		if (fertig.getAlpha() != 1)
			return;

		// umbenennen
		if (W.user.verein.namegewechselt == 0) {
			// The first club rename is sent without asking. Its reply arrives as id 83 in
			// vereinReturn.
			Net.changeVereinsname(inputName.getText().toString(), 83);

		} else { // -> kosten der umbenennung
			String text = W.languageDict
					.getText("mfc.identity.sure3");
			text = Tools.convertToAndroid(text);
			String pre = Tools
					.makePrice(W.user.preis_verein);
			text = String.format(text, pre);
			// The price goes into the localized text through String.format, and the last argument
			// 2 matches positiv's case for a club rename.
			W.makeAlertOKAbb("", text, 10006, 2);
		}
	}

	// ************************************************************************************
	// ** macht ein neues Wappen
	// ************************************************************************************
	void makeZufall() {
		// Fills every crest part and colour with a random value starting at 1, each up to its own
		// maximum.
		aktForm = Tools.random2(1, maxForm);
		aktFormFarbe = Tools.random2(1, maxFormFarbe);

		aktMuster = Tools.random2(1, maxMuster);
		aktMusterFarbe = Tools.random2(1, maxMusterFarbe);

		aktSymbol = Tools.random2(1, maxSymbol);
		aktSymbolFarbe = Tools.random2(1, maxSymbolFarbe);
	}

	// ************************************************************************************
	// ** naechstes Wappen anzeigen
	// ************************************************************************************
	void zufall() {
		// After a random crest, every selector gets its new colour first, so drawNewWappen
		// repaints selectors that already show the right swatch.
		makeZufall();

		lsForm.updateFarbeNeu(aktFormFarbe);
		lsMuster.updateFarbeNeu(aktMusterFarbe);
		lsSymbol.updateFarbeNeu(aktSymbolFarbe);

		drawNewWappen();
	}

	// ************************************************************************************
	// ** Klick auf pfeilchen links beim logo
	// ** 0= form
	// ** 1 = muster
	// ** 2 = symbol
	// ************************************************************************************
	void formleft(int typ) {
		// Steps a part one back. typ 0 is the shape, 1 the pattern and 2 the symbol; any other typ
		// changes nothing but still redraws.
		switch (typ) {

		case 0: // form
			aktForm--;
			// Wraps below 1 to the maximum; for example, shape 1 becomes 0 and is then set to 20.
			if (aktForm <= 0)
				aktForm = maxForm;
			break;

		case 1: // muster
			aktMuster--;

			if (aktMuster <= 0)
				aktMuster = maxMuster;
			break;
		case 2: // symbol
			aktSymbol--;
			if (aktSymbol <= 0)
				aktSymbol = maxSymbol;
			break;
		}

		drawNewWappen();
	}

	// ************************************************************************************
	// ** Klick auf pfeilchen rechts beim logo
	// ** 0= form
	// ** 1 = muster
	// ** 2 = symbol
	// ************************************************************************************
	void formright(int typ) {
		// Steps a part one forward, using the same typ codes as formleft.
		switch (typ) {

		case 0: // form
			aktForm++;
			// Wraps past the maximum back to 1; for example, shape 20 becomes 21 and is then set
			// to 1.
			if (aktForm > maxForm)
				aktForm = 1;
			break;

		case 1: // muster
			aktMuster++;
			if (aktMuster > maxMuster)
				aktMuster = 1;
			break;

		case 2: // symbol
			aktSymbol++;
			if (aktSymbol > maxSymbol)
				aktSymbol = 1;
			break;

		}
		drawNewWappen();
	}

	// ************************************************************************************
	// ** Klick auf pfeilchen links beim farbwahl
	// ** 0= form
	// ** 1= muster
	// ** 2= symbol
	// ************************************************************************************
	void farbeleft(int typ) {
		// Steps the colour of one part back, wrapping below 1 to that part's maximum. With
		// maxMusterFarbe 2, colour 1 becomes 2.
		switch (typ) {
		case 0: // form
			aktFormFarbe--;
			if (aktFormFarbe <= 0)
				aktFormFarbe = maxFormFarbe;
			// The selector is told the new colour before the redraw, so its swatch matches the
			// preview.
			lsForm.updateFarbeNeu(aktFormFarbe);
			break;

		case 1:
			aktMusterFarbe--;
			if (aktMusterFarbe <= 0)
				aktMusterFarbe = maxMusterFarbe;

			lsMuster.updateFarbeNeu(aktMusterFarbe);
			break;

		case 2:
			aktSymbolFarbe--;
			if (aktSymbolFarbe <= 0)
				aktSymbolFarbe = maxSymbolFarbe;

			lsSymbol.updateFarbeNeu(aktSymbolFarbe);
			break;
		}

		drawNewWappen();
	}

	// ************************************************************************************
	// ** Klick auf pfeilchen rechts beim farbwahl
	// ************************************************************************************
	void farberight(int typ) {

		// Steps the colour forward, wrapping past the maximum to 1, and updates the matching
		// selector before the redraw.
		switch (typ) {
		case 0: // form
			aktFormFarbe++;
			if (aktFormFarbe > maxFormFarbe)
				aktFormFarbe = 1;
			lsForm.updateFarbeNeu(aktFormFarbe);
			break;
		case 1:
			aktMusterFarbe++;
			if (aktMusterFarbe > maxMusterFarbe)
				aktMusterFarbe = 1;

			lsMuster.updateFarbeNeu(aktMusterFarbe);
			break;
		case 2:
			aktSymbolFarbe++;
			if (aktSymbolFarbe > maxSymbolFarbe)
				aktSymbolFarbe = 1;
			lsSymbol.updateFarbeNeu(aktSymbolFarbe);
			break;

		}
		drawNewWappen();

	}

	// ************************************************************************************
	// ** neues Wappen kaufen
	// ************************************************************************************
	void buyWappen() {
		// Sends only the six crest fields of the working copy in a fresh Verein. The reply (id 84)
		// lands in wappenReturn, which copies akt* into the club.
		Verein verein = new Verein();
		verein.logoForm = aktForm;
		verein.logoFormFarbe = aktFormFarbe;
		verein.logoMuster = aktMuster;
		verein.logoMusterFarbe = aktMusterFarbe;
		verein.logoSymbol = aktSymbol;
		verein.logoSymbolFarbe = aktSymbolFarbe;

		// zum server...
		Net.changeVereinsWappen(verein, 84);
	}

	// ************************************************************************************
	// ** Wappen weiter
	// ************************************************************************************
	void wappenweiter() {
		// A crest with a total cost of 0, either because this is the first change or because
		// nothing differs from the snapshot, is bought without a dialog. Otherwise the price is
		// confirmed first, and positiv's case 4 calls buyWappen.
		if (Net.isWaiting())
			return;

		// preisausrechnen
		int preis = berechnePreis(-1);
		if (preis == 0)
			buyWappen();

		else {
			String s = W.languageDict
					.getText("mfc.identity.sure1");
			s = Tools.convertToAndroid(s);

			String p = Tools.makePrice(preis);
			s = String.format(s, p);
			// The price is formatted into the localized confirmation text. The last argument 4
			// matches positiv's case for the crest purchase.
			W.makeAlertOKAbb("", s, 10009, 4);
		}
	}

	// ********************************************************************************************
	// ** klick Handler
	// ********************************************************************************************

	@Override
	public void onClick(View v) {

		// Clicks are ignored while a screen is loading.
		if (W.screenloading)
			return;

		// click info rausholen
		MyTag tag = (MyTag) v.getTag();

		// Every view registered with this listener must carry a MyTag, or the cast or the tag1
		// read fails. Ids not listed below are ignored.
		switch (tag.tag1) {

		// The four menu entries are handled in menu, which stores the id as the new status.
		case CLICK_CHANGEWAPPEN:
		case CLICK_CHANGEVNAME:
		case CLICK_CHANGEMNAME:
		case CLICK_VEREINWECHSELN:
			menu(tag.tag1);
			break;

		case CLICK_MANAGERNAMEABBR:
			managerzurueck();
			break;

		case CLICK_MANAGERNAMEOK:
			managerweiter();
			break;

		case CLICK_VEREINNAMEABBR:
			vereinzurueck();
			break;

		case CLICK_VEREINNAMEOK:
			vereinweiter();
			break;

		case CLICK_WAPPENOK:
			wappenweiter();
			break;
		case CLICK_WAPPENABBR:
			wappenzurueck();
			break;

		case CLICK_ZUFALL:
			zufall();
			break;

		// Each selector arrow maps to a typ: shape 0, pattern 1, symbol 2. The left or right side
		// picks the direction, and the inner or outer arrow picks part or colour.
		case CLICK_FORM_LEFT:
			formleft(0);
			break;

		case CLICK_FORMFARBE_LEFT:
			farbeleft(0);
			break;

		case CLICK_FORM_RIGHT:
			formright(0);
			break;

		case CLICK_FORMFARBE_RIGHT:
			farberight(0);
			break;

		case CLICK_MUSTER_LEFT:
			formleft(1);
			break;

		case CLICK_MUSTERFARBE_LEFT:
			farbeleft(1);
			break;

		case CLICK_MUSTER_RIGHT:
			formright(1);
			break;

		case CLICK_MUSTERFARBE_RIGHT:
			farberight(1);
			break;

		case CLICK_SYMBOL_LEFT:
			formleft(2);
			break;

		case CLICK_SYMBOLFARBE_LEFT:
			farbeleft(2);
			break;

		case CLICK_SYMBOL_RIGHT:
			formright(2);
			break;

		case CLICK_SYMBOLFARBE_RIGHT:
			farberight(2);
			break;
		}

	}

	// ************************************************************************************
	// ** manager namen ok geklickt
	// ************************************************************************************
	void managerweiter() {
		// Unlike vereinweiter, this checks the OK button before the pending-request and length
		// checks. A dimmed button therefore ends the method before any too-short alert.
		if (fertig.getAlpha() != 1)
			return;

		if (Net.isWaiting())
			return;

		// aktionen ja nach mannagernname
		if (inputName.length() < 4) {
			String text = W.languageDict
					.getText("mfc.spieleinstieg.userzukurz");
			W.makeAlertOK("", text, 0);
			return;
		}

		// umbenennen
		if (W.user.namegewechselt == 0) {
			// The first manager rename goes straight to the server. Its reply arrives as id 82 in
			// managerReturn.
			Net.changeUsername(inputName.getText().toString(), 82);
		} else { // -> kosten der umbenennung
			String text = W.languageDict
					.getText("mfc.identity.sure2");
			text = Tools.convertToAndroid(text);
			String pre = Tools.makePrice(W.user.preis_user);
			text = String.format(text, pre);
			// Asks for confirmation at preis_user. The last argument 1 matches positiv's case that
			// sends the username.
			W.makeAlertOKAbb("", text, 10006, 1);
		}
	}

	void managerzurueck() {
		// Back from the manager-name panel to the menu.
		status = 0;
		drawScreen();
	}

	// ************************************************************************************
	// ** enterBackground
	// ************************************************************************************
	@Override
	public void enterBackground() {
		// When the screen goes to the background, the open name field loses focus and is disabled.
		// The reference is then dropped, so drawScreen and jumpto skip the field from then on.
		super.enterBackground();

		// Focus weg
		if (inputName != null) {
			// Clearing focus before disabling keeps the field from holding focus while it cannot
			// be edited.
			inputName.clearFocus();
			inputName.setClickable(false);
			inputName.setEnabled(false);
			inputName = null;
		}
	}

	// ********************************************************************************************
	// ** wenn Back gedrueckt wurde
	// ********************************************************************************************
	@Override
	public boolean checkIsEnde() {
		// Back inside a sub-panel returns to the menu. On the menu it loads main menu entry 46
		// instead. Both paths return false.
		super.checkIsEnde();

		if ((status == 3) || (status == 2) || (status == 1)) {
			status = 0;
			drawScreen();
			return false;
		}

		else {
			// Leaves the identity screen by switching the active menu and reloading the main
			// screen.
			W.setAktMenu(46);
			World.mainMenu.loadScreen();
			return false;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// ********************************************************************************************
	// ** jumpto
	// ********************************************************************************************
	@Override
	public void jumpto(int jumpto) {
		// Hides the keyboard before a jump to another screen, but keeps the field reference.
		super.jumpto(jumpto);

		if (inputName != null) {
			Tools.hideSoftKeyboard(inputName);
		}
	}

	// ********************************************************************************************
	// ** onDestroyView
	// ********************************************************************************************
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view references after the view tree is destroyed. onCreateView assigns them
		// again.
		rootView = null;
		bg = null;
		inputName = null;
		lsForm = null;
		lsMuster = null;
		lsSymbol = null;
		ident1 = null;
		ident2 = null;
		ident3 = null;
		preistext = null;
	}

}
