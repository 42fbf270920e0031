/*
 * Builds the club hub menu as a set of image buttons with labels. Each label comes from the
 * language dictionary, and each button is tagged with one TAG_ constant. For most buttons, onClick
 * reads the Integer tag, sets a menu number on W and asks the main menu to load that screen. The
 * achievements button instead opens achievements when Google Play is connected, or starts Google
 * Play sign-in otherwise. A pending jumpwerber game variable causes a one-time Google Play start
 * when the view is built. The reply to request 120 is checked for result codes that stop Google
 * Play and show an error alert.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.INetInterface;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;

import org.json.JSONObject;

public class ClubMenu extends Screen implements INetInterface,
		View.OnClickListener {

	MyImageView bg;

	/**
	 * onClick switches on these tag values, and the tag alone identifies the button, so the values
	 * must stay distinct.
	 */
	static final int TAG_KADER = 0;
	static final int TAG_SCOUTING = 1;
	static final int TAG_TERMINE = 2;
	static final int TAG_FINANZEN = 3;
	static final int TAG_SPONSOREN = 4;
	static final int TAG_NACHRICHTEN = 5;
	static final int TAG_IDENTITAET = 6;
	static final int TAG_EINSTELLUNGEN = 7;
	static final int TAG_ACHIEVEMENTS = 8;
	static final int TAG_HILFE = 9;
	
	public ClubMenu() {
		// Registration happens here and again in onCreateView, so a recreated view registers the
		// same screen again.
		Net.registerScreenCallback(this);
	}

	View		rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_menuclub2,  container, false);

        bg = W.makeBackground(rootView,R.id.RelativeLayout1,"background_wiese");


		Net.registerScreenCallback(this);

        MyImageTextButton img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_kader);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen5"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_kader));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		// Stored as an int and read back in onClick by casting to Integer, so every tag here must
		// stay an int.
		img.imageButton.setTag(TAG_KADER);

		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_finanzen);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen1"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_finanzen));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_FINANZEN);

		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_sponsoren);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen19"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_sponsoren));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_SPONSOREN);

		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_termine);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen14"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_termine));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_TERMINE);

		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_identitaet);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen20"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_identitaet));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_IDENTITAET);

		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_nachrichten);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen8"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_nachrichten));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_NACHRICHTEN);
		
		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_einstellungen);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.screen15"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_einstellungen));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_EINSTELLUNGEN);
		
		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_faq);
		img.myFontTextView.setText(W.languageDict.getText("mfc.club.hilfe"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_hilfe));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_HILFE);
		
		img = (MyImageTextButton) rootView.findViewById(R.id.menuclub_achievements);
		img.myFontTextView.setText(W.languageDict.getText("mfc.clubinfo.erfolge"));
		img.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_club_achievements));
		img.imageButton.setClickable(true);
		img.imageButton.setOnClickListener(this);
		img.imageButton.setTag(TAG_ACHIEVEMENTS);
		
		// The flag is reset to 0 before starting, so one set flag causes only one start, even if
		// the view is rebuilt.
		if (W.gamevars.jumpwerber == 1){
			W.gamevars.jumpwerber = 0;
			W.startGooglePlay();
		}
		
        return rootView;

    }

	@Override
	public boolean checkIsEnde(){

        super.checkIsEnde();

		// Back navigation loads menu 49, then returns false.
		W.setAktMenu(49);
		World.mainMenu.loadScreen();

		return false;
	}

	void updateGoogleReturn(String rueckgabe) {

		try {

			// Only a parsed result of 2 or 0 stops Google Play and shows an alert, each with its
			// own message. Any other result, such as 1, leaves the connection running and shows
			// nothing. JSON errors are logged and otherwise ignored.
			if (!W.errorDetected(rueckgabe, true, false)) {

				JSONObject jo = new JSONObject(rueckgabe);
				int result = jo.getInt("result");

				if (result == 2) {

					W.stopGooglePlay();

					W.makeAlertOK("",W.languageDict.getText("mfc.google.fehler3"),0);
					return;
					
				} else if (result == 0) {

					W.stopGooglePlay();

					W.makeAlertOK("",W.languageDict.getText("mfc.google.fehler"),0);
					return;
				}
			}

		} catch (Exception ex) {

			Tools.logEx(ex);
		}
	}

	public void receiveData(int dataID, String data) {

		// Other request IDs are ignored by this screen.
		if (dataID == 120) {

			updateGoogleReturn(data);

		}
	}

	public void onDestroyView() {

		super.onDestroyView();

		bg = null;
	}

	public void onClick(View arg0) {

		// The tag is cast before the loading check, so every clickable button must carry an
		// Integer tag, even for clicks that are then dropped.
		int mTag = (Integer) arg0.getTag();

		if (W.screenloading)
			return;

		switch (mTag) {

		case TAG_KADER:
			W.setAktMenu(16);
			World.mainMenu.loadScreen();
			break;

		case TAG_FINANZEN:
			W.setAktMenu(1);
			World.mainMenu.loadScreen();
			break;

		case TAG_SPONSOREN:
			W.setAktMenu(18);
			World.mainMenu.loadScreen();
			break;

		case TAG_TERMINE:
			W.setAktMenu(14);
			World.mainMenu.loadScreen();
			break;

		case TAG_IDENTITAET:
			W.setAktMenu(19);
			World.mainMenu.loadScreen();
			break;

		case TAG_NACHRICHTEN:
			W.setAktMenu(3);
			World.mainMenu.loadScreen();
			break;

		case TAG_EINSTELLUNGEN:
			W.setAktMenu(15);
			World.mainMenu.loadScreen();
			break;
			
		case TAG_SCOUTING:
			W.setAktMenu(17);
			World.mainMenu.loadScreen();
			break;
			
		case TAG_ACHIEVEMENTS:

			// Both checks must pass: the app-side connection and the user's stored flag equal to
			// 1. If either fails, Google Play sign-in starts instead.
			if (W.isGoogleConnected() && W.user.googleconnected == 1) {
			
				W.showAchievements();
			}
			else {
				W.startGooglePlay();
			}
			break;

		case TAG_HILFE:
			W.setAktMenu(50);
			World.mainMenu.loadScreen();
			break;
		
		}

	}
}
