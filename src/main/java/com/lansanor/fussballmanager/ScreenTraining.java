package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButtonWC;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CVerein;
import de.prirafen.database.CardData;

import org.json.JSONObject;

/**
 * Training screen (menu 33). The team view shows strength and the three team values fitness,
 * match practice and set pieces, each with its team training button, the team booster button and
 * a window with the next player who can still train. "Spieler trainieren" opens Spielerprofil2
 * for one player; next and previous then go through the squad. A player id in
 * W.gamevars.jumpTrainSpieler opens that player's training straight away (line-up booster menu
 * with aufstellungstate 1, squad list with aufstellungstate 3, tutorial steps 6 to 11).
 * Tutorial steps 2 to 5 and 53 to 55 are drawn on tut_training.
 */
public class ScreenTraining extends Screen implements View.OnClickListener
{
	public View				rootView = null;
	MyImageView				bg;
	/**
	 * The tutorial's content view. Step 54 points the tutorial back at it after the booster picker
	 * closes.
	 */
	RelativeLayout			tut;
	public TutorialScreen	tutscreen;
	/** Picker for team boosters (art 1). */
	BoosterWahl				boosterwahl;

	/** Training of one player, and his profile when the footer switches to it. */
	Spielerprofil2			tspielerprofil;
	Spielerprofil			aktspielerprofil;
	CSpieler				actspieler;
	/** Index of actspieler in W.user.verein.spieler. */
	int						spielernr;
	boolean					spielerOpen;
	/** True while the player view shows the training, false while it shows the profile. */
	boolean					trainingmodus;
	/** The squad list of the footer's squad button, while it is open. */
	Kaderliste				kaderliste;

	/** Team training index of the last request: 0 fitness, 1 match practice, 2 set pieces. */
	int						trainingArt;
	/** Set from a team booster request until its result is applied. */
	boolean					boosterinuse;
	int						merkebooster;
	String					merkeReturn;

	MyFontTextView			staerkeWert;
	MyFontTextView[]		wertTexte = new MyFontTextView[3];
	ProgressBar[]			balken = new ProgressBar[3];
	MyImageView[]			trainButtons = new MyImageView[3];
	MyImageView				spielerBild;
	MyFontTextView			spielerName;
	MyFontTextView			spielerStatus;
	MyImageView				cardani;
	MyFontTextView			ergtext;
	Animation				trainingeffekt;

	static final int CLICK_TRAINING = 0;
	static final int CLICK_SPIELER = 1;
	static final int CLICK_BOOSTER = 2;

	/** Skala codes of Spielerprofil2 and the tutorial, see MyProgressBar.initSkala. */
	static final int ENDSTR = 1;
	static final int PARTSEL2 = 3;

	/**
	 * Team training buttons in row order, while trainings are left and when none are left.
	 */
	static final int[] BUTTON_AKTIV = {R.drawable.training_fitness, R.drawable.training_spielpraxis, R.drawable.training_standards};
	static final int[] BUTTON_FERTIG = {R.drawable.training_fitness2, R.drawable.training_spielpraxis2, R.drawable.training_standards2};

	/**
	 * Hides the result caption once its fade-out ends.
	 */
	Animation.AnimationListener endani = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			if (ergtext != null)
				ergtext.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * The used booster card has shrunk away; only now is its result shown.
	 */
	Animation.AnimationListener stopusebooster = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			boosterEffektEnde();
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	public ScreenTraining()
	{
		super();
		W.getFooter().registerScreen(this);
		Net.registerScreenCallback(this);
		tutscreen = new TutorialScreen();
		boosterwahl = new BoosterWahl();
		boosterwahl.art = 1;
		spielerOpen = false;
		trainingmodus = false;
		boosterinuse = false;
		spielernr = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_training, container, false);
		bg = W.makeBackground(rootView, R.id.training_rl, "background_training");

		tut = (RelativeLayout) rootView.findViewById(R.id.tut_training);
		tut.setVisibility(View.VISIBLE);

		MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.training_text_headline);
		tv.setOutline(getResources().getColor(R.color.black));
		tv.setText(W.languageDict.getText("mfc.kader.screen0"));

		MyImageView iv = (MyImageView) rootView.findViewById(R.id.training_img_staerke);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.training_attribut_spielstaerke));
		tv = (MyFontTextView) rootView.findViewById(R.id.training_text_staerke_fix);
		tv.setOutline(getResources().getColor(R.color.black));
		tv.setText(W.languageDict.getText("mfc.profil.spielstaerke"));
		staerkeWert = (MyFontTextView) rootView.findViewById(R.id.training_text_staerke_val);
		staerkeWert.setOutline(getResources().getColor(R.color.black));

		// Rows in the order of getMannschaftsWert: 0 fitness, 1 match practice, 2 set pieces.
		int[] icons = {R.drawable.training_attribut_fitness, R.drawable.training_attribut_spielpraxis, R.drawable.training_attribut_standards};
		int[] imgIds = {R.id.training_img_fitness, R.id.training_img_praxis, R.id.training_img_standards};
		int[] fixIds = {R.id.training_text_fitness_fix, R.id.training_text_praxis_fix, R.id.training_text_standards_fix};
		String[] fixTexte = {"mfc.profil.fitness", "mfc.profil.spielpraxis", "mfc.profil.standards"};
		int[] valIds = {R.id.training_text_fitness_val, R.id.training_text_praxis_val, R.id.training_text_standards_val};
		int[] farben = {R.color.fitnesscolor, R.color.praxiscolor, R.color.standardscolor};
		int[] pbarIds = {R.id.training_pbar_fitness, R.id.training_pbar_praxis, R.id.training_pbar_standards};
		int[] butIds = {R.id.training_but_fitness, R.id.training_but_praxis, R.id.training_but_standards};
		int[] tutButIds = {R.id.tut04_but_fitness, R.id.tut04_but_praxis, R.id.tut04_but_standards};
		int[] tutValIds = {R.id.tut04_text_fitness_val, R.id.tut04_text_praxis_val, R.id.tut04_text_standards_val};
		for (int i = 0; i < 3; i++)
		{
			iv = (MyImageView) rootView.findViewById(imgIds[i]);
			iv.setImageDrawable(getResources().getDrawable(icons[i]));

			tv = (MyFontTextView) rootView.findViewById(fixIds[i]);
			tv.setOutline(getResources().getColor(R.color.black));
			tv.setText(W.languageDict.getText(fixTexte[i]));

			wertTexte[i] = (MyFontTextView) rootView.findViewById(valIds[i]);
			wertTexte[i].setOutline(getResources().getColor(R.color.black));
			wertTexte[i].setTextColor(getResources().getColor(farben[i]));

			balken[i] = (ProgressBar) rootView.findViewById(pbarIds[i]);

			MyImageView but = (MyImageView) rootView.findViewById(butIds[i]);
			but.setSoundDefaultOff(true);
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_TRAINING;
			tag.tag2 = i;
			but.setTag(tag);
			but.setOnClickListener(this);
			trainButtons[i] = but;

			// The tutorial's copies of the buttons and values lie exactly over the real ones.
			iv = (MyImageView) rootView.findViewById(tutButIds[i]);
			iv.setImageDrawable(getResources().getDrawable(BUTTON_AKTIV[i]));
			tv = (MyFontTextView) rootView.findViewById(tutValIds[i]);
			tv.setOutline(getResources().getColor(R.color.black));
			tv.setTextColor(getResources().getColor(farben[i]));
		}
		tv = (MyFontTextView) rootView.findViewById(R.id.tut56_text_praxis_val);
		tv.setOutline(getResources().getColor(R.color.black));
		tv.setTextColor(getResources().getColor(R.color.praxiscolor));

		// Spieler-Fenster
		iv = (MyImageView) rootView.findViewById(R.id.training_img_fenster);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.training_fenster));
		spielerBild = (MyImageView) rootView.findViewById(R.id.training_img_spieler);
		spielerName = (MyFontTextView) rootView.findViewById(R.id.training_text_spieler_name);
		spielerName.setOutline(getResources().getColor(R.color.black));
		spielerName.setTypeface(World.fontItalic);
		spielerStatus = (MyFontTextView) rootView.findViewById(R.id.training_text_spieler_status);
		spielerStatus.setOutline(getResources().getColor(R.color.black));
		MyTextButtonWC tb = (MyTextButtonWC) rootView.findViewById(R.id.training_but_spieler);
		tb.setText(W.languageDict.getText("mfc.training.spielertrainieren"));
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_SPIELER;
		tb.setTag(tag);
		tb.setOnClickListener(this);

		// Booster
		iv = (MyImageView) rootView.findViewById(R.id.training_but_booster);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.training_booster));
		tag = new MyTag();
		tag.tag1 = CLICK_BOOSTER;
		iv.setTag(tag);
		iv.setOnClickListener(this);
		iv = (MyImageView) rootView.findViewById(R.id.tut54_but_booster);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.training_booster));

		cardani = (MyImageView) rootView.findViewById(R.id.training_img_boostereffekt);
		ergtext = (MyFontTextView) rootView.findViewById(R.id.training_text_trainiert);
		ergtext.setOutline(getResources().getColor(R.color.black));
		trainingeffekt = AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out);
		trainingeffekt.setAnimationListener(endani);

		updateAll();

		if (W.tutorial.aktiv)
		{
			tutscreen.setParent(this);
			if (W.gamevars.jumpTrainSpieler != -1)
			{
				// Steps 6 to 11 belong to the player training, which draws them itself.
				trainSpieler();
			}
			else if (W.tutorial.aktpos == 54)
			{
				// Step 54 belongs to the booster picker; the step after it comes back to tut.
				tutscreen.newScreenID = tut.getId();
				openBooster();
			}
			else
				tutscreen.drawAktTutorial(tut.getId());
		}
		else if (W.gamevars.jumpTrainSpieler != -1)
		{
			trainSpieler();
		}

		return rootView;
	}

	/**
	 * Draws the team values, the training buttons and the player window again from W.user.verein.
	 * The tutorial's value copies get the same numbers.
	 */
	public void updateAll()
	{
		if (rootView == null)
			return;

		CVerein verein = W.user.verein;
		staerkeWert.setText(String.format("%d", verein.staerke));

		int[] tutValIds = {R.id.tut04_text_fitness_val, R.id.tut04_text_praxis_val, R.id.tut04_text_standards_val};
		for (int i = 0; i < 3; i++)
		{
			// getMannschaftsWert also applies the tutorial's trained values.
			int wert = verein.getMannschaftsWert(i);
			String s = String.format("%d", wert);
			wertTexte[i].setText(s);
			balken[i].setProgress(wert);
			((MyFontTextView) rootView.findViewById(tutValIds[i])).setText(s);
			if (verein.mannschaftstraining > 0)
				trainButtons[i].setImageDrawable(getResources().getDrawable(BUTTON_AKTIV[i]));
			else
				trainButtons[i].setImageDrawable(getResources().getDrawable(BUTTON_FERTIG[i]));
		}
		((MyFontTextView) rootView.findViewById(R.id.tut56_text_praxis_val)).setText(String.format("%d", verein.getMannschaftsWert(1)));

		// Der nächste Spieler, der noch trainieren kann
		int id = verein.getTrainingSpieler();
		CSpieler sp = verein.getSpielerByID(id);
		if (sp == null)
		{
			spielerBild.setImageDrawable(getResources().getDrawable(R.drawable.training_fenster_spielerschatten));
			spielerName.setText(W.languageDict.getText("mfc.training.trainiert"));
		}
		else
		{
			spielerBild.setImageBitmap(Tools.getExpansionFile("spieler_" + sp.portrait));
			spielerName.setText(String.format("%s %s", sp.vorname, sp.name));
		}
		// Players who have used their daily training, out of the squad.
		spielerStatus.setText(String.format("%d/%d", verein.getTagesTrainingGemacht(), verein.spieler.size()));
	}

	//-----------------------------------------------------------------------------------------
	// Mannschaftstraining

	/**
	 * Sends a team training for row art (0 fitness, 1 match practice, 2 set pieces). The server
	 * gets art + 1 as its training code. With no team training left only an alert is shown.
	 */
	void training(int art)
	{
		if (Net.isWaiting())
			return;
		if (boosterinuse)
			return;
		if (!boosterwahl.hidden)
			return;

		trainingArt = art;
		if (W.user.verein.mannschaftstraining <= 0)
		{
			W.makeAlertOK(W.languageDict.getText("mfc.achtung"), W.languageDict.getText("mfc.training.trainiert"), 0);
			return;
		}
		W.playButtonSound(SoundPlayer.TrainingButtonStandard);
		Net.trainMannschaft(art + 1, Net.cbtrainingReturn);
	}

	/**
	 * Reply to a team training: the club's new values and the team trainings left. The gain of the
	 * trained value is shown as a fading caption.
	 */
	void trainingReturn(String ergebnis)
	{
		if (W.errorDetected(ergebnis, true, false))
		{
			updateAll();
			return;
		}
		try
		{
			JSONObject json = new JSONObject(ergebnis);
			CVerein verein = W.user.verein;
			int[] alt = {verein.fitness, verein.spielpraxis, verein.standards};

			verein.fitness = json.getInt("fitness");
			verein.standards = json.getInt("standards");
			verein.spielpraxis = json.getInt("spielpraxis");
			verein.staerke = json.getInt("staerke");
			if (json.has("staerke_p"))
			{
				verein.staerke_p = json.getInt("staerke_p");
				verein.staerke_t = json.getInt("staerke_t");
			}
			verein.mannschaftstraining = json.getInt("mannschaftstraining");

			int[] neu = {verein.fitness, verein.spielpraxis, verein.standards};
			String[] namen = {"mfc.profil.fitness", "mfc.profil.spielpraxis", "mfc.profil.standards"};
			int[] farben = {R.color.fitnesscolor, R.color.praxiscolor, R.color.standardscolor};
			int plus = neu[trainingArt] - alt[trainingArt];
			if (plus > 0)
				W.playButtonSound(SoundPlayer.TrainingLevelupAttribut);

			ergtext.setTextColor(getResources().getColor(farben[trainingArt]));
			ergtext.setText(String.format("%s %+d", W.languageDict.getText(namen[trainingArt]), plus));
			ergtext.setVisibility(View.VISIBLE);
			ergtext.bringToFront();
			ergtext.startAnimation(trainingeffekt);

			updateAll();
		}
		catch (Exception ex)
		{
			Tools.logEx(ex);
		}
	}

	//-----------------------------------------------------------------------------------------
	// Booster für die Mannschaft

	/**
	 * Opens the team booster picker. Nothing happens while a booster is in use or the picker is
	 * already open.
	 */
	public void openBooster()
	{
		if (boosterinuse)
			return;
		if (!boosterwahl.hidden)
			return;

		boosterwahl.parent = this;
		boosterwahl.art = 1;
		boosterwahl.param1 = 0;
		W.openBoosterWahl(R.id.content_popup2, boosterwahl);
		if (!W.tutorial.aktiv)
			World.mainMenu.changeFooter(10);
	}

	/**
	 * Called by the picker with the chosen booster. The reply comes back as cbuseBoosterReturn.
	 */
	public void useBooster(int boosterid)
	{
		if (boosterinuse)
			return;
		boosterinuse = true;
		// Kept so that the card of this booster can be shown when the reply arrives.
		merkebooster = boosterid;
		Net.useKaderBoosterNonLive(boosterid, Net.cbuseBoosterReturn);
	}

	void useBoosterReturn(String ergebnis)
	{
		if (!boosterwahl.hidden)
			W.closeBoosterWahl(boosterwahl);
		World.mainMenu.changeFooter(0);

		if (W.errorDetected(ergebnis, true, false))
		{
			boosterinuse = false;
			return;
		}
		W.sendAdjust("rb8kbb");
		// Applied by useBoosterAfterReturn when the card animation ends.
		merkeReturn = ergebnis;
		makeBoosterEffekt();
	}

	/**
	 * Shows the used booster card and shrinks it to 10% around its centre over 2000 ms; the result
	 * follows when it has gone. In the tutorial (step 55) the card is the user's first match
	 * practice booster (type 2) and no request was made.
	 */
	public void makeBoosterEffekt()
	{
		if (rootView == null)
			return;

		CardData card = null;
		if (W.tutorial.aktiv)
		{
			for (int i = 0; i < W.userbooster.size(); i++)
			{
				if (W.userbooster.get(i).type == 2)
				{
					card = W.userbooster.get(i);
					break;
				}
			}
		}
		else
			card = W.getCardData(merkebooster);

		if (card == null)
		{
			boosterEffektEnde();
			return;
		}

		Bitmap bit = W.makeBoosterCard(card, 1, 2, 0);
		ScaleAnimation ani2 = new ScaleAnimation(1, 0.1f, 1, 0.1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		ani2.setDuration(2000);
		ani2.setAnimationListener(stopusebooster);
		cardani.setImageBitmap(bit);
		cardani.setVisibility(View.VISIBLE);
		cardani.startAnimation(ani2);
		cardani.bringToFront();
		cardani.requestLayout();
	}

	/**
	 * After the card: the tutorial shows a match practice booster result, whose fade-out takes the
	 * tutorial on (World ends it with tutscreen.screenChanged(55)); otherwise the stored reply is
	 * applied.
	 */
	void boosterEffektEnde()
	{
		if (rootView == null)
			return;
		cardani.setVisibility(View.INVISIBLE);
		if (W.tutorial.aktiv)
		{
			boosterinuse = false;
			W.makeBoosterErg(2, 1, 1.0, ergtext, null, false);
		}
		else
			useBoosterAfterReturn(merkeReturn);
	}

	/**
	 * Applies a team booster result: the players it changed (Spieler0, Spieler1, ...), the club
	 * values, then the result caption. Its fade-out asks for the booster list again (spezial 14).
	 */
	void useBoosterAfterReturn(String ergebnis)
	{
		boosterinuse = false;
		try
		{
			JSONObject json = new JSONObject(ergebnis);
			int effect = json.getInt("effect");
			double p1 = json.getDouble("p1");

			// Reading stops at the first missing number.
			int x = 0;
			while (json.has("Spieler" + x))
			{
				W.user.verein.updateSpielerWithDictionary(json.getJSONObject("Spieler" + x));
				x++;
			}

			W.user.verein.fitness = json.getInt("fitness");
			W.user.verein.standards = json.getInt("standards");
			W.user.verein.spielpraxis = json.getInt("spielpraxis");
			W.user.verein.staerke = json.getInt("staerke");
			if (json.has("staerke_p"))
			{
				W.user.verein.staerke_p = json.getInt("staerke_p");
				W.user.verein.staerke_t = json.getInt("staerke_t");
			}

			updateAll();
			W.makeBoosterErg(effect, 1, p1, ergtext, null, true);
		}
		catch (Exception ex)
		{
			Tools.logEx(ex);
		}
	}

	void userBoosterReturn(String ergebnis)
	{
		if (W.errorDetected(ergebnis, true, false))
			return;
		try
		{
			W.setBooster(new JSONObject(ergebnis));
		}
		catch (Exception ex)
		{
			Tools.logEx(ex);
		}
	}

	//-----------------------------------------------------------------------------------------
	// Einzeltraining

	/**
	 * Opens the training of one player: the one in W.gamevars.jumpTrainSpieler, else the first who
	 * can still train, else the first of the squad.
	 */
	public void trainSpieler()
	{
		CVerein verein = W.user.verein;
		if (verein.spieler.size() == 0)
			return;

		int id = W.gamevars.jumpTrainSpieler;
		if (id == -1)
			id = verein.getTrainingSpieler();
		CSpieler sp = verein.getSpielerByID(id);
		if (sp == null)
			sp = verein.spieler.get(0);

		spielernr = verein.spieler.indexOf(sp);
		actspieler = sp;
		trainingmodus = true;
		spielerOpen = true;

		tspielerprofil = new Spielerprofil2();
		Net.registerScreenCallback(this);
		Spielerprofil2.aktSpieler = sp;
		tspielerprofil.parent = this;
		W.openSpielerprofil2(R.id.content_popup1, tspielerprofil);
		// From the line-up (1) and the squad list (3) the caller has set its own footer.
		if (!W.tutorial.aktiv && W.aufstellungstate == 0)
			World.mainMenu.changeFooter(23);
	}

	/**
	 * Shows the player at spielernr in the open player view, training or profile. mode 1 slides in
	 * from the right, 2 from the left.
	 */
	void zeigeSpieler(int mode, boolean animiert)
	{
		actspieler = W.user.verein.spieler.get(spielernr);
		if (trainingmodus)
		{
			// gehtweg must be set on the outgoing view before it is replaced.
			if (tspielerprofil != null)
				tspielerprofil.gehtweg = true;
			tspielerprofil = new Spielerprofil2();
			Spielerprofil2.aktSpieler = actspieler;
			tspielerprofil.parent = this;
			W.changeSpielerprofil2(R.id.content_popup1, tspielerprofil, mode, animiert);
		}
		else
		{
			aktspielerprofil = new Spielerprofil();
			aktspielerprofil.setSpieler(actspieler, this);
			W.changeSpielerprofil(R.id.content_popup1, aktspielerprofil, mode, animiert);
		}
	}

	/**
	 * Closes the open player view, with its picker and popup.
	 */
	void closeProfile()
	{
		if (tspielerprofil != null)
		{
			if (tspielerprofil.boosterwahl != null && !tspielerprofil.boosterwahl.hidden)
				tspielerprofil.hideBooster();
			if (tspielerprofil.popup2 != null)
			{
				W.closePopup(tspielerprofil.popup2);
				tspielerprofil.popup2 = null;
			}
			if (!tspielerprofil.hidden)
			{
				tspielerprofil.hidden = true;
				W.closeSpielerprofil2(tspielerprofil);
			}
		}
		if (aktspielerprofil != null && !aktspielerprofil.hidden)
		{
			aktspielerprofil.hidden = true;
			W.closeSpielerprofil(aktspielerprofil);
		}
		tspielerprofil = null;
		aktspielerprofil = null;
		spielerOpen = false;
		trainingmodus = false;
		// A screen being removed leaves the callback with the screen that follows it.
		if (!isRemoving())
			Net.registerScreenCallback(this);
	}

	/**
	 * Leaves the screen to where it was opened from: the line-up (aufstellungstate 1), the squad
	 * list (3) or the match day.
	 */
	void verlassen()
	{
		W.gamevars.jumpTrainSpieler = -1;
		if (W.aufstellungstate == 1)
		{
			W.setAktMenu(29);
		}
		else if (W.aufstellungstate == 3)
		{
			W.aufstellungstate = 0;
			W.setAktMenu(16);
		}
		else
		{
			W.setAktMenu(49);
		}
		World.mainMenu.loadScreen();
	}

	/**
	 * The squad size when next/prev may step to another player: not in the tutorial, only with a
	 * player open and no booster running; an empty squad closes the player (0). Else -1.
	 */
	private int blaetterbar()
	{
		if (W.tutorial.aktiv || !spielerOpen || (tspielerprofil != null && tspielerprofil.boosterinuse))
			return -1;
		int anz = W.user.verein.spieler.size();
		if (anz == 0)
			screenChanged(0);
		return anz;
	}

	@Override
	public void nextPressed()
	{
		int anz = blaetterbar();
		if (anz <= 0)
			return;
		// A player who has just left the club (fired from the profile) has already made room for
		// the next one at the same index.
		if (actspieler != null && W.user.verein.getSpielerByID(actspieler.spielerid) != null)
			spielernr++;
		if (spielernr >= anz)
			spielernr = 0;
		zeigeSpieler(1, true);
	}

	@Override
	public void prevPressed()
	{
		int anz = blaetterbar();
		if (anz <= 0)
			return;
		spielernr--;
		if (spielernr < 0 || spielernr >= anz)
			spielernr = anz - 1;
		zeigeSpieler(2, true);
	}

	@Override
	public void setSpielernr(int nr)
	{
		spielernr = nr;
	}

	@Override
	public void changePlayer(double sek)
	{
		if (!spielerOpen)
			return;
		if (spielernr < 0 || spielernr >= W.user.verein.spieler.size())
			spielernr = 0;
		zeigeSpieler(1, false);
	}

	/**
	 * Footer codes: 0 back, 2 OK of the won-booster popup, -5 squad list, -6 profile and -7 training
	 * of the open player. An open picker or squad list is closed first and swallows the code;
	 * nothing else happens while a booster is in use.
	 */
	@Override
	public void screenChanged(int screen)
	{
		super.screenChanged(screen);
		if (rootView == null)
			return;

		if (screen == 2 && tspielerprofil != null && tspielerprofil.popup2 != null)
		{
			W.closePopup(tspielerprofil.popup2);
			tspielerprofil.popup2 = null;
			World.mainMenu.changeFooter(23, 3);
			return;
		}
		if (tspielerprofil != null && tspielerprofil.boosterwahl != null && !tspielerprofil.boosterwahl.hidden)
		{
			tspielerprofil.hideBooster();
			World.mainMenu.changeFooter(23);
			return;
		}
		if (tspielerprofil != null && tspielerprofil.boosterinuse)
			return;
		if (!boosterwahl.hidden)
		{
			W.closeBoosterWahl(boosterwahl);
			World.mainMenu.changeFooter(0);
			return;
		}
		if (boosterinuse)
			return;
		if (kaderliste != null)
		{
			W.closeKaderliste(kaderliste);
			kaderliste = null;
			return;
		}
		if (screen == -5)
		{
			kaderliste = new Kaderliste();
			W.openKaderliste(R.id.content_popup2, kaderliste);
			return;
		}

		if (screen == -6 && spielerOpen && actspieler != null)
		{
			trainingmodus = false;
			// The training view is replaced by the profile.
			if (tspielerprofil != null)
				tspielerprofil.hidden = true;
			aktspielerprofil = new Spielerprofil();
			aktspielerprofil.setSpieler(actspieler, this);
			aktspielerprofil.hidden = false;
			W.training2profil(R.id.content_popup1, aktspielerprofil);
			World.mainMenu.changeFooter(1, 3);
			return;
		}
		if (screen == -7 && spielerOpen && actspieler != null)
		{
			trainingmodus = true;
			if (aktspielerprofil != null)
				aktspielerprofil.hidden = true;
			tspielerprofil = new Spielerprofil2();
			Net.registerScreenCallback(this);
			Spielerprofil2.aktSpieler = actspieler;
			tspielerprofil.parent = this;
			tspielerprofil.hidden = false;
			W.profil2training(R.id.content_popup1, tspielerprofil);
			World.mainMenu.changeFooter(23, 3);
			return;
		}

		if (screen == 0)
		{
			if (spielerOpen && W.aufstellungstate == 0)
			{
				closeProfile();
				World.mainMenu.changeFooter(0);
				updateAll();
			}
			else
				verlassen();
		}
	}

	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		// Back is ignored during the tutorial.
		if (W.tutorial.aktiv)
			return false;

		if (kaderliste != null)
		{
			screenChanged(0);
			return false;
		}
		if (aktspielerprofil != null && !aktspielerprofil.hidden)
		{
			// The profile closes its own popup first, then itself.
			aktspielerprofil.checkIsEnde();
			if (aktspielerprofil.hidden)
			{
				aktspielerprofil = null;
				tspielerprofil = null;
				spielerOpen = false;
				trainingmodus = false;
				Net.registerScreenCallback(this);
				updateAll();
			}
			return false;
		}
		screenChanged(0);
		return false;
	}

	/**
	 * A player's row in the squad list: the list closes and his training takes the open player
	 * view's place.
	 */
	@Override
	public void listenClick(MyTag tag)
	{
		super.listenClick(tag);
		CSpieler sp = W.user.verein.getSpielerByID(tag.tag2);
		if (kaderliste == null || sp == null)
			return;
		W.closeKaderliste(kaderliste);
		kaderliste = null;
		actspieler = sp;
		spielernr = W.user.verein.spieler.indexOf(sp);
		screenChanged(-7);
	}

	@Override
	public void positiv(int nr)
	{
		super.positiv(nr);
		// 1337 is the header's tutorial cancel: it ends the tutorial, as on the other screens.
		if (nr == 1337)
		{
			tutscreen.endTut(true);
			return;
		}
		if (nr == 6 && aktspielerprofil != null)
			aktspielerprofil.positiv();
	}

	/**
	 * 14 and 15 are the ends and parts of a bar animation (MyProgressBar.initSkala) in the player
	 * training or the tutorial; 14 with -1 follows a booster result and reloads the boosters. 51
	 * comes from the buy-credits offers of the player training.
	 */
	@Override
	public void spezial(int nr1, int nr2)
	{
		super.spezial(nr1, nr2);
		if (rootView == null)
			return;

		switch (nr1)
		{
			case World.MESSAGE_SKALA_END:
				if (tspielerprofil != null && trainingmodus)
				{
					if (W.tutorial.aktiv)
					{
						if (nr2 == ENDSTR)
							tspielerprofil.tutscreen.endSkala();
					}
					else if (nr2 == ENDSTR)
						tspielerprofil.endSkala();
					else
						tspielerprofil.endani4();
				}
				else if (nr2 < 0)
					Net.getUserBooster(0, Net.cbuserBoosterReturn);
				break;
			case World.MESSAGE_SKALA_PART:
				if (tspielerprofil != null && trainingmodus)
				{
					if (W.tutorial.aktiv)
						tspielerprofil.tutscreen.partskala();
					else if (nr2 == PARTSEL2)
						tspielerprofil.partSkala2();
					else
						tspielerprofil.partSkala();
				}
				break;
			case 51:
				cashPressed();
				break;
		}
	}

	@Override
	public void updateTime()
	{
		super.updateTime();
		if (tspielerprofil != null && trainingmodus)
			tspielerprofil.updateTime();
	}

	@Override
	public void updateDirty(int dirty)
	{
		super.updateDirty(dirty);
		// 32: the squad changed.
		if (Net.isWaiting())
			return;
		if (Tools.isDirty(dirty, 32))
			updateAll();
	}

	@Override
	public void receiveData(int netcommand, String json)
	{
		super.receiveData(netcommand, json);
		if (rootView == null)
			return;
		switch (netcommand)
		{
			case Net.cbtrainingReturn:
				trainingReturn(json);
				break;
			case Net.cbuseBoosterReturn:
				useBoosterReturn(json);
				break;
			case Net.cbuserBoosterReturn:
				userBoosterReturn(json);
				break;
			case Net.cbeinzeltrainingReturn:
				if (tspielerprofil != null)
					tspielerprofil.einzeltrainingReturn(json);
				break;
			case Net.cbsponsorTrainingReturn:
				if (tspielerprofil != null)
					tspielerprofil.sponsorTrainingReturn(json);
				break;
			case Net.cbuseBoosterSpielerprofilReturn:
				if (tspielerprofil != null)
					tspielerprofil.useBoosterReturn(json);
				break;
			case Net.cbuserBoosterSpielerprofilReturn:
				if (tspielerprofil != null)
					tspielerprofil.userBoosterReturn(json);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tutorial has its own buttons over these ones.
		if (W.tutorial.aktiv)
			return;
		if (W.screenloading)
			return;
		if (rootView == null)
			return;

		MyTag tag = (MyTag) v.getTag();
		switch (tag.tag1)
		{
			case CLICK_TRAINING:
				training(tag.tag2);
				break;
			case CLICK_SPIELER:
				if (Net.isWaiting() || boosterinuse || spielerOpen || !boosterwahl.hidden)
					return;
				W.gamevars.jumpTrainSpieler = -1;
				trainSpieler();
				break;
			case CLICK_BOOSTER:
				if (Net.isWaiting() || spielerOpen)
					return;
				openBooster();
				break;
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Open player views, pickers and popups go with the screen, unless the activity has
		// already saved its state and no transaction may be committed.
		if (!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed())
		{
			closeProfile();
			if (!boosterwahl.hidden)
				W.closeBoosterWahl(boosterwahl);
			if (kaderliste != null)
				W.closeKaderliste(kaderliste);
		}
		rootView = null;
		bg = null;
		tut = null;
		staerkeWert = null;
		spielerBild = null;
		spielerName = null;
		spielerStatus = null;
		cardani = null;
		ergtext = null;
		trainingeffekt = null;
	}
}
