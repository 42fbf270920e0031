/*
 * Shows one transfer-market auction as a player profile screen, where the user can bid, cancel
 * their own auction, watch it or report it. The single Auktion in the auktion list feeds
 * drawScreen, which fills every view and keeps references to the clock and bid views so that
 * makeTime can rewrite them later. onClick reads the MyTag.tag1 on each button and calls a method
 * that starts a Net request with its own numeric code. The matching *Return methods take the JSON
 * reply, update the auction or the watch flag, and redraw. updateTime counts the remaining seconds
 * down locally and asks the server for fresh bid data at set points.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.Auktion;
import de.prirafen.database.CSpieler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the click listener for every button that onCreateView and drawScreen set up, and tells
 * them apart only by the MyTag stored on the view.
 */
public class MarktProfil extends Fragment implements
        View.OnClickListener
{
    /**
     * Shared game singleton, used here for localized texts, the logged-in user and club, alerts
     * and fragment handling.
     */
    World gameState = World.getInstance();

    View rootView;
    /**
     * Used to open the bid popup through showBieten and to switch screens after a successful
     * delete.
     */
    MarktAuktionen parent;
    /**
     * Read only by the animation end listener: while it is false, the end of any transition hides
     * the content_screen fragment.
     */
    public boolean hidden;
    /**
     * Must be assigned before gebot runs, because gebot writes the suggested amount into it and
     * makes this fragment its parent without a null check.
     */
    public Bietenpopup popup;

    // Constants
	final static int CLICK_TAB=1;
    /**
     * Values stored in MyTag.tag1 and dispatched in onClick; for CLICK_TAB, tag2 carries the tab
     * index, 0 or 1.
     */
    final static int CLICK_ABBRECHEN =2;
    final static int CLICK_GEBOT =3;
    final static int CLICK_BEOBACHTEN =4;
    final static int CLICK_MELDEN =5;


    // Variables
    MyFontTextView time;
    /**
     * drawScreen captures these view references, together with the clock view, so that makeTime
     * can update the bid, the bidder and the final bid without looking the views up again.
     */
    MyFontTextView aktgebot;
    MyFontTextView bietername;
    MyFontTextView bietergebot;

    /**
     * Holds at most one auction, because addAuktion and both reply handlers clear the list before
     * adding; every method reads only index 0.
     */
    ArrayList<Auktion> auktion = new ArrayList<Auktion>();
    /**
     * 1 while the user watches this auction, 0 otherwise; beobachtenReturn flips it and
     * profiltransferReturn overwrites it with the server value.
     */
    public int wirdBeobachtet=0;
    /**
     * Player id saved by abbrechen so that deleteReturn, which runs after the server replies, can
     * find the player again.
     */
    int merkespielerid;
	int gebot=0;
	/**
	 * Index of the selected tab: 0 shows form values and 1 shows the seven attributes; only a
	 * CLICK_TAB with a different index changes it.
	 */
	int state=0;
	/**
	 * Market value passed to addMarktwert; it is read only once, in onCreateView, so it has to be
	 * set before the view is created.
	 */
	long mw;
    /**
     * Set when a refresh reply reports status 0; from then on updateTime only repaints locally,
     * and makeTime writes the final bid into the max-bid field.
     */
    boolean zuende=false;
    /**
     * True only after a complete drawScreen; it is false while drawing and after the view is
     * destroyed, so updateTime then neither refreshes nor calls makeTime.
     */
    boolean updateErlaubt=false;

	/**
	 * Loads the transition animator from the nextAnim resource; when it finishes and hidden is
	 * still false, World hides the content_screen fragment.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter,
			int nextAnim)
	{
	    Animator anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

	    anim.addListener(new AnimatorListenerAdapter()
	    {
	    	@Override
	        public void onAnimationStart(Animator animation) 
	    	{
	    	}
	        @Override
	        public void onAnimationEnd(Animator animation) {
	        	if (hidden==false)
	        		World.getInstance().hideFragment(R.id.content_screen);
	            }
	    });
	    
	    return anim;
	}

	
	/**
	 * Sets up only what does not depend on the auction, such as the background, fixed labels,
	 * market value and report button tag; the rest is left to drawScreen, which returns early
	 * while no auction is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_auktionen_profil, container, false);
		
        MyImageView img;
        Bitmap b;    
        img=(MyImageView) this.rootView.findViewById(R.id.auktionen_profil_background);
		b=Tools.getExpansionFile("background_wiese");
		img.setImageBitmap(b);

		MyFontTextView t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_fragezeichen);
		t.setText("?");
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_gehaltsforderung_fix);
		t.setText(gameState.languageDict.getText("mfc.profil.gehaltsforderung"));
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_nationalitaet_fix);
		t.setText(gameState.languageDict.getText("mfc.profil.nationalitaet"));
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_verein_fix);
		t.setText(gameState.languageDict.getText("mfc.clubinfo.club"));
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_auktionsende_fix);
		t.setText(gameState.languageDict.getText("mfc.markt.auktionende"));
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_gebot_fix);
		t.setText(gameState.languageDict.getText("mfc.markt.aktgebot"));
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_maxgebot_fix);
		t.setText(gameState.languageDict.getText("mfc.markt.hoechstgebot"));		
		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_melden);
		t.setText(gameState.languageDict.getText("mfc.markt.auktionmelden"));

		t=(MyFontTextView) this.rootView.findViewById(R.id.auktionen_profil_text_mw_val);
        // A market value of 0 shows the "no value" text instead of a zero amount.
        if (mw==0)
            t.setText(gameState.languageDict.getText("mfc.auk.nomw"));
        else
		t.setText(Tools.makeCurrency(mw));

        t=(MyFontTextView)this.rootView.findViewById(R.id.auktionen_profil_text_mw_fix);
        t.setText(gameState.languageDict.getText("mfc.auk.mw"));


        // The report button gets its tag here only once; drawScreen only toggles its visibility.
        MyImageView btn=(MyImageView) this.rootView.findViewById(R.id.auktionen_profil_but_melden);
        MyTag btag=new MyTag();
        btag.tag1=CLICK_MELDEN;
        btn.setTag(btag);
        btn.setOnClickListener(this);

        drawScreen();

		return rootView;
	}


    /**
     * Sends the opposite of the current watch state (1 sends 0, 0 sends 1) with request code 40.
     * Nothing is sent while another request is pending or no auction is loaded.
     */
    void beobachten()
    {
        if (Net.isWaiting())
            return;
        if (this.auktion.size()==0)
            return;

        Auktion a=this.auktion.get(0);

        if (wirdBeobachtet==1)
        {
            Net.updateBeobachten(a.auktionid, 0, 40);
        }
        else
        {
            Net.updateBeobachten(a.auktionid, 1, 40);
        }
    }


    public void beobachtenReturn(String jsonStr)
    {
        if (gameState.errorDetected(jsonStr, true, false)==false)
        {
            // No state is read from the reply; on success the flag is flipped to match what
            // beobachten requested, and the button label follows on redraw.
            if (wirdBeobachtet == 0)
                wirdBeobachtet = 1;
            else
                wirdBeobachtet = 0;

            drawScreen();
        }
    }


    /**
     * Reports the auction to the server with request code 95; meldenReturn only shows a
     * confirmation alert when no error is detected.
     */
    void melden()
    {
        if (Net.isWaiting())
            return;
        if (this.auktion.size()==0)
            return;

        Auktion a=this.auktion.get(0);

        Net.meldeAuktion(a.auktionid, 95);
    }

    void meldenReturn(String jsonStr)
    {
        if (gameState.errorDetected(jsonStr, true, false)==false)
        {
            gameState.makeAlertOK("", gameState.languageDict.getText("mfc.markt.auktiongemeldet"), 0);
        }
    }

    /**
     * Status 0 marks the auction as ended. Any status of 0 or more copies the current bid, the
     * bidder name and the remaining seconds into the auction, and a negative status leaves it
     * unchanged. makeTime repaints in both cases, and JSON errors are logged instead of thrown.
     */
    void refreshReturn(String jsonStr)
    {
        try
        {
            if (gameState.errorDetected(jsonStr, false, false)==false)
            {
                JSONObject obj=new JSONObject(jsonStr);
                if (this.auktion.size()==0)
                    return;

                Auktion a=this.auktion.get(0);

                int s=obj.getInt("status");
                if (s==0)
                    zuende=true;
                if (s>=0)
                {
                    a.gebot=obj.getInt("gebot");
                    a.bietername=obj.getString("bieter");
                    a.ende=obj.getLong("ende");
                }
                makeTime();
            }
        }
        catch (Exception e)
        {
            Tools.logEx(e);
        }
    }



	/**
	 * Ignores every click while World reports a screen loading; otherwise the view's MyTag.tag1
	 * selects the action.
	 */
	@Override
	public void onClick(View v)
	{
		if (gameState.screenloading)
			return;
		MyTag tag;
        tag=(MyTag)v.getTag();
        switch (tag.tag1)
        {
        case CLICK_BEOBACHTEN:
            beobachten();
            break;

        case CLICK_MELDEN:
            melden();
            break;

        case CLICK_GEBOT:
        	gebot();
        	break;
        case CLICK_ABBRECHEN:
        	abbrechen();
        	break;

        case CLICK_TAB:
            // A click on the tab that is already active causes no redraw.
            if (tag.tag2!=this.state)
            {
                state=tag.tag2;
                drawScreen();
            }
            break;
        }
	}

	
	/**
	 * Suggests the current bid plus 1000 as the popup's starting text, so a bid of 25000 shows
	 * "26000". The parent then opens the popup, and the amount the user enters comes back through
	 * popupEnd.
	 */
	void gebot()
	{
		if (this.auktion.size()==0)
			return;
		
		Auktion a=this.auktion.get(0);
		
		int betrag=a.gebot+1000;
		String txt=String.format("%d",betrag);

		Bietenpopup pop=this.popup;
		pop.popuptxt=txt;
		pop.parent=this;
		
		parent.showBieten(true);
	}
	
	
	/**
	 * drawScreen offers this only on the user's own auctions. The player id is saved before
	 * deleteAuktion (code 42) is sent, because the reply is handled later in deleteReturn.
	 */
	void abbrechen()
	{
		if (Net.isWaiting())
			return;
		if (this.auktion.size()==0)
			return;
		
		Auktion a=this.auktion.get(0);
        merkespielerid=a.spielerid;
        Net.deleteAuktion(a.auktionid, 42);
	}
	
	
	/**
	 * On success, clears the transfer-list mark on the player in the user's own club data, if that
	 * id is found there, and sends the parent to screen 0.
	 */
	public void deleteReturn(String jsonStr)
	{
        if (gameState.errorDetected(jsonStr, true, false)==false)
        {
        	CSpieler sp=gameState.user.verein.getSpielerByID(merkespielerid);
        	if (sp!=null)
        	{
        		sp.transferliste=0;
        	}
  
			parent.screenChanged(0);
        }
	}
	
	
	/**
	 * Does nothing until both an auction and an inflated view exist. For display, it builds a
	 * CSpieler from the auction with initWithAuktion.
	 */
	public void drawScreen()
	{
    	if (this.auktion.size()==0)
    		return;
		
        if (this.rootView==null)
        	return;

        // Blocks updateTime while views and stored references are being replaced; the last line
        // sets the flag back to true.
        updateErlaubt=false;

		int otheruser=0;
		MyImageView img;
        Auktion a=this.auktion.get(0);
        
        CSpieler sp=new CSpieler();
        sp.initWithAuktion(a);
        
        // The report button and its label are shown only when the seller is someone other than the
        // logged-in user.
        if (sp.userid!=gameState.user.userid)
        	otheruser=1;
        
        MyFontTextView t;

        // 32 - Melden
		if (otheruser==1)
		{
			img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_but_melden);
			img.setVisibility(View.VISIBLE);
			t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_melden);
			t.setVisibility(View.VISIBLE);
		}
		else
		{
			img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_but_melden);
			img.setVisibility(View.INVISIBLE);
			t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_melden);
			t.setVisibility(View.INVISIBLE);
		}
		
        // 0 - Portrait
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_img_portrait);
        
        Drawable d=gameState.makeSpielerFoto(sp.portrait);
        img.setImageDrawable(d);

        // 1 - Name
        String txttmp=String.format("%s %s", sp.vorname,sp.name);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_name);
		t.setText(txttmp);
        
        // 2 - Position
        txttmp=String.format("%s", sp.posString(sp.hp));
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_position);
		t.setText(txttmp);
        
        // 3 - Talent
        String pfad="spielerliste_talent"+sp.talent;
        // The drawable is found by a name built from the talent value, so talent 3 looks up
        // "spielerliste_talent3".
        int id = this.getResources().getIdentifier(pfad, "drawable", World.mainActivity.getPackageName());
        Drawable image = this.getResources().getDrawable(id);
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_img_talent);
        img.setImageDrawable(image);
        
        // 4 - Fahne
        Bitmap b;
        // A country code of one character or none falls back to "flag_gb". A flag name without a
        // digit is loaded from the expansion file, and one with a digit from the app drawables;
        // for example, land "DE" gives "flag_de", which is read from the expansion file.
        if (sp.land.length()>1)
        	pfad="flag_"+sp.land.toLowerCase();
        else
        	pfad="flag_gb";
        
		if (pfad.matches(".*\\d.*")==false)
		{
			b=Tools.getExpansionFile(pfad);
		}
		else
		{
			id = this.getResources().getIdentifier(pfad, "drawable", World.mainActivity.getPackageName());
			b=((BitmapDrawable)this.getResources().getDrawable(id)).getBitmap();
		}
        
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_img_fahne);
        img.setImageBitmap(b);
        
        // 5 - STR 
        txttmp=String.format("%d", sp.str);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_str);
        t.setOutline(this.getResources().getColor(R.color.black));
		t.setText(txttmp);
		t.setGradient();
		
        // 6 - Alter
        txttmp=String.format("%d %s", sp.age,gameState.languageDict.getText("mfc.markt.jahre"));
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_alter);
		t.setText(txttmp);

		ProgressBar prog;
		prog=(ProgressBar)rootView.findViewById(R.id.auktionen_profil_img_alter_val);
		prog.setProgress((int) gameState.getAlterProzent(sp.geburtsspieltag));
		
        // 7 - Fitness
        txttmp=String.format("%3.0f", sp.s_fitness);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_fitness);
		t.setText(txttmp);
		
        // 8 - Praxis
        txttmp=String.format("%3.0f", sp.s_spielpraxis);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_praxis);
		t.setText(txttmp);
		
        // 8.1 - Standards
        txttmp=String.format("%3.0f", sp.s_standards);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_standards);
		t.setText(txttmp);
		
        // 9 - Gehalt
        txttmp=Tools.makeCurrency(sp.gehalt);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_gehaltsforderung_val);
		t.setText(txttmp);
		
        // 10 - Verein
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_verein_val);
		t.setText(sp.uservereinsname);
		
        // 12 - Auktionsende
        time=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_auktionsende_val);
		
		// 13 - Gebot
        txttmp=Tools.makeCurrency(a.gebot);
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_gebot_val);
		t.setText(txttmp);
        // Kept for makeTime, which rewrites the current bid after each refresh.
        aktgebot=t;
        // 14 - Bieter
        if (a.bieterid!=0)
        	txttmp=sp.bietername;
        else
        	txttmp="---";
        // The bidder name is shown only when bieterid is nonzero, otherwise "---".
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_maxgebot_val);
		t.setText(txttmp);
        bietername=t;
		// 15 - Maxgebot
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_maxgebot2_val);
		// The user's own maximum bid is visible only while the user leads the auction.
		if (a.bieterid==gameState.user.userid)
		{
			t.setVisibility(View.VISIBLE);
	        txttmp=Tools.makeCurrency(a.maxgebot);
			t.setText(txttmp);
		}
		else
			t.setVisibility(View.INVISIBLE);
        bietergebot=t;
		
		
        // Tab
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_img_tab);
        // The tab graphic and the button colours follow state, with black for the active tab and
        // gray for the other; each button's tag2 holds the tab index it selects.
        if (state==0)
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.transfermarkt_spielertab0));
        else
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.transfermarkt_spielertab1));
        
        MyTextButton tb=(MyTextButton) rootView.findViewById(R.id.auktionen_profil_click1);
        tb.setOnClickListener(this);
        tb.setText(gameState.languageDict.getText("mfc.clubinfo.form"));
        if (state==0)
        	tb.setTextColor(this.getResources().getColor(R.color.black));
        else
        	tb.setTextColor(this.getResources().getColor(R.color.gray));
        
        MyTag tag;
        tag=new MyTag();
        tag.tag1=CLICK_TAB; 
        tag.tag2=0;
        tb.setTag(tag);
	        
        tb=(MyTextButton) rootView.findViewById(R.id.auktionen_profil_click2);
        tb.setOnClickListener(this);
        tb.setText(gameState.languageDict.getText("mfc.profil.attribute"));
        if (state==1)
        	tb.setTextColor(this.getResources().getColor(R.color.black));
        else
        	tb.setTextColor(this.getResources().getColor(R.color.gray));
        
        tag=new MyTag();
        tag.tag1=CLICK_TAB; 
        tag.tag2=1;
        tb.setTag(tag);
           
        
        // Tab 0 reuses the attribute rows for strength, fitness, practice, set pieces and
        // experience, and hides rows 6 and 7; the other branch must therefore make those rows
        // visible again.
        if (state==0)
        {
        	// 1
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_kopfball_fix);
            t.setText(gameState.languageDict.getText("mfc.profil.spielstaerke"));

            // 2
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_uebersicht_fix);
            t.setText(gameState.languageDict.getText("mfc.profil.fitness"));
            
            // 3
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_zweikampf_fix);
            t.setText(gameState.languageDict.getText("mfc.profil.spielpraxis"));
            
            // 4
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_torwart_fix);
            t.setText(gameState.languageDict.getText("mfc.profil.standards"));
            
            // 5
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schnelligkeit_fix);
            t.setText(gameState.languageDict.getText("mfc.profil.erfahrung"));
            
            // 6
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_ballsicherheit_fix);
            t.setVisibility(View.INVISIBLE);
            
            // 7
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schusskraft_fix);
            t.setVisibility(View.INVISIBLE);
            
            // 1
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_kopfball_val);
            t.setText(String.format("%d",a.str));
            
            // 2
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_uebersicht_val);
            t.setText(String.format("%d",a.s_fitness));
            
            // 3
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_zweikampf_val);
            t.setText(String.format("%d",a.s_spielpraxis));
            
            // 4
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_torwart_val);
            t.setText(String.format("%d",a.s_standards));
            
            // 5
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schnelligkeit_val);

            // A temporary CSpieler with only xp set is used to compute the experience level, which
            // is shown out of 10.
            CSpieler tmp=new CSpieler();
            tmp.xp=a.xp;
            t.setText(String.format("%d/10",tmp.getXPLevel()));
            
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_ballsicherheit_val);
            t.setVisibility(View.INVISIBLE);
            
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schusskraft_val);
            t.setVisibility(View.INVISIBLE);
        }
        else
        {
            // 1
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_kopfball_fix);
            t.setText(gameState.languageDict.getText("mfc.kader.kopfball"));
            
            // 2
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_uebersicht_fix);
            t.setText(gameState.languageDict.getText("mfc.kader.uebersicht"));
            
            // 3
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_zweikampf_fix);
            t.setText(gameState.languageDict.getText("mfc.kader.zweikampf"));
            
            // 4
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_torwart_fix);
            t.setText(gameState.languageDict.getText("mfc.kader.torwart"));
            
            // 5
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schnelligkeit_fix);
            t.setText(gameState.languageDict.getText("mfc.kader.schnelligkeit"));
            
            // 6
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_ballsicherheit_fix);
            t.setVisibility(View.VISIBLE);
            t.setText(gameState.languageDict.getText("mfc.kader.ballsicherheit"));
            
            // 7
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schusskraft_fix);
            t.setVisibility(View.VISIBLE);
            t.setText(gameState.languageDict.getText("mfc.kader.schusskraft"));
            
            // 1
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_kopfball_val);
            t.setText(String.format("%d",a.s_kopfball));
            
            // 2
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_uebersicht_val);
            t.setText(String.format("%d",a.s_uebersicht));
            
            // 3
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_zweikampf_val);
            t.setText(String.format("%d",a.s_zweikampf));
            
            // 4
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_torwart_val);
            t.setText(String.format("%d",a.s_torwart));
            
            // 5
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schnelligkeit_val);
            t.setText(String.format("%d",a.s_schnelligkeit));
            
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_ballsicherheit_val);
            t.setVisibility(View.VISIBLE);
            t.setText(String.format("%d",a.s_ballsicherheit));
            
            t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_schusskraft_val);
            t.setVisibility(View.VISIBLE);
            t.setText(String.format("%d",a.s_schusskraft));
        }
       
        // Bieten
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_bieten);
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_but_bieten);
        img.setOnClickListener(this);
        MyTag btag=new MyTag();
       
        // On the user's own auction the button cancels it; on any other auction it opens the bid
        // popup.
        if (gameState.user.userid==a.userid)
        {
	        btag.tag1=CLICK_ABBRECHEN;
	        img.setTag(btag);
	        t.setText(gameState.languageDict.getText("mfc.markt.abbrechen"));
        }
        else
        {
        	btag.tag1=CLICK_GEBOT;
	        img.setTag(btag);
	        t.setText(gameState.languageDict.getText("mfc.markt.gebotabgeben"));
        }
        
         
        t=(MyFontTextView)rootView.findViewById(R.id.auktionen_profil_text_beobachten);
        img=(MyImageView)rootView.findViewById(R.id.auktionen_profil_but_beobachten);
        img.setOnClickListener(this);
        btag=new MyTag();
        btag.tag1= CLICK_BEOBACHTEN;
        img.setTag(btag);
        // The label reads "unwatch" whenever wirdBeobachtet is nonzero.
        if (wirdBeobachtet!=0)
        	t.setText(gameState.languageDict.getText("mfc.markt.unbeobachten"));
        else
	        t.setText(gameState.languageDict.getText("mfc.markt.beobachten"));

        // The watch button and its label are hidden when Tools.isVerwandt reports a relation
        // between the user and seller ids and parent ids.
        boolean verwandt=Tools.isVerwandt(gameState.user.userid,a.userid,gameState.user.parentid,a.parentid);
        if (verwandt==false)
        {
            img.setVisibility(View.VISIBLE);
            t.setVisibility(View.VISIBLE);
        }
        else
        {
            img.setVisibility(View.INVISIBLE);
            t.setVisibility(View.INVISIBLE);
        }

        // Needs the clock, bid and bidder references captured above, so it runs at the end of
        // drawing.
        makeTime();

        updateErlaubt=true;
	}


    /**
     * Only stores the value; onCreateView displays it, so the call must come before the view is
     * created.
     */
    public void addMarktwert(long val)
    {
        mw=val;
    }
	
	/**
	 * Each call takes one from the remaining seconds of every held auction, never going below 0,
	 * and the countdown runs even while updates are blocked. A local repaint or a server refresh
	 * with code 121 happens only after a full drawScreen and while no request is pending.
	 */
	public void updateTime()
    {
		Auktion a;
		boolean update=false;
		for (int i=0;i<this.auktion.size();i++)
		{
			a=this.auktion.get(i);
            if (a.ende>=1)
			    a.ende=a.ende-1;
            update=true;
		}

        if (updateErlaubt==false)
            return;

        if (Net.isWaiting())
            return;

		if (update==true)
		{
			a=this.auktion.get(0);
            // refresh from the server every 30 seconds and during the last 100 seconds
            if ((a.ende>=100 && a.ende%30!=0) || zuende==true)
            	makeTime();
            else
            	Net.refreshAuktion(a.auktionid, 121);
		}
    }
	
	 /**
	  * Turns the remaining seconds into hours, minutes and seconds: 3725 gives h=1,
	  * m=(3725-3600)/60=2 and s=3725%60=5, shown as "01:02:05". At 0 or less it shows the "ended"
	  * text, and once the server has confirmed the end it also writes the final bid into the
	  * max-bid field. It relies on the view references stored by drawScreen.
	  */
	 void makeTime()
	    {
		 	if (this.auktion.size()==0)
				  return;
			  
			Auktion a=this.auktion.get(0);
			
			String txt;
			if (a.ende<=0)
			{
				txt=gameState.languageDict.getText("mfc.spieltag.beendet");
				
			    String betrag=Tools.makeCurrency(a.gebot);
                if (zuende==true)
				    bietergebot.setText(betrag);
			}

			else
			{
				int h=(int) (a.ende/(60*60));
				int m=(int) (a.ende-h*60*60)/60;
				if (m<0)
					m=0;
				int s=(int)(a.ende%60);
				txt=String.format("%02d:%02d:%02d",h,m,s);
			}
			
			time.setText(txt);

			
			txt=Tools.makeCurrency(a.gebot);
			aktgebot.setText(txt);
			// A bidder name of zero or one character is treated as no bidder and shown as "---".
			if (a.bietername.length()>1)
				bietername.setText(a.bietername);
			else
				bietername.setText("---");
	    }

	 
    /**
     * Requests the auction data again with code 41, unless a request is pending or no auction is
     * held.
     */
    void reloadAuktion()
    {
    	if (Net.isWaiting())
    		return;
    	
        if (this.auktion.size()>0)
		{
			Auktion a=this.auktion.get(0);
			
            Net.getTransferSpieler(a.auktionid, 41);
		}
    }
    
    
    /**
     * "beobachten" is read before "A", so a reply without that key throws, is logged and changes
     * nothing. When "A" is present, it replaces the auction, takes the server's watch state and
     * redraws.
     */
    public void profiltransferReturn(String jsonStr)
    {
    	int beob;
    	
        if (gameState.errorDetected(jsonStr, true, false)==false)
        {
            try
            {
            	JSONObject obj = new JSONObject(jsonStr);
            	
            	beob=obj.getInt("beobachten");

            	if (obj.has("A"))
            	{
	                JSONObject a=obj.getJSONObject("A");
	                
	                auktion.clear();
	                Auktion akt=new Auktion();
	                akt.initWithDictionary(a);
	                auktion.add(akt);
	                
	                this.wirdBeobachtet=beob;
	                drawScreen();
            	}
            }
            catch (Exception e)
            {
            	Tools.logEx(e);
            }
        }
    }

    
	/**
	 * Reloads the auction when Tools.isDirty reports a change for area 8 in the given token.
	 */
	public void updateDirty(int token)
	{
		if (Tools.isDirty(token, 8))
		{
			reloadAuktion();
		}
	}



	/**
	 * Removes the separators ".", "," and "'" so that formatted input parses, so "1.250.000"
	 * becomes 1250000. Empty input, non-numeric text or a number beyond int range leaves val at 0,
	 * and that case, like a negative value, shows the "zero bid" alert. Only a positive amount is
	 * sent with makeOffer, code 43.
	 */
	public void popupEnd(Editable editable)
	{
		if (this.auktion.size()==0)
			return;
	
		String q=new SpannableStringBuilder(editable.toString()).toString();		
		q=q.replace(".", "");
		q=q.replace(",", "");
		q=q.replace("'", "");
		
		Auktion a=this.auktion.get(0);
		int val=0;
		try {
		if (q.length()>0)
			val=Integer.valueOf(q);
		} catch (Exception e) {}
	
		if (val>0)
		{
            Net.makeOffer(a.auktionid, val, 43);
		}
		else
		{
			gameState.makeAlertOK(gameState.languageDict.getText("mfc.achtung"), gameState.languageDict.getText("mfc.markt.nullgeboten"), 0);
		}
	}
	
	
	/**
	 * Copies the new account balance into the club data and the World display. If the reply holds
	 * an auction "A", it replaces the held one and tells the user whether they now lead or bid too
	 * low. The screen is redrawn whether or not "A" was present.
	 */
	public void bietenReturn(String jsonStr)
	{
        if (gameState.errorDetected(jsonStr, true, false)==false)
        {
            try
            {
            	JSONObject obj = new JSONObject(jsonStr);
            	
                long wert=obj.getLong("kontostand");
                gameState.user.verein.kontostand=wert;
                gameState.setKontostand(wert);
                
            	if (obj.has("A"))
            	{
	                JSONObject anf=obj.getJSONObject("A");
	                auktion.clear();
	                Auktion akt=new Auktion();
	                akt.initWithDictionary(anf);
	                auktion.add(akt);
	                
	                Auktion a=auktion.get(0);
	                String txt;
	                if (a.bieterid==gameState.user.userid)
	                	txt=gameState.languageDict.getText("mfc.markt.gebotok");
	                else
	                	txt=gameState.languageDict.getText("mfc.markt.zuniedrig");
	                
	                gameState.makeAlertOK("", txt, 0);
            	}
            	
                drawScreen();
            }
            catch (Exception e)
            {
            	Tools.logEx(e);
            }
        }
	}


	/**
	 * Replaces any held auction but does not redraw; the view shows it only through onCreateView
	 * or a later drawScreen.
	 */
	public void addAuktion(Auktion a)
	{
		auktion.clear();
		auktion.add(a);
	}
	
	/**
	 * Drops the view references and the auction and blocks updateTime; a recreated view shows
	 * nothing until addAuktion supplies an auction again.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		rootView=null;
		auktion.clear();
		time=null;
        updateErlaubt=false;
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
