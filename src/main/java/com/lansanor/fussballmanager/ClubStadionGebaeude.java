/*
 * Shows one club building of the stadium (its level, running construction, bonus and three staff
 * slots) and turns the user's taps into popups and network requests. Callers set aktGebaeude,
 * state and parent before calling draw, which fills the layout from that building. Taps go through
 * onClick to gebAusbauen or suchePersonal, and popup choices come back through positiv. The reply
 * handlers parse the server's JSON, update the club's balance, credits and related data, and then
 * redraw. popup, pw, war_sofort and premiumCosts carry state from a request to its reply.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyPersonalZeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.Gebaeude;
import de.prirafen.database.Personal;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClubStadionGebaeude extends Fragment implements View.OnClickListener{
	
	/**
	 * Click codes are stored in MyTag.tag1 on each button so that onClick can tell the search
	 * button from the upgrade button.
	 */
	static final int CLICK_SUCHEN = 1;
	static final int CLICK_AUSBAUEN = 2;
	
	View rootView = null;
	World game;
	public Gebaeude aktGebaeude;
	StadionPopup popup;		
	ArrayList<Personal> personalListe;
	/**
	 * Default search price, replaced by the server's "preis" value on each staff search reply.
	 */
	public int reloadprice = 100;	
	public int state; //Art des Gebäudes (3-7)
	PersonalWahl pw;
	public ClubStadion parent;
	
	MyFontTextView restzeit;
	MyFontTextView anitext;
	ProgressBar smallSkala;
	private Animation animationScale;
	/**
	 * Set in positiv before an upgrade request and read in ausbauenGebaeudeReturn to choose the
	 * alert text and whether the reply's art/param data is applied.
	 */
	boolean war_sofort;
	/**
	 * Premium price taken from the popup for an instant upgrade; it is copied to showpremiumCosts
	 * only after a successful reply, so the buy animation shows the cost of the purchase that went
	 * through.
	 */
	int premiumCosts;
	int showpremiumCosts;
	
	public ClubStadionGebaeude(){
		// game comes from the World singleton once, here; onCreateView does not fetch it again.
		game = World.getInstance();	
		personalListe = new ArrayList<Personal>();		
		popup = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_stadion_gebaeude, container, false);
		animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale80_infinite);
		
		MyFontTextView txtCredits = (MyFontTextView)rootView.findViewById(R.id.stadion_text_credits_scroll);
		// The credits text stays hidden; positiv case 10012 uses it as the target of the buy
		// animation.
		txtCredits.setVisibility(View.INVISIBLE);
		MyImageView button1 = (MyImageView)rootView.findViewById(R.id.stadion_gebaeude_but_suchen);  
		// The search button gets its tag here so it responds even before draw runs; draw tags it
		// again when the building has a level.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_SUCHEN;	
		button1.setOnClickListener(this);			
		button1.setTag(tag);		
		
		return rootView;
	}	

	//Aktuelles Gebäude zeichnen
	public void draw(){		
		
		//Optik
		String name = "";
		String erwbonus = "";
		int bild = 1; 
		// Any state outside 3..7 leaves the headline and bonus text empty and shows icon 1.
		switch (state) {
			case 3:  
				name = game.languageDict.getText("mfc.erw.gsstelle");
				erwbonus = game.languageDict.getText("mfc.erw.geb1");
				bild = 1;
				break;
			case 4:  
				name = game.languageDict.getText("mfc.erw.fanshop");
				erwbonus = game.languageDict.getText("mfc.erw.geb2");
				bild = 2;
				break;
			case 5:  
				name = game.languageDict.getText("mfc.erw.medizin");
				erwbonus = game.languageDict.getText("mfc.erw.geb3");
				bild = 3;
				break;
			case 6:  
				name = game.languageDict.getText("mfc.erw.jugend");
				erwbonus = game.languageDict.getText("mfc.erw.geb4");
				bild = 4;
				break;	
			case 7:  
				name = game.languageDict.getText("mfc.erw.trainingsanlagen");
				erwbonus = game.languageDict.getText("mfc.erw.geb5");
				bild = 5;
				break;			
		}
		MyFontTextView h = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_headline);
		h.setText(name);
		//upgrade button
		MyImageView but_icon_bg = (MyImageView)rootView.findViewById(R.id.stadion_gebaeude_but_icon_bg);
		// The upgrade button is always tagged, but only a building below level 5 gets the listener
		// and the active image; at level 5 the listener is removed, so taps do nothing.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_AUSBAUEN;	
		but_icon_bg.setTag(tag);		
		if(aktGebaeude.stufe < 5){	 //Ausbau bis Stufe 5
			but_icon_bg.setOnClickListener(this);
			Drawable dr_but_icon_bg = getResources().getDrawable(R.drawable.button_erweiterung_bg);		
			but_icon_bg.setImageDrawable(dr_but_icon_bg);
		}else{
			Drawable dr_but_icon_bg = getResources().getDrawable(R.drawable.button_erweiterung_bg0);		
			but_icon_bg.setImageDrawable(dr_but_icon_bg);					
			but_icon_bg.setOnClickListener(null);
		}
		
		// The icon is looked up by resource name, for example state 5 gives bild 3 and
		// "stadionerweiterung_icon_3".
		String res = "stadionerweiterung_icon_"+bild;
		int id = getResources().getIdentifier(res, "drawable", World.mainActivity.getPackageName());
		Drawable dr_img_icon = getResources().getDrawable(id);		
		MyImageView img_icon = (MyImageView)rootView.findViewById(R.id.stadion_gebaeude_img_icon);
		img_icon.setImageDrawable(dr_img_icon);				
		
		
		//Stufe
		String stufe =  ""+aktGebaeude.stufe;
		MyFontTextView text_stufe = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_stufe);
		text_stufe.setText(stufe);
				
		//Ausbaubalken
		ProgressBar p_bar = (ProgressBar)rootView.findViewById(R.id.stadion_gebaeude_progressbar);
		MyFontTextView text_zeit = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_zeit);	
		// restzeit is cleared on every draw and set again only while status is 2, so updateTime
		// does nothing for a building that is not being built.
		this.restzeit = null;
		if(aktGebaeude.status == 2){
			int x = parent.getZeitProzent(p_bar.getMax(), aktGebaeude.start, aktGebaeude.ende);
			smallSkala = p_bar;
			parent.makeDauer(aktGebaeude.ende,false);	
			//Progessbar freigeben
			restzeit = text_zeit;			
			p_bar.setVisibility(View.VISIBLE);			
			text_zeit.setVisibility(View.VISIBLE);
		}else{
			p_bar.setVisibility(View.INVISIBLE);			
			text_zeit.setVisibility(View.INVISIBLE);
		}
		
		//Vorteilsbox
		MyFontTextView text_vorteile = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_vorteile);
		String sl = game.languageDict.getText("mfc.erw.text1");
		text_vorteile.setText(sl);
		
		// Only state 3 shows a minus sign; with bonus 10, state 4 gives "+10% " plus its bonus
		// text and state 3 gives "-10% " plus its own.
		String bonus = "+";
		if(state == 3) bonus = "-";
		bonus= String.format(bonus+"%d%% %s", aktGebaeude.bonus,erwbonus);
		MyFontTextView text_auswirkung = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_auswirkung);
		text_auswirkung.setText(bonus);
		// At level 0 the effect line is hidden, because there is no bonus yet.
		if(aktGebaeude.stufe > 0){
			text_auswirkung.setVisibility(View.VISIBLE);
		}else{
			text_auswirkung.setVisibility(View.INVISIBLE);
		}
		
		
		
		//Personalbereich
		String pt = game.languageDict.getText("mfc.erw.personalverwaltung");
		MyFontTextView text_personalverwaltung = (MyFontTextView)rootView.findViewById(R.id.stadion_gebaeude_text_personalverwaltung);
		text_personalverwaltung.setText(pt);
		
		MyImageView but_suchen = (MyImageView)rootView.findViewById(R.id.stadion_gebaeude_but_suchen);
		// Staff search is only offered from level 1 on, and the button pulses with the scale
		// animation loaded in onCreateView.
		if(aktGebaeude.stufe > 0){	
			but_suchen.setVisibility(View.VISIBLE);			
			but_suchen.startAnimation(animationScale);
			MyTag but_suchen_tag = new MyTag();
			but_suchen_tag.tag1 = CLICK_SUCHEN;	
			but_suchen.setTag(but_suchen_tag);
			but_suchen.setOnClickListener(this);
		}else{
			but_suchen.setVisibility(View.INVISIBLE);
		}
		
		//Personal
		drawSlot(0);
		drawSlot(1);
		drawSlot(2);
		
	}
	
	public void updateTime(){		
		// Returns early unless the parent screen allows updates and its state is nonzero, and also
		// when no countdown view was set by draw.
		if(ClubStadion.update_erlaubt == false) return;
		if(ClubStadion.state == 0) return;
		//Restzeit Berechnen
		if(restzeit == null) return;
		String zeit = parent.makeDauer(aktGebaeude.ende,false);	
		restzeit.setText(zeit);
		
		//Progessbar
		if(smallSkala != null){			
			// The bar's maximum is passed so that parent.getZeitProzent returns a value on the
			// bar's own scale.
			int x = parent.getZeitProzent(smallSkala.getMax(), aktGebaeude.start, aktGebaeude.ende);
			smallSkala.setProgress(x);
		}
	}
	
	/**
	 * Slot nr needs building level 1, 3 or 5; at level 3 slots 0 and 1 are open and slot 2 shows
	 * as locked with missingLevel 5.
	 */
	void drawSlot(int nr){
		MyPersonalZeile zeile = null;
		boolean gelockt = false;
		int missingLevel = 0;
		switch (nr) {
			case 0: zeile = (MyPersonalZeile)rootView.findViewById(R.id.stadion_gebaeude_personal1);		
					missingLevel = 1;
					if(aktGebaeude.stufe < 1){	
						gelockt = true;	
					}
					break;
			case 1: zeile = (MyPersonalZeile)rootView.findViewById(R.id.stadion_gebaeude_personal2);		
					missingLevel = 3;	
					if(aktGebaeude.stufe < 3){
						gelockt = true;	
					}
					break;
			case 2: zeile = (MyPersonalZeile)rootView.findViewById(R.id.stadion_gebaeude_personal3);		
					missingLevel = 5;
					if(aktGebaeude.stufe < 5){	
						gelockt = true;		
					}
					break;
		}			
        // parent is set before setAktiv so the row can call back into this fragment.
        zeile.parent = this;		
		// setAktiv gets 0 for locked, 1 for a filled slot (which can be dismissed) and -1 for a
		// free slot (which can be searched).
		if(gelockt == true){			
			zeile.setAktiv(0,missingLevel,nr);				
		}else{
			if(aktGebaeude.slotBelegt(nr)){
				//belegt: entlassen mit X
				zeile.setAktiv(1,missingLevel,nr);	
			}else{
				//neuen suchen
				zeile.setAktiv(-1,missingLevel,nr);	
			}
		}
		
	}
	
	//Gebäude ausbauen
	public void gebAusbauen()	{				
		// Status 2 means a construction is running; the popup is told so through imgang.
		boolean imgang = (aktGebaeude.status == 2);		
		popup = new StadionPopup();
		popup.state = 1; //ausbauen
		popup.imgang = imgang;
		popup.g = aktGebaeude;
		// Reset so that a plain upgrade reply is not treated as an instant one from an earlier
		// request.
		war_sofort = false;
		game.openPopup(popup, R.id.stadion_fl);
		popup.hidden = false;
	}

	//return: ausbauen
	public void ausbauenGebaeudeReturn(String s){
		// When errorDetected returns true, the reply is dropped and no data changes.
		if(game.errorDetected(s,true, false)) return;

		if(war_sofort == false){		
			game.makeAlertOK("", game.languageDict.getText("mfc.stadion.baustartet"), 0);		
		}else{
			// 10012 is the same code positiv handles with the credit buy animation.
			game.makeAlertOK("", game.languageDict.getText("mfc.stadion.bausofort"), 10012);
		}
		
		//Daten Parsen
		try {
			// Balance, credits and the building's status, start, end and level are read before the
			// instant-upgrade extras; a missing key throws, and the exception is only logged, so
			// the redraw is skipped.
			JSONObject dic = new JSONObject(s);
			//Neues Limit
			long kontostand = dic.getLong("kontostand");
			game.user.verein.kontostand = kontostand;
			game.setKontostand(kontostand);
			//Credits
    		int credits = dic.getInt("credits");    		
    		game.setCredits(credits);
			
			
			//Daten für aktuelles Gebaeude
			aktGebaeude.status = dic.getInt("status");
			aktGebaeude.start = dic.getLong("start");
			aktGebaeude.ende = dic.getLong("ende");
			aktGebaeude.stufe = dic.getInt("stufe");		
			
			// Only an instant upgrade reads art and param: art 1 reloads the club's buildings, 2
			// rebuilds the player list, and 3 reloads the stadium.
			if(war_sofort == true){
				JSONObject o;
				JSONObject p;
				int art = dic.getInt("art");
				switch (art) {
					case 1: //Gebaeude
						//Dictionary fuer sich
						o = dic.getJSONObject("param");
						game.user.verein.initGebauede(o);
						break;
						
					case 2: //Spieler
						o = dic.getJSONObject("param");
						game.user.verein.spieler.clear();
						int z = 0;
						// Reads "Spieler0", "Spieler1", and so on, stopping at the first missing
						// key, so entries after a gap are never read and an empty param leaves the
						// player list empty.
						do{
							p = null;
							String key = "Spieler" + z;
							if(o.has(key)){ //loop
								p = o.getJSONObject(key);						
								//Spieler einfügen
								game.user.verein.updateSpielerGehalt(p);
							}
							z = z + 1;
							
						}while(p != null);	
						break;
						
					case 3: //Stadion
						o = dic.getJSONObject("param");
						game.initStadion(o, 1);
						break;
				}
			}
			showpremiumCosts = premiumCosts;
			this.draw();
			return;
		} catch (Exception e) {
			Tools.logEx(e);
		}		
	}
	
	public void entlassenReturn(String s){
		if(game.errorDetected(s,true, false)) return;
		//Daten Parsen
		try {
			JSONObject param = new JSONObject(s);
			// The dismissed staff member's building data sits under "G"; the rest of the keys hold
			// balance, credits and the art/param update.
			JSONObject dic = param.getJSONObject("G");
			
			//Neues Limit
			long kontostand = param.getLong("kontostand");
			game.user.verein.kontostand = kontostand;
			game.setKontostand(kontostand);
			//Credits
    		int credits = param.getInt("credits");    		
    		game.setCredits(credits);
			
			//Mögliche Updates
			
			int art = param.getInt("art");
			JSONObject p;
			switch (art) {
			case 1: //Gebaeude
				JSONObject o = param.getJSONObject("param");
				game.user.verein.initGebauede(o);	
				break;
				
			case 2: //Spieler
				o = param.getJSONObject("param");
				game.user.verein.spieler.clear();
				int z = 0;
				do{
					p = null;
					String key = "Spieler" + z;
					if(o.has(key)){ //loop
						p = o.getJSONObject(key);						
						//Spieler einfügen
						game.user.verein.updateSpielerGehalt(p);
					}
					z = z + 1;
					
				}while(p != null);	
				break;
				
			case 3: //Stadion
				o = param.getJSONObject("param");
				game.initStadion(o, 1);
				break;
			}			
			
			
			//Daten in das aktuelle einfügen
			this.aktGebaeude.initWithDictionary(dic);				
			this.draw();
			return;
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	public void abbrechenReturn(String s){
		if(game.errorDetected(s,true, false)) return;
		//Daten Parsen
		try {
			JSONObject dic = new JSONObject(s);		
			
			//Neues Limit
			long kontostand = dic.getLong("kontostand");
			game.user.verein.kontostand = kontostand;
			game.setKontostand(kontostand);			
			//Daten in das aktuelle einfügen
			if(aktGebaeude.stufe > 0){
				aktGebaeude.status = 0;
			}else{
				aktGebaeude.status = 1;
			}
			this.draw();
			return;
		} catch (Exception e) {
			Tools.logEx(e);
		}	
	}
	
	public void positiv(int hier){
		// Popup choices are ignored while a network request is still pending.
		if(Net.isWaiting()) return;
		switch(hier){
			case 1: //ausbauen
				game.closePopup(popup);
				popup.hidden=true;
				war_sofort = false;
				Net.ausbauenGebaeude(aktGebaeude.gid, false, 96);	
				break;
			case 2: //sofort ausbauen
				game.closePopup(popup);
				popup.hidden=true;
				war_sofort = true;
				// The premium price is read from the popup before the request, because the reply
				// handler cannot read it later.
				premiumCosts = popup.premiumpreis;
				Net.ausbauenGebaeude(aktGebaeude.gid, true, 96);		
				break;
			case 4: //abbrechen
				game.closePopup(popup);
				popup.hidden=true;				
				Net.abbruchAusbau(aktGebaeude.gid, 97);		
				break;
				
			case 5: //entlassen
				// The request reads popup.aktper, so it is sent before the popup is closed.
				Net.entlassePersonal(popup.aktper.lfdnr,aktGebaeude.gid,0, 100);
				game.closePopup(popup);
				popup.hidden=true;
				break;
				
			case 6: //negativ
				game.closePopup(popup);
				popup.hidden=true;
				break;
				
			case 10012:
				///Optik anzeigen
				Tools.makeBuyAni((MyFontTextView)rootView.findViewById(R.id.stadion_text_credits_scroll), showpremiumCosts);
				break;
				
			case 10013:
				//Personal für diesen Slot einstellen
				Net.einstellenPersonal(pw.aktPersonal.lfdnr,aktGebaeude.gid,99);
				// Hires the staff member currently selected in the PersonalWahl dialog.
				break;
		}
	}
	
	void einstellenPersonalReturn(String s){
		if(game.errorDetected(s,true, false)) return;
		//Daten Parsen
		try{
			JSONObject dic = new JSONObject(s);
			
			//Personal Updaten falls vorhanden
			if(dic.has("P0")){
				JSONObject o = dic.getJSONObject("P0");
				Personal s2 = new Personal();
				s2.initWithDictionary(o);
				aktGebaeude.personal.add(s2);				

				//Neue Gehalt speichern
				int rueckgabe = dic.getInt("art");
				JSONObject p;
				switch (rueckgabe) {
					case 1: //Gebaeude
						//Dictionary fuer sich
						o = dic.getJSONObject("param");
						game.user.verein.initGebauede(o);
						break;
						
					case 2: //Spieler
						o = dic.getJSONObject("param");
						game.user.verein.spieler.clear();
						int z = 0;
						do{
							p = null;
							String key = "Spieler" + z;
							if(o.has(key)){ //loop
								p = o.getJSONObject(key);						
								//Spieler einfügen
								game.user.verein.updateSpielerGehalt(p);
							}
							z = z + 1;
							
						}while(p != null);	
						break;
						
					case 3: //Stadion
						o = dic.getJSONObject("param");
						game.initStadion(o, 1);
						break;
				}
			}
			
			game.closePersonalWahl(pw);
			this.draw();				
			
			}catch(Exception e){
				Tools.logEx(e);	
		}
		
	}
	
	//Person entlassen -> fragen
	public void perEntlassen(int index){
		popup = new StadionPopup();
		popup.state = 3; //Personal entlassen
		popup.g = aktGebaeude;
		//Person waehlen
		Personal p = aktGebaeude.personal.get(index);
		popup.aktper = p;
		game.openPopup(popup,R.id.stadion_fl);
		popup.hidden = false;	
	}
	
	//Personal suchen
    public void suchePersonal(){
    	if(Net.isWaiting()) return;
    	Net.suchePersonal(aktGebaeude.gid, false, 98);		
    }
    
    public void suchePersonalReturn(String s){
    	if(game.errorDetected(s,true, false)) return;
    	
		//Daten Parsen
		try {
			JSONObject param = new JSONObject(s);
			// The price for reloading the search is kept here for the selection dialog.
			reloadprice = param.getInt("preis");
			//Personal Liste fuellen
			personalListe.clear();
			int z = 0;
			JSONObject dic;
			// Fills personalListe from "P0", "P1", and so on, until the first missing key; the
			// list is cleared first so results from earlier searches do not remain.
			do{
				dic = null;
				String key = "P" + z;
				if(param.has(key)){ //loop
					dic = param.getJSONObject(key);						
					//Personal einfügen
					Personal personal = new Personal();
					personal.initWithDictionary(dic);
					personalListe.add(personal);					
				}
				z = z + 1;
				
			}while(dic != null);
			
			//Dialog anzeigen: Personal Auswahl
			pw = new PersonalWahl();
			
			pw.parent = this;
			pw.buyani = false;
    		game.openPersonalWahl(R.id.stadion_fl,pw);
			
		} catch (Exception e) {
			Tools.logEx(e);	
		}
    }
    
    public void suchePersonalReturn2(String s){
    	// Forwards to the dialog opened by suchePersonalReturn, so pw must already be set.
    	pw.suchePersonalReturn2(s);
    }
    
    //Auswahl Dialog schließen
    public void sucheAbbruch(){
    	game.closePersonalWahl(pw);
    }
	
	@Override
	public void onDestroyView(){		
		// All references to views and shared objects are cleared; game is only set in the
		// constructor, and aktGebaeude and parent must be set again before another draw.
		super.onDestroyView();		
		rootView = null;
		game = null;
		aktGebaeude = null;
		popup = null;
		pw = null;
		personalListe = null;
		restzeit = null;
		anitext = null;
		smallSkala = null;
		animationScale = null;
		parent =null;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while the game reports that a screen is loading.
		if(game.screenloading == true) return;			
		MyTag tag = (MyTag)v.getTag();	
		switch (tag.tag1) {
			case CLICK_SUCHEN: suchePersonal();
				break;
			case CLICK_AUSBAUEN: gebAusbauen();
				break;													
		}														
	}

}
