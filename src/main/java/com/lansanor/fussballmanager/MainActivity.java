package com.lansanor.fussballmanager;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lansanor.fussballmanager.util.IabResult;
import com.lansanor.fussballmanager.util.Purchase;

import de.prirafen.common.Footer;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.InAppArtikel;
import de.prirafen.stubs.Billing;
import de.prirafen.stubs.PlayGames;

import java.util.List;
import java.util.Map;

/**
 * The game's only activity. It holds the header, screen and footer fragments, starts World's
 * loading thread, shows the screen for gamevars.aktMenu and the footer for a footer id, and
 * connects Google Play (games, in-app billing) and push.
 */
public class MainActivity extends Activity {

	public static FragmentManager fragmentManager;

	/** The screen shown in R.id.content_screen. */
	public Screen currentScreen = null;
	/** Made by loadScreen; performLoadScreen shows it once it has its data. */
	Screen nextScreen = null;

	/** Set from onSaveInstanceState to the next onResume: fragment commits would throw then. */
	public boolean stateSaved = false;

	public String googleID = "";

	World W;
	boolean imHintergrund = false;
	/** Purchase reported to the server and consumed once the server has booked it. */
	Purchase aktKauf = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		W = World.getInstance();
		World.mainActivity = this;
		// mainMenu stays null until World.makefirstScreen sets it; a new activity takes its place.
		if (World.mainMenu != null) World.mainMenu = this;
		fragmentManager = getFragmentManager();
		setContentView(R.layout.activity_main);
		W.mainLayout = (MyLinearLayout) findViewById(R.id.main_ll);
		W.awakefrompush = getIntent().hasExtra("fromPush");

		W.init();
		W.showSplash();
		W.mainloop.start();
		// State 18: the loading thread posts MESSAGE_ENDONCREATE, which runs World.afterOnCreate
		// and then afterOnCreate here.
		W.setExpansionFile();
	}

	/**
	 * Starts the login chain of the loading thread: server check, texts, device id, login, user
	 * data, status, live and news, then World.makefirstScreen.
	 */
	public void afterOnCreate() {
		W.mainloop.setmainState(19);
	}

	@Override
	protected void onResume() {
		super.onResume();
		stateSaved = false;
		W.mainloop.setPaused(false);
		if (imHintergrund) {
			imHintergrund = false;
			W.willEnterForeground();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		W.mainloop.setPaused(true);
		// Before the first screen there is no game to put into the background; the loading
		// thread only waits.
		if (World.mainMenu != null) {
			imHintergrund = true;
			W.enterBackground();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	public void onBackPressed() {
		W.makeBackAlert();
	}

	public void hideSplash() {
		findViewById(R.id.splash_ll).setVisibility(View.GONE);
	}

	//region Screens

	/**
	 * First screen after the start: makes the sound player, which needs the user's settings, and
	 * loads the screen for aktMenu with its footer.
	 */
	public void loadAll() {
		if (W.soundPlayer == null) {
			try {
				W.soundPlayer = new SoundPlayer();
				W.soundPlayer.loadSound();
			} catch (Exception e) {
				Tools.logEx(e);
			}
		}
		loadScreen();
	}

	/**
	 * Makes the screen for gamevars.aktMenu. A screen that first asks the server (loading set in
	 * its constructor) calls performLoadScreen with the answer; any other is shown at once. The
	 * footer set with World.setFooter goes with it, else the screen's own footer; a screen that
	 * changes the footer in its constructor overrides both.
	 */
	public void loadScreen() {
		int menu = W.gamevars.aktMenu;
		if (W.newFooter == World.KEIN_FOOTER) W.setFooter(screenFooter(menu));
		W.screenloading = true;
		Screen screen;
		switch (menu) {
			case World.CLUB_2_FINANZEN:		screen = new ScreenFinanzen(); break;
			case World.CLUB_3_STADION:		screen = new ClubStadion(); break;
			case World.CLUB_5_NACHRICHTEN:	screen = new ClubNachrichten(); break;
			case World.CLUB_6_FS:			screen = new Freundschaftsspiel(); break;
			case World.CLUB_5_FREUNDE:		screen = new ClubFreunde(); break;
			case World.CLUB_5_IGNORE:		screen = new ClubIgnore(); break;
			case World.CLUB_5_SUCHEN:		screen = new ClubSuchen(); break;
			case World.CLUB_5_NACHRICHTEN2:	screen = new ClubNachrichten2(); break;
			case World.CLUB_7_TERMINE:		screen = new Termine(); break;
			case World.CLUB_8_EINSTELLUNGEN:	screen = new Einstellungen(); break;
			case World.CLUB_9_KADER:		screen = new KaderUebersicht(); break;
			case World.CLUB_10_SCOUTING:	screen = new ScreenScouting(); break;
			case World.CLUB_11_SPONSOREN:	screen = new Sponsoren(); break;
			case World.CLUB_12_IDENTITAET:	screen = new Identitaet(); break;
			case World.SPIELEINSTIEG_START:	screen = new Spieleinstieg1(); break;
			case World.SPIELEINSTIEG_VEREINNAME:	screen = new Spieleinstieg3(); break;
			case World.SPIELEINSTIEG_LOGO:	screen = new Spieleinstieg2(); break;
			case World.SPIELEINSTIEG_VEREIN_WAEHLEN:	screen = new Spieleinstieg5(); break;
			case World.SPIELEINSTIEG_LOGIN:	screen = new Spieleinstieg6(); break;
			case World.CLUB_15_POKAL:		screen = new Landespokal(); break;
			case World.SPIELTAG_1_LIVE:		screen = new ScreenLive(); break;
			case World.SPIELTAG_2_AUFSTELLUNG:	screen = new ScreenAufstellung(); break;
			case World.SPIELTAG_6_TRAINING:	screen = new ScreenTraining(); break;
			case World.SPIELTAG_7_SAISONWECHSEL:	screen = new Saisonwechsel(); break;
			case World.LIGA_1_TABELLE:		screen = new LigaUebersicht(); break;
			case World.LIGA_2_STRUKTUR:		screen = new LigaStruktur(); break;
			case World.MARKT_1_AUKTIONEN:	screen = new MarktAuktionen(); break;
			case World.MARKT_2_BOOSTER:		screen = new Booster(); break;
			case World.MARKT_3_PREMIUMWAEHRUNG:	screen = new Premium(); break;
			case World.MARKT_4_HISTORIE:	screen = new TransferHistorie(); break;
			case World.MARKT_5_BOOSTERPACKS:	screen = new BoosterPacks(); break;
			case World.CLUB_MENU:			screen = new ClubMenu(); break;
			case World.MARKT_MENU:			screen = new MarktMenu(); break;
			case World.STADION_MENU:		screen = new ClubStadion(); break;
			case World.SPIELTAG_MENU:		screen = new ScreenSpieltag(); break;
			case World.CLUB_14_FAQ:			screen = new Faq(); break;
			case World.CLUB_16_WERTUNGSSPIEL:	screen = new WertungsSpiel(); break;
			case World.CLUB_5_NACHRICHTEN3:	screen = new ClubNachrichten3(); break;
			default:
				Tools.logger("loadScreen: kein Screen fuer Menue " + menu);
				W.screenloading = false;
				return;
		}
		nextScreen = screen;
		if (!screen.loading)
			performLoadScreen();
	}

	/**
	 * The footer a screen comes with: the tab bar, except for the entry screens, the message
	 * threads, the FAQ and the season change.
	 */
	int screenFooter(int menu) {
		switch (menu) {
			case World.SPIELEINSTIEG_START:
			case World.SPIELEINSTIEG_VEREINNAME:
			case World.SPIELEINSTIEG_LOGO:
			case World.SPIELEINSTIEG_LOGIN:
				return World.EMPTY_FOOTER;
			case World.SPIELEINSTIEG_VEREIN_WAEHLEN:
			case World.CLUB_5_NACHRICHTEN2:
			case World.CLUB_14_FAQ:
				return World.BACK_FOOTER;
			case World.CLUB_5_NACHRICHTEN3:	// back, and accept the box (screenChanged 1)
				return World.SETTINGS_FOOTER;
			case World.SPIELTAG_7_SAISONWECHSEL:
				return World.SAISONWECHSEL_FOOOTER;
			default:
				return World.NORMAL_FOOTER;
		}
	}

	/**
	 * Shows the screen made by loadScreen, with a pending footer, in one transaction. Screens also
	 * call this after reloading their own data; with no screen waiting it does nothing.
	 */
	public void performLoadScreen() {
		if (nextScreen == null) return;
		FragmentTransaction ft = W.beginScreenChange();
		if (W.newFooter != World.KEIN_FOOTER)
			changeFooter(ft, Footer.ANIMATION_DEFAULT);
		W.changeScreen(ft, nextScreen);
		currentScreen = nextScreen;
		nextScreen = null;
		W.endScreenChange(ft);
	}

	//endregion

	//region Footer und Header

	public void changeFooter(int footer) {
		changeFooter(footer, Footer.ANIMATION_DEFAULT);
	}

	public void changeFooter(int footer, int animation) {
		W.setFooter(footer);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		changeFooter(ft, animation);
		ft.commit();
	}

	/**
	 * Puts the footer for World.newFooter into ft, which the caller commits.
	 */
	public void changeFooter(FragmentTransaction ft, int animation) {
		Footer footer;
		switch (W.newFooter) {
			case World.NORMAL_FOOTER:
				footer = new Footer_Standard();
				break;
			case World.SPIELERPROFIL_1:		// profile open: button to the training
				Footer_SpielerprofilMitKader profil = new Footer_SpielerprofilMitKader();
				profil.setArt(1);
				footer = profil;
				break;
			case World.SPIELERPROFIL_2:		// training open: button to the profile
				Footer_SpielerprofilMitKader training = new Footer_SpielerprofilMitKader();
				training.setArt(0);
				footer = training;
				break;
			case World.TAKTIK_FOOTER:
				footer = new Footer_Taktik();
				break;
			case World.BACK_FOOTER:
			case World.ONLY_BACK:
				footer = new Footer_Back();
				break;
			case World.SAISONWECHSEL_FOOOTER:
				footer = new Footer_Weiter();
				break;
			case World.KADERBACK_FOOTER:
				footer = new Footer_KaderBack();
				break;
			case World.SETTINGS_FOOTER:
				footer = new Footer_Settings();
				break;
			case World.EMPTY_FOOTER:
				footer = new Footer_Empty();
				break;
			case World.SPIELTAG_FERTIG_FOOTER:
				footer = new Footer_SpieltagFertig();
				break;
			case World.OK_FOOTER:
				footer = new Footer_Ok();
				break;
			case World.LEER_FOOTER:
				footer = new Footer_Leer();
				break;
			default:
				footer = new Footer();
				break;
		}
		W.aktFooter = W.newFooter;
		W.newFooter = World.KEIN_FOOTER;
		footer.change(ft, animation);
	}

	public void changeCredits(int credits) {
		W.setCredits(credits);
	}

	public void changeNews(int news) {
		W.setNews(news);
	}

	public void changeFS(int fs) {
		W.setFS(fs);
	}

	public void setLive() {
		W.getHeader().setLive();
	}

	//endregion

	//region Google Play Spiele

	/**
	 * Signs in. A logged-in user gets the Google id stored on the server (answer 120); the screen
	 * hears MESSAGE_GOOGLE, on which the entry screen logs in with the id.
	 */
	public void startGooglePlay() {
		PlayGames.anmelden(this, new PlayGames.AnmeldeListener() {
			@Override
			public void angemeldet(String spielerID) {
				googleID = spielerID;
				SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
				editor.putInt("googleok", 1);
				editor.apply();
				if (W.user.userid != 0) {
					W.user.googleconnected = 1; // connected once the id is sent, as the next login would say
					Net.updateGoogleID(googleID, 120);
				}
				if (currentScreen != null)
					currentScreen.spezial(World.MESSAGE_GOOGLE, 1);
			}
		});
	}

	/** Signs out; true when someone was signed in. */
	public boolean stopGooglePlay() {
		boolean angemeldet = PlayGames.istAngemeldet();
		PlayGames.abmelden();
		googleID = "";
		return angemeldet;
	}

	public boolean isSignedIn() {
		return PlayGames.istAngemeldet();
	}

	public boolean unlockAchievement(String achievement) {
		return PlayGames.freischalten(achievement);
	}

	public boolean setStepsForAchievement(String achievement, int steps) {
		return PlayGames.setzeSchritte(achievement, steps);
	}

	/** Lists the recorded achievements, with the steps of those not yet unlocked. */
	public void showAchievements() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Integer> erfolg : PlayGames.erfolge().entrySet()) {
			if (text.length() > 0) text.append("\n");
			text.append(erfolg.getKey());
			if (erfolg.getValue() >= 0) text.append(" (").append(erfolg.getValue()).append(")");
		}
		W.makeAlertOK(W.languageDict.getText("mfc.clubinfo.erfolge"), text.toString(), 0);
	}

	//endregion

	//region In-App-Käufe

	/** The billing stand-in needs no connection: the products are asked for at once. */
	public void setupInApps() {
		W.getInApps();
	}

	/** Takes price and currency of each product from the store and marks it for sale. */
	public void getInApps() {
		for (InAppArtikel artikel : W.inAppProducts) {
			Billing.Produkt produkt = Billing.details(artikel.name);
			artikel.price = produkt.preis;
			artikel.currency = produkt.waehrung;
			artikel.flat_price = produkt.preisMikros / 1000000.0;
			artikel.aktiv = 1;
		}
		checkPayments();
	}

	/** Reports a purchase paid but not yet consumed, e.g. from an interrupted start, to the server. */
	public void checkPayments() {
		List<Purchase> offen = Billing.offeneKaeufe();
		if (offen.size() > 0) {
			aktKauf = offen.get(0);
			Net.buyAndroidItem(aktKauf, Net.cbbuyAndroid);
		}
	}

	/**
	 * A paid purchase goes to the server, which books the credits (World.buyAndroid) and then has
	 * it consumed; a failed one is reported with failAndroidItem.
	 */
	public void buyProduct(String name) {
		W.inappActive = true;
		Billing.kaufen(name, new Billing.KaufListener() {
			@Override
			public void kaufFertig(IabResult result, Purchase kauf) {
				W.inappActive = false;
				if (result.isFailure()) {
					Tools.logger("Kauf nicht abgeschlossen: " + result.getMessage());
					W.makeAlertOK("", result.getMessage(), 0);
					Net.failAndroidItem(Net.cbfailAndroidItem);
					return;
				}
				aktKauf = kauf;
				Net.buyAndroidItem(kauf, Net.cbbuyAndroid);
			}
		});
	}

	public void consumeItem() {
		Billing.verbrauchen(aktKauf);
		aktKauf = null;
	}

	//endregion

	//region Push

	/** Sends the last token again, now that the device id is known (after the id check). */
	public void registerPush() {
		String token = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("pushtoken", null);
		if (token != null)
			W.sendPushid(token);
	}

	/** A new push token from FcmIntentService: kept, and sent to the server. */
	public void NewToken(String token) {
		SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		editor.putString("pushtoken", token);
		editor.apply();
		W.sendPushid(token);
	}

	//endregion
}
