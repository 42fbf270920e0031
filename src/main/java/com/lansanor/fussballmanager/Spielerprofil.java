/*
 * Shows one club player's profile in a fragment: portrait, name, flag, talent, age, lineup status,
 * and icons for cards, injury, transfer and saved trainings. It also shows a four-tab table whose
 * rows are relabelled and refilled for form, attributes, position strengths or season statistics.
 * setSpieler must supply the player and the parent screen before onCreateView runs; onCreateView
 * wires click tags and swipe gestures and then draws everything from aktSpieler. The fire, sell,
 * number and rename buttons open a Popup in one of four states, and confirming it sends a Net
 * request tagged with a command number. receiveData routes the matching reply to a handler that
 * updates the player and redraws. The selected tab is kept in gameState.gamevars.profiltabState
 * rather than in the fragment, so it outlives this view.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.prirafen.common.INetInterface;
import de.prirafen.common.IPopupInterface;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;

import org.json.JSONObject;

/**
 * Spielerprofil-Fragment. Zeigt das Spielerprofil mit den verschiedenen Tabs wie "Form", "Attribute" und mehr.
 * 
 */
public class Spielerprofil extends Fragment implements View.OnClickListener, INetInterface, IPopupInterface
{
	/* Fragment-Status */
	public boolean hidden = true;
	
	/* Referenz auf das Spiel */
	World gameState = World.getInstance();
	
	/* SONSTIGE VARIABLEN */
	public static String neu_name;	// Vor- und Nachname des Spielers
	/**
	 * Both name fields are static, so all instances share one pair. The constructor resets them to
	 * a single space, and umbenennen seeds them with the shown player's names; these are the
	 * values positiv sends to the server.
	 */
	public static String neu_vorname;
	/**
	 * Every draw method dereferences this without a null check, so setSpieler must run before
	 * onCreateView. fireReturn sets it to null after the server confirms a dismissal.
	 */
	CSpieler aktSpieler = null;    // aktuelle Spieler von parent Objekt
	/**
	 * Captured once in setSpieler from getStrength(); the Form tab calls getStrength() again
	 * instead of reading this copy.
	 */
	int merkestr; //  gemerkte Stärke des aktuellen Spielers
	/**
	 * Spieler id captured each time a popup opens, so popupEnd and positiv send their requests for
	 * the player the popup was opened on.
	 */
	int popupsid; 
	/**
	 * Assigned in drawSpielerprofil. nummerReturn and popupEnd write the confirmed or restored
	 * number straight into it without a full redraw.
	 */
	MyFontTextView currentEdit; // Textfeld der Rückennummer
	/**
	 * While this is true, checkButtonActive refuses the fire, sell, number and rename buttons.
	 */
	boolean isAnimating = false;
	
	/* CLICKS */
	static final int CLICK_TAB = 1;
	/**
	 * These values are stored in MyTag.tag1 of each button in onCreateView and dispatched in
	 * onClick; a tab button also carries its tab index, 0 to 3, in tag2.
	 */
	static final int CLICK_NUMBER = 2;
	static final int CLICK_FIRE = 4;
	static final int CLICK_SELL = 5;
	static final int CLICK_UMBENENNEN = 6;
	/* fahre nach rechts/links */
	static final int richtung_nach_rechts = 2;
	static final int richtung_nach_links = 1;
	
	/* HINTERGRUND */
	MyImageView bg;
	/* SCREEN FÜR VERSCHIEDENE OPERATIONEN */
	Screen parent;
	/* POPUP FÜR VERSCHIEDENE OPERATIONEN */
	Popup popup;
	
	/* TABS die anklickbar sind */
	MyTextButton but1, but2, but3, but4;
	
	/* ROOTVIEW für alle Operationen */
	View rootView = null;
	
	public Spielerprofil() 
	{
		super();
		
		// The names are written through this although they are static, so constructing any new
		// profile also clears the names another instance may hold.
		this.neu_name = " ";
		this.neu_vorname = " ";	

		// Registering here lets Net hand the replies for the command numbers this class sends (63,
		// 64, 65, 66 and 155) back to receiveData.
		Net.registerScreenCallback(this);
	}
	
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) 
    {
    	// Falls back to inflating nextAnim itself only when the superclass produced no animator
    	// and an animation resource was actually requested; with nextAnim 0 the null result means
    	// no animation runs.
    	Animator result = super.onCreateAnimator(transit, enter, nextAnim);
    	
        if (result == null && nextAnim != 0) {
            result = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
    		result.addListener(new AnimatorListenerAdapter() 
    		{
                @Override
                public void onAnimationStart(Animator animation) 
                {
             
                }

                @Override
                public void onAnimationEnd(Animator animation) 
                {
                	// Hiding content_screen waits for the animation end, so the screen underneath
                	// stays visible while the transition plays. When hidden is true, nothing is
                	// hidden.
                	if (!hidden) // Profil sichtbar: Inhalt dahinter ausblenden
                		World.getInstance().hideFragment(R.id.content_screen);
                }
    		});
        }
    	
    	return result;
    }	
	
	public void setSpieler(CSpieler sp,Screen parent)
	{
		this.aktSpieler = sp;
		// sp is dereferenced immediately, so a null player throws here rather than later during
		// drawing.
		this.merkestr = aktSpieler.getStrength();
		// parent receives the swipe, fire and listenclick navigation calls, so it must be set
		// before any of them can happen.
		this.parent = parent;
	}
	
	// Erstelle Spielerprofil
	
	/** Erstelle View.
	 * Vielzahl an TextViews, an Textpuffern und dgl. 
	 * Initialisiere wichtige Informationen und Daten
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		MyTag tag; // der Tag, auf den geklickt werden kann
		MyTextButton but;
		MyImageView butb;
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_popup_spielerprofil, container, false); // attachToRoot ist false... nicht an den Container anhängen!
		
		// The background view is kept in bg only so onDestroyView can drop the reference.
		bg = gameState.makeBackground(rootView,R.id.spielerprofil_background,"background_profil"); // erstelle Hintergrund
		
		// TAB 1: Form
		
		but = (MyTextButton)rootView.findViewById(R.id.spielerprofil_but_click1);
		but.setOnClickListener(this);
		but.setText(gameState.languageDict.getText("mfc.clubinfo.form"));
		tag = new MyTag();
		// tag2 of each tab button is the value tab() stores in profiltabState. drawTab maps 0 to
		// Form, 1 to Attribute, 2 to Position and 3 to Statistik.
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 0;
		but.setTag(tag);
		this.but1 = but;
		
		// TAB 2: Attribute
		
		but = (MyTextButton)rootView.findViewById(R.id.spielerprofil_but_click2);
		but.setOnClickListener(this);
		but.setText(gameState.languageDict.getText("mfc.profil.attribute"));
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 1;
		but.setTag(tag);
		this.but2 = but;
		
		// TAB 3: Position
		
		but = (MyTextButton)rootView.findViewById(R.id.spielerprofil_but_click3);
		but.setOnClickListener(this);
		but.setText(gameState.languageDict.getText("mfc.profil.position"));
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 2;
		but.setTag(tag);
		this.but3 = but;
		
		// TAB 4: Statistik
		
		but = (MyTextButton)rootView.findViewById(R.id.spielerprofil_but_click4);
		but.setOnClickListener(this);
		but.setText(gameState.languageDict.getText("mfc.profil.statistik"));
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 3;
		but.setTag(tag);
		this.but4 = but;
		
		// Feuern
		
		butb = (MyImageView)rootView.findViewById(R.id.spielerprofil_but_feuern);
		butb.setOnClickListener(this);
		tag = new MyTag();
		// The four action images carry only tag1; onClick never reads tag2 for them.
		tag.tag1 = CLICK_FIRE;
		butb.setTag(tag);
		
		// Verkaufen
		
		butb = (MyImageView)rootView.findViewById(R.id.spielerprofil_but_verkaufen);
		butb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_SELL;
		butb.setTag(tag);
		
		// Trikot
		
		butb = (MyImageView)rootView.findViewById(R.id.spielerprofil_but_trikot); // Feld "Trikot"
		butb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_NUMBER;
		butb.setTag(tag);
		
		// Umbennennen
		
		butb = (MyImageView)rootView.findViewById(R.id.spielerprofil_but_umbenennen);
		butb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_UMBENENNEN;
		butb.setTag(tag);
		
		// FIXE Bezeichnungen mit Übersetzungen
		
		MyFontTextView text;
		
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_gehalt_fix); // Gehalt
		text.setText(gameState.languageDict.getText("mfc.profil.gehalt"));
		
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_land_fix); // Nationalität
		text.setText(gameState.languageDict.getText("mfc.profil.nationalitaet"));
		
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_status_fix); // Status
		text.setText(gameState.languageDict.getText("mfc.profil.status"));
	
		// noch kein Popup offen
		popup = null;
		
		// rechte Spalte (Pokal)
		
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b)).setTextColor(getResources().getColor(R.color.gray));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b)).setText(gameState.languageDict.getText("mfc.liga.pokal"));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2b)).setTextColor(getResources().getColor(R.color.black));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3b)).setTextColor(getResources().getColor(R.color.black));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4b)).setTextColor(getResources().getColor(R.color.black));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5b)).setTextColor(getResources().getColor(R.color.black));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6b)).setTextColor(getResources().getColor(R.color.black));
		((MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7b)).setTextColor(getResources().getColor(R.color.black));
		
		// Wischgesten auf dem rootView
		
		rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) 
		{
			@Override
			public void onSwipeLeft()
			{
				// Swiping left asks the parent screen for the next player, and swiping right asks
				// it for the previous one; this fragment changes no data itself.
				swipeLeft();
			}
			
			@Override
			public void onSwipeRight() 
			{
				swipeRight();
			}
		});
		
		// lade alle Objekte
		
		loadAll();
		
		// Gib das RootView zurück
		
		return rootView;
	}		
	
	/** SWIPELEFT auf dem RootView */
	void swipeLeft()
	{
		parent.nextPressed();
	}
	
	/** SWIPERIGHT auf dem RootView */
	void swipeRight()
	{
		parent.prevPressed();
	}
	
	//---------------------------------------------------------------
    // LADE ALLES
    //---------------------------------------------------------------
	
	void loadAll() 
	{
		// Fetches nothing from the network; it only draws from the player already held in
		// aktSpieler.
		this.drawAll();
	}
	
	//---------------------------------------------------------------
    // ZEICHNE ALLES -> alle Userdaten...
    //---------------------------------------------------------------
	
	void drawAll()
	{
		// alles...	
		drawSpielerprofil();
	}
	
	//---------------------------------------------------------------
    // DRAW: Spielerprofil mit Tab Click 1,2,3,4
    //---------------------------------------------------------------
	
	void drawSpielerprofil() 
	{
		// Portrait
		
		MyImageView image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_portrait);
		// The portrait drawable is built by gameState from the player's portrait field and
		// replaces whatever image the view showed before.
		Drawable drawable = gameState.makeSpielerFoto(aktSpieler.portrait);
		image.setImageDrawable(drawable);
		
		// Vor- und Nachname setzen...
		
		String name = String.format("%s %s",aktSpieler.vorname,aktSpieler.name);
		// For example, vorname "A" and name "B" give "A B"; the italic typeface is set on every
		// draw.
		MyFontTextView text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_name);
		text.setTypeface(World.fontItalic);
		text.setText(name);
		
		// set Vereinstreue
		
		MyImageView vereinstreue = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_vereinstreue);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_vereinstreue);
		
		// addVereinstreue fills both the icon and its text from the loyalty value and its duration
		// in one call.
		gameState.addVereinstreue(vereinstreue, text, aktSpieler.vereinstreue, aktSpieler.vereinstreuedauer);
		
		// set the position
		
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_position);
		
		String position = String.format("%s",aktSpieler.posString(0)); // die Detail position	
		text.setText(position);
		
		// zeichne Talent
	
		String str = "spielerliste_talent" + aktSpieler.talent;
		
		// The drawable is looked up by name; for example, talent 3 gives "spielerliste_talent3".
		// If no such resource exists, getIdentifier returns 0 and getDrawable then throws
		// Resources.NotFoundException.
		int drawableResourceId = getResources().getIdentifier(str, "drawable", World.mainActivity.getPackageName());
		Drawable d = getResources().getDrawable(drawableResourceId);
	
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_talent);
		image.setImageDrawable(d);
		
		// Zeichne die Flagge an entsprechender Stelle...
		
		str = "flag_"+aktSpieler.land.toLowerCase();
		Bitmap b;
		
		// The country code is lowercased and checked for a digit. For example, land "AB" gives
		// "flag_ab", which has no digit and is read from the expansion file, while a name
		// containing any digit is looked up in the drawable resources.
		if (!str.matches(".*\\d.*"))
		{	
			// Flaggen ohne Ziffer im Namen kommen aus der Expansion-Datei
			b = Tools.getExpansionFile(str);
		} else {
			// sonst aus den Drawable-Ressourcen
			drawableResourceId = getResources().getIdentifier(str, "drawable", gameState.getMainActivity().getPackageName());
			// The cast requires that resource to be a plain bitmap drawable, because its Bitmap is
			// passed on to setImageBitmap.
			BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(drawableResourceId);
			b = bd.getBitmap();
		}
	
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_flagge);
		image.setImageBitmap(b);
	
		// setze Rückennummer
	
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_rueckennummer);
		String rueckennummer = String.format("%d",aktSpieler.nummer);
		text.setTypeface(World.fontItalic);
		text.setText(rueckennummer);
	
		// This text view is remembered so a number change can update it later without redrawing
		// the whole profile.
		currentEdit = text;
	
		// erhalte Spielerstärke
		
		String str_staerke = String.format("%d",aktSpieler.getStrForPositionSimple(0));
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_str);
		// The outline and gradient are applied before the text is set, on every redraw of the
		// strength value.
		text.setOutline(getResources().getColor(R.color.black));
		text.setGradient();
		text.setText(str_staerke);
	
		String alter = String.format("%d %s",aktSpieler.age,gameState.languageDict.getText("mfc.markt.jahre"));

		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_alter);	
		text.setText(alter);
	
		ProgressBar bar = (ProgressBar)rootView.findViewById(R.id.spielerprofil_img_alter_val);
		// The value from getAlterProzent is truncated to int for the bar; for example, 63.8 sets
		// progress 63.
		bar.setProgress((int) gameState.getAlterProzent(aktSpieler.geburtsspieltag));
		
		// set den Status: Startelf, Reservebank, nicht aufgestellt
		
		MyImageView image_stat = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_status);
		
		// This lineup check is repeated for the status text further down; both must decide the
		// same way, or the icon and the text disagree.
		if (gameState.user.spieltag.e.dabei(aktSpieler.spielerid))
		{
			if (gameState.user.spieltag.e.istErsatz(aktSpieler.spielerid))
				image_stat.setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_label_status1)); // Reserve
			else
				image_stat.setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_label_status0)); // Stammspieler (Startelf)
		} else {
			image_stat.setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_label_status2)); // nicht aufgestellt
		}
				
		// Fitness, Spielpraxis und Standards
		
		String abs_fit = String.format("%.0f",aktSpieler.s_fitness);
		// The %.0f format rounds half up to a whole number; for example, 87.5 shows as "88" and
		// 87.4 as "87".
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fitness);
		text.setText(abs_fit);
	
		abs_fit = String.format("%.0f",aktSpieler.s_spielpraxis);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_praxis);
		text.setText(abs_fit);
	
		abs_fit = String.format("%.0f",aktSpieler.s_standards);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_standards);
		text.setText(abs_fit);
		
		// verberge die Icons 1-4
		
		MyImageView ii = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon1);
		// All four card slots start INVISIBLE on every draw so no icon survives from an earlier
		// state of the player; each block below then shows or removes its own slot.
		ii.setVisibility(View.INVISIBLE);
		ii = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon2);
		ii.setVisibility(View.INVISIBLE);
		ii = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon3);
		ii.setVisibility(View.INVISIBLE);
		ii = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon4);
		ii.setVisibility(View.INVISIBLE);
		
		// setze die Icons
		
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon1);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_icon1);
	
		String s = "";
		// The league suspension text is built up front but is only shown when one of the branches
		// below picks an icon.
		String str_sperre = String.format("%d %s",aktSpieler.kartensperrebis, gameState.languageDict.getText("mfc.profil.ligaabbr"));

		// kartenlastmatch -1 and 2 and -2 each select their own suspension icon. A value of 0
		// shows the first icon only while kartensperrebis is above 0. Any other combination, such
		// as 0 with kartensperrebis 0, leaves the slot empty.
		if (aktSpieler.kartenlastmatch == -1)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
		} else if (aktSpieler.kartenlastmatch == 2)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre1);
		} else if (aktSpieler.kartenlastmatch == -2)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre2);
		} else if ((aktSpieler.kartenlastmatch == 0) && (aktSpieler.kartensperrebis > 0))
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
		} else
			d = null;
	
		// Without an icon, both the image and its label become GONE, so the row collapses instead
		// of keeping empty space.
		if (d != null)
		{
			text.setText(str_sperre);
			image.setImageDrawable(d);
		
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
	
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon2);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_icon2);
		
		s = gameState.languageDict.getText("mfc.profil.ligaabbr");
		
		// The yellow-card count is taken modulo 3. For example, 4 gives 1 and the first
		// card-account icon, 5 gives 2 and the second, and 6 gives 0 and no icon. A negative count
		// gives a negative remainder in Java and falls into default, which also shows nothing.
		switch (aktSpieler.gelbesaison%3)
		{
			case 0: d = null; break;
			case 1: d = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto0); break;
			case 2: d = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto1); break;
			default: d = null; break;
		}
		
		if (d != null)
		{
			text.setText(s);
			image.setImageDrawable(d);
			
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
		
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon3);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_icon3);
	
		// The cup slot repeats the league logic with the p-suffixed fields and the cup
		// abbreviation.
		str_sperre = String.format("%d %s",aktSpieler.kartensperrebisp, gameState.languageDict.getText("mfc.profil.pokalabbr"));

		if (aktSpieler.kartenlastmatchp == -1)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
		} else if (aktSpieler.kartenlastmatchp == 2)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre1);
		} else if (aktSpieler.kartenlastmatchp == -2)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre2);
		} else if ((aktSpieler.kartenlastmatchp == 0) && (aktSpieler.kartensperrebisp > 0))
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
		} else
			d = null;
	
		if (d != null)
		{
			text.setText(str_sperre);
			image.setImageDrawable(d);
			
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
		
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon4);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_icon4);
		
		s = gameState.languageDict.getText("mfc.profil.pokalabbr");
		
		switch (aktSpieler.gelbesaisonp%3)
		{
			case 0: d = null; break;
			case 1: d = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto0); break;
			case 2: d = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto1); break;
			default: d = null; break;
		}
		
		if (d != null)
		{
			text.setText(s);
			image.setImageDrawable(d);
			
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
		
		// Verletzungs-Icon...
		
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon5);
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_icon5);
		
		s = "";
		
		// The injury label is forced red on every draw, before it is known whether the slot will
		// be shown.
		text.setTextColor(getResources().getColor(R.color.red));
		
		d = null;
		
		
		// Zero or fewer points show nothing. For example, 25 points is above 20, which shows the
		// second injury icon with getVerletzungsdauer() as text, while 10 points shows the first
		// icon with an empty label.
		if (aktSpieler.verletzungspunkte > 0)
		{
			if (aktSpieler.verletzungspunkte > 20) // Verletzung!
			{
				d = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung1);
				
				s = String.format("%d",aktSpieler.getVerletzungsdauer());
			} else {
				d = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung0);
			
				s = "";
			}
		}		
		
		if (d != null)
		{
			text.setText(s);
			image.setImageDrawable(d);
			
			image.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
		}
		
		// Transfer-Icon...
		
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_icon6);
		
		// Any nonzero transferliste value shows the transfer icon; sellReturn sets it to 1 so this
		// icon appears after a successful listing.
		if (aktSpieler.transferliste != 0)
		{
			d = getResources().getDrawable(R.drawable.spielerliste_icon_transfer); // TRANSFER?			
			
			image.setImageDrawable(d);
			
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		
		// gespeicherte Trainings...
		
		if (aktSpieler.tagestraining > 0) // Freitraining
		{
			// Free training takes precedence over premium training, and both counts are capped at
			// 5. For example, tagestraining 3 gives "savedtrainings_frei3", tagestraining 8 gives
			// "savedtrainings_frei5", and neither count above 0 gives "savedtrainings_frei0".
			if (aktSpieler.tagestraining < 6)
				s = String.format("savedtrainings_frei%d", aktSpieler.tagestraining);
			else
				s = String.format("savedtrainings_frei%d", 5);
		}
		else if (aktSpieler.premiumtraining > 0) // Premiumtraining
		{
			if (aktSpieler.premiumtraining < 6)
				s = String.format("savedtrainings_premium%d", aktSpieler.premiumtraining);
			else
				s = String.format("savedtrainings_premium%d", 5);
		}
		else
			s = String.format("savedtrainings_frei%d", 0);
		
		// The image is resolved by name in the same way as the talent image, so each name built
		// above must exist as a drawable resource.
		drawableResourceId = getResources().getIdentifier(s, "drawable", World.mainActivity.getPackageName());
		d = getResources().getDrawable(drawableResourceId);
		image = (MyImageView)rootView.findViewById(R.id.spielerprofil_img_trainings);
		image.setImageDrawable(d);
		
		
		// setze Gehalt
	
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_gehalt_val);
		// The salary is formatted by Tools.makeCurrency rather than with String.format.
		text.setText(Tools.makeCurrency(aktSpieler.gehalt));
		
		// setze den Status
	
		String s_status;
		
		// A transfer listing outranks lineup status. Only an unlisted player is labelled starting
		// eleven or reserve, and the label falls back to free when the player is not in the
		// lineup.
		if (aktSpieler.transferliste != 0)
			s_status = gameState.languageDict.getText("mfc.profil.transfer");
		else {
			s_status = gameState.languageDict.getText("mfc.profil.frei");
			if (gameState.user.spieltag.e.dabei(aktSpieler.spielerid))
			{
				if (gameState.user.spieltag.e.istErsatz(aktSpieler.spielerid))
					s_status = gameState.languageDict.getText("mfc.profil.reserve");
				else
					s_status = gameState.languageDict.getText("mfc.profil.startelf");
			}
		}
		
		text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_status_val);
		text.setText(s_status);
		
		// nun kommen TABS
		
		drawTab();
	}
	
	// Zeichne Tab (auf dem Spielerprofil)
	
	void drawTab()
	{
		// Tab-Hintergrund setzen, alle Buttons erst grau
		
		String str = String.format("spielerprofil_tab%d", gameState.gamevars.profiltabState+1);
	
		// The tab strip background is chosen by name from the stored tab; for example,
		// profiltabState 2 gives "spielerprofil_tab3".
		int resID = getResources().getIdentifier(str, "drawable", World.mainActivity.getPackageName());
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.spielerprofil_ll_tab);
		ll.setBackgroundResource(resID);
		
		// All four tab labels are reset to gray first, so only the case below for the active tab
		// turns its own label black.
		this.but1.setTextColor(getResources().getColor(R.color.gray));
		this.but2.setTextColor(getResources().getColor(R.color.gray));
		this.but3.setTextColor(getResources().getColor(R.color.gray));
		this.but4.setTextColor(getResources().getColor(R.color.gray));
		
		MyFontTextView text;
		MyFontTextView val, fix;
		
		// The same fix, val and b-column views serve every tab and keep their state between
		// switches. Each case must therefore set every text, color, gravity and visibility it
		// relies on, because the previous tab may have changed them.
		switch (gameState.gamevars.profiltabState)
		{	
			case 0: // FORM: FIX TEXT UND DEREN WERTE SETZEN
				
				// Klick-TAB...
				
				this.but1.setTextColor(getResources().getColor(R.color.black));
				
				// Textfelder... "fix"
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_1);
				// fix_1 is set back to black because the Statistik tab turns it gray as a header.
				text.setTextColor(getResources().getColor(R.color.black));
				text.setText(gameState.languageDict.getText("mfc.profil.staerke"));
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_2);
				text.setText(gameState.languageDict.getText("mfc.profil.fitness"));
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_3);
				text.setText(gameState.languageDict.getText("mfc.profil.spielpraxis"));
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_4);
				text.setText(gameState.languageDict.getText("mfc.profil.standards"));
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_5);
				text.setText(gameState.languageDict.getText("mfc.profil.erfahrung"));
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_6);
				// The Form tab fills only five rows, so rows 6 and 7 are hidden with INVISIBLE,
				// which keeps their space in the layout.
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_7);
				text.setVisibility(View.INVISIBLE);
				
				// Textfelder... "val" -> alle auf unsichtbar
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b);
				// The right-hand b column is used only by the Statistik tab, so every other tab
				// hides all seven of its cells.
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2b);
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3b);
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4b);
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5b);
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6b);
				text.setVisibility(View.INVISIBLE);
				
				text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7b);
				text.setVisibility(View.INVISIBLE);
				
				// Textfelder "val"
				
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1);
				// val_1 needs its color and gravity reset because the Statistik tab leaves it gray
				// and centred.
				val.setTextColor(getResources().getColor(R.color.black));
				val.setText(String.format("%d",aktSpieler.getStrength()));
				val.setGravity(Gravity.END);
			
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2);
				val.setText(String.format("%.0f",aktSpieler.s_fitness));
				val.setGravity(Gravity.END);
				
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3);
				val.setText(String.format("%.0f",aktSpieler.s_spielpraxis));
				val.setGravity(Gravity.END);
			
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4);
				val.setText(String.format("%.0f",aktSpieler.s_standards));
				val.setGravity(Gravity.END);
			
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5);
				// The experience level is shown out of 10; for example, 7 displays as "7 / 10".
				val.setText(String.format("%d / 10",aktSpieler.getXPLevel()));
				val.setGravity(Gravity.END);
				
				// 6&7 unsichtbar
				
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6);
				val.setVisibility(View.INVISIBLE);
			
				val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7);
				val.setVisibility(View.INVISIBLE);
				
				break;
				
			case 1: // ATTRIBUTE
				
					// Klick-TAB...
					
					this.but2.setTextColor(getResources().getColor(R.color.black));
					
					// Textfelder... "fix"
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_1);
					text.setTextColor(getResources().getColor(R.color.black));
	
					fix = text;

					fix.setText(gameState.languageDict.getText("mfc.kader.kopfball"));
					
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_2);
						text.setText(gameState.languageDict.getText("mfc.kader.uebersicht"));
						
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_3);
						text.setText(gameState.languageDict.getText("mfc.kader.zweikampf"));
						
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_4);
						text.setText(gameState.languageDict.getText("mfc.kader.torwart"));
									
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_5);
						text.setText(gameState.languageDict.getText("mfc.kader.schnelligkeit"));
									
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_6);
						text.setText(gameState.languageDict.getText("mfc.kader.ballsicherheit"));
						// Rows 6 and 7 are made visible again because the Form tab may have hidden
						// them.
						text.setVisibility(View.VISIBLE);
								
						text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_7);
						text.setText(gameState.languageDict.getText("mfc.kader.schusskraft"));
						text.setVisibility(View.VISIBLE);
					
					// Textfelder... "val" -> alle auf unsichtbar
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7b);
					text.setVisibility(View.INVISIBLE);
					
					// Textfelder "val"
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1);
				
					// Attribute values are truncated by the int cast, so 72.9 shows as "72",
					// unlike the rounding %.0f applies on the Form tab.
					String str_kopfball = String.format("%d",(int)aktSpieler.s_kopfball);
					
					val.setTextColor(getResources().getColor(R.color.black));
					val.setText(str_kopfball);
					val.setGravity(Gravity.END);
					
						val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2);
						val.setText(String.format("%d",(int)aktSpieler.s_uebersicht));
						val.setGravity(Gravity.END);
							
						val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3);
						val.setText(String.format("%d",(int)aktSpieler.s_zweikampf));
						val.setGravity(Gravity.END);
					
						val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4);
						val.setText(String.format("%d",(int)aktSpieler.s_torwart));
						val.setGravity(Gravity.END);
					
						val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5);
						val.setText(String.format("%d",(int)aktSpieler.s_schnelligkeit));
						val.setGravity(Gravity.END);
					
							val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6);
							val.setText(String.format("%d",(int)aktSpieler.s_ballsicherheit));
							val.setGravity(Gravity.END);
							val.setVisibility(View.VISIBLE);
						
							val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7);
							String str_schusskraft = String.format("%d",(int)aktSpieler.s_schusskraft);
							
								val.setGravity(Gravity.END);
								
							val.setText(str_schusskraft);
							val.setVisibility(View.VISIBLE);
					
				break;
				
			case 2: // POSITION
					
					// Klick-TAB...
					
					this.but3.setTextColor(getResources().getColor(R.color.black));
				
					// Textfelder... "fix"
					
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_1);
					text.setTextColor(getResources().getColor(R.color.black)); // Farbe schwarz!!
					text.setText(gameState.languageDict.getText("mfc.kadersort.torwart"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_2);
					text.setText(gameState.languageDict.getText("mfc.kadersort.innenverteidiger"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_3);
					text.setText(gameState.languageDict.getText("mfc.kadersort.aussenverteidiger"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_4);
					text.setText(gameState.languageDict.getText("mfc.kadersort.mittelfeldspieler"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_5);
					text.setText(gameState.languageDict.getText("mfc.kadersort.fluegelspieler"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_6);
					text.setText(gameState.languageDict.getText("mfc.kadersort.stuermer"));
					text.setVisibility(View.VISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_7);
					text.setText(gameState.languageDict.getText("mfc.kadersort.aussenstuermer"));
					text.setVisibility(View.VISIBLE);
					
					// Textfelder... "val" -> alle auf unsichtbar
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6b);
					text.setVisibility(View.INVISIBLE);
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7b);
					text.setVisibility(View.INVISIBLE);
					
					// Textfelder "val"
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1);
					
					val.setTextColor(getResources().getColor(R.color.black));
					// getStr is called with 1 to 7, one value per row, in the same order as the
					// position labels above; each result is rounded by %.0f.
					String str_pos = String.format("%.0f",aktSpieler.getStr(1,false)); 				
				
					val.setGravity(Gravity.END);
					val.setText(str_pos);
					
					
				
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2);
					str_pos = String.format("%.0f",aktSpieler.getStr(2,false));
					val.setGravity(Gravity.END);	
					val.setText(str_pos);
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3);
					str_pos = String.format("%.0f",aktSpieler.getStr(3,false));
					val.setGravity(Gravity.END);
					val.setText(str_pos);
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4);
					str_pos = String.format("%.0f",aktSpieler.getStr(4,false));
					val.setGravity(Gravity.END);
					val.setText(str_pos);
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5);
					str_pos = String.format("%.0f",aktSpieler.getStr(5,false));
					val.setGravity(Gravity.END);
					val.setText(str_pos);
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6);
					str_pos = String.format("%.0f",aktSpieler.getStr(6,false));
					val.setGravity(Gravity.END);
					val.setText(str_pos);
					val.setVisibility(View.VISIBLE);
						
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7);
					str_pos = String.format("%.0f",aktSpieler.getStr(7,false));
					val.setGravity(Gravity.END);
					val.setText(str_pos);
					val.setVisibility(View.VISIBLE);
				
				break;
				
			case 3: // STATISTIK
				
					// setzen... Klickstats auf schwarz...
					
					this.but4.setTextColor(getResources().getColor(R.color.black));
		
					// Textfelder... "fix"
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_1);
					// fix_1 turns gray because row 1 becomes a header row. Together with val_1
					// ("liga") and val_1b (the cup label set in onCreateView), it forms the column
					// headings.
					text.setTextColor(getResources().getColor(R.color.gray)); // Farbe grau!!
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.saison"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_2);
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.einsaetze"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_3);
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.tore"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_4);
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.vorlagen"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_5);
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.gelbe"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_6);
					text.setVisibility(View.VISIBLE);
					text.setText(gameState.languageDict.getText("mfc.profil.gelb-rot"));
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_fix_7);
					text.setText(gameState.languageDict.getText("mfc.profil.rote"));
					text.setVisibility(View.VISIBLE);
					
					// Textfelder... "val" der rechten Spalte (Pokal) -> sichtbar
					
					text = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1b);
					// The text and gray color of val_1b are set once in onCreateView, so here it
					// only needs to be made visible.
					text.setVisibility(View.VISIBLE); // rechte Spalte auf sichtbar
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2b); 
					// The right column shows the cup season values, which are the p-suffixed
					// fields; the left column below shows the league values.
					val.setText(String.format("%d",aktSpieler.einsaetzesaisonp));
					val.setVisibility(View.VISIBLE);
		
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3b);
					val.setText(String.format("%d",aktSpieler.toresaisonp));
					val.setVisibility(View.VISIBLE);
		
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4b);
					val.setText(String.format("%d",aktSpieler.vorlagensaisonp));
					val.setVisibility(View.VISIBLE);
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5b);
					val.setText(String.format("%d",aktSpieler.gelbesaisonp));
					val.setVisibility(View.VISIBLE);
		
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6b);
					val.setText(String.format("%d",aktSpieler.gelbrotesaisonp));
					val.setVisibility(View.VISIBLE);
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7b);
					val.setText(String.format("%d",aktSpieler.rotesaisonp));
					val.setVisibility(View.VISIBLE);
					
					// Textfelder "val" (Liga)
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_1);
					// val_1 becomes the gray, centred league heading, and the Form, Attribute and
					// Position tabs reset it later.
					val.setTextColor(getResources().getColor(R.color.gray));
					
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(gameState.languageDict.getText("mfc.profil.liga"));
				
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_2);
					val.setVisibility(View.VISIBLE);
	
					// str_pos is the variable declared in case 2. Java gives all switch cases one
					// scope, and it is assigned here before its first use in this case, as the
					// language requires.
					str_pos = String.format("%d",aktSpieler.einsaetzesaison);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
					
				
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_3);
					val.setVisibility(View.VISIBLE);
					
					str_pos = String.format("%d",aktSpieler.toresaison);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
					
					
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_4);
					val.setGravity(Gravity.CENTER);
					val.setVisibility(View.VISIBLE);
					
					str_pos = String.format("%d",aktSpieler.vorlagensaison);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
							
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_5);
					val.setGravity(Gravity.CENTER);
					val.setVisibility(View.VISIBLE);
					
					str_pos = String.format("%d",aktSpieler.gelbesaison);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
						
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_6);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					
					str_pos = String.format("%d",aktSpieler.gelbrotesaison);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
							
					val = (MyFontTextView)rootView.findViewById(R.id.spielerprofil_text_val_7);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					
					str_pos = String.format("%d",aktSpieler.rotesaison);
					val.setVisibility(View.VISIBLE);
					val.setGravity(Gravity.CENTER);
					val.setText(str_pos);
			
				break;
		}
	}
	
	//---------------------------------------------------------------
    // POSITIV: Ja
    //---------------------------------------------------------------
	
	public void positiv()
	{
		// Sends nothing while another request is pending. The rename uses popupsid and the static
		// names set in umbenennen, and command 66 routes the reply to changeSpielername.
		if (Net.isWaiting())
			return;
		
		Net.changeSpielername(neu_vorname, neu_name, popupsid, 66);
	}
	
	//---------------------------------------------------------------
    // CHANGESPIELERNAME COMPLETE
    //---------------------------------------------------------------
	
	void changeSpielername(String jsonString) 
	{
		// Antwort auf die Namensänderung des Spielers
		if (gameState.errorDetected(jsonString, true, false))
			return;
			
		// errorDetected is checked before this block, so on an error reply the method returns with
		// the rename popup still open.
		try {
			JSONObject j = new JSONObject(jsonString);
			// The popup is closed before the fields are read, so it closes even if the reply lacks
			// "vorname" or "nachname" and the JSONException is only logged.
			gameState.closePopup(popup);
			popup.hidden = true;
			
			aktSpieler.vorname = j.getString("vorname");
			aktSpieler.name = j.getString("nachname");
			// The server reports the new credit balance in the same reply, and it is stored before
			// the redraw.
			gameState.setCredits(j.getInt("credits"));
			
			// Alles neu zeichnen...
			drawAll();
			
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	@Override
	public void receiveData(int command, String jsonString)
	{
		// onDestroyView sets gameState to null, so replies that arrive after the view is gone are
		// dropped here.
		if (gameState==null)
			return;
		
		// Command numbers without a case are ignored; each number matches the one passed to the
		// Net call that made the request.
		switch (command)
		{
			case 65: nummerReturn(jsonString); break;
			case 64: sellReturn(jsonString); break;
			case 63: fireReturn(jsonString); break;
			case 155: getmarktwertreturn(jsonString); break;
			case 66: changeSpielername(jsonString); break;
		}
	}
	
	/** Rückennummer-Änderung zurückerhalten. */
	void nummerReturn(String jsonString)
	{
		int nummer;
		String text;
		
		if (gameState.errorDetected(jsonString, true, false))
			return;
		
		try {
			JSONObject j = new JSONObject(jsonString);
			
			JSONObject updatespieler = j.getJSONObject("updatespieler");
			nummer = updatespieler.getInt("nummer");
			// A number above 0 means the server accepted the change. Otherwise the old number
			// stays, and it is written back into the text view below.
			if (nummer>0)
			{
				// Nummer wurde geändert
				aktSpieler.nummer = nummer;
				// The club's own record of the number is updated too, so checkRueckennummerFrei
				// sees the new number as taken.
				gameState.user.verein.setNewNummer(nummer, aktSpieler.spielerid);
				gameState.makeAlertOK("",gameState.languageDict.getText("mfc.profil.nummerchanged"),0);
			} else {
				nummer = this.aktSpieler.nummer;
			}
	
			text = String.format("%d",nummer);
			// currentEdit is updated directly instead of through a full redraw.
			currentEdit.setText(text);
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	/** Spieler wurde auf die Transferliste gesetzt. */
	void sellReturn(String jsonString)
	{
		if (gameState.errorDetected(jsonString, true, false))
			return;
	
		// The reply body is not parsed: any reply that errorDetected accepts counts as a
		// successful listing.
		gameState.makeAlertOK("",gameState.languageDict.getText("mfc.profil.auftransfer"),0);
		aktSpieler.transferliste = 1;
		
		// neu zeichnen
		
		drawSpielerprofil();
	}
	
	// Rückantwort, wenn feuern bestätigt wurde.
	
	void fireReturn(String jsonString)
	{
		if (gameState.errorDetected(jsonString, true, false))
			return;
		
		try {
			JSONObject j = new JSONObject(jsonString);
		
			// fireerg above 0 means the player was fired. The player is then removed from
			// spieltag.e, spieltag.f and the club's roster and lineups.
			int erg = j.getJSONObject("firespieler").getInt("fireerg");
			
			// Nothing changes for a fireerg of 0 or below.
			if (erg>0) {
				gameState.user.spieltag.e.fire(aktSpieler.spielerid);
				gameState.user.spieltag.f.fire(aktSpieler.spielerid);
				gameState.user.verein.deleteSpieler(aktSpieler);
				// drawSpielerprofil dereferences aktSpieler, so nothing in this fragment may
				// redraw after this point; the parent checks below move the display on.
				aktSpieler = null; // auf null setzen...
				
				// isAssignableFrom is true when the class of parent is the named class or one of
				// its supertypes. The three checks are independent ifs, not else-ifs.
				if (parent.getClass().isAssignableFrom(ScreenTraining.class))
					parent.nextPressed(); // einfach zum nächsten Spieler springen!
				
				if (parent.getClass().isAssignableFrom(ScreenSpieltag.class))
					parent.screenChanged(0);
				
				if (parent.getClass().isAssignableFrom(KaderUebersicht.class))
					parent.screenChanged(0);
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	/** Ein anderes Tab wurde ausgewählt. */
	void tab(int nr)
	{
		// Clicking the tab that is already active does nothing. Otherwise the whole profile is
		// redrawn, and its last step calls drawTab.
		if (nr!=gameState.gamevars.profiltabState)
		{
			gameState.gamevars.profiltabState = nr;
			drawSpielerprofil();
		}
	}
	
	/** Prüfe, ob ein Button anwählbar ist. */
	boolean checkButtonActive()
	{
		// Buttons are refused while a Net request is pending, so a second request cannot start
		// before the first reply arrives.
		if (Net.isWaiting())
			return false;
		
		if (isAnimating)
			return false;
		
		return true;
	}
	
	/** Marktwert erhalten, danach Popup zum Verkaufen öffnen. */
	void getmarktwertreturn(String jsonString)
	{
		if (gameState.errorDetected(jsonString, true, false))
			return;
	
		try {
			JSONObject j = new JSONObject(jsonString);
			
			// The market value from the reply is stored on aktSpieler before setAktspieler passes
			// the player to the sell popup.
			long mw = j.getLong("mw"); // Marktwert...
			aktSpieler.mw = mw; // Setze den MW!
			
			
			popup = new Popup();
			
			popup.registerScreen(this);
			popup.reset();
			popup.setAktspieler(aktSpieler);
			// Popup states used here are 1 for firing, 2 for selling, 3 for the shirt number and 4
			// for renaming. popupEnd has branches for states 1 to 3 in tag2.
			popup.state = 2; // Popup für Verkaufen...
				
			// Popup öffnen...
			
			popupsid = aktSpieler.spielerid;
			// Every popup of this fragment opens in the same container,
			// spielerprofil_fragment_popup, and popup.hidden tracks whether it is showing.
			gameState.openPopup(popup, R.id.spielerprofil_fragment_popup);
			popup.hidden = false;
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	/** Auf den Button Feuern wurde geklickt. */
	void fire()
	{
		if (!this.checkButtonActive())
			return;
		
		// A squad of 16 or fewer players blocks the action with a warning. For example, 16 players
		// only shows the alert, while 17 players opens the fire popup.
		if (gameState.user.verein.spieler.size()<=16)
		{
			gameState.makeAlertOK(gameState.languageDict.getText("mfc.achtung"), gameState.languageDict.getText("mfc.profil.spieler16"), 0);
			return;
		}
		
		popup = new Popup();
		
		popup.registerScreen(this);
		popup.reset();
		popup.setAktspieler(aktSpieler);
		popup.state = 1; // Popup für Feuern...
			
		// Popup öffnen...
		
		popupsid = aktSpieler.spielerid;
		gameState.openPopup(popup, R.id.spielerprofil_fragment_popup);
		popup.hidden = false;
	}
	
	/** Auf den Button Verkaufen wurde geklickt. */
	void sell()
	{
		if (!this.checkButtonActive())
			return;
		
		if (gameState.user.verein.spieler.size()<=16)
		{
			gameState.makeAlertOK(gameState.languageDict.getText("mfc.achtung"), gameState.languageDict.getText("mfc.profil.spieler16"), 0);
			return;
		}
		
		// Selling takes two steps: this click only requests the market value with command 155, and
		// the sell popup opens in getmarktwertreturn once the reply arrives.
		if (!Net.isWaiting())
			Net.getMarktwert(aktSpieler, 155); // hole Marktwert 
	}
	
	/** Spieler umbenennen. */
	void umbenennen()
	{
		if (!this.checkButtonActive())
			return;
		
		// Popup starten, um den Spieler ggf. umzubennen...
			
		popup = new Popup();
		
		popup.registerScreen(this);
		popup.reset();
		popup.setAktspieler(aktSpieler);
		popup.state = 4; // Popup für Umbennenen...
			
		// Popup öffnen...
			
		neu_name = aktSpieler.name;
		neu_vorname = aktSpieler.vorname;
		// State 4 has no branch in popupEnd; positiv is the method that sends the rename using
		// this id and the names seeded above.
		popupsid = aktSpieler.spielerid;
		gameState.openPopup(popup, R.id.spielerprofil_fragment_popup);
		popup.hidden = false;
	}
	
	/** Nummer des Spielers ändern. */
	void changeNumber()
	{
		if (!this.checkButtonActive())
			return;
		
		// Popup starten, um Nummer ändern...
		
		popup = new Popup();
		
		popup.registerScreen(this);
		popup.reset();
		popup.setAktspieler(aktSpieler);
		// The number popup does not check availability; popupEnd checks whether the chosen number
		// is free after confirmation.
		popup.state = 3; // Popup für Änderung von Nummer...
			
		// Popup öffnen...
			
		popupsid = aktSpieler.spielerid;
		gameState.openPopup(popup, R.id.spielerprofil_fragment_popup);
		popup.hidden = false;
	}
	
	public void enterBackground()
	{
		// The popup is told to enter the background only when it is actually showing; otherwise
		// the call does nothing.
		if ((popup!=null)&&(popup.hidden==false))
		{
			// Popup nicht schließen, nur in den Hintergrund...
			
			popup.enterBackground();
		}
	}	
	
	/** ON CLICK auf eine der Buttons. */
	@Override
	public void onClick(View view)
	{
		// All clicks are ignored while a screen is loading.
		if (gameState.screenloading) 
			return;
		
		// Every view registered with this listener gets a MyTag in onCreateView, so the cast and
		// tag1 lookup rely on that setup.
		MyTag tag = ((MyTag)view.getTag());
		
		switch (tag.tag1) // tag1
		{
			case CLICK_FIRE:
				fire(); break;
			case CLICK_NUMBER: // Rückennummer
				changeNumber(); break;
			case CLICK_SELL:
				sell(); break;
			case CLICK_TAB:
				// tag2 carries the tab index 0 to 3 that tab() stores.
				tab(tag.tag2); break;
			case CLICK_UMBENENNEN:
				this.umbenennen(); break;
		}
	}
	
	//---------------------------------------------------------------------
    // Feedback zu Popup
	//---------------------------------------------------------------------
	
	/** Fenster beenden, Aktionen und so... */
	@Override
	public void popupEnd(MyTag tag)
	{
		// wie wurde das Popup beendet?
				
		switch (tag.tag1)
		{
			// tag1 is 1 for a confirmed popup and 2 for a cancelled one, and tag2 repeats the
			// popup state. Each confirmed branch closes the popup before sending its request, so
			// if Net is busy the popup closes and no request is sent.
			case 1: // bestätigt
				
				switch(tag.tag2)
				{
					case 1: // Feuern...
						
						gameState.closePopup(popup);
						popup.hidden = true;
												
						if (!Net.isWaiting())
							Net.fireSpieler(popupsid, 63);
						
						break;
					case 2: // Verkaufen...
						
						gameState.closePopup(popup);
						popup.hidden = true;
						
						if (!Net.isWaiting())
							Net.createAuktion(popupsid, tag.tag3, 64);	
						
						break;
						
					case 3: // Rückennummer ändern...
						
						// For a number change, tag3 is the chosen number. Only a number the club
						// reports as free is sent, with command 65; a taken number restores the
						// old one and shows a warning.
						gameState.closePopup(this.popup); 
						popup.hidden = true;
					
						// wenn Rückennummer frei...
						
						if (gameState.user.verein.checkRueckennummerFrei(tag.tag3))
						{
							if (!Net.isWaiting())
								Net.updateSpieler(popupsid, tag.tag3, 65);
						} else {
							// The displayed number is restored from aktSpieler because the
							// requested number was not accepted.
							String text = String.format("%d",aktSpieler.nummer);
							currentEdit.setText(text);
						
							gameState.makeAlertOK(gameState.languageDict.getText("mfc.achtung"),gameState.languageDict.getText("mfc.profil.nummernichtfrei"),0);
						}
						
						break;
				}
				
				break;
				
			// A cancel only closes the popup and sends nothing.
			case 2: 
				
				gameState.closePopup(popup);
				popup.hidden = true;
				
				break;
		}
	}
	
	public void checkIsEnde()
	{
		// wurde die Zurücktaste gedrückt?
		
		if (gameState==null)
			return;
		
		// A back press first closes an open popup and stops there, so only a second press closes
		// the profile.
		if ((popup!=null)&&(popup.hidden==false))
		{
			// erst das offene Popup schließen
			
			gameState.closePopup(popup);
			popup.hidden = true;
			return;
		}
		
		// Closing the profile also resets the main menu footer with changeFooter(0).
		gameState.closeSpielerprofil(this);
		World.mainMenu.changeFooter(0);
		
	}
	
	/** Von anderer Stelle aus wird der einheitliche Handler gefordert */
	public void listenclick(int spielerid)
	{
		// suche den nächsten Spieler und zeichne ihn neu!
		
		if (gameState==null)
			return;
		
		int i;
		// The loop searches the roster for spielerid and then steps one past it, wrapping at the
		// end. For example, in a 20-player roster a match at index 19 becomes 20 and wraps to 0.
		// An id that is not found leaves index 0, so the second player (index 1) is chosen. An
		// empty roster gives 1 ≥ 0 and wraps to 0.
		int index = 0; // Index des momentanen Spielers, 0 falls nicht gefunden
		
		// finde Index des momentanen Spielers und wähle den nächsten!
		
		for (i=0;i<gameState.user.verein.spieler.size();i++)
		{
			if (gameState.user.verein.spieler.get(i).spielerid==spielerid)
			{
				index = i;
				break;
			}
		}
		
		// nächster Spieler, am Ende wieder beim ersten beginnen
		
		index++;
		
		// The wrap makes the step cycle through the roster instead of running past its end.
		if (index>=gameState.user.verein.spieler.size())
			index=0;
		
		// The parent receives the roster index, not the spieler id, and changePlayer(0) then
		// switches the display.
		parent.setSpielernr(index);
		parent.changePlayer(0);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// A visible popup is closed only while the activity has not saved its state; after state
		// saving it is left alone.
		if ((popup!=null)&&(popup.hidden==false)&&!World.mainActivity.stateSaved)
		{
			gameState.closePopup(popup);
			popup.hidden = true;
		}
		
		// The references are dropped after the popup check. With gameState null, receiveData,
		// checkIsEnde and listenclick return early for any late calls.
		rootView = null;
		bg = null;
		gameState = null;
		popup = null;
	}
}
