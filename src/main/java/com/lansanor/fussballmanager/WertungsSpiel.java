/*
 * Drives a screen for rated matches. The constructor sends the first data request, and receiveData
 * routes each reply by its request code to a handler that parses JSON into the heim, gast, stat
 * and rank lists. drawScreen then redraws the header and the content panel picked by status: 0
 * home list, 1 away list, 2 statistics, 3 ranking, 4 match comparison, 5 waiting, 6 and 7 report.
 * angemeldet decides whether the full menu is offered or only the join panel and the ranking.
 * Playing a match runs through play, bestaetigen and playWSreturn, then drawWarte polls with a
 * timer until checkEndeReturn sees the result and hands it to the EndScreen.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.prirafen.common.MyArenaZeile;
import de.prirafen.common.MyArenaZeile2;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageTextButton2;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyLogoHeader;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.FSData;
import de.prirafen.database.Verein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as click listener for every tagged view it creates, so onClick must be able to read a
 * MyTag from each of them.
 */
public class WertungsSpiel extends Screen implements View.OnClickListener{
	public WertungsSpiel() {		
		
		// Registration comes before the first request; 146 is the request code that receiveData
		// routes to wertungsSpieleReturnInit.
		Net.registerScreenCallback(this);
		loading=true;
		Net.getWertungsSpiele(146);
		
		W.getFooter().registerScreen(this);		
	}	
	
	/**
	 * Action codes stored in MyTag.tag1 of clickable views and matched in onClick. CLICK_HEIM and
	 * CLICK_INFO share the heim menu button, and drawHeaderNormal switches that button's tag
	 * between them depending on angemeldet.
	 */
	static final int		CLICK_HEIM			= 1;
	static final int		CLICK_GAST			= 2;
	static final int		CLICK_STAT			= 3;
	static final int		CLICK_RANK			= 4;
	static final int		CLICK_INFO			= 5;
	static final int		CLICK_ANMELDEN		= 6;	
	static final int		CLICK_START			= 7;
	static final int		CLICK_BACKPAGE		= 8;
	static final int		CLICK_NEXTPAGE		= 9;
	static final int		CLICK_ENDE			= 10;
	static final int		CLICK_EIGENER		= 11;
	static final int		CLICK_QUIT			= 12;
	static final int 		CLICK_BERICHT		= 13;
	static final int		CLICK_PLAY			= 14;	
	static final int     	CLICK_OK  			= 15;
	static final int     	CLICK_CANCEL		= 16;	
	static final int		CLICK_VEREIN		= 17;
	
	View		rootView;
	
	RelativeLayout	header, headline0, headline1, headline2, headline3;
	RelativeLayout	anmelden;
	ScrollView		heimgast;	
	LinearLayout			hgscroll;
	RelativeLayout			vergleich;
	RelativeLayout			menu;
	
	RelativeLayout			statitik;
	
	RelativeLayout			ranking;
	
	RelativeLayout			warten;
	
	MyImageView				bg;

	
	
	MyFontTextView			h0_txt;
	MyFontTextView			h1_spiele;
	MyFontTextView			h1_status;
	MyFontTextView			h1_punkte;
	MyFontTextView			h2_spiele;
	MyFontTextView			h2_punkte;
	MyFontTextView			h2_v;
	MyFontTextView			h2_u;
	MyFontTextView			h2_g;
	MyFontTextView			h3_rank;
	MyFontTextView			h3_wertung;
	MyFontTextView			h3_verein;
	MyFontTextView			h3_land;
	
	MyFontTextView			h_name;
	MyLogo					h_wappen;
	MyFontTextView			h_str;
	MyFontTextView			h_rang_fix;
	MyFontTextView			h_rang_val;
	MyFontTextView			h_elo_fix;
	MyFontTextView			h_elo_val;
	
	MyImageTextButton2		m_heim;
	MyImageTextButton2		m_gast;
	MyImageTextButton2		m_stat;
	MyImageTextButton2		m_rank;	
		
	MyFontTextView			anm_txt;
	MyTextButton			anm_anm;
	
	
	MyFontTextView			stat_spiele_gesamt;
	MyFontTextView			stat_spiele_g;
	MyFontTextView			stat_spiele_u;
	MyFontTextView			stat_spiele_v;
	MyFontTextView			stat_wertung;
	MyFontTextView			stat_heute;
	MyFontTextView			stat_heim_g;
	MyFontTextView			stat_heim_u;
	MyFontTextView			stat_heim_v;
	MyFontTextView			stat_heim_ges;
	MyFontTextView			stat_aus_g;
	MyFontTextView			stat_aus_u;
	MyFontTextView			stat_aus_v;
	MyFontTextView			stat_aus_ges;
	MyFontTextView			stat_gesamt;
	MyFontTextView			stat_best_elo;
	MyFontTextView			stat_best_platz;
	MyImageView				stat_quit;
	
	MyImageView				rank_start;
	MyImageView				rank_backpage;
	MyImageView				rank_nextpage;
	MyImageView				rank_ende;
	MyImageView				rank_eigener;
	MyFontTextView			rank_seite;
	MyArenaZeile2			rank_zeile1;
	MyArenaZeile2			rank_zeile2;
	MyArenaZeile2			rank_zeile3;
	MyArenaZeile2			rank_zeile4;
	MyArenaZeile2			rank_zeile5;
	MyArenaZeile2			rank_zeile6;
	MyArenaZeile2			rank_zeile7;
	MyArenaZeile2			rank_zeile8;
	
	MyFontTextView			v_str1;
	MyFontTextView			v_fitness1;
	MyFontTextView			v_praxis1;
	MyFontTextView			v_standards1;
	
	MyFontTextView			v_str2;
	MyFontTextView			v_fitness2;
	MyFontTextView			v_praxis2;
	MyFontTextView			v_standards2;
	
	MyFontTextView			v_siege1;
	MyFontTextView			v_remis1;
	MyFontTextView			v_lost1;
	
	MyFontTextView			v_siege2;
	MyFontTextView			v_remis2;
	MyFontTextView			v_lost2;
	
	MyFontTextView			v_text;
	
	MyTextButton			v_butok;
	MyTextButton			v_butcancel;
	
	MyLogoHeader			v_header;
	MyLogoHeader			v_header2;
	
	/**
	 * Join state from the server reply. 1 unlocks the home, away and statistics views. 2 shows the
	 * join panel with the other club's name from gfverein and hides the join button. Any other
	 * value shows the join button.
	 */
	int			angemeldet;
	String		gfverein = "";
	/**
	 * Total number of ranking entries, used by getSeitenanz to derive the page count at eight rows
	 * per page.
	 */
	int			teilnehmenranz;
	/**
	 * Current ranking page, shown as "aktseite / pages". The paging methods change it before a
	 * request, and every ranking reply overwrites it with the page the server sends back.
	 */
	int			aktseite;
	/**
	 * The user's own ranking place, shown in the header only when angemeldet is 1.
	 */
	int			platz;
	/**
	 * Ranking place of the first row on the current page; row i shows startplatz + i.
	 */
	int			startplatz;
	
	/**
	 * Filled only by the reply handlers. stat gets a single entry per reply, and only when
	 * angemeldet is 1; drawHeaderNormal and drawStat read that entry as stat.get(0).
	 */
	ArrayList<FSData>	heim 		= new ArrayList<FSData>();
	ArrayList<FSData>	gast 		= new ArrayList<FSData>();
	ArrayList<FSData>	stat 		= new ArrayList<FSData>();
	ArrayList<FSData>	rank 		= new ArrayList<FSData>();
	/**
	 * The eight ranking row views in top-to-bottom order, so drawRanking can address them by index
	 * 0 to 7.
	 */
	ArrayList<MyArenaZeile2>	rangzeilen = new ArrayList<MyArenaZeile2>();	
	
	/**
	 * Club popup opened by vereinpressed. It is kept so that screenChanged, positiv and
	 * onDestroyView can forward to it or close it.
	 */
	Vereinspopup vpopup = null;
	
	/**
	 * Match picked by setSpiel. It is the same object as the entry in heim or gast, so the status
	 * and elo values that checkEndeReturn writes are also visible in that list.
	 */
	FSData	aktspiel;
	/**
	 * View selector read by drawHeader and drawContent, with values 0 to 7 as those switches
	 * handle them.
	 */
	int		status = 0;
	/**
	 * View to restore after the comparison or report. play and bericht save it; ablehnen,
	 * playWSreturn and backFromEnd restore it.
	 */
	int		merkestatus;
	
	/**
	 * Non-null only while drawWarte is polling. stoptimer sets it back to null so a later wait can
	 * start a fresh timer.
	 */
	private Timer fsTimer;
	
	/**
	 * Result view for finished matches. While its hidden flag is false, clicks are ignored and
	 * lifecycle calls are forwarded to it.
	 */
	EndScreen	ende		= new EndScreen();
	
	/**
	 * Inflates the layout, binds the views, sets localized labels and attaches a MyTag action code
	 * plus this listener to each button. It ends with drawScreen, so any state that a data reply
	 * has already set before the view existed gets shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
	    ViewGroup container, Bundle savedInstanceState) {    
	  super.onCreateView(inflater, container, savedInstanceState);
	    
	  rootView = inflater.inflate(R.layout.fragment_wertungsspiele, container, false); 

	  hgscroll		= (LinearLayout) rootView.findViewById(R.id.ws_arena_scroll_content);
	  vergleich		= (RelativeLayout) rootView.findViewById(R.id.fs3_rl);
	    
	  header		= (RelativeLayout) rootView.findViewById(R.id.ws_rl_header1);
	  menu			= (RelativeLayout) rootView.findViewById(R.id.ws_rl_arena_menu);
	  headline0		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_headline0);
	  headline1		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_headline1);
	  headline2		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_headline2);
	  headline3		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_headline3);
	  anmelden		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_rl_anmelden);
	  heimgast		= (ScrollView) rootView.findViewById(R.id.ws_arena_scrollview);
	  statitik		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_rl_statistik);
	  ranking		= (RelativeLayout) rootView.findViewById(R.id.ws_arena_rl_rangliste);
	  warten		= (RelativeLayout) rootView.findViewById(R.id.fs4_rl);
	  
	  h_name		= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_verein);
	  h_wappen		= (MyLogo) rootView.findViewById(R.id.ws_header1_img_wappen);	  
	  // Requests the user's own club crest at size 40 into the header image.
	  h_wappen.getWappenImg(40,W.user.verein,R.id.ws_header1_img_wappen);
	  h_str			= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_str);
	  h_rang_val	= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_rang_val);
	  h_rang_fix	= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_rang_fix);
	  h_elo_val		= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_wertung_val);
	  h_elo_fix		= (MyFontTextView) rootView.findViewById(R.id.ws_header1_text_wertung_fix);
	  
	  h0_txt		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline0_info);
	  h0_txt.setText(W.languageDict.getText("mfc.gf.infohead"));
	  h1_spiele		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline1_spiele);
	  h1_status		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline1_status);
	  h1_status.setText(W.languageDict.getText("mfc.gf.status"));
	  h1_punkte		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline1_punkte);
	  h1_punkte.setText(W.languageDict.getText("mfc.gf.wpunkte"));
	  h2_spiele		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline2_spiele);
	  h2_spiele.setText(W.languageDict.getText("mfc.gf.spiele"));
	  h2_punkte		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline2_punkte);
	  h2_punkte.setText(W.languageDict.getText("mfc.gf.wertung"));
	  h2_v			= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline2_V);
	  h2_v.setText(W.languageDict.getText("mfc.short.verloren"));
	  h2_u			= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline2_U);
	  h2_u.setText(W.languageDict.getText("mfc.short.unentschieden"));
	  h2_g			= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline2_G);
	  h2_g.setText(W.languageDict.getText("mfc.short.gewonnen"));
	  h3_rank		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline3_rang);
	  h3_rank.setText(W.languageDict.getText("mfc.gf.rang"));
	  h3_wertung	= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline3_wertung);
	  h3_wertung.setText(W.languageDict.getText("mfc.gf.wertung"));
	  h3_verein		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline3_verein);
	  h3_verein.setText(W.languageDict.getText("mfc.gf.verein"));
	  h3_land		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_headline3_land);
	  h3_land.setText(W.languageDict.getText("mfc.gf.land"));
	  
	  anm_txt		= (MyFontTextView) rootView.findViewById(R.id.ws_arena_anmelden_text_info);
	  anm_anm		= (MyTextButton) rootView.findViewById(R.id.ws_arena_anmelden_button);	  
	  anm_anm.setText(W.languageDict.getText("mfc.gf.anmelden"));
	  // Each clickable view gets its own MyTag instance; drawHeaderNormal later edits the heim
	  // button's tag in place.
	  MyTag tag2 = new MyTag();
	  tag2.tag1 = CLICK_ANMELDEN;
	  anm_anm.setTag(tag2);
      anm_anm.setOnClickListener(this);  	


      rank_start		= (MyImageView) rootView.findViewById(R.id.ws_arena_rangliste_but_start);
      MyTag tag3 = new MyTag();
	  tag3.tag1 = CLICK_START;
	  rank_start.setTag(tag3);
      rank_start.setOnClickListener(this);  
      rank_backpage		= (MyImageView) rootView.findViewById(R.id.ws_arena_rangliste_but_left);
      MyTag tag4 = new MyTag();
	  tag4.tag1 = CLICK_BACKPAGE;
	  rank_backpage.setTag(tag4);
      rank_backpage.setOnClickListener(this); 
      rank_nextpage		= (MyImageView) rootView.findViewById(R.id.ws_arena_rangliste_but_right);
      MyTag tag5 = new MyTag();
	  tag5.tag1 = CLICK_NEXTPAGE;
	  rank_nextpage.setTag(tag5);
      rank_nextpage.setOnClickListener(this); 
      rank_ende		= (MyImageView) rootView.findViewById(R.id.ws_arena_rangliste_but_end);
      MyTag tag6 = new MyTag();
	  tag6.tag1 = CLICK_ENDE;
	  rank_ende.setTag(tag6);
      rank_ende.setOnClickListener(this); 
      rank_eigener		= (MyImageView) rootView.findViewById(R.id.ws_arena_rangliste_but_verein);
      MyTag tag7 = new MyTag();
	  tag7.tag1 = CLICK_EIGENER;
	  rank_eigener.setTag(tag7);
      rank_eigener.setOnClickListener(this); 
      
      rank_seite	= (MyFontTextView) rootView.findViewById(R.id.ws_arena_rangliste_text_seite);
      rank_zeile1	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_1);
      rank_zeile2	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_2);
      rank_zeile3	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_3);
      rank_zeile4	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_4);
      rank_zeile5	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_5);
      rank_zeile6	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_6);
      rank_zeile7	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_7);
      rank_zeile8	=	(MyArenaZeile2) rootView.findViewById(R.id.ws_arena_rangliste_zeile_8);
      
      // List order must match the on-screen row order, because drawRanking maps rank index i onto
      // rangzeilen index i.
      rangzeilen.add(rank_zeile1);
      rangzeilen.add(rank_zeile2);
      rangzeilen.add(rank_zeile3);
      rangzeilen.add(rank_zeile4);
      rangzeilen.add(rank_zeile5);
      rangzeilen.add(rank_zeile6);
      rangzeilen.add(rank_zeile7);
      rangzeilen.add(rank_zeile8);
      
	  m_heim		= (MyImageTextButton2) rootView.findViewById(R.id.ws_arena_menu_but_heim);
      MyTag tag8 = new MyTag();
	  tag8.tag1 = CLICK_HEIM;
	  m_heim.setTag(tag8);
      m_heim.setOnClickListener(this); 
      m_gast		= (MyImageTextButton2) rootView.findViewById(R.id.ws_arena_menu_but_gast);
      m_gast.setText(W.languageDict.getText("mfc.gf.auswaerts"));
      MyTag tag9 = new MyTag();
	  tag9.tag1 = CLICK_GAST;
	  m_gast.setTag(tag9);
      m_gast.setOnClickListener(this); 
      m_stat		= (MyImageTextButton2) rootView.findViewById(R.id.ws_arena_menu_but_statistik);
      m_stat.setText(W.languageDict.getText("mfc.gf.statistik"));
      MyTag tag10 = new MyTag();
	  tag10.tag1 = CLICK_STAT;
	  m_stat.setTag(tag10);
      m_stat.setOnClickListener(this); 
      m_rank		= (MyImageTextButton2) rootView.findViewById(R.id.ws_arena_menu_but_ranking);
      m_rank.setText(W.languageDict.getText("mfc.gf.ranking"));
      MyTag tag11 = new MyTag();
	  tag11.tag1 = CLICK_RANK;
	  m_rank.setTag(tag11);
      m_rank.setOnClickListener(this); 
      
      stat_spiele_gesamt	=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_spiele);
      stat_spiele_g			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_g);
      stat_spiele_u			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_u);
      stat_spiele_v			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_v);
      stat_wertung			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_punkte);
      stat_heute			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heute);
      stat_heim_g			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heim_g);
      stat_heim_u			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heim_u);
      stat_heim_v			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heim_v);
      stat_heim_ges			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heim_punkte);
      stat_aus_g			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gast_g);
      stat_aus_u			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gast_u);
      stat_aus_v			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gast_v);
      stat_aus_ges			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gast_punkte);
      stat_gesamt			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gesamt);
      stat_best_elo			=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_best_wertung);
      stat_best_platz		=	(MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_best_platz);
      stat_quit				=	(MyImageView) rootView.findViewById(R.id.ws_arena_statistik_but_cancel);
      MyTag tag12 = new MyTag();
	  tag12.tag1 = CLICK_QUIT;
	  stat_quit.setTag(tag12);
      stat_quit.setOnClickListener(this); 
      
      MyFontTextView t1;
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s1);
      t1.setText(W.languageDict.getText("mfc.short.gewonnen"));
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u1);
      t1.setText(W.languageDict.getText("mfc.short.unentschieden"));
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n1);
      t1.setText(W.languageDict.getText("mfc.short.verloren"));  
      
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s2);
      t1.setText(W.languageDict.getText("mfc.short.gewonnen"));
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u2);
      t1.setText(W.languageDict.getText("mfc.short.unentschieden"));
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n2);
      t1.setText(W.languageDict.getText("mfc.short.verloren"));
      
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_box1);
      t1.setText(W.languageDict.getText("mfc.fs.text"));
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs3_text_box2);
      t1.setText(W.languageDict.getText("mfc.fs.text2"));
      
      // The send button of the shared comparison layout is hidden; this screen uses the confirm
      // and reject buttons below instead.
      MyTextButton t2 = (MyTextButton) rootView.findViewById(R.id.fs3_but_senden);
      t2.setVisibility(View.INVISIBLE);
      
      v_str1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_str1);
      v_fitness1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness1);
      v_praxis1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis1);
      v_standards1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_standards1);
      
      v_str2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_str2);
      v_fitness2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness2);
      v_praxis2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis2);
      v_standards2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_standards2);
      
      v_siege1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_s1v);
      v_remis1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_u1v);
      v_lost1	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_n1v);
      
      v_siege2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_s2v);
      v_remis2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_u2v);
      v_lost2	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_n2v);
      
      v_text	=	(MyFontTextView) rootView.findViewById(R.id.fs3_text_warte);
      
      v_butok	=	(MyTextButton) rootView.findViewById(R.id.fs3_but_bestaetigen);
      v_butok.setText(W.languageDict.getText("mfc.fs.bestaetigen"));
      MyTag tag15 = new MyTag();
      tag15.tag1 = CLICK_OK;
      v_butok.setTag(tag15);
      v_butok.setOnClickListener(this);
      
      v_butcancel	=	(MyTextButton) rootView.findViewById(R.id.fs3_but_ablehnen);
      v_butcancel.setText(W.languageDict.getText("mfc.aufstellung.abbrechen"));
      MyTag tag16 = new MyTag();
      tag16.tag1 = CLICK_CANCEL;
      v_butcancel.setTag(tag16);
      v_butcancel.setOnClickListener(this);
      
      // v_header sits in the comparison panel (fs3) and v_header2 in the waiting panel (fs4);
      // drawHeader2 fills whichever one the current status shows.
      v_header	= (MyLogoHeader) rootView.findViewById(R.id.fs3_lh); 
      v_header.updatePositions();
      v_header2	= (MyLogoHeader) rootView.findViewById(R.id.fs4_lh);
      v_header2.updatePositions();
      
      
      t1 = (MyFontTextView) rootView.findViewById(R.id.fs4_text_wird_berechnet);
      t1.setText(W.languageDict.getText("mfc.fs.berechnet"));
      
      MyImageView i2 = (MyImageView) rootView.findViewById(R.id.fs4_img_ball);
      i2.setImageDrawable(getResources().getDrawable(R.drawable.fs_popup_berechnung));
      
      t1	= (MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_heim);
      t1.setText(W.languageDict.getText("mfc.gf.heim"));
      t1	= (MyFontTextView) rootView.findViewById(R.id.ws_arena_statistik_text_gast);
      t1.setText(W.languageDict.getText("mfc.gf.auswaerts"));
      
	  // Draws with whatever state exists at this point. Before the first reply, angemeldet is 0
	  // and status is 0, which gives the join panel.
	  drawScreen();	    
	 
	  return rootView;
	}
	
	/**
	 * Fills the club header. It shows rank and rating only for joined users, marks the menu button
	 * that matches status with the highlighted drawable, and turns the heim button into an info
	 * button for users who have not joined.
	 */
	void drawHeaderNormal()	{
		h_name.setText(W.user.vereinsname);
		h_str.setGradient();
		h_str.setOutline(getResources().getColor(R.color.black));
	    String newText = String.format("%d", W.user.verein.staerke_t);
	    h_str.setText(newText);
	    // Reads stat.get(0), which the reply handler adds in the same branch that receives
	    // angemeldet == 1.
	    if (angemeldet == 1)
	    {
	    	FSData tmp = stat.get(0);
	    	h_rang_fix.setVisibility(View.VISIBLE);
	    	h_rang_val.setVisibility(View.VISIBLE);
	    	String newText2 = String.format("%d", platz);
	    	h_rang_val.setText(newText2);
	    	h_elo_fix.setVisibility(View.VISIBLE);
	    	h_elo_val.setVisibility(View.VISIBLE);
	    	String newText3 = String.format("%d", tmp.elo);
	    	h_elo_val.setText(newText3);
	    }
	    else
	    {
	    	h_rang_fix.setVisibility(View.INVISIBLE);
	    	h_rang_val.setVisibility(View.INVISIBLE);
	    	h_elo_fix.setVisibility(View.INVISIBLE);
	    	h_elo_val.setVisibility(View.INVISIBLE);
	    }
	    // Each of the four menu buttons is highlighted when status equals its own view number (0,
	    // 1, 2 or 3) and shows the plain drawable otherwise.
	    if (status == 0)
	    {
	    	m_heim.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu02));
	    }
	    else
	    {
	    	m_heim.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu));
	    }
	    // Edits the existing tag object in place, so the listener set in onCreateView stays valid
	    // and onClick now dispatches to info or home.
	    MyTag tag8 = (MyTag) m_heim.getTag();
	    if (angemeldet == 1)
	    {
	    	m_heim.setText(W.languageDict.getText("mfc.gf.heim"));
	    	tag8.tag1 = CLICK_HEIM;
	    }
	    else
	    {
	    	m_heim.setText(W.languageDict.getText("mfc.gf.info"));
	    	tag8.tag1 = CLICK_INFO;
	    }
	    
	    if (status == 1)
	    {
	    	m_gast.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu02));
	    }
	    else
	    {
	    	m_gast.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu));
	    }
	    // The away and statistics buttons only make sense for joined users, so they are hidden
	    // otherwise; the ranking button stays visible in every case.
	    if (angemeldet == 1)
	    	m_gast.setVisibility(View.VISIBLE);
	    else
	    	m_gast.setVisibility(View.INVISIBLE);
	    
	    if (status == 2)
	    {
	    	m_stat.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu02));
	    }
	    else
	    {
	    	m_stat.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu));
	    }
	    if (angemeldet == 1)
	    	m_stat.setVisibility(View.VISIBLE);
	    else
	    	m_stat.setVisibility(View.INVISIBLE);

	    if (status == 3)
	    {
	    	m_rank.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu02));
	    }
	    else
	    {
	    	m_rank.imageButton.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_button_menu));
	    }
	    m_rank.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills a two-club header for the comparison and waiting views. The current match's opponent
	 * goes on one side and the user's own club on the other.
	 */
	void drawHeader2()	{
		MyLogoHeader newHeader;
		// Statuses 4 and 7 use the comparison panel's header; any other status that reaches here
		// (5 or 6) uses the waiting panel's header.
		if		(	(status == 4)	||
					(status == 7)
				)			
			newHeader = v_header;
		else
			newHeader = v_header2;
		
		// Builds a temporary Verein from the opponent data carried in aktspiel, so both sides can
		// be passed to the same crest and label calls.
		Verein	v1 = new Verein();
		v1.vereinid		= aktspiel.vereinid;
		v1.staerke_t	= aktspiel.staerke;
		v1.name			= aktspiel.name;
		v1.fitness		= aktspiel.fitness;
		v1.spielpraxis	= aktspiel.praxis;
		v1.standards	= aktspiel.standards;
		v1.fs_gewonnen	= aktspiel.won;
		v1.fs_remis		= aktspiel.draw;
		v1.fs_verloren	= aktspiel.lost;		
		v1.setWappen(aktspiel.logo1, aktspiel.logo2, aktspiel.logo3, aktspiel.logo4, aktspiel.logo5, aktspiel.logo6, aktspiel.logo7, aktspiel.logo8);
		
		Verein	v2;		
				
		// The side that matches userid1 is drawn on the left. If the user is userid1, the user's
		// club becomes v1 and the opponent moves to v2; otherwise the opponent stays on the left.
		if (aktspiel.userid1 == W.user.userid)
		{
			v2 = v1;
			v1 = W.user.verein;
		}
		else
		{
			v2 = W.user.verein;
		}
		
		// Both crests are tagged with CLICK_VEREIN and the club id, so tapping one reaches
		// vereinpressed with that id.
		newHeader.wappen1.getWappenImg(40,v1,R.id.lh_wappen0);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_VEREIN;
		tag.tag2 = v1.vereinid;
		newHeader.wappen1.setTag(tag);
		newHeader.wappen1.setOnClickListener(this);
		newHeader.staerke1.setOutline(getResources().getColor(R.color.black));
		newHeader.staerke1.setGradient();
	    String newText = String.format("%d", v1.staerke_t);
	    newHeader.staerke1.setText(newText);
	    newHeader.vereinsname1.setText(v1.name);
	    
	    newHeader.wappen2.getWappenImg(40,v2,R.id.lh_wappen0);
	    MyTag tag2 = new MyTag();
	    tag2.tag1 = CLICK_VEREIN;
	    tag2.tag2 = v2.vereinid;
	    newHeader.wappen2.setTag(tag2);
	    newHeader.wappen2.setOnClickListener(this);
	    newHeader.staerke2.setOutline(getResources().getColor(R.color.black));
	    newHeader.staerke2.setGradient();
	    String newText2 = String.format("%d", v2.staerke_t);
	    newHeader.staerke2.setText(newText2);
	    newHeader.vereinsname2.setText(v2.name);
	    
	    // heim is true exactly when the user is userid1; setElo receives the match together with
	    // that side flag.
	    boolean	heim = true;
	    if (aktspiel.userid1 == W.user.userid)
    	{
    		heim = true;
    	}
    	else
    	{
    		heim = false;
    	}
	    
	    newHeader.setElo(aktspiel,heim);
    	newHeader.anzeige.clear();
		
	}

	/**
	 * Chooses the header type. Users who have not joined, and users with angemeldet 2, always get
	 * the normal club header. Joined users get it for statuses 0 to 3 and the two-club header for
	 * 4 to 7. Any other status leaves the header visible but does not refresh it.
	 */
	void drawHeader()	{
		header.setVisibility(View.VISIBLE);
		if ((angemeldet == 0) || (angemeldet == 2))
			drawHeaderNormal();
		else
		{
			switch (status)
			{
			case 0:
				drawHeaderNormal();
				break;
			case 1:
				drawHeaderNormal();
				break;
			case 2:
				drawHeaderNormal();
				break;
			case 3:
				drawHeaderNormal();
				break;	
			case 4:
				drawHeader2();
				break;					
			case 5:
				drawHeader2();
				break;
			case 6:
				drawHeader2();
				break;
			case 7:
				drawHeader2();
				break;
			}			
		}		
	}
	
	/**
	 * Stores the final score on the current match object.
	 */
	public void setErgebnis(int t0, int t1)
	{
		aktspiel.tore0 = t0;
		aktspiel.tore1 = t1;
	}
	
	/**
	 * Passes the current match and the user's side to the end screen's header; the user is home
	 * when userid1 matches.
	 */
	public void setEndeheader()
	{
		boolean heim = false;
		if (aktspiel.userid1 == W.user.userid)
			heim = true;
		ende.header.setElo(aktspiel, heim);
	}
	

	/**
	 * Rebuilds the match list from scratch for the given list. Finished matches (status 2) become
	 * result rows tagged CLICK_BERICHT; all other matches become playable rows tagged CLICK_PLAY.
	 * tag2 carries the spielid in both cases.
	 */
	void drawListe(ArrayList<FSData> liste)	{
		hgscroll.removeAllViews();
		
		for (int i = 0; i < liste.size(); i++)
		{
			FSData tmp = liste.get(i);
			
			MyArenaZeile myZeile = new MyArenaZeile(getActivity());
			MyTag tag = new MyTag();
			// status 2 marks a finished match, both for the row background and for the action its
			// tap triggers.
			if (tmp.status == 2)
			{
				myZeile.bg.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_row_result));
				tag.tag1 = CLICK_BERICHT;
			}
			else
			{
				myZeile.bg.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_row_match));
				tag.tag1 = CLICK_PLAY;
			}
	         
			// A throwaway Verein exists only to carry the eight logo parts into getWappenImg.
			Verein tmpv = new Verein();
			tmpv.setWappen(tmp.logo1, tmp.logo2, tmp.logo3, tmp.logo4, tmp.logo5, tmp.logo6, tmp.logo7, tmp.logo8);
	        myZeile.logo.getWappenImg(40,tmpv,R.id.my_arena_zeile_img_wappen);
	        String newText = String.format("%d", tmp.staerke);
	        myZeile.str.setOutline(getResources().getColor(R.color.black));
	        myZeile.str.setGradient();
	        myZeile.str.setText(newText);	        
	        
	        myZeile.name.setText(tmp.name);
	        
	        String newText2 = String.format("%d", tmp.elo);
	        myZeile.elo.setOutline(getResources().getColor(R.color.black));
	        myZeile.elo.setGradient();
	        myZeile.elo.setText(newText2);
	        
	        // Result rows show only the rating change for the outcome that actually happened. The
	        // other two outcome slots get the neutral icon and hide their value.
	        if (tmp.status == 2)
	        {
	        	int	newndelta;
	        	int	ng, nuns;
	        	
	        	// Switches to the user's point of view. For a home match, own goals are tore0 and
	        	// the change is elo1; for an away match, own goals are tore1 and the change is
	        	// elo2. Example: heimspiel 0 with score 1:3 gives ng = 3 and nuns = 1, so the win
	        	// slot shows elo2.
	        	if (tmp.heimspiel == 1)
	        	{
	        		newndelta = tmp.elo1;
	        		ng 		  = tmp.tore0;
	        		nuns 	  = tmp.tore1;
	        	}
	        	else
	        	{
	        		newndelta = tmp.elo2;
	        		ng 		  = tmp.tore1;
	        		nuns 	  = tmp.tore0;
	        	}
	        		
		        if (ng > nuns)
		        {
		        	myZeile.elowin.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon01));
		        	// The sign label chooses the positive text only for values above zero, so a
		        	// change of 0 gets the negative text.
		        	if (newndelta > 0)
		        		myZeile.elowin.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        	else
		        		myZeile.elowin.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
		        	String newText3 = String.format("%d", newndelta);
		        	myZeile.elowin.value.setText(newText3);
		        	myZeile.elowin.value.setOutline(getResources().getColor(R.color.black));
		        	myZeile.elowin.value.setVisibility(View.VISIBLE);
		        	myZeile.elowin.plus.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	myZeile.elowin.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon04));
		        	myZeile.elowin.value.setVisibility(View.INVISIBLE);
		        	myZeile.elowin.plus.setVisibility(View.INVISIBLE);
		        }
		        
		        if (ng == nuns)
		        {
		        	myZeile.elodraw.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon02));
		        	if (newndelta > 0)
		        		myZeile.elodraw.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        	else
		        		myZeile.elodraw.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
		        	String newText3 = String.format("%d", newndelta);
		        	myZeile.elodraw.value.setText(newText3);
		        	myZeile.elodraw.value.setOutline(getResources().getColor(R.color.black));
		        	myZeile.elodraw.value.setVisibility(View.VISIBLE);
		        	myZeile.elodraw.plus.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	myZeile.elodraw.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon04));
		        	myZeile.elodraw.value.setVisibility(View.INVISIBLE);
		        	myZeile.elodraw.plus.setVisibility(View.INVISIBLE);
		        }
		        
		        if (ng < nuns)
		        {
		        	myZeile.elolost.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon03));
		        	if (newndelta > 0)
		        		myZeile.elolost.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        	else
		        		myZeile.elolost.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
		        	String newText3 = String.format("%d", newndelta);
		        	myZeile.elolost.value.setText(newText3);
		        	myZeile.elolost.value.setOutline(getResources().getColor(R.color.black));
		        	myZeile.elolost.value.setVisibility(View.VISIBLE);
		        	myZeile.elolost.plus.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	myZeile.elolost.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon04));
		        	myZeile.elolost.value.setVisibility(View.INVISIBLE);
		        	myZeile.elolost.plus.setVisibility(View.INVISIBLE);
		        }
	        	// The score is always printed home-first as tore0 : tore1, whichever side the user
	        	// played.
	        	String newText3 = String.format("%d : %d", tmp.tore0, tmp.tore1);
	        	myZeile.erg1.setText(newText3);
	        	myZeile.erg1.setVisibility(View.VISIBLE);
	        	myZeile.play.setVisibility(View.INVISIBLE);
	        }
	        else
	        {
	        	// Open matches show all three possible rating changes (win, draw, loss) taken from
	        	// elo_w, elo_d and elo_l, plus the play marker instead of a score.
	        	myZeile.elowin.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon01));
	        	if (tmp.elo_w > 0)
	        		myZeile.elowin.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        else
		        	myZeile.elowin.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
	        	String newText3 = String.format("%d", tmp.elo_w);
	        	myZeile.elowin.value.setText(newText3);
	        	myZeile.elowin.value.setOutline(getResources().getColor(R.color.black));
	        	
	        	myZeile.elodraw.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon02));
	        	if (tmp.elo_d > 0)
	        		myZeile.elodraw.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        else
		        	myZeile.elodraw.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
	        	String newText4 = String.format("%d", tmp.elo_d);
	        	myZeile.elodraw.value.setText(newText4);
	        	myZeile.elodraw.value.setOutline(getResources().getColor(R.color.black));
	        	
	        	myZeile.elolost.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon03));
	        	if (tmp.elo_l > 0)
	        		myZeile.elolost.plus.setText(W.languageDict.getText("mfc.gf.positiv"));
		        else
		        	myZeile.elolost.plus.setText(W.languageDict.getText("mfc.gf.negativ"));
	        	String newText5 = String.format("%d", tmp.elo_l);
	        	myZeile.elolost.value.setText(newText5);
	        	myZeile.elolost.value.setOutline(getResources().getColor(R.color.black));
	        	
	        	myZeile.erg1.setVisibility(View.INVISIBLE);
	        	myZeile.play.setVisibility(View.VISIBLE);
	        }	        
	        
	        
	        myZeile.setOnClickListener(this);
	        tag.tag2 = tmp.spielid;
	        myZeile.setTag(tag);
	        hgscroll.addView(myZeile);
		}
	}
	
	/**
	 * Shows the home list. The headline counts only finished matches (status 2) and passes that
	 * count and the constant 10 into the localized format.
	 */
	void drawHeim()	{
		headline1.setVisibility(View.VISIBLE);
		heimgast.setVisibility(View.VISIBLE);
		
		int anz = 0;
		for (int i = 0; i < heim.size(); i++)
		{
			if (heim.get(i).status == 2)
				anz++;
		}
		
		// convertToAndroid turns the dictionary text into a pattern that String.format accepts. A
		// pattern with fewer placeholders simply ignores the extra arguments.
		String newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.heimspiele")), anz, 10);
		h1_spiele.setText(newText);
		drawListe(heim);
	}
	
	/**
	 * Shows the away list. Unlike drawHeim, the headline count here is the full size of gast, not
	 * only the finished matches.
	 */
	void drawGast()	{
		headline1.setVisibility(View.VISIBLE);
		heimgast.setVisibility(View.VISIBLE);
		
		String newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.ausspiele")), gast.size(), 10);
		h1_spiele.setText(newText);
		
		drawListe(gast);
	}
	
	/**
	 * Fills the statistics panel from the single stat entry, so it must only be reached when
	 * angemeldet is 1.
	 */
	void drawStat()	{
		headline2.setVisibility(View.VISIBLE);
		statitik.setVisibility(View.VISIBLE);
		
		FSData tmp = stat.get(0);
		// The game total is the sum of the three outcomes; for example, won 5, lost 2 and draw 3
		// gives 10.
		String newText = String.format("%d", tmp.won + tmp.lost + tmp.draw);
		stat_spiele_gesamt.setText(newText);
		newText = String.format("%d", tmp.won);
		stat_spiele_g.setText(newText);
		newText = String.format("%d", tmp.draw);
		stat_spiele_u.setText(newText);
		newText = String.format("%d", tmp.lost);
		stat_spiele_v.setText(newText);
		
		newText = String.format("%d", tmp.elo);
		stat_wertung.setText(newText);
		
		// Today's count adds the home and away game counters and is formatted together with the
		// constant 20.
		newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.heute")), tmp.h_g + tmp.a_g, 20);
		stat_heute.setText(newText);
		
		newText = String.format("%d", tmp.h_w);
		stat_heim_g.setText(newText);
		newText = String.format("%d", tmp.h_d);
		stat_heim_u.setText(newText);
		newText = String.format("%d", tmp.h_l);
		stat_heim_v.setText(newText);
		// A rating sum of zero or more gets an explicit plus sign and green; a negative sum keeps
		// its own minus sign and turns red. So 0 shows as "+0" in green.
		if (tmp.h_elo >= 0)
		{
			newText = String.format("+%d", tmp.h_elo);
			stat_heim_ges.setTextColor(getResources().getColor(R.color.green));
		}
		else
		{
			stat_heim_ges.setTextColor(getResources().getColor(R.color.red));
			newText = String.format("%d", tmp.h_elo);
			stat_heim_ges.setText(newText);
		}
		stat_heim_ges.setText(newText);
		
		newText = String.format("%d", tmp.a_w);
		stat_aus_g.setText(newText);
		newText = String.format("%d", tmp.a_d);
		stat_aus_u.setText(newText);
		newText = String.format("%d", tmp.a_l);
		stat_aus_v.setText(newText);
		if (tmp.a_elo >= 0)
		{
			newText = String.format("+%d", tmp.a_elo);
			stat_aus_ges.setTextColor(getResources().getColor(R.color.green));
		}
		else
		{
			stat_aus_ges.setTextColor(getResources().getColor(R.color.red));
			newText = String.format("%d", tmp.a_elo);
			stat_aus_ges.setText(newText);
		}
		stat_aus_ges.setText(newText);
		
		// The overall change is home plus away. For example, h_elo 12 and a_elo -20 give -8, shown
		// in red.
		if (tmp.a_elo + tmp.h_elo >= 0)
		{
			newText = String.format("+%d", tmp.a_elo + tmp.h_elo);
			stat_gesamt.setTextColor(getResources().getColor(R.color.green));
		}
		else
		{
			newText = String.format("%d", tmp.a_elo + tmp.h_elo);
			stat_gesamt.setTextColor(getResources().getColor(R.color.red));
		}
		stat_gesamt.setText(newText);	
		
		newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.bestewertung")), tmp.best_elo);
		stat_best_elo.setText(newText);
		
		newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.besterplatz")), tmp.best_platz);
		stat_best_platz.setText(newText);
	}
	
	/**
	 * Ceiling division at eight rows per page. For example, 16 entries give 2 pages, and 17 give
	 * 17 / 8 = 2 plus 1 for the remainder, so 3 pages. 0 entries give 0 pages.
	 */
	int	getSeitenanz()
	{
		if (teilnehmenranz%8 == 0)
			return (int)(teilnehmenranz/8);
		else
			return (int)(teilnehmenranz/8) + 1;		
	}
	
	/**
	 * Shows the current ranking page from rank. Rows that have data are filled; the rest of the
	 * eight rows are hidden.
	 */
	void drawRanking()	{
		ranking.setVisibility(View.VISIBLE);
		headline3.setVisibility(View.VISIBLE);
		
		int sc = getSeitenanz();
		// An empty ranking would read "x / 0", so the shown page count is raised to at least 1.
		// ende() still sees the real 0.
		if (sc == 0)
			sc = 1;
		
		String newText = aktseite + " / " + sc;
		rank_seite.setText(newText);
		if (angemeldet == 1)
			rank_eigener.setVisibility(View.VISIBLE);
		else
			rank_eigener.setVisibility(View.INVISIBLE);
		
		
		
		// rank holds only the entries of the current page; if it holds fewer than eight, the
		// trailing rows are hidden.
		int anzz = rank.size();
		
		for (int i = 0; i < 8; i++)
		{
			MyArenaZeile2 tmpr = rangzeilen.get(i);
			if (i < anzz)
			{
				FSData tmps = rank.get(i);
				tmpr.setVisibility(View.VISIBLE);
				// Place numbers come from startplatz; for example, startplatz 9 gives the third
				// row the number 11.
				String newText2 = "" + (startplatz + i);
				tmpr.rang.setText(newText2);
	        	// The user's own entry is highlighted in green, matched by userid; every other
	        	// entry is white.
	        	if (W.user.userid == tmps.userid)
	        	{
	        		tmpr.verein.setTextColor(getResources().getColor(R.color.green));
	        	}
	        	else
	        	{	        	
	        		tmpr.verein.setTextColor(getResources().getColor(R.color.white));
	        	}
				tmpr.verein.setText(tmps.name);
				String newText3 = "" + tmps.elo;
				tmpr.wertung.setText(newText3);
				
				// The flag name is "flag_" plus the lowercased landid. Names without any digit are
				// loaded through Tools.getExpansionFile. Names containing a digit are looked up as
				// a drawable resource by name in the app package.
				String image = "flag_" + tmps.landid.toLowerCase();
				Bitmap bmp;
				if(!image.matches(".*\\d.*"))
				{
					bmp = Tools.getExpansionFile(image);
				}
				else
				{
					int resID = getResources().getIdentifier(image, "drawable", World.mainActivity.getPackageName());
					bmp = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();					
				}
				
				tmpr.land.setImageBitmap(bmp);
				
				
			}
			else
			{				
				tmpr.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Shows the comparison panel for the selected match. It hides the header and menu, so it
	 * relies on running after drawHeader, which is the order drawScreen uses.
	 */
	void drawVergleich()	{
		vergleich.setVisibility(View.VISIBLE);
		header.setVisibility(View.INVISIBLE);
		menu.setVisibility(View.INVISIBLE);
		v_text.setVisibility(View.INVISIBLE);
		
		// Opponent values come from aktspiel; the user's side uses the values in W.user.verein,
		// whose gs_ counters the stat reply updates.
		Verein	v1 = new Verein();
		v1.vereinid		= aktspiel.vereinid;
		v1.staerke_t	= aktspiel.staerke;
		v1.name			= aktspiel.name;
		v1.fitness		= aktspiel.fitness;
		v1.spielpraxis	= aktspiel.praxis;
		v1.standards	= aktspiel.standards;
		v1.gs_gewonnen	= aktspiel.won;
		v1.gs_remis		= aktspiel.draw;
		v1.gs_verloren	= aktspiel.lost;		
		Verein	v2;
				
		
		// Same left/right rule as in drawHeader2: the userid1 side fills the "1" fields.
		if (aktspiel.userid1 == W.user.userid)
		{
			v2 = v1;
			v1 = W.user.verein;
			
		}
		else
		{
			v2 = W.user.verein;
			
		}
	    String newText = String.format("%d", v1.staerke_t);
	    v_str1.setText(newText);
	    newText = String.format("%d", v1.fitness);
	    v_fitness1.setText(newText);
	    newText = String.format("%d", v1.spielpraxis);
	    v_praxis1.setText(newText);
	    newText = String.format("%d", v1.standards);
	    v_standards1.setText(newText);
	    newText = String.format("%d", v1.gs_gewonnen);
	    v_siege1.setText(newText);
	    newText = String.format("%d", v1.gs_remis);
	    v_remis1.setText(newText);
	    newText = String.format("%d", v1.gs_verloren);
	    v_lost1.setText(newText);	    
	    
	    newText = String.format("%d", v2.staerke_t);
	    v_str2.setText(newText);
	    newText = String.format("%d", v2.fitness);
	    v_fitness2.setText(newText);
	    newText = String.format("%d", v2.spielpraxis);
	    v_praxis2.setText(newText);
	    newText = String.format("%d", v2.standards);
	    v_standards2.setText(newText);
	    newText = String.format("%d", v2.gs_gewonnen);
	    v_siege2.setText(newText);
	    newText = String.format("%d", v2.gs_remis);
	    v_remis2.setText(newText);
	    newText = String.format("%d", v2.gs_verloren);
	    v_lost2.setText(newText);
	}
	
	/**
	 * Shows the waiting panel and, if the match is not finished yet, starts polling for its end.
	 */
	void drawWarte()	{
		vergleich.setVisibility(View.INVISIBLE);
		header.setVisibility(View.INVISIBLE);
		warten.setVisibility(View.VISIBLE);
		menu.setVisibility(View.INVISIBLE);		
		
		// A match that is already finished needs no polling.
		if (aktspiel.status == 2)
			return;
		
		// The null check keeps repeated redraws in status 5 from starting more than one timer.
		if (fsTimer == null)
        {
          TimerTask checkTask = new TimerTask()
          {
            @Override
            public void run()
            {
              checkEndeHandler();
            }
          };
          fsTimer = new Timer ();
          // Runs the first check at once and then every 4000 ms until stoptimer cancels the timer.
          fsTimer.scheduleAtFixedRate(checkTask, 0, 4000);
        }		
	}
	
	/**
	 * Asks for the current match's status with request code 108, whose reply goes to
	 * checkEndeReturn. If a request is still pending, this check is skipped and the next one gets
	 * a chance.
	 */
	void checkEnde()
	{
		if (Net.isWaiting())
		{
			return;
		}
		Net.getFSStatus(aktspiel.spielid, 108);
	}
	
	/**
	 * Runs on the timer's thread and only calls W.checkEnde.
	 */
	void checkEndeHandler()
	{
		W.checkEnde();
	}
	
	/**
	 * Cancels and clears the timer. It is harmless when no timer is running, so onDestroyView can
	 * call it unconditionally.
	 */
	void stoptimer()
	{
		if (fsTimer != null)
		{
			fsTimer.cancel();
			fsTimer = null;
		}
	}
	
	/**
	 * Handles the reply to code 108. Only a result of 2 ends the wait; any other result keeps the
	 * timer running.
	 */
	void checkEndeReturn(String s)
	{
		if (W.errorDetected(s,true,false))
		{
			return;
		}
		
		 try
		  {
		    JSONObject obj = new JSONObject(s);
		    // This local status holds the server result and shadows the view field of the same
		    // name.
		    int status		= obj.getInt("result");
		    
		    if (status == 2)
		    {		    	
		    	// Stops polling first, then stores the finished state and both rating changes on
		    	// aktspiel, and loads the result view into R.id.arena_fl.
		    	stoptimer();
		    	aktspiel.status = 2;
		    	aktspiel.elo1 = obj.getInt("elo1");
		    	aktspiel.elo2 = obj.getInt("elo2");
		    	ende.loadGFErgebnis(aktspiel.spielid, this, R.id.arena_fl);
		    }	    
		  }
		  catch (Exception e)
		  {
		    Tools.logEx(e);
		  }		
	}
	
	/**
	 * Hides every content panel, shows the menu, and then shows only the panel that matches
	 * angemeldet and status.
	 */
	void drawContent()	{
		headline0.setVisibility(View.INVISIBLE);
		headline1.setVisibility(View.INVISIBLE);
		headline2.setVisibility(View.INVISIBLE);
		headline3.setVisibility(View.INVISIBLE);
		anmelden.setVisibility(View.INVISIBLE);
		heimgast.setVisibility(View.INVISIBLE);
		statitik.setVisibility(View.INVISIBLE);
		ranking.setVisibility(View.INVISIBLE);
		vergleich.setVisibility(View.INVISIBLE);
		warten.setVisibility(View.INVISIBLE);
		menu.setVisibility(View.VISIBLE);	
		if (angemeldet == 1)
		{
			switch (status)
			{
			case 0:
				drawHeim();
				break;
			case 1:
				drawGast();
				break;
			case 2:
				drawStat();
				break;
			case 3:
				drawRanking();
				break;
			case 4:
				drawVergleich();
				break;
			case 5:
				World.mainMenu.changeFooter(18);
				drawWarte();
				break;
			// Statuses 6 and 7 only change the footer here; the report itself is shown by the end
			// screen.
			case 6:
			case 7:
				World.mainMenu.changeFooter(10);
			}
		}
		else
		{			
			// Without a joined state, only status 0 (join panel) and status 3 (ranking) draw
			// anything.
			switch (status)
			{
			case 0:
				headline0.setVisibility(View.VISIBLE);
				anmelden.setVisibility(View.VISIBLE);
				// angemeldet 2 shows the text with the other club's name and no join button; other
				// values show the plain text and the join button.
				if (angemeldet == 2)
				{
					String newText = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.gf.infotext2")), gfverein);
					anm_txt.setText(newText);
					anm_anm.setVisibility(View.INVISIBLE);
				}
				else
				{
					anm_txt.setText(W.languageDict.getText("mfc.gf.infotext"));
					anm_anm.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				drawRanking();
				break;
			}
		}		
	}
	
	/**
	 * An argument of 1 reloads the whole screen using the initial request code 146.
	 */
	@Override
	public void spezial2(int argum)
	{
		super.spezial2(argum);
		if( argum == 1 )
		{
			Net.getWertungsSpiele(146);
		}
	}	
	
	/**
	 * The header must be drawn before the content, because drawVergleich and drawWarte hide the
	 * header that drawHeader has just made visible.
	 */
	void drawScreen()	{
		drawHeader();
		drawContent();	
	}
	
	
	/**
	 * Reply handler for the initial load. It checks for an error, calls performLoadScreen and then
	 * does the same parsing as a reload.
	 */
	void wertungsSpieleReturnInit(String s)
	{		
		if (W.errorDetected(s,true,true))
		{
			return;
		}
		
		World.mainMenu.performLoadScreen();
		
		getWertungsSpielreturn(s);
		
	}
	
	/**
	 * Parses a full screen reply: join state, home and away matches, statistics and the ranking
	 * page. It then closes a visible end screen and redraws if a view exists. joinreturn and the
	 * reload code 147 also end here.
	 */
	void getWertungsSpielreturn(String s)
	{
		World.mainMenu.changeFooter(0);
		
		if (ende.hidden == false)
		{
			W.closeEndscreen(ende);
		}
		
		if (W.errorDetected(s,true,true))
		{
			return;
		}		
		
		try
		{
			JSONObject obj = new JSONObject(s);
			
			// The lists are emptied before parsing. If an exception occurs partway, the lists keep
			// what was parsed up to that point and the redraw is skipped.
			heim.clear();
			gast.clear();
			stat.clear();
			rank.clear();
			
			// getString throws if "anderer" is missing, which would leave the lists empty and skip
			// the redraw.
			angemeldet = obj.getInt("angemeldet");
			gfverein = obj.getString("anderer");
			if (angemeldet == 1)
			{
				JSONObject	liste;
				JSONObject	inhalt = obj.getJSONObject("heim");
				int i = 0;
				
				// Reads "Spiel0", "Spiel1" and so on until the first missing index. A gap ends the
				// list, and an empty object leaves the list empty after one pass.
				do
				{
					liste = null;
					if (inhalt.has("Spiel" + i))
					{
						liste = inhalt.getJSONObject("Spiel" + i);
						FSData tmp	= new FSData();
						tmp.initWithHeim(liste);
						tmp.heimspiel = 1;
						heim.add(tmp);
					}
					
					i++;
				}
				while (liste != null);
				
				// Sort order: by status ascending. Within status 0, higher elo comes first, then
				// higher vereinid. Within any other status, lower spielid comes first.
				Collections.sort(heim, new Comparator<FSData>() {
					@Override
					public int compare(FSData s1, FSData s2)
					{
						if (s1.status < s2.status)
							return -1;
						if (s1.status > s2.status)
							return 1;
						
						if (s1.status == s2.status)
						{
							if (s1.status == 0)
							{
								if (s1.elo < s2.elo)
									return 1;
								if (s1.elo > s2.elo)
									return -1;
								if (s1.vereinid < s2.vereinid)
									return 1;
								else
									return -1;
							}
							else
							{
								if (s1.spielid < s2.spielid)
									return -1;
								else
									return 1;
							}
						}
						return 0;					
					}
				});
				
				// Away matches are parsed with the same loop but keep the server's index order; no
				// sort is applied.
				inhalt = obj.getJSONObject("gast");
				i = 0;
				do
				{
					liste = null;
					if (inhalt.has("Spiel" + i))
					{
						liste = inhalt.getJSONObject("Spiel" + i);
						FSData tmp	= new FSData();
						tmp.initWithHeim(liste);
						tmp.heimspiel = 0;
						gast.add(tmp);
					}
					
					i++;
				}
				while (liste != null);
				
				// The stat block also writes the won, draw and lost counters into the user's club,
				// which drawVergleich displays.
				inhalt = obj.getJSONObject("stat");
					platz = inhalt.getInt("platz");
					W.user.verein.gs_gewonnen = inhalt.getInt("won");
					W.user.verein.gs_remis = inhalt.getInt("draw");
					W.user.verein.gs_verloren = inhalt.getInt("lost");					
					FSData tmp = new FSData();
					tmp.initWithStat(inhalt);
					stat.add(tmp);	
			}
			
			// The ranking is parsed for every join state, because the ranking view is available
			// without joining.
			JSONObject inhalt = obj.getJSONObject("rank");
			teilnehmenranz = inhalt.getInt("anzahl");
			aktseite = inhalt.getInt("seite");
			startplatz = inhalt.getInt("startPlatz");
			
			int i = 0;
			JSONObject liste;
			do
			{
				liste = null;
				if (inhalt.has("rank" + i))
				{
					liste = inhalt.getJSONObject("rank" + i);
					FSData tmp	= new FSData();
					tmp.initWithRank(liste);
					rank.add(tmp);
				}
				i++;
			}
			while (liste != null);
			
			// A reply can arrive before onCreateView or after onDestroyView has cleared rootView;
			// in those cases only the data is stored.
			if (rootView != null)
				drawScreen();
		}	
		catch(Exception e)
		{
			Tools.logEx(e);
		}
	}
	
	/**
	 * Both info and home select view 0 and do nothing if it is already shown.
	 */
	void info()
	{
		if (status == 0)
			return;
		status = 0;
		drawScreen();	
	}
	
	void home()
	{
		if (status == 0)
			return;
		status = 0;
		drawScreen();
	}
	
	/**
	 * Each menu method switches to its view number and redraws; clicking the current view does
	 * nothing.
	 */
	void away()
	{
		if (status == 1)
			return;
		status = 1;
		drawScreen();
	}
	
	void stat()
	{
		if (status == 2)
			return;
		status = 2;
		drawScreen();
	}
	
	void ranking()
	{
		if (status == 3)
			return;
		status = 3;
		drawScreen();
	}
	
	/**
	 * Sends the join request (code 148) unless a request is pending; the reply is parsed as a full
	 * screen reply.
	 */
	void anmelden()
	{
		if (Net.isWaiting())
		{
			return;
		}
		Net.joinWertungsSpiele(148);
	}
	
	/**
	 * Moves one page back, but never below page 1, and requests that page with code 149.
	 */
	void backpage()
	{
		if (Net.isWaiting())
		{
			return;
		}
		if (aktseite > 1)
		{		
			aktseite--;	
			Net.getFSRanking(aktseite, 149);
		}
		
	}
	
	/**
	 * Sends page -1 as the request; the page actually shown comes from the reply's "seite" value
	 * in reloadReturn.
	 */
	void eigener()
	{
		if (Net.isWaiting())
		{
			return;
		}
		aktseite = -1;		
		Net.getFSRanking(aktseite, 149);
	}
	
	/**
	 * First step of a two-step confirmation. positiv handles tag 2 by asking again with tag 3, and
	 * tag 3 sends the quit request.
	 */
	void quit()
	{
		if (Net.isWaiting())
		{
			return;
		}
		W.makeAlertOKAbb("", W.languageDict.getText("mfc.gf.quit1"), 10015, 2);
		
	}
	
	/**
	 * Jumps to page 1, but only from page 2 or later.
	 */
	void start()
	{
		if (Net.isWaiting())
		{
			return;
		}		
		if (aktseite < 2)
			return;		
		aktseite = 1;		
		Net.getFSRanking(aktseite, 149);
	}
	
	/**
	 * Jumps to the last page from getSeitenanz. With no entries the page count is 0 and nothing is
	 * requested, although aktseite has already been set to 0.
	 */
	void ende()
	{
		if (Net.isWaiting())
		{
			return;
		}
		aktseite = getSeitenanz();
		
		if (aktseite == 0)
		{
			return;
		}
		
		Net.getFSRanking(aktseite, 149);
	}
	
	/**
	 * Moves forward only while aktseite is below the page count; for example, with 3 pages, page 3
	 * stays put.
	 */
	void nextpage()
	{
		if (Net.isWaiting())
		{
			return;
		}
		int xac = getSeitenanz();
		if (aktseite < xac)
		{
			aktseite++;
			Net.getFSRanking(aktseite, 149);
		}		
	}
	
	/**
	 * Looks for the id in heim first, then in gast. If no entry matches, aktspiel keeps its
	 * previous value.
	 */
	void setSpiel(int spielid)
	{
		for (int i = 0; i < heim.size(); i++)
			if (heim.get(i).spielid == spielid)
			{
				aktspiel = heim.get(i);
				return;
			}
		for (int i = 0; i < gast.size(); i++)
			if (gast.get(i).spielid == spielid)
			{
				aktspiel = gast.get(i);
				return;
			}
	}
	
	/**
	 * Remembers the current list view, selects the match and switches to the comparison view
	 * (status 4).
	 */
	void play(int spielid)
	{
		merkestatus = status;
		status = 4;
		setSpiel(spielid);
		drawScreen();		
	}
	
	/**
	 * Remembers the current view, selects the match and ends in status 7 before loading the
	 * finished match's result into R.id.arena_fl.
	 */
	void bericht(int spielid)
	{
		merkestatus = status;
		status = 6;
		setSpiel(spielid);
		status = 7;
		ende.loadGFErgebnis(aktspiel.spielid, this, R.id.arena_fl);
		
	}
	
	/**
	 * After a successful quit, the screen falls back to the join panel without reloading; the
	 * lists keep their old contents.
	 */
	void quitreturn(String s)
	{
		if (W.errorDetected(s,true,false))
		{
			return;
		}
		
		angemeldet = 0;
		status = 0;
		drawScreen();
	}
	
	/**
	 * A successful join reply carries the full screen data and is parsed the same way as a reload.
	 */
	void joinreturn(String s)
	{
		if (W.errorDetected(s,true,false))
		{
			return;
		}
		
		getWertungsSpielreturn(s);
	}
	
	/**
	 * Handles the play request (code 151). Result 0 replaces the match with a new one and returns
	 * to the list. Result 1 switches to the waiting view. Any other result shows a notice and
	 * reloads the screen.
	 */
	void playWSreturn(String s)
	{
		if (W.errorDetected(s,true,false))
		{
			return;
		}
		
		
		try
		{
			JSONObject obj = new JSONObject(s);
			
			int res = obj.getInt("result");
			if (res == 0)
			{
				W.makeAlertOK("", W.languageDict.getText("mfc.gf.toomany"), 0);
				// Removes the first home entry with the current match's id; away matches are not
				// searched here.
				int i = 0;
				while (i < heim.size())
				{
					if (heim.get(i).spielid == aktspiel.spielid)
					{
						heim.remove(i);
						break;
					}
					i++;
				}
				// The replacement match comes from "new", is marked as a home match and is sorted
				// into place with the same order used at load time.
				JSONObject old = obj.getJSONObject("new");
				
				FSData tmp = new FSData();
				tmp.initWithHeim(old);
				tmp.heimspiel = 1;
				heim.add(tmp);
				
				Collections.sort(heim, new Comparator<FSData>() {
					@Override
					public int compare(FSData s1, FSData s2)
					{
						if (s1.status < s2.status)
							return -1;
						if (s1.status > s2.status)
							return 1;
						
						if (s1.status == s2.status)
						{
							if (s1.status == 0)
							{
								if (s1.elo < s2.elo)
									return 1;
								if (s1.elo > s2.elo)
									return -1;
								if (s1.vereinid < s2.vereinid)
									return 1;
								else
									return -1;
							}
							else
							{
								if (s1.spielid < s2.spielid)
									return -1;
								else
									return 1;
							}
						}
						return 0;					
					}
				});		
				
				status = merkestatus;
				drawScreen();
			}
			else if (res == 1)
			{
				// Status 5 makes drawContent call drawWarte, which starts polling for the match
				// end.
				status = 5;
				drawScreen();
			}
			else
			{
				// Request code 147 reloads the screen without calling performLoadScreen again.
				W.makeAlertOK("", W.languageDict.getText("mfc.gf.gone"), 0);
				Net.getWertungsSpiele(147);
			}
		}
		catch(Exception e)
		{
			Tools.logEx(e);
		}
	}
	
	/**
	 * Handles a ranking page reply (code 149). It replaces rank, aktseite and startplatz but
	 * leaves teilnehmenranz as it was.
	 */
	void reloadReturn(String s)
	{
		if (W.errorDetected(s,true,false))
		{
			return;
		}
		
		try
		{
			JSONObject obj = new JSONObject(s);
			JSONObject	inhalt = obj.getJSONObject("rank");
			aktseite = inhalt.getInt("seite");
			startplatz = inhalt.getInt("startPlatz");
			rank.clear();
			
			int i = 0;
			JSONObject liste;
			do
			{
				liste = null;
				if (inhalt.has("rank" + i))
				{
					liste = inhalt.getJSONObject("rank" + i);
					FSData tmp	= new FSData();
					tmp.initWithRank(liste);
					rank.add(tmp);
				}
				i++;
			}
			while (liste != null);
			
			drawScreen();
		}
		catch (Exception e)
		{
			Tools.logEx(e);
		}
	}
	
	/**
	 * Called when leaving the end screen. It re-registers with the footer, restores the saved view
	 * and reloads the data with code 147.
	 */
	void backFromEnd()
	{
		W.getFooter().registerScreen(this);
		status = merkestatus;
		Net.getWertungsSpiele(147);
	}
	
	/**
	 * Leaves the comparison without any request and goes back to the saved list view.
	 */
	void ablehnen()
	{
		status = merkestatus;
		drawScreen();
	}
	
	/**
	 * Sends the play request for the selected match unless another request is pending.
	 */
	void bestaetigen()
	{
		if (Net.isWaiting())
		{
			return;
		}
		Net.playWS(aktspiel.spielid, 151);
	}
	
	/**
	 * Ids below 1 get a notice instead of a popup. Otherwise the popup is kept in vpopup so later
	 * callbacks can reach it.
	 */
	void vereinpressed(int id)
	{		
		if (id < 1)
		{
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), id);
			return;
		}
		
		vpopup = W.initVereinsPopup(id, R.id.content_popup1, 3);	
	}
	
	/**
	 * A value of 35 triggers one end-of-match check through checkEnde.
	 */
	@Override
	public void spezial(int value, int id)
	{
	    super.spezial( value, id);

	    if( value == 35 )
	    {
	    	checkEnde();
	    }
	}	
	
	/**
	 * Closes an open club popup and forwards the change to the end screen while it is visible.
	 */
	@Override
	public void screenChanged(int num)
	{
		super.screenChanged(num);		
		if ((vpopup != null) && (vpopup.isOpen))
		{
			vpopup.screenChanged(0);
			vpopup = null;
		}
		
		if (ende.hidden == false)
		{
			ende.screenChanged(num);
		}		
	}
	
	/**
	 * Tags 2 and 3 form the quit confirmation chain. Tags 10004 and 10012 are passed on to the
	 * club popup if one exists.
	 */
	@Override
	public void positiv(int tag)
	{
		super.positiv(tag);		
		
		switch (tag)
		{
		case 2:
			W.makeAlertOKAbb("", W.languageDict.getText("mfc.gf.quit2"), 10015, 3);
				
			break;
		
		case 3:
		
			Net.quitWertungsSpiele(150);		
			
			break;
			
		case 10004:
			
			if (vpopup != null)
    		{
    			vpopup.positiv(tag);    			
    		}
			
			break;
			
		case 10012:
			if (vpopup != null)
    		{
    			vpopup.positiv(tag);    			
    		}
			break;
		}
	}
	
	
	/**
	 * Routes each reply to its handler by the request code used when sending it. Codes 106 and 109
	 * go straight to the end screen; unknown codes are ignored.
	 */
	@Override
	public void receiveData(int comm, String data)
	{		
		super.receiveData(comm, data);
		
		switch (comm)
		{
		case 146:
			wertungsSpieleReturnInit(data);
			break;
		case 147:
			getWertungsSpielreturn(data);
			break;
		case 149:
			reloadReturn(data);
			break;
		case 148:
			joinreturn(data);
			break;
		case 150:
			quitreturn(data);
			break;
		case 106:
			ende.loadErgebnisReturn(data);
			break;
		case 109:
			ende.getLogReturn(data);
			break;
		case 108:
			checkEndeReturn(data);
			break;
		case 151:
			playWSreturn(data);
			break;
		default:
			break;
		}	
	}	
	
	
	
	/**
	 * Ignores taps while the screen is loading or the end screen is visible. Otherwise it
	 * dispatches on tag1, and tag2 supplies the match or club id where one is needed.
	 */
	@Override
	public void onClick(View v)
	{
		if (W.screenloading)
			return;
		
		if (ende.hidden == false)
			return;
		
		MyTag tag	= (MyTag) v.getTag();
		switch (tag.tag1)
		{
		case CLICK_ANMELDEN:
			anmelden();
			break;
		case CLICK_INFO:
			info();
			break;
		case CLICK_HEIM:
			home();
			break;
		case CLICK_GAST:
			away();
			break;
		case CLICK_STAT:
			stat();
			break;
		case CLICK_RANK:
			ranking();
			break;		
		case CLICK_START:
			start();
			break;
		case CLICK_BACKPAGE:
			backpage();
			break;
		case CLICK_NEXTPAGE:
			nextpage();
			break;
		case CLICK_ENDE:
			ende();
			break;
		case CLICK_EIGENER:
			eigener();
			break;
		case CLICK_QUIT:
			quit();
			break;
		case CLICK_BERICHT:
			bericht(tag.tag2);
			break;
		case CLICK_PLAY:	
			play(tag.tag2);
			break;
		case CLICK_OK:
			bestaetigen();
			break;
		case CLICK_CANCEL:
			ablehnen();
			break;
		case CLICK_VEREIN:
			vereinpressed(tag.tag2);
			break;
		}
	}	
	
	/**
	 * Forwards the background event to the end screen only while it is visible.
	 */
	@Override
	public void enterBackground()
	{
		super.enterBackground();
		if (ende.hidden == false)
		{
			ende.enterBackground();
		}		
	}		
	
	/**
	 * Returns false on every path. While a request is pending it does nothing. A visible end
	 * screen is closed first; otherwise the app switches to menu 46 and loads that screen.
	 */
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		if (Net.isWaiting())
			return false;		
		
		if (ende.hidden == false)
		{
			World.mainMenu.changeFooter(0);
			ende.screenChanged(0);
			W.closeEndscreen(ende);
			return false;
		}

		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}
	
	/**
	 * Stops polling and destroys the popup so neither outlives the view. Clearing rootView makes
	 * later data replies skip drawScreen.
	 */
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		
		stoptimer();		
		
		if (vpopup != null)
		{
			vpopup.destroy();
			vpopup = null;
		}
		
				
		rootView = null;
		bg = null;		
	}	

	

}
