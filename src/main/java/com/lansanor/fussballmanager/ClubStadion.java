/*
 * Runs the club stadium screen, which hosts four fragment panels (capacity, expansions, office
 * building, fan shop) and shows at most one of them, chosen by the static `state` value. Each
 * button toggles `state` between 0 (nothing open) and its own constant, saves it to
 * W.gamevars.stadionwahl, then calls drawAll to update the button icons and show the matching
 * panel through drawWahl. Server responses, timer ticks, dirty updates and confirmations are
 * forwarded only to the panel that matches `state`. hideFragmente must run before any draw,
 * because it is where the panel references are looked up and cached.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.common.MyImageView;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Erweiterung;
import de.prirafen.database.Gebaeude;

public class ClubStadion extends Screen implements View.OnClickListener {

	View rootView;
	/**
	 * Static flag that the four toggle methods set to false while they redraw and back to true
	 * afterwards; the constructor and checkIsEnde also set it to true.
	 */
	static boolean update_erlaubt;
	
	/**
	 * Starts at the stadium level minus one, so level 3 gives 2.
	 */
	static int stadionwahl;
	/**
	 * 0 means no panel is open and 1 to 4 match the BUT_ constants; because it is static, the
	 * value is shared by every instance, and the constructor restores it from
	 * W.gamevars.stadionwahl.
	 */
	static int state;
	static int erweiterungwahl;
	static Erweiterung aktErw;
	/**
	 * These values serve both as view tags read by onClick and as `state` values; showFragment
	 * takes the constant minus one, so BUT_FANSHOP (4) shows stadion_fragment3.
	 */
	static final int BUT_KAPAZITAET=1;
	static final int BUT_ERWEITERUNGEN=2;
	static final int BUT_GESCHAEFTSSTELLE=3;
	static final int BUT_FANSHOP=4;
	ClubStadion0 kap;
	ClubStadion1 erw;
	ClubStadionGebaeude gsstelle;
	ClubStadionGebaeude fanshop;
	FragmentManager manager;
	Gebaeude aktgebaeude;
	
	public TutorialScreen tutscreen;

	/**
	 * Registering with Net is what routes server replies into receiveData.
	 */
	public ClubStadion() {
		super();
		Net.registerScreenCallback(this);

		stadionwahl=W.user.stadion.level-1;
		erweiterungwahl=0;
		state=W.gamevars.stadionwahl;
		update_erlaubt=true;
		
		tutscreen = new TutorialScreen();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView=inflater.inflate(R.layout.fragment_stadion, container, false);

		RelativeLayout l;
		l=(RelativeLayout)rootView.findViewById(R.id.tut_stadion);
		l.setVisibility(View.VISIBLE);
		
		MyImageView but;
		// The view with id stadion_but_kapazitaet gets the expansions icon and tag, and
		// stadion_but_erweiterungen gets the capacity ones; onClick goes by the tag, and drawAll
		// keeps the same pairing of ids and icons.
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_kapazitaet);
		but.setImageDrawable(getResources().getDrawable(R.drawable.button_erweiterungenicon));
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setTag(BUT_ERWEITERUNGEN);
		but.setOnClickListener(this);
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen);
		but.setImageDrawable(getResources().getDrawable(R.drawable.button_kapazitaeticon));
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setTag(BUT_KAPAZITAET);
		but.setOnClickListener(this);
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen2);
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setVisibility(View.GONE);
		but.setTag(BUT_GESCHAEFTSSTELLE);
		but.setOnClickListener(this);
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen3);
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setVisibility(View.GONE);
		but.setTag(BUT_FANSHOP);
		but.setOnClickListener(this);
		// These two buttons are hidden and get no tag or listener.
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen4);
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setVisibility(View.GONE);
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen5);
		but.setSound(SoundPlayer.GeneralButtonSwitch);
		but.setVisibility(View.GONE);
		
		// On API 21 and later, the child fragment manager is used only if it holds
		// stadion_fragment0; otherwise the activity's manager is used, since that is where the
		// panels are then found.
		if (Build.VERSION.SDK_INT >= 21) {
			manager=getChildFragmentManager();
			Fragment fr=manager.findFragmentById(R.id.stadion_fragment0);
			if (fr==null) manager=getFragmentManager();
		}
		else manager=getFragmentManager();
		
		// hideFragmente fills kap, erw, gsstelle and fanshop, and drawAll dereferences them
		// through drawWahl, so this order is required.
		hideFragmente();
		drawAll();
		
		if (W.tutorial.aktiv){
			tutscreen.setParent(this);
			// For tutorial steps 58 to 61, `state` is forced to 0 (BUT_KAPAZITAET-1) so that erw()
			// opens the expansions panel instead of closing it; steps 62 and 63 open capacity the
			// same way, and step 63 first presets sitzcount to 100.
			if ((W.tutorial.aktpos==58)||(W.tutorial.aktpos==59)||(W.tutorial.aktpos==60)||(W.tutorial.aktpos==61)) {
				state=BUT_KAPAZITAET-1;
				erw();
			}else if ((W.tutorial.aktpos==62)||(W.tutorial.aktpos==63)) {
				state=BUT_KAPAZITAET-1;
				if(W.tutorial.aktpos==63) kap.sitzcount=100;
				kap();
			}else{
				tutscreen.drawAktTutorial(l.getId());
			}
		}
		
		return rootView;
	}
	
	/**
	 * Hides all four panels in one transaction and caches them, giving the first three a back
	 * reference to this screen; a panel missing from the manager is skipped and keeps its old
	 * reference.
	 */
	void hideFragmente(){
		// Fragmente ausblenden
		FragmentTransaction manstart=manager.beginTransaction();
		Fragment fragment;
		fragment=manager.findFragmentById(R.id.stadion_fragment0);
		if (fragment!=null) {
			kap=(ClubStadion0)fragment;
			kap.parent=this;
			manstart.hide(fragment);
		}
		fragment=manager.findFragmentById(R.id.stadion_fragment1);
		if (fragment!=null) {
			erw=(ClubStadion1)fragment;
			erw.parent=this;
			manstart.hide(fragment);
		}
		fragment=manager.findFragmentById(R.id.stadion_fragment2);
		if (fragment!=null) {
			gsstelle=(ClubStadionGebaeude)fragment;
			gsstelle.parent=this;
			manstart.hide(fragment);
		}
		fragment=manager.findFragmentById(R.id.stadion_fragment3);
		if (fragment!=null) {
			fanshop=(ClubStadionGebaeude)fragment;
			manstart.hide(fragment);
		}
		manstart.commit();
	}

	/**
	 * Shows panel 0 to 3 and hides the other three in one commit; any other number commits an
	 * empty transaction.
	 */
	private void showFragment(int fragnum){
		// gewaehltes Fragment einblenden, die anderen ausblenden
		FragmentTransaction manstart=manager.beginTransaction();
		switch(fragnum){
		case 0:
			manstart.show(manager.findFragmentById(R.id.stadion_fragment0));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment1));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment2));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment3));
			break;
		case 1:
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment0));
			manstart.show(manager.findFragmentById(R.id.stadion_fragment1));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment2));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment3));
			break;
		case 2:
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment0));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment1));
			manstart.show(manager.findFragmentById(R.id.stadion_fragment2));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment3));
			break;
		case 3:
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment0));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment1));
			manstart.hide(manager.findFragmentById(R.id.stadion_fragment2));
			manstart.show(manager.findFragmentById(R.id.stadion_fragment3));
			break;
		}
		manstart.commit();
	}

	void drawAll(){
		MyImageView img;
		
		// The background depends on the stadium level, so level 2 loads
		// "background_gebaeude_stadion2".
		Bitmap bmp = Tools.getExpansionFile("background_gebaeude_stadion"+W.user.stadion.level);
		img=(MyImageView)rootView.findViewById(R.id.stadion_hgd);
		img.setImageBitmap(bmp);
		
		// Buttons
		MyImageView but;
		// The active button gets the icon variant ending in 1, and every other button gets the
		// plain one.
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_kapazitaet);
		if (state==BUT_ERWEITERUNGEN) but.setImageDrawable(getResources().getDrawable(R.drawable.button_erweiterungenicon1));
		else but.setImageDrawable(getResources().getDrawable(R.drawable.button_erweiterungenicon));
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen);
		if (state==BUT_KAPAZITAET) but.setImageDrawable(getResources().getDrawable(R.drawable.button_kapazitaeticon1));
		else but.setImageDrawable(getResources().getDrawable(R.drawable.button_kapazitaeticon));
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen2);
		if (state==BUT_GESCHAEFTSSTELLE) but.setImageDrawable(getResources().getDrawable(R.drawable.button_stadionerweiterung1_1));
		else but.setImageDrawable(getResources().getDrawable(R.drawable.button_stadionerweiterung1));
		but=(MyImageView)rootView.findViewById(R.id.stadion_but_erweiterungen3);
		if (state==BUT_FANSHOP) but.setImageDrawable(getResources().getDrawable(R.drawable.button_stadionerweiterung2_1));
		else but.setImageDrawable(getResources().getDrawable(R.drawable.button_stadionerweiterung2));
			
		drawWahl();
	}

	@Override
	public void receiveData(int code, String response){
		super.receiveData(code, response);

		// Routes replies by request code: 36 and 38 always go to the capacity or expansions panel,
		// 37 goes to capacity only while it is open and otherwise to expansions, and 96 to 101 go
		// to the office or fan shop panel, whichever is open; with any other state those replies
		// are dropped.
		switch (code){
		case 36:
			if (kap!=null){
				kap.ausbauenReturn(response);
			}
			break;
		case 37:
			if (state==BUT_KAPAZITAET) {
				if (kap!=null) kap.abbruchReturn(response);
			}else{
				if (erw!=null) erw.abbruchReturn(response);
			}
			break;
		case 38:
			if (erw!=null) erw.erweiternReturn(response);
			break;
			
		case 96:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.ausbauenGebaeudeReturn(response);
			if (state==BUT_FANSHOP) fanshop.ausbauenGebaeudeReturn(response);
			break;
			
		case 97:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.abbrechenReturn(response);
			if (state==BUT_FANSHOP) fanshop.abbrechenReturn(response);
			break;
			
		case 98:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.suchePersonalReturn(response);
			if (state==BUT_FANSHOP) fanshop.suchePersonalReturn(response);
			break;
			
		case 99:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.einstellenPersonalReturn(response);
			if (state==BUT_FANSHOP) fanshop.einstellenPersonalReturn(response);
			break;
			
		case 100:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.entlassenReturn(response);
			if (state==BUT_FANSHOP) fanshop.entlassenReturn(response);
			break;
			
		case 101:
			if (state==BUT_GESCHAEFTSSTELLE) gsstelle.suchePersonalReturn2(response);
			if (state==BUT_FANSHOP) fanshop.suchePersonalReturn2(response);
			break;
		}
	}
	
	/**
	 * State 0 hides every panel; 3 and 4 share drawGebaeude, which branches again on `state`.
	 */
	void drawWahl(){
		switch (state){
		case 0:
			hideFragmente();
			break;
		case BUT_KAPAZITAET:
			drawKap();
			break;
		case BUT_ERWEITERUNGEN:
			drawErw();
			break;
		case BUT_GESCHAEFTSSTELLE:
			drawGebaeude();
			break;
		case BUT_FANSHOP:
			drawGebaeude();
			break;
		}

	}

	void drawKap(){
		showFragment(0);
		kap.draw();
	}
	
	void drawErw(){
		showFragment(1);
		erw.draw();
	}
	
	void drawGebaeude(){
		// The building is looked up with the state value itself, 3 or 4, before it is handed to
		// the panel.
		aktgebaeude=W.user.verein.getGebaeude(state);
		switch (state){
		case BUT_GESCHAEFTSSTELLE:
			showFragment(2);
			gsstelle.state=state;
			gsstelle.aktGebaeude=aktgebaeude;
			gsstelle.draw();
			break;
		case BUT_FANSHOP:
			showFragment(3);
			fanshop.state=state;
			fanshop.aktGebaeude=aktgebaeude;
			fanshop.draw();
			break;
		}
	}

	/**
	 * Pressing the active button again returns to state 0. The new state is saved before the
	 * redraw, and the tutorial is attached to the capacity panel only after that panel has been
	 * drawn.
	 */
	void kap(){
		update_erlaubt=false;
		if (state==BUT_KAPAZITAET) state=0;
		else state=BUT_KAPAZITAET;
		W.gamevars.stadionwahl=state;
		drawAll();
		update_erlaubt=true;
		
		if (W.tutorial.aktiv) {
			tutscreen.setParent3(kap);
			tutscreen.drawAktTutorial(kap.tut.getId());
		}
	}
	
	void erw(){
		update_erlaubt=false;
		if (state==BUT_ERWEITERUNGEN) state=0;
		else state=BUT_ERWEITERUNGEN;
		W.gamevars.stadionwahl=state;
		drawAll();
		update_erlaubt=true;
		
		if (W.tutorial.aktiv) {
			tutscreen.setParent3(erw);
			tutscreen.drawAktTutorial(erw.tut.getId());
		}
	}
	
	void gsstelle(){
		update_erlaubt=false;
		if (state==BUT_GESCHAEFTSSTELLE) state=0;
		else state=BUT_GESCHAEFTSSTELLE;
		W.gamevars.stadionwahl=state;
		drawAll();
		update_erlaubt=true;
	}
	
	void fanshop(){
		update_erlaubt=false;
		if (state==BUT_FANSHOP) state=0;
		else state=BUT_FANSHOP;
		W.gamevars.stadionwahl=state;
		drawAll();
		update_erlaubt=true;
	}

	/**
	 * Scales protime by how far the server time lies between the two timestamps: with protime 200,
	 * start 1000, end 2000 and server time 1500, rest is 500, proz is 50 and the result is 100. A
	 * zero-length span returns protime, and proz is capped at 100 only from above.
	 */
	int getZeitProzent(int protime, long moendzeit, long bisbisendzeit){
		long gesamt=bisbisendzeit-moendzeit;
		if (gesamt==0) return protime;
		long rest=W.servertime-moendzeit;
		long proz=(100*rest)/gesamt;
		if (proz>100) proz=100;
		return (int)(protime*proz/100.0f);
	}
	
	/**
	 * restsec is the time left until `ends`; once it is below zero, the version with the prefix
	 * text shows 00:00:00.
	 */
	String makeDauer(long ends, boolean mitNoch){
		int restsec=(int)(ends-W.servertime);
		if (restsec<0){
			if (mitNoch){
				return(String.format("%s 00:00:00",W.languageDict.getText("mfc.stadion.noch")));
			}else{
				return(W.languageDict.getText("mfc.stadion.noch"));
			}
		}else{
			if (mitNoch){
				return(String.format("%s %s",W.languageDict.getText("mfc.stadion.noch"),Tools.makeDurationString(restsec)));
			}else{
				return(Tools.makeDurationString(restsec));
			}
		}
	}

	/**
	 * Only the open panel receives the timer tick, and a null check covers panels that were not
	 * found.
	 */
	@Override
	public void updateTime(){
		super.updateTime();
		if (state==BUT_KAPAZITAET)
			if (kap!=null) kap.updateTime();
		if (state==BUT_ERWEITERUNGEN)
			if (erw!=null) erw.updateTime();
		if (state==BUT_GESCHAEFTSSTELLE)
			if (gsstelle!=null) gsstelle.updateTime();
		if (state==BUT_FANSHOP)
			if (fanshop!=null) fanshop.updateTime();
	}

	/**
	 * Dirty updates reach only the capacity and expansions panels.
	 */
	@Override
	public void updateDirty(int what){
		super.updateDirty(what);
		if (state==BUT_KAPAZITAET)
			if (kap!=null) kap.updateDirty(what);
		if (state==BUT_ERWEITERUNGEN)
			if (erw!=null) erw.updateDirty(what);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a screen is loading.
		if (W.screenloading) return;
		switch ((Integer) v.getTag()) {
		case BUT_KAPAZITAET:
			kap();
			break;
		case BUT_ERWEITERUNGEN:
			erw();
			break;
		case BUT_GESCHAEFTSSTELLE:
			gsstelle();
			break;
		case BUT_FANSHOP:
			fanshop();
			break;
		}
	}

	/**
	 * Returns early once the view is destroyed. Action 1337 ends the tutorial, and every other
	 * action goes to the open panel.
	 */
	@Override public void positiv(int action){
		super.positiv(action);
		if (rootView==null) return;

		if (action==1337){
			tutscreen.endTut(true);
			return;
		}
		
		if (state==BUT_KAPAZITAET) kap.positiv(action);
		if (state==BUT_ERWEITERUNGEN) erw.positiv(action);
		if (state==BUT_GESCHAEFTSSTELLE) gsstelle.positiv(action);
		if (state==BUT_FANSHOP) fanshop.positiv(action);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean checkIsEnde(){
		super.checkIsEnde();

		if (state==0){
			W.setAktMenu(49);
			World.mainMenu.loadScreen();
			return false;
		}
		
		if (state==BUT_KAPAZITAET){
			state=0;
			W.gamevars.stadionwahl=state;
			drawAll();
			update_erlaubt=true;
		}
		
		if (state==BUT_ERWEITERUNGEN){
			state=0;
			W.gamevars.stadionwahl=state;
			drawAll();
			update_erlaubt=true;
			
		}
		return false;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();

		rootView=null;
		aktErw=null;
		kap=null;
		erw=null;
		gsstelle=null;
		fanshop=null;
		
		aktgebaeude=null;
		
		tutscreen=null;
		
		if (!World.mainActivity.stateSaved){
			Fragment f0,f1,f2,f3;
			f0=manager.findFragmentById(R.id.stadion_fragment0);
			f1=manager.findFragmentById(R.id.stadion_fragment1);
			f2=manager.findFragmentById(R.id.stadion_fragment2);
			f3=manager.findFragmentById(R.id.stadion_fragment3);
			FragmentTransaction man=manager.beginTransaction();
			man.remove(f0);
			man.remove(f1);
			man.remove(f2);
			man.remove(f3);
			man.commit();
		}
	}
}
