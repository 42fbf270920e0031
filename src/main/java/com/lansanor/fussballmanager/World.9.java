package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import java.util.ArrayList;

// global things that need to be available everywhere

public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener {

	/**
	 * Static, so every World instance shares them. All fragment methods use mainActivity's
	 * fragment manager, and clicks go to mainMenu's current screen, so both must be set before any
	 * of these are called.
	 */
	public static MainActivity mainActivity;
	public static MainActivity mainMenu;

	public Tutorial tutorial;

	public LanguageDict languageDict = new LanguageDict();

	/**
	 * While true, clicks are dropped by onClick and clickSpieler.
	 */
	public boolean screenloading;
	/**
	 * May stay null. cancelThreads then does nothing.
	 */
	public ArrayList<MyLogo.BitmapWorkerTask> threadlist;

	MyFontTextView fadetext;

	Animation fadeinerg;

	INetInterface merkeScreenCallback;

	/**
	 * True from initVereinsPopup until the popup is shown or hidden.
	 */
	public boolean popuploading = false;

	boolean merkeneuladen;

	public void makeBoosterErg(int mode, int art, double val, MyFontTextView textView, CSpieler item, boolean neuladen) {

		String s = " ";

		switch (art) {
			case 0:			// keinen
				s = languageDict.getText("mfc.booster.erg2");
				break;
			case 1:			// u.a. Erfahrung +-
				s = languageDict.getText("mfc.booster.erg1");
				break;
			case 2:			// u.a. Fatigue +-
				s = languageDict.getText("mfc.booster.erg4");
				break;
		}

		// A zero value overrides the text chosen by art. Mode 14 below overrides both, so mode 14
		// with val 0 still shows erg6.
		if (val == 0) s = languageDict.getText("mfc.booster.erg5");

		if (mode == 14) s = languageDict.getText("mfc.booster.erg6");

		// The TextView is reused between calls. Resetting to white first means modes 5 to 11 with
		// a null item show white rather than the colour from the previous booster.
		textView.setTextColor(getResources().getColor(R.color.white));

		switch (mode) {
			case 1:
				s = String.format("%s:\n%s", languageDict.getText("b.FITNESSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.fitnesscolor));
				break;
			case 2:
				s = String.format("%s:\n%s", languageDict.getText("b.SPIELPRAXISBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.praxiscolor));
				break;
			case 3:
				s = String.format("%s:\n%s", languageDict.getText("b.STANDARDSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.standardscolor));
				break;
			case 4:
				s = String.format("%s:\n%s", languageDict.getText("b.MEDIZINBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 5:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_TORWART1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(7));
				break;
			case 6:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_ZWEIKAMPF1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(1));
				break;
			case 7:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_UEBERSICHT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(3));
				break;
			case 8:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_SCHUSSKRAFT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(5));
				break;
			case 9:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_SCHNELLIGKEIT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(2));
				break;
			case 10:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_BALLSICHERHEIT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(4));
				break;
			case 11:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_KOPFBALL1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(6));
				break;
			case 12:
				s = String.format("%s:\n%s", languageDict.getText("b.TALENTBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 14:
				// Mode 14 gets no heading line, only the message itself.
				s = String.format("%s", s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			// Mode 0, 13 and any unknown mode all end up here with the experience-booster heading.
			default:
				s = String.format("%s:\n%s", languageDict.getText("b.ERFAHRUNGSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
		}

		textView.setOutline(getResources().getColor(R.color.black));
		textView.setText(s);
		textView.setVisibility(View.VISIBLE);
		// Moving the view to the front changes the child order. The layout request makes older
		// platforms redraw it above its siblings.
		textView.bringToFront();
		textView.requestLayout();

		// tutorial must be set before this is called. In the tutorial the fade waits 400 ms and
		// runs 1200 ms, ending 1600 ms after the call; otherwise it starts at once and runs 2000
		// ms. fadeinerg must also be set.
		if (tutorial.aktiv) {
			fadeinerg.setStartOffset(400);
			fadeinerg.setDuration(1200);
		} else {
			fadeinerg.setStartOffset(0);
			fadeinerg.setDuration(2000);
		}
		merkeneuladen = neuladen;
		textView.startAnimation(fadeinerg);
		fadetext = textView;								// speichere das Objekt um zu wissen wo aufgerufen wurde
	}


	public void setFS(int fsneu){
		// The change is posted through handler, not applied here, so it runs on that handler's
		// looper. "alert" is the action code and "val" is the payload.
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 17);
		bundle2.putInt("val",fsneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void setNews(int newsneu){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 13);
		bundle2.putInt("val",newsneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void setCredits(int newcredits){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 10);
		bundle2.putInt("val",newcredits);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void setKontostand(long kontostandneu){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 11);			// setKontostand
		// The value is stored as a long. The receiver must read it with getLong, because Bundle
		// returns the default on a type mismatch.
		bundle2.putLong("val",kontostandneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}


	public void nextVideo() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 22);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void showheader() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 3);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	public void hideheader() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 19);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	public void setWappen() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 16);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	public void showFragment(int id) {

		// The id must name a FrameLayout inside the content view, or the cast throws. An id that
		// is not found does nothing.
		FrameLayout yourLayout = (FrameLayout) mainActivity.findViewById(android.R.id.content).findViewById(id);

		if (yourLayout != null) {
			yourLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideFragment(int id) {
		FrameLayout yourLayout = (FrameLayout) mainActivity.findViewById(android.R.id.content).findViewById(id);

		if (yourLayout != null) {
			// INVISIBLE keeps the container's space in the layout, unlike GONE.
			yourLayout.setVisibility(View.INVISIBLE);
		}
	}


	public Vereinspopup initVereinsPopup(int verein, int mode, int d) {
		popuploading = true;
		// The current screen callback is captured before the popup is built. hideVereinsPopup
		// re-registers exactly this one.
		merkeScreenCallback = Net.screenCallback;					// merken, zum wiederherstellen
		Vereinspopup popup2 = new Vereinspopup();
		popup2.init(verein, mode, d);
		return popup2;
	}

	public void showVereinsPopup(int id, Vereinspopup popup) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.add(id,popup);
		popup.hidden = false;
		showFragment(R.id.content_popup1);
		fra.commit();
		// commit only queues the transaction, so the popup may not be attached yet when
		// popuploading is cleared.
		popuploading = false;
	}
	public void hideVereinsPopup(Vereinspopup popup) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadeout, R.animator.oa_dummyfadein);

		popup.hidden = true;

		fra.remove(popup);
		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);
		fra.commit();

		Net.registerScreenCallback(merkeScreenCallback);

		popuploading = false;
	}

	public void openSpielerprofil(int id, Spielerprofil text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_fade_out, R.animator.oa_fade_in, R.animator.oa_fade_out);

		fra.replace(id, text2);
		showFragment(R.id.content_popup1);
		text2.hidden = false;
		fra.commit();
	}

	public void openSpielerprofil2(int id, Spielerprofil2 trainingtext) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_fade_out, R.animator.oa_fade_in, R.animator.oa_fade_out);

		fra.add(id, trainingtext);
		showFragment(R.id.content_popup1);
		trainingtext.hidden = false;
		fra.commit();
	}

	public void openKaderliste(int id, Kaderliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.add(id, text2);
		showFragment(R.id.content_popup2);
		fra.commit();
	}

	public void closeKaderliste(Kaderliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();							// erzeuge das FragmentTransaction

		fra.remove(text2);
		hideFragment(R.id.content_popup2);
		fra.commit();
	}

	public void openWechselListe(int id, Wechselliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		showFragment(R.id.content_popup1);
		fra.commit();
	}

	public void closeWechselListe(Wechselliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		text2.hidden = true;
		hideFragment(R.id.content_popup1);
		showFragment(R.id.content_screen);
		fra.commit();
	}

	public void openBoosterWahl(int id, BoosterWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		showFragment(R.id.content_popup2);
		fra.commit();
	}

	public void closeBoosterWahl (BoosterWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		hideFragment(R.id.content_popup2);
		fra.commit();
		text2.hidden = true;// hide damit es nicht mehrfach multikliggt wird
	}

	public void openPersonalWahl(int id, PersonalWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		fra.commit();
	}

	public void closePersonalWahl (PersonalWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		fra.commit();
		text2.hidden = true;// hide damit es nicht mehrfach multikliggt wird
	}

	public void openAufstellungSpielsystem(int id, AufstellungSpielsystem systemWahl) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();							// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);
		fra.replace(id, systemWahl);
		showFragment(R.id.content_popup1);

		systemWahl.hidden = false;

		fra.commit();
	}

	public void closeAufstellungSpielsystem(int id, AufstellungSpielsystem text2) {
		// The container is cleared by replacing it with an empty fragment. id must be the
		// container the system fragment was placed in, since replace drops every fragment there.
		Empty empty = new Empty();				// ein leeres Fragment
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.replace(id, empty);
		hideFragment(R.id.content_popup1);
		fra.commit();


		text2.hidden = true;
	}

	public void openAufstellungTaktik(int id, AufstellungTaktik text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);
		fra.replace(id, text2);
		showFragment(R.id.content_popup1);
		text2.hidden = false;
		fra.commit();
	}

	public void closeAufstellungTaktik(int id, AufstellungTaktik text2) {
		// Same empty-fragment replacement as closeAufstellungSpielsystem. id must be the taktik
		// fragment's container.
		Empty empty = new Empty();				// ein leeres Fragment
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.replace(id, empty);
		hideFragment(R.id.content_popup1);
		fra.commit();


		text2.hidden = true;
	}

	public void openLigaView(int id, LigaView ligaview) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.add(id, ligaview);
		fra.commit();
	}

	public void removeLigaView(LigaView ligaview) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.remove(ligaview);
		fra.commit();
	}

	/**
	 * Modes 1 to 4 pick a slide or fade. Any other mode replaces the view without animation.
	 */
	public void changeLigaView(int id, LigaView ligaview, int mode) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();

		if (mode == 1)
			fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		else if (mode == 2)				// Liga auf/ab
			fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		else if (mode == 3)
			fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_slide_out_bottom_fade, R.animator.oa_slide_in_top, R.animator.oa_slide_out_bottom_fade);
		else if (mode == 4)
			fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_slide_out_top_fade, R.animator.oa_slide_in_bottom_fade, R.animator.oa_slide_out_top_fade);

		fra.replace(id, ligaview);
		fra.commit();
	}

	public void openEndscreen(int id, EndScreen endscreen) {
		// Adding the same fragment instance twice throws, so hidden acts as the "not yet added"
		// flag. It only becomes false after the commit is queued.
		if (!endscreen.hidden) return;

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.add(id, endscreen);
		fra.commit();

		endscreen.hidden = false;
	}

	public void closeEndscreen(EndScreen endscreen) {

		// A fragment commit after the activity has saved its state throws IllegalStateException,
		// so the close is skipped. hidden stays false, so a later call can still remove the end
		// screen.
		if (mainActivity.stateSaved) return;

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();

		fra.remove(endscreen);
		fra.commit();

		endscreen.hidden = true;				// hide damit es nicht mehrfach multikliggt wird
	}

	public void openMeldeScreen(int id, Support meldescreen) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.add(id, meldescreen);
		showFragment(R.id.content_popup2);
		meldescreen.hidden = false;
		fra.commit();
	}

	public void closeMeldeScreen(Support meldescreen) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(meldescreen);
		hideFragment(R.id.content_popup2);
		showFragment(R.id.content_popup1);
		fra.commit();
		meldescreen.hidden = true;			// hide damit es nicht mehrfach multikliggt wird
	}

	public void changeSpielerprofil(int id, Spielerprofil text2, int mode, boolean animiert) {

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		// With animiert false no animation is set. Any mode other than 1 slides in from the left.
		if (animiert) {
			if (mode == 1)		// weiterschieben				rechts rein
				fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
			else				//	zurückschieben
				fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		}
		text2.hidden = false;
		fra.replace(id, text2);
		fra.commit();
	}

	public void changeSpielerprofil2(int id, Spielerprofil2 spielerprofil2, int mode, boolean animiert) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		if (animiert) {
			if (mode == 1)		// weiterschieben				rechts rein
				fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
			else				//	zurückschieben
				fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		}
		fra.replace(id, spielerprofil2);
		fra.commit();
		spielerprofil2.hidden = false;
	}

	public void training2profil(int id, Spielerprofil trainingtext) {

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.replace(id, trainingtext);
		fra.commit();
	}

	public void profil2training(int id, Spielerprofil2 spielerprofil2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.replace(id, spielerprofil2);
		fra.commit();
	}


	public void closeSpielerprofil(Spielerprofil text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		fra.remove(text2);
		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);
		text2.hidden = true;
		fra.commit();
	}

	/**
	 * Takes a plain Fragment, so unlike closeSpielerprofil no hidden flag is reset here.
	 */
	public void closeSpielerprofil2(Fragment frag) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		fra.remove(frag);

		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);

		fra.commit();
	}

	public void openPopup(Fragment frag, int id) {		// für Popup's, nix anderes
		// Same saved-state guard as closeEndscreen. Here the popup is silently not shown.
		if (mainActivity.stateSaved) return;
		FragmentTransaction fra2 = mainActivity.getFragmentManager().beginTransaction();

		fra2.add(id, frag);
		fra2.commit();
	}

	public void closePopup(Fragment popup) {		// für Popup's, nix anderes
		FragmentTransaction fra2 = mainActivity.getFragmentManager().beginTransaction();

		fra2.remove(popup);

		fra2.commit();
	}

	void clickSpieler(MyTag d) {
		// onClick already checks this, but clickSpieler may be reached on its own, so the check
		// stays.
		if (screenloading) return;							// bei ladescreen nix weiter machen

		mainMenu.currentScreen.listenClick(d);				// hier werden keine grösseren händler angewendet
	}

	public void delFBQuestion() {
		try {
			SharedPreferences prefs;
			// The flag goes into the preferences file named after the package. apply writes it to
			// disk in the background.
			prefs = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("FB_FirstStart", 1);		// hat schonmal abgestimmt
			editor.apply();
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}


	@Override
	public void onClick(View view) {

		if (screenloading) return;

		// Only a view whose class is exactly MyImageView (subclasses fail the equals test) carries
		// a MyTag directly. Every other clickable view must hold a ViewHolder tag, or the cast
		// throws; a null tag fails on the field access.
		final MyTag d = view.getClass().equals(MyImageView.class) ? (MyTag) view.getTag() : ((ViewHolder) view.getTag()).tag;

		// Cases 1, 2, 3, 5, 6 and 8 fall through on purpose to the same player click. Tag 7 goes
		// to listenClick2, and any other tag1 is ignored.
		switch (d.tag1) {

			case 1:

			case 2:

			case 3:

			case 5:

			case 6:

			case 8:

				clickSpieler(d);
				break;

			case 7:

				mainMenu.currentScreen.listenClick2(d);
				break;

		}
	}

	public void postVideoEnded() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 20);			// video finished
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void fbOpened() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 37);			// fb is opened
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}


	public void cancelThreads() {
		// A list that was never created means no tasks to cancel.
		if (threadlist == null) return;

		// Each pass cancels and removes the head of the list, so the loop ends once the list is
		// empty. cancel(true) may interrupt a task that is already running.
		while (threadlist.size()>0) {
			MyLogo.BitmapWorkerTask d = threadlist.get(0);
			d.cancel(true);
			threadlist.remove(d);
		}
	}

	public void exit() {
		// Ends the whole process at once, without running activity or fragment lifecycle
		// callbacks.
		System.exit(0);
	}

}
