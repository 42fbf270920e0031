/*
 * Shows a popup for one stadium building: either its next upgrade (or, when imgang is set, its
 * demolition refund) or the dismissal of one staff member. The caller sets state, g, aktper and
 * imgang before the view is created, because onCreateView reads them right away. setLayouts shows
 * one of two containers, and makeAusbau or makeEntlassen fills it. Each button carries a MyTag
 * whose tag1 onClick dispatches on. That leads to a confirmation dialog opened through
 * gameState.makeAlertOKAbb with an id and a numeric code. onDestroyView drops the references, so
 * they must be set again before the next view.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.Gebaeude;
import de.prirafen.database.GebaeudeStats;
import de.prirafen.database.Personal;

public class StadionPopup extends Fragment implements View.OnClickListener {
	private View rootView = null;
	private World gameState = World.getInstance();

	
	/**
	 * Decides which container setLayouts shows and which fill method runs. It defaults to AUSBAUEN
	 * and takes one of the three constants below.
	 */
	int state = 1;

	public final static int AUSBAUEN = 1;
	public final static int ABREISSEN= 2;
	public final static int FEUERN= 3;

	/**
	 * Action codes stored in MyTag.tag1 of each clickable view and matched in onClick.
	 */
	static final int CLICK_CANCEL	= 1;
	static final int CLICK_AUSBAUEN	= 2;
	static final int CLICK_ABREISSEN= 3;
	static final int CLICK_SOFORT	= 4;
	static final int CLICK_ENTLASSEN= 5;
	static final int CLICK_ENTLASSENPREMIUM= 6;

	
	/**
	 * Set to true when the close button is clicked.
	 */
	boolean hidden = true;
	public Personal aktper;
	public Gebaeude g;
	/**
	 * Copied from stats.premium just before the instant-upgrade confirmation opens.
	 */
	public int premiumpreis;
	/**
	 * When true, makeAusbau turns the upgrade view into the demolition variant, with a refund line
	 * and a demolish button.
	 */
	public boolean imgang;
	
	/**
	 * Stats of the building's next level, taken from g.getNextStats() in makeAusbau and read again
	 * by gebausbauensofort.
	 */
	GebaeudeStats stats;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_popup_stadion,container, false);
		setLayouts();
		// Only AUSBAUEN and FEUERN fill content here. The demolition variant comes from imgang
		// inside makeAusbau, not from state.
		switch (state) {
		case AUSBAUEN:
			makeAusbau();
			break;
		case FEUERN:
			makeEntlassen();
			break;
		}
		return rootView;
	}

	/**
	 * Needs aktper and g to be non-null, since it reads the person's fields and the building id.
	 */
	void makeEntlassen(){
	 MyFontTextView txt;

	 txt=(MyFontTextView)rootView.findViewById(R.id.popup1_stadion_text_entlassung);
	 txt.setText(gameState.languageDict.getText("mfc.erw.entlassung"));
	 
	 // The job text key is built from the number, so beruf 2 gives "mfc.erw.beruf2".
	 String sn ="mfc.erw.beruf" + aktper.beruf;
	 txt=(MyFontTextView)rootView.findViewById(R.id.popup1_stadion_text_beruf);
	 txt.setText(gameState.languageDict.getText(sn));
	 
	 sn=String.format("%s %s", aktper.vorname, aktper.name);
	 txt=(MyFontTextView)rootView.findViewById(R.id.popup1_stadion_text_name);
	 txt.setText(gameState.languageDict.getText(sn));		
	 
	 sn=gameState.languageDict.getText("mfc.erw.text2");
	 sn=Tools.convertToAndroid(sn);

	 MyImageView img;
	 img=(MyImageView)rootView.findViewById(R.id.popup1_stadion_img_bild_bg);		
	 sn = "personal_backskill_" + aktper.stufe;
	 // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws. For
	 // example, stufe 3 must match a drawable named personal_backskill_3.
	 int idres=getResources().getIdentifier(sn, "drawable", World.mainActivity.getPackageName());
	 img.setImageDrawable(getResources().getDrawable(idres));

	 img=(MyImageView)rootView.findViewById(R.id.popup1_stadion_img_bild_koerper);		
	 // The clothing follows the building: gid 1 gives erweiterung3, 2 gives 2, 3 gives 1, 4 gives
	 // 4, and any other gid gives 5. This is the same mapping makeAusbau uses for nres.
	 switch (g.gid){
	 case 1:sn = "personal_erweiterung3_kleidung01";break;
	 case 2:sn = "personal_erweiterung2_kleidung01";break;
	 case 3:sn = "personal_erweiterung1_kleidung01";break;
	 case 4:sn = "personal_erweiterung4_kleidung01";break;
	 default:sn = "personal_erweiterung5_kleidung01";break;
	 }	 	 
	 idres=getResources().getIdentifier(sn, "drawable", World.mainActivity.getPackageName());
	 img.setImageDrawable(getResources().getDrawable(idres));
	 
	 img=(MyImageView)rootView.findViewById(R.id.popup1_stadion_img_bild_kopf);
	 // %02d pads to two digits, so portrait 7 gives personal_kopf_07.
	 sn = String.format("personal_kopf_%02d", aktper.portrait); 
	 idres=getResources().getIdentifier(sn, "drawable", World.mainActivity.getPackageName());
	 img.setImageDrawable(getResources().getDrawable(idres));
	 
	 

	 MyImageView butclose = (MyImageView)rootView.findViewById(R.id.popup_stadion_but_close);
	 MyTag tag=new MyTag(); tag.tag1 = CLICK_CANCEL; butclose.setTag(tag);
	 butclose.setOnClickListener(this);

	 MyTextButton but=(MyTextButton)rootView.findViewById(R.id.popup1_but_abfindung_geld);
	 tag=new MyTag(); tag.tag1 = CLICK_ENTLASSEN; but.setTag(tag);
	 // The cash severance is seven times the salary, so gehalt 1000 shows as makeCurrency(7000).
	 but.setText(Tools.makeCurrency(aktper.gehalt*7));
	 but.setOnClickListener(this);

	 but=(MyTextButton)rootView.findViewById(R.id.popup1_but_abfindung_credits);
	 tag=new MyTag(); tag.tag1 = CLICK_ENTLASSENPREMIUM; but.setTag(tag);
	 // The premium severance is 500 per skill level, so stufe 3 shows "1500" followed by the
	 // currency name.
	 sn=String.format("%d %s",aktper.stufe*500, gameState.languageDict.getText("mfc.currname"));  
	 but.setText(sn);
	 but.setOnClickListener(this);
	}
	
	
	
	/**
	 * Describes the level after the current one, so it needs g to be set, and stats is replaced on
	 * every call.
	 */
	void makeAusbau(){
		
		 MyFontTextView txt;

		 stats = g.getNextStats();
		String  sart, sbonus;
		// Picks the icon number per building id, using the same mapping as the staff clothing in
		// makeEntlassen.
		int nres = 4;
		 switch(g.gid){
		 case 1:
			 sart=gameState.languageDict.getText("mfc.erw.medizin");	
			 sbonus=gameState.languageDict.getText("mfc.erw.geb3");
			 nres=3;
			 break;			 
		 case 2:
			 sart=gameState.languageDict.getText("mfc.erw.fanshop");	
			 sbonus=gameState.languageDict.getText("mfc.erw.geb2");
			 nres=2;
			 break;
		 case 3:
			 sart=gameState.languageDict.getText("mfc.erw.gsstelle");	
			 sbonus=gameState.languageDict.getText("mfc.erw.geb1");
			 nres=1;
			 break;
		 case 4:
			 sart=gameState.languageDict.getText("mfc.erw.jugend");	
			 sbonus=gameState.languageDict.getText("mfc.erw.geb4");
			 nres=4;
			 break;
		 default:
			 sart=gameState.languageDict.getText("mfc.erw.trainingsanlagen");				 
			 sbonus=gameState.languageDict.getText("mfc.erw.geb5");
			 nres=5;
		 }
		 MyImageView img=(MyImageView)rootView.findViewById(R.id.popup2_stadion_img_icon);
			 String sn = "stadionerweiterung_icon_" + nres;
			 int idres=getResources().getIdentifier(sn, "drawable", World.mainActivity.getPackageName());
			 img.setImageDrawable(getResources().getDrawable(idres));
			 
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_gebaeude_art);
			 txt.setText(sart);

			 // Shows the target level, so a building at stufe 2 is labelled with the level word
			 // and 3.
			 sn=String.format("%s %d",gameState.languageDict.getText("mfc.erw.level"), g.stufe+1);
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_gebaeude_stufe);
			 txt.setText(sn);
			 
			 sn=" ";
			 // The extra-staff note is added only when the next level is 1, 3 or 5. Otherwise a
			 // single space fills that slot.
			 if(stats.stufe==1||stats.stufe==3||stats.stufe==5)
			 sn = gameState.languageDict.getText("mfc.erw.pluspersonal");
			 // "%%" prints a literal percent sign. For bonus 10, gid 3 shows "-10% …" and every
			 // other gid shows "+10% …".
			 if (g.gid!=3)
			 sbonus=String.format("+%d%% %s", stats.bonus, sbonus); 
			 else
			 sbonus=String.format("-%d%% %s", stats.bonus, sbonus); 
				
			 sn = String.format("%s %s ", sbonus, sn); 
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_bonus_val);
			 txt.setText(sn);
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_bonus_fix);
			 txt.setText(gameState.languageDict.getText("mfc.erw.bonus"));
			 
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_kosten_fix);
			 txt.setText(gameState.languageDict.getText("mfc.erw.kosten"));
			 sn=Tools.makeCurrency(stats.kosten);
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_kosten_val);
			 txt.setText(sn);
			 
			 
			 // Normally shows the build time in match days. With imgang it shows a 90% refund
			 // using integer division, so kosten 12345 gives 111105/10 = 11110.
			 if (!imgang)
			 sn=String.format("%s %d %s",gameState.languageDict.getText("mfc.stadion.dauer"),  stats.bauzeit, gameState.languageDict.getText("mfc.stadion.spieltage")); 
			 else	
			 sn=String.format("%s %s",Tools.makeCurrency(stats.kosten*9/10), gameState.languageDict.getText("mfc.stadion.erstattung")); 
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_bauzeit);
			 txt.setText(sn);
			 txt=(MyFontTextView)rootView.findViewById(R.id.popup2_stadion_text_sofort);
			 txt.setText(gameState.languageDict.getText("mfc.stadion.sofort"));
			 
			 MyTag tag;
			 MyImageView butclose = (MyImageView)rootView.findViewById(R.id.popup_stadion_but_close);
			 tag=new MyTag(); tag.tag1 = CLICK_CANCEL; butclose.setTag(tag);
			 butclose.setOnClickListener(this);

			 MyTextButton but=(MyTextButton)rootView.findViewById(R.id.popup2_but_ausbauen);
			 tag=new MyTag(); 
			 // The same button serves both variants, so its background, caption and tag code
			 // switch together.
			 if (!imgang){
				but.setBackgroundResource(R.drawable.button_ausbauen); 
				but.setText(gameState.languageDict.getText("mfc.stadion.ausbauen"));
				tag.tag1 = CLICK_AUSBAUEN;
			 }else{
				 but.setBackgroundResource(R.drawable.popup_button_feuern);
				 tag.tag1 = CLICK_ABREISSEN;
				 but.setText(gameState.languageDict.getText("mfc.erw.abreissen"));
			 }
			 but.setTag(tag);
			 but.setOnClickListener(this);

			 
			 // The instant button always shows the premium price of the next level, whichever
			 // variant is active.
			 but=(MyTextButton)rootView.findViewById(R.id.popup2_but_ausbauen_credits);
			 tag=new MyTag(); tag.tag1 = CLICK_SOFORT; 
			 sn=String.format("%d %s", stats.premium, gameState.languageDict.getText("mfc.currname"));
			 but.setTag(tag);
			 but.setText(sn);
			 but.setOnClickListener(this);
		
	}
	
	/**
	 * ABREISSEN is handled like AUSBAUEN. A state outside the three constants leaves both
	 * containers as inflated.
	 */
	void setLayouts() {
		RelativeLayout layout;
		switch (state) {
		case AUSBAUEN:
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_feuern);
			layout.setVisibility(View.INVISIBLE);
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_ausbau_abreissen);
			layout.setVisibility(View.VISIBLE);
			break;
		case ABREISSEN:
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_feuern);
			layout.setVisibility(View.INVISIBLE);
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_ausbau_abreissen);
			layout.setVisibility(View.VISIBLE);
			break;
		case FEUERN:
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_feuern);
			layout.setVisibility(View.VISIBLE);
			layout = (RelativeLayout) rootView.findViewById(R.id.popup_stadion_layout_ausbau_abreissen);
			layout.setVisibility(View.INVISIBLE);
			break;
		}

	}
	
	
	/**
	 * Every building dialog uses id 10001. The code tells the actions apart: 1 upgrade, 2 instant
	 * upgrade, 4 demolish.
	 */
	void gebausbauensofort(){
		premiumpreis = stats.premium;
		String sn= gameState.languageDict.getText("mfc.erw.ausbauen");
		gameState.makeAlertOKAbb("", sn, 10001, 2);
	}
	
	void gebausbauen(){
		String sn= gameState.languageDict.getText("mfc.erw.ausbauen");
		gameState.makeAlertOKAbb("", sn, 10001, 1);
	}
	
	void gebabreissen(){
		String sn= gameState.languageDict.getText("mfc.erw.abbrechen");
		gameState.makeAlertOKAbb("", sn, 10001, 4);
	}
	
	/**
	 * Does nothing while Net.isWaiting() is true. An enable of 0 opens dialog 10014 with code 5
	 * for cash, and any other value uses code 6 for premium.
	 */
	void perEntlassen(int enable){
		if (Net.isWaiting())return;
		String name = aktper.vorname+" "+aktper.name;
		
		// The localized text goes through Tools.convertToAndroid first, then the full name is
		// formatted into it.
		String sn = String.format(Tools.convertToAndroid(gameState.languageDict.getText("mfc.erw.feuernok")), name);
		
		if (enable == 0)
			gameState.makeAlertOKAbb("", sn, 10014, 5);
		else
			gameState.makeAlertOKAbb("", sn, 10014, 6);
		
	}
	
	/**
	 * Clears the building, person and stats together with the view. Any later onCreateView needs g
	 * and aktper set again, or the fill methods will fail.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		rootView=null;
		g=null;
		aktper=null;
		stats=null;
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are ignored while gameState.screenloading is set.
		if(gameState.screenloading)return;
		// Every view given this listener also gets a MyTag, whose tag1 selects the action.
		MyTag tag = (MyTag)arg0.getTag();
		switch(tag.tag1){								
		case CLICK_CANCEL:
			gameState.closePopup(this);
			hidden=true;
			break;
		case CLICK_AUSBAUEN:
			gebausbauen();
			break;
		case CLICK_ABREISSEN:
			gebabreissen();
			break;
		case CLICK_SOFORT:
			gebausbauensofort();
			break;
		case CLICK_ENTLASSEN:
			perEntlassen(0);
			break;
		case CLICK_ENTLASSENPREMIUM:
			perEntlassen(1);
			break;
		}
		
	}



}
