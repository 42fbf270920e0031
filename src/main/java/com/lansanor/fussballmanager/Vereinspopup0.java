/*
 * Fills one page of a club popup from the shared World singleton's clubData. onCreateView sets the
 * fixed labels and click tags, and drawInfo later writes the manager, flag, league, table values,
 * recent-results form and ratings, and decides whether the social buttons show. Every clickable
 * view carries a MyTag whose tag1 holds one of the CLICK_ constants, and onClick dispatches on it.
 * Friend and ignore actions send a Net request and remember the expected new kopf_status in
 * actionfstatus. The receive callbacks copy that value into clubData only when the server result
 * has no error, and melden and schreiben are handed to the parent popup.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;

import java.util.Calendar;

public class Vereinspopup0 extends Fragment implements View.OnClickListener{
	View rootView;
	World gameState=World.getInstance();
    public Vereinspopup parent;
	/**
	 * kopf_status value to apply once the pending friend or ignore request succeeds: 1 after a
	 * friend request with 1, 2 after an ignore request with 1, 0 after a request that lifts
	 * either.
	 */
	int actionfstatus;
	/**
	 * Set by drawInfo and compared with the user's own vereinid to decide whether the social
	 * buttons appear.
	 */
	public int vereinid;
	/**
	 * Stored in MyTag.tag1 of each clickable view and switched on in onClick; CLICK_SPRUNG is
	 * attached in drawInfo, where the league button is filled.
	 */
	static final int CLICK_MELDEN=1;
	static final int CLICK_IGNORIEREN=2;
	static final int CLICK_FREUND=3;
	static final int CLICK_SCHREIBEN=4;
	static final int CLICK_FORDERN=5;
	static final int CLICK_SPRUNG=6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView=inflater.inflate(R.layout.fragment_popup_verein0, container, false);
		
		MyFontTextView temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_land_fix);
		temp.setText(gameState.languageDict.getText("mfc.liga.land"));
        temp.setTextColor(getResources().getColor(R.color.lightgray));
		
		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_liga_fix);
		temp.setText(gameState.languageDict.getText("mfc.fs.liga"));
        temp.setTextColor(getResources().getColor(R.color.lightgray));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_platz_fix);
		temp.setText(gameState.languageDict.getText("mfc.aktuelles.platz"));
        temp.setTextColor(getResources().getColor(R.color.lightgray));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_punkte_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.aktuelles.punkte"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_bilanz_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.detail2"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_str_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.spielstaerke"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_fitness_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.fitness"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_praxis_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.spielpraxis"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_standards_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.standards"));

		temp= (MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_gehalt_durchschnitt_fix);
		temp.setTextColor(getResources().getColor(R.color.lightgray));
		temp.setText(gameState.languageDict.getText("mfc.clubinfo.detail3"));
		
		// Each button gets this fragment as listener and its own MyTag, so onClick can tell them
		// apart by tag instead of by view id.
		MyImageView myimageview=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_melden);
		myimageview.setOnClickListener(this); 
		MyTag mytag=new MyTag();
		mytag.tag1=CLICK_MELDEN;
		myimageview.setTag(mytag);
		
		myimageview=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_ignorieren);
		myimageview.setOnClickListener(this); 
		mytag=new MyTag();
		mytag.tag1=CLICK_IGNORIEREN;
		myimageview.setTag(mytag);
		
		myimageview=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_freund);
		myimageview.setOnClickListener(this);
		mytag=new MyTag();
		mytag.tag1=CLICK_FREUND;
		myimageview.setTag(mytag);
		
		myimageview=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_schreiben);
		myimageview.setOnClickListener(this); 
		mytag=new MyTag();
		mytag.tag1=CLICK_SCHREIBEN;
		myimageview.setTag(mytag);
		
		myimageview=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_fordern);
		myimageview.setOnClickListener(this); 
		mytag=new MyTag();
		mytag.tag1=CLICK_FORDERN;
		myimageview.setTag(mytag);
		
		return rootView;
    }
	
	/**
	 * Needs rootView, so it may only run between onCreateView and onDestroyView. All shown data
	 * comes from gameState.clubData; _vereinid is only stored and used for the button check.
	 */
	public void drawInfo(int _vereinid) {
		vereinid=_vereinid;
		MyFontTextView mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_seit);
		Calendar cal = Calendar.getInstance();
		// manager_seit is in seconds; multiplying by 1000L keeps the product a long, since a
		// seconds value around 1.5 billion times 1000 would overflow int.
		cal.setTimeInMillis(gameState.clubData.manager_seit*1000L);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added for display.
		int month=1+cal.get(Calendar.MONTH);
		int year=cal.get(Calendar.YEAR);
		
		// %02d pads day and month, so day 3 and month 7 print as 03 and 07.
		String userdazu=String.format("%s %s %02d.%02d.%d",gameState.languageDict.getText("mfc.clubinfo.detail1"),gameState.languageDict.getText("mfc.clubinfo.seit"),day, month, year);
        mytv.setTextColor(getResources().getColor(R.color.lightgray));
		mytv.setText(userdazu);
		
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_username);
		mytv.setText(gameState.clubData.manager_name);
		MyImageView mybig=(MyImageView)rootView.findViewById(R.id.vereinspopup0_img_land);
		String mystr="flag_"+gameState.clubData.kopf_land.toLowerCase();
		Bitmap bmp=null;
		// Flag names without any digit are loaded from the expansion file; names containing a
		// digit are looked up as drawable resources in the app package instead.
		if (!mystr.matches(".*\\d.*")) {
			bmp=Tools.getExpansionFile(mystr);
		}else{
		int id = getResources().getIdentifier(mystr, "drawable",World.mainActivity.getPackageName());
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(id);
		bmp= drawable.getBitmap();
		}
		mybig.setImageBitmap(bmp);
		
		MyTextButton mytb=(MyTextButton)rootView.findViewById(R.id.vereinspopup0_but_liga);
		// League shown as stufe.nummer, e.g. stufe 2 and nummer 3 give "2.3".
		String ligastring=String.format("%d.%d",Tools.getLigastufe(gameState.clubData.kopf_liga),Tools.getNummerInLigastufe(gameState.clubData.kopf_liga));
		MyTag mytag=new MyTag();
		mytag.tag1=CLICK_SPRUNG;
		mytb.setTag(mytag);
		mytb.setOnClickListener(this);
		mytb.setText(ligastring);

		
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_platz_val);
		mytv.setText(String.format("%d", gameState.clubData.kopf_platz));
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_punkte_val);
		mytv.setText(String.format("%d", gameState.clubData.kopf_punkte));
		
		// Builds the form string from Vereinspopup.last, walking index 4 down to 0. Absolute value
		// 3 adds the win label, 2 the loss label and 1 the draw label, each followed by a space; 0
		// matches no case and adds nothing.
		String bilanzform="";
		int i;
		for(i=4;i>=0;i--){
			int val=Vereinspopup.last[i];
			switch(val){
                case 3:
                case -3:
                    bilanzform+=gameState.languageDict.getText("mfc.short.gewonnen")+" ";
                    break;
                case 2:
                case -2:
                    bilanzform+=gameState.languageDict.getText("mfc.short.verloren")+" ";
                    break;
                case 1:
                case -1:
                    bilanzform+=gameState.languageDict.getText("mfc.short.unentschieden")+" ";
                    break;
            }
		}
		// s0 counts the non-zero entries already passed, which is the entry's position in
		// bilanzform. With one-character labels, entry n spans characters 2n to 2n+2. For example,
		// last[4]=3, last[3]=-2 shrinks characters 2 to 4.
		int s0=0;
		Spannable s=new SpannableString(bilanzform);
		// If a label is not one character long, the offsets can run past the string and setSpan
		// throws; the exception is printed, and the spans set before it stay.
		try{
		// negative results are shown smaller
		for(i=4;i>=0;i--){
			int val=Vereinspopup.last[i];
			if (val!=0){
				if (val<0) {
					RelativeSizeSpan sp=new RelativeSizeSpan(0.75f);
					// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
					s.setSpan(sp, s0*2, s0*2+2, 33);
				}
				s0++;
			}
		}	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_bilanz_val);
		mytv.setSpanText(s);
		
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_str_val);
		mytv.setText(String.format("%d", gameState.clubData.form_strength));
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_fitness_val);
		mytv.setText(String.format("%d", gameState.clubData.form_fitness));
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_praxis_val);
		mytv.setText(String.format("%d", gameState.clubData.form_spielpraxis));
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_standards_val);
		mytv.setText(String.format("%d", gameState.clubData.form_standards));
		mytv=(MyFontTextView)rootView.findViewById(R.id.vereinspopup0_text_gehalt_durchschnitt_val);
		mytv.setText(String.format("%s", Tools.makeCurrency(gameState.clubData.club_avgehalt)));		
		
		// Social buttons are shown only when the club is not the user's own and Tools.isVerwandt
		// returns false for the user, the club owner and their parent ids.
		if (gameState.user.vereinid!=vereinid && !Tools.isVerwandt(gameState.user.userid, gameState.clubData.fordern_userid, gameState.user.parentid, gameState.clubData.parentid)){
			MyImageView but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_melden);
			but.setVisibility(View.VISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_ignorieren);
			// Button images follow kopf_status at draw time: the ignore button takes its b image
			// for status 2, and the friend button takes its b image for status 1.
			if (gameState.clubData.kopf_status==2){
				but.setImageDrawable(getResources().getDrawable(R.drawable.button_ignore_b));
			}
			else{
				but.setImageDrawable(getResources().getDrawable(R.drawable.button_ignore_a));
			}
				
			but.setVisibility(View.VISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_freund);
			if (gameState.clubData.kopf_status==1){
				but.setImageDrawable(getResources().getDrawable(R.drawable.button_freunde_b));
			}else{
				but.setImageDrawable(getResources().getDrawable(R.drawable.button_freunde_a));
				}
			but.setVisibility(View.VISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_schreiben);
			but.setVisibility(View.VISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_fordern);
			but.setVisibility(View.VISIBLE);
		}
		else{
			// INVISIBLE hides the buttons but keeps their layout space, so the rest of the page
			// does not shift.
			MyImageView but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_melden);
			but.setVisibility(View.INVISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_ignorieren);
			but.setVisibility(View.INVISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_freund);
			but.setVisibility(View.INVISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_schreiben);
			but.setVisibility(View.INVISIBLE);
			but=(MyImageView)rootView.findViewById(R.id.vereinspopup0_but_fordern);
			but.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Does nothing while a Net request is pending. Status 1 and 0 both target 2, and status 2
	 * targets 0, so a friend is unfriended first and repeated clicks toggle ignoring on and off.
	 */
	void ignorieren(){
		if (Net.isWaiting()) return;
		switch (gameState.clubData.kopf_status){
		case 1:
			Net.updateFriend(gameState.clubData.fordern_userid,0,47);
			actionfstatus=2;
			break;
		case 0:
			Net.updateIgnore(gameState.clubData.fordern_userid,1,46);
			actionfstatus=2;
			break;
		case 2:
			Net.updateIgnore(gameState.clubData.fordern_userid,0,45);
			actionfstatus=0;
			break;
		}
	}
	public void receiveUnIgnore(String result){
		// errorDetected returns true on failure; only a clean result shows the message and commits
		// actionfstatus. Replacing @ with s turns a %@ placeholder into %s, so String.format can
		// insert kopf_vname.
		if (!gameState.errorDetected(result,true,false)){
			String msg=gameState.languageDict.getText("mfc.clubinfo.ignorierenok2").replace("@", "s");
			String txt=String.format(msg, gameState.clubData.kopf_vname);
			gameState.makeAlertOK("", txt,0);
			gameState.clubData.kopf_status=actionfstatus;
			}
	}
	
	/**
	 * Sends the same ignore request as ignorieren's status-0 case.
	 */
	public void receiveUnFriend2(){
		Net.updateIgnore(gameState.clubData.fordern_userid,1,46);
	}
	public void receiveIgnore(String result){
		if (!gameState.errorDetected(result,true,false)){
			String msg=gameState.languageDict.getText("mfc.clubinfo.ignorierenok").replace("@", "s");
			String txt=String.format(msg, gameState.clubData.kopf_vname);
			gameState.makeAlertOK("", txt,0);
			gameState.clubData.kopf_status=actionfstatus;
			}
	}
	
	/**
	 * Sends the same friend request as befreunden's status-0 case.
	 */
	public void receiveUnIgnore2(){
		Net.updateFriend(gameState.clubData.fordern_userid,1,51);
	}
	
	public void receiveFriend(String result){
		if (!gameState.errorDetected(result,true,false)){
		String msg=gameState.languageDict.getText("mfc.clubinfo.befreundenok").replace("@", "s");
		String txt=String.format(msg, gameState.clubData.kopf_vname);
		gameState.makeAlertOK("", txt,0);
		gameState.clubData.kopf_status=actionfstatus;
		}
	}
	
	public void receiveUnFriend(String result){
		if (!gameState.errorDetected(result,true,false)){
		String msg=gameState.languageDict.getText("mfc.clubinfo.befreundenok2").replace("@", "s");
		String txt=String.format(msg, gameState.clubData.kopf_vname);
		gameState.makeAlertOK("", txt,0);
		gameState.clubData.kopf_status=actionfstatus;
		}
	}
	
	
	
	/**
	 * Skipped while a request is pending. From status 2 it lifts the ignore but already sets
	 * actionfstatus to 1.
	 */
	void befreunden(){
		if (Net.isWaiting()) return;
		
		switch (gameState.clubData.kopf_status){
		case 0:
			//befreunden
			Net.updateFriend(gameState.clubData.fordern_userid,1,51);
			actionfstatus=1;
			break;
		case 1:
			Net.updateFriend(gameState.clubData.fordern_userid,0,49);
			actionfstatus=0;
			//unfriend
			break;
		case 2:
			Net.updateIgnore(gameState.clubData.fordern_userid,0,50);	
			actionfstatus=1;
			break;
		}
		
	}
	
	void fsAnfrage(){
		if (Net.isWaiting()) return;
		String msg=gameState.languageDict.getText("FORDERN_SURE").replace("@", "s");
		String txt=String.format(msg, gameState.clubData.kopf_vname);
		// Opens a two-code alert; the chosen code later arrives in positiv.
		gameState.makeAlertOKAbb("",txt,10003,10004);
	}
	
	/**
	 * Only alert code 10004 sends the challenge request; any other code does nothing.
	 */
	public void positiv(int aktAlert){
		if (aktAlert==10004){
			Net.fordern(gameState.clubData.fordern_userid,1,52);
		}
	}
	
	/**
	 * On success, tells the user the challenge was sent, using the same @-to-s placeholder
	 * conversion; kopf_status is not touched.
	 */
	public void fordernReturn(String result){
		if (!gameState.errorDetected(result,true,false)){
		String msg=gameState.languageDict.getText("mfc.fs.gefordert").replace("@", "s");
		String txt=String.format(msg, gameState.clubData.kopf_vname);
		gameState.makeAlertOK("", txt,0);
		}
	}
	
	
	
	/**
	 * parent must be assigned before a click reaches this method.
	 */
	public void melden() {
		parent.melden();
	}	
	
	public void schreiben() {
		parent.schreiben();
	}
	
	/**
	 * Stores the club's land and league as the user's view target, then switches to menu 35 and
	 * reloads the screen.
	 */
	void sprung(){
		gameState.user.viewLandid=gameState.clubData.kopf_land;
		gameState.user.viewLiganummer=gameState.clubData.kopf_liga;
		gameState.setAktMenu(35);
		World.mainMenu.loadScreen();
		
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while a screen is loading.
		if (gameState.screenloading) return;
		// Every view using this listener carries a MyTag, so the cast holds for all views set up
		// in this class.
		MyTag mytag=(MyTag)view.getTag();
		int action=mytag.tag1;
		
		switch(action){
		case CLICK_MELDEN:
			melden();
			break;
		case CLICK_IGNORIEREN:
			ignorieren();
			break;
		case CLICK_FREUND:
			befreunden();
			break;
		case CLICK_SCHREIBEN:
			schreiben();
			break;
		case CLICK_FORDERN:
			fsAnfrage();
			break;
		case CLICK_SPRUNG:
			sprung();
			break;
		}
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Dropping rootView means drawInfo must not be called again until the view is recreated.
	    rootView=null;
	}
	
}
