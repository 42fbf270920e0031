/*
 * Builds a club popup with four tabs, each hosted in its own child fragment, and fills them from
 * club data fetched over the network. init records the club and target container, resets tab
 * state, registers this object as the network screen callback and requests the data. receiveData
 * routes replies by page number; receiveClubInfo copies the reply into the shared World.clubData,
 * sorts the squad and asks World to show the popup. onCreateView then tags the clickable views and
 * draws the header and active tab, while state and oldtab drive which child fragment is shown.
 * destroy removes the child fragments before onDestroyView drops every reference.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.INetInterface;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.ClubData;
import de.prirafen.database.Verein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class Vereinspopup extends Fragment implements View.OnClickListener, INetInterface
{
	
    /**
     * Inflated layout; the draw methods look views up in it, so they only work between
     * onCreateView and onDestroyView.
     */
    View rootView;
    World W;
    FragmentManager manager;
    
    /**
     * Set in onCreateView and cleared in destroy, so the child fragments are removed at most once
     * per view.
     */
    public boolean isOpen = false;
    /**
     * While false the popup counts as shown: the enter animation then hides the content screen,
     * and destroy asks World to hide the popup.
     */
    public boolean hidden = true;
    MyImageView bg;
    /**
     * Set in init to the same object as W.clubData, so doSort's comparator reads the squad list
     * that receiveClubInfo fills.
     */
    ClubData infopopup;
    Support support;
    
    Vereinspopup0 popup0;
    Vereinspopup1 popup1;
    Vereinspopup2 popup2;
    Vereinspopup3 popup3;
    
    /**
     * Index 0..3 of the tab now selected, matching the tag2 values given to the tab images.
     */
    int state;
    /**
     * Index of the tab fragment currently visible, or -1 before the first draw so that
     * drawTab(int,int) initialises all four fragments.
     */
    int oldtab;
    int container;
    
    /**
     * Positions into clubData.spieler in display order; the squad tab reads the players through
     * these indices instead of reordering the list.
     */
    ArrayList<Integer> sorted;
    
    int vereinid;
    

	static final int CLICK_TAB = 1;
	static final int CLICK_CANCEL = 2;
	
	/**
	 * Static, so every instance shares it: zeroed in init and filled from the club's g0..g4 values
	 * on each successful reply.
	 */
	public static int[] last = new int[5];
	
	/**
	 * Takes the World singleton at construction, because init and onClick read W before any view
	 * exists.
	 */
	public Vereinspopup()
	{
		super();
		this.W = World.getInstance();
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
	{
		// Loads whatever animator resource the transaction passed in nextAnim, so it works for
		// both enter and exit.
		Animator mAnim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
		mAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
  
			}
  
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only when the popup is being shown is the underlying content screen hidden, and
				// only after the animation finishes so it stays visible behind the transition.
				if (!hidden)
				{
					World.getInstance().hideFragment(R.id.content_screen);
				}
			}
		});

		return mAnim;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(R.layout.fragment_popup_verein, container, false);
		
		bg = W.makeBackground(this.rootView, R.id.RelativeLayout1, "background_wiese");
		
		// From API 21 the tab fragments are looked up in the child manager.
		if (Build.VERSION.SDK_INT >= 21) 
			this.manager = getChildFragmentManager();
		else
			this.manager = getFragmentManager();
		
		this.popup0 = (Vereinspopup0) manager.findFragmentById(R.id.vereinspopup_fragment0);
		// If the tabs are not found there, the parent fragment manager is used for this lookup and
		// for every later transaction on them.
		if (this.popup0 == null) this.manager = getFragmentManager();
		this.popup0 = (Vereinspopup0) manager.findFragmentById(R.id.vereinspopup_fragment0);
		// Back-reference so the info tab can call into this popup.
		this.popup0.parent = this;
		this.popup1 = (Vereinspopup1) manager.findFragmentById(R.id.vereinspopup_fragment1);
		this.popup2 = (Vereinspopup2) manager.findFragmentById(R.id.vereinspopup_fragment2);
		this.popup3 = (Vereinspopup3) manager.findFragmentById(R.id.vereinspopup_fragment3);
		
		MyTag tag;
		
		rootView.setOnClickListener(this);
		tag = new MyTag();
		// tag1 0 matches no case in onClick, so a tap on the background reaches the listener but
		// does nothing.
		tag.tag1 = 0;
		tag.tag2 = 0;
		rootView.setTag(tag);
		
		
    	MyImageView img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_info);
        img.setOnClickListener(this);
		tag = new MyTag();
		// tag2 holds the tab index that onClick passes to tab().
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 0;
        img.setTag(tag);
        
        
    	img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_stadion);
        img.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 1;
        img.setTag(tag);

        img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_kader);
        img.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 2;
        img.setTag(tag);
        
    	img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_erfolge);
        img.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		tag.tag2 = 3;
        img.setTag(tag);
        
        
    	img = (MyImageView) rootView.findViewById(R.id.vereinspopup_but_abbrechen);
        img.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
        img.setTag(tag);
        
        
        // Runs after the tags are set; on the first draw oldtab is -1, so drawInfo shows fragment
        // 0 and hides the other three in one transaction.
        this.loadAll();
        
        this.isOpen = true;
        
		return rootView;
	}
	
	/**
	 * Must run before the popup is shown, because onCreateView reads the state, oldtab and sorted
	 * fields set here.
	 */
	public void init(int vereinID, int containerID, int mode)
	{
		//init the data...
		this.container = containerID;
		this.vereinid = vereinID;
		this.state = 0;
		this.oldtab = -1;
		
		last[0] = 0;
		last[1] = 0;
		last[2] = 0;
		last[3] = 0;
		last[4] = 0;
		
		this.infopopup = this.W.clubData;
		
		this.sorted = new ArrayList<Integer>();
		
		// Registered before the request so its reply reaches receiveData, which hands page 44 to
		// receiveClubInfo.
		Net.registerScreenCallback(this);
		Net.getClubInfo(this.vereinid, mode, 44);
	}
	
	public void receiveClubInfo(String data)
	{
		// A reply flagged as an error closes the popup through screenChanged(0) instead of
		// parsing.
		if (! this.W.errorDetected(data, true, false))
		{
			try
			{
				JSONObject main = new JSONObject(data);
				
				// Optional section; without it only the arena flag is cleared and the old arena
				// numbers stay in clubData.
				if (main.has("arena"))
				{
					this.W.clubData.arena = true;
					JSONObject arena = main.getJSONObject("arena");
					this.W.clubData.wertung = arena.getInt("wertung");
					this.W.clubData.rang = arena.getInt("rang");
					this.W.clubData.spiele = arena.getInt("spiele");
				}
				else
				{
					this.W.clubData.arena = false;
				}
				
				// Optional too: if missing, the header fields keep the values of the previously
				// loaded club.
				if (main.has("kopf"))
				{
					JSONObject kopf = main.getJSONObject("kopf");

					this.W.clubData.kopf_liga = kopf.getInt("nummer");
					this.W.clubData.kopf_meister = kopf.getInt("meister");
					this.W.clubData.kopf_vizemeister = kopf.getInt("vize");
					this.W.clubData.kopf_platz = kopf.getInt("platz");
					this.W.clubData.kopf_punkte = kopf.getInt("punkte");
					this.W.clubData.kopf_status = kopf.getInt("bstatus");
					this.W.clubData.kopf_land = kopf.getString("landid");
					this.W.clubData.kopf_vname = kopf.getString("name");
					this.W.clubData.kopf_fswin = kopf.getInt("fs_gewonnen");
					this.W.clubData.kopf_fsdrawn = kopf.getInt("fs_remis");
					this.W.clubData.kopf_fslost = kopf.getInt("fs_verloren");
					this.W.clubData.fairplay =  kopf.getInt("fairplaypreise");
					this.W.clubData.torkanonen = kopf.getInt("torkanonen");
					this.W.clubData.kopf_pokalsmall = kopf.getInt("pokalklein");
					this.W.clubData.kopf_pokalbig = kopf.getInt("pokalgross");
					
					this.W.clubData.logo1 = kopf.getInt("l1");
					this.W.clubData.logo2 = kopf.getInt("l2");
					this.W.clubData.logo3 = kopf.getInt("l3");
					this.W.clubData.logo4 = kopf.getInt("l4");
					this.W.clubData.logo5 = kopf.getInt("l5");
					this.W.clubData.logo6 = kopf.getInt("l6");
					this.W.clubData.logo7 = kopf.getInt("l7");
					this.W.clubData.logo8 = kopf.getInt("l8");
				}
				
				// From here on the sections are required; a missing key throws JSONException,
				// which the catch only logs, so clubData stays partly updated and the popup is
				// never shown.
				JSONObject manager = main.getJSONObject("manager");

				this.W.clubData.manager_seit = manager.getInt("seit");
				if (manager.has("name"))
					this.W.clubData.manager_name = manager.getString("name");
				else
					this.W.clubData.manager_name = "";
				if (manager.has("parentid"))
					this.W.clubData.parentid = manager.getInt("parentid");
				else
					this.W.clubData.parentid = 0;
				
				JSONObject stadion = main.getJSONObject("stadion");	
				this.W.clubData.stehplaetze = stadion.getInt("stehplaetze");
				this.W.clubData.sitzplaetze = stadion.getInt("sitzplaetze");
				this.W.clubData.logen = stadion.getInt("logen");
				this.W.clubData.stufe = stadion.getInt("stufe");
				
				JSONObject club = main.getJSONObject("club");	
				this.W.clubData.club_avgehalt = club.getInt("avgehalt");
				this.W.clubData.club_last0 = club.getInt("g0");
				this.W.clubData.club_last1 = club.getInt("g1");
				this.W.clubData.club_last2 = club.getInt("g2");
				this.W.clubData.club_last3 = club.getInt("g3");
				this.W.clubData.club_last4 = club.getInt("g4");
				last[0] = this.W.clubData.club_last0;
				last[1] = this.W.clubData.club_last1;
				last[2] = this.W.clubData.club_last2;
				last[3] = this.W.clubData.club_last3;
				last[4] = this.W.clubData.club_last4;
				
				JSONObject form = main.getJSONObject("form");	
				this.W.clubData.form_fitness = form.getInt("avfit");
				this.W.clubData.form_spielpraxis = form.getInt("avpra");
				this.W.clubData.form_standards = form.getInt("avsta");
				this.W.clubData.form_strength = form.getInt("avstr");
				
				JSONObject kader = main.getJSONObject("kader");	
				CSpieler spieler;
				JSONObject dict;
				int i = 0;
				// The list is cleared first so players of a previously viewed club don't remain.
				this.W.clubData.spieler.clear();
				// Reads Spieler0, Spieler1, … until the first missing key, so a gap ends the squad
				// early: with Spieler0, Spieler1 and Spieler3 only two players are loaded, and
				// with no players the list stays empty.
				do
				{
					dict = null;
					if (kader.has("Spieler"+i))
					{
						dict = kader.getJSONObject("Spieler"+i);
						spieler = new CSpieler();
						spieler.initWithDictionary(dict);
						this.W.clubData.spieler.add(spieler);
					}
					i++;
				} while(dict != null);
				
				// Sorted before the popup is shown so the squad tab gets a ready order.
				this.doSort();
				
				if (main.has("fordern"))
				{
					JSONObject forder = main.getJSONObject("fordern");
					this.W.clubData.fordern_fitness = forder.getInt("avfit");
					this.W.clubData.fordern_spielpraxis = forder.getInt("avpra");
					this.W.clubData.fordern_standards = forder.getInt("avsta");
					this.W.clubData.fordern_strength = forder.getInt("avstr");
					this.W.clubData.fordern_userid = forder.getInt("userid");
				}
				
				// Only reached when parsing succeeded, so a broken reply never opens an empty
				// popup.
				this.W.showVereinsPopup(this.container, this);
			}
			catch (Exception ex)	
			{
				Tools.logEx(ex);
		    }
		}
		else
		{
			this.screenChanged(0);
		}
	}
	
    public void loadAll()
    {   	
    	this.drawHeader();
    	this.drawTab();
    }

    /**
     * Rebuilds sorted as 0..n-1 and orders it by main position ascending, then by strength
     * descending; players with main positions 1 and 2 put 1 first, and two players on the same
     * position with strengths 70 and 65 put 70 first.
     */
    public void doSort()
    {
    	this.sorted.clear();
    	
    	for(int i = 0; i < this.W.clubData.spieler.size(); i++)
		{
			Integer it = new Integer(i);
			this.sorted.add(it);
		}
    	
    	// Collections.sort is stable, so players equal in position and strength keep their list
    	// order.
    	Collections.sort(this.sorted, new Comparator<Integer>() {
			   @Override
			   public int compare(Integer id1, Integer id2) {
				   int id_1 = (int) id1; 
				   int id_2 = (int) id2;
				   CSpieler o1 = Vereinspopup.this.infopopup.spieler.get(id_1);
				   CSpieler o2 = Vereinspopup.this.infopopup.spieler.get(id_2);
				   
				   int posId1 = o1.hauptposition;
				   int posId2 = o2.hauptposition;
				   
				   if (posId1 != posId2) 
				   {
					    if (posId1 < posId2) 
					    	return -1;
					    else 
					    	return 1;
				   }
				   else
				   {
					   int str1 = o1.getStrForPositionSimple(0);
					   int str2 = o2.getStrForPositionSimple(0);
					   
					   if (str1 > str2) return -1;
					   if (str1 < str2) return 1;
					   
					   return 0;
				   }
			   }
		});
    }
   
    public void drawHeader()
	{
		MyFontTextView text;
		
		// A temporary Verein carries the crest values from clubData so MyLogo can draw them.
		Verein verein = new Verein();
		verein.setWappenWithClubData(this.W.clubData);

		MyLogo logo = (MyLogo)  this.rootView.findViewById(R.id.vereinspopup_img_logo);
		logo.getWappenImg(40, verein, R.id.vereinspopup_img_logo);
		
		//Vereinsname
		text = (MyFontTextView) this.rootView.findViewById(R.id.vereinspopup_text_name);
		text.setText(this.W.clubData.kopf_vname);
		
		//Stärke
		text = (MyFontTextView) this.rootView.findViewById(R.id.vereinspopup_text_str);
		// The header strength is the form_strength value from the reply's form section.
		String str = String.format("%d", this.W.clubData.form_strength);
	    text.setOutline(this.getResources().getColor(R.color.black));
	    text.setGradient();
	    text.setText(str);
	}
	
	/**
	 * Each tab drawer first swaps the visible fragment from oldtab to its index, then lets its
	 * child fragment fill itself.
	 */
	void drawInfo()
	{
		this.drawTab(this.oldtab, 0);
		this.popup0.drawInfo(this.vereinid);
	}
	
	void drawStadion()
	{
		this.drawTab(this.oldtab, 1);
		this.popup1.drawStadion();
	}
	
	void drawKader()
	{
		this.drawTab(this.oldtab, 2);
		this.popup2.drawKader(this.sorted);
	}
	
	void drawErfolge()
	{
		this.drawTab(this.oldtab, 3);
		this.popup3.drawErfolge();
	}
		
	/**
	 * Switches every tab image to its selected or plain picture and draws only the tab whose index
	 * equals state.
	 */
	public void drawTab()
	{		
        MyImageView img;
        
        img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_info);
        if (this.state == 0)
		{
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_info1));
        	this.drawInfo();
		}
		else
		{
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_info));
		}
        
        
        img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_stadion);
        if (this.state == 1)
		{
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_stadion1));
        	this.drawStadion();
		}
		else
		{
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_stadion));
		}

        img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_kader);
        if (this.state == 2)
		{
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_kader1));
        	this.drawKader();
		}
		else
		{
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_kader));
		}
        
        img = (MyImageView) rootView.findViewById(R.id.vereinspopup_tab_erfolge);
        if (this.state == 3)
		{
        	img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_erfolge1));
        	this.drawErfolge();
		}
		else
		{
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.vereinspopup_tab_erfolge));
		}
        
	}
	
	/**
	 * Only id 0 closes the popup; other ids are ignored.
	 */
	public void screenChanged(int screenid)
	{
		if (screenid == 0)
		{
			this.W.hideVereinsPopup(this);
		}
	}
	
    /**
     * After tab() has set state to newTag, this call leaves oldtab equal to the visible tab: from
     * tab 0, tab(2) runs drawTab(0, 2), hides fragment 0, shows fragment 2 and stores oldtab 2.
     */
    public void drawTab(int oldTag, int newTag)
    {
    	int[] ids = new int[4];
    	ids[0] = R.id.vereinspopup_fragment0;
    	ids[1] = R.id.vereinspopup_fragment1;
    	ids[2] = R.id.vereinspopup_fragment2;
    	ids[3] = R.id.vereinspopup_fragment3;
   
    	Fragment[] fragmente;
    	fragmente = new Fragment[4];
    	int i;
    	
    	// First draw: one transaction shows newTag and hides the other three fragments.
    	if (oldTag == -1)
    	{
    		FragmentTransaction trax = manager.beginTransaction();
    		for(i = 0; i<4; i++)
    		{
    			fragmente[i] = manager.findFragmentById(ids[i]);
	
    			if (i == newTag)
    				trax.show(fragmente[i]);
    			else
    				trax.hide(fragmente[i]);
    		}
    		trax.commit();
    	}
    	else
    	{
    		// Same tab again, as when receiveData redraws, needs no transaction; only the state
    		// fields are updated.
    		if (oldTag != newTag)
    		{
    			fragmente[0] = manager.findFragmentById(ids[oldTag]);
    			fragmente[1] = manager.findFragmentById(ids[newTag]);

    			FragmentTransaction trax = manager.beginTransaction();
    			trax.show(fragmente[1]);
    			trax.hide(fragmente[0]);
    			trax.commit();
    		}
    	}
    	this.oldtab = this.state;
    	this.state = newTag;
    }

	@Override
    public void onDestroyView()
    {
    	// destroy runs before the fields are nulled, because it still needs manager, support and
    	// W.
    	super.onDestroyView();
    	this.destroy();
    	this.rootView = null;
    	this.bg = null;
    	this.W = null;
    	this.infopopup = null;
    	this.support = null;
    	this.popup0 = null;
    	this.popup1 = null;
    	this.popup2 = null;
    	this.popup3 = null;
    	this.sorted = null;
    }

	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    }
    
    /**
     * Removes the four tab fragments once. isOpen guards against a second run. This is skipped
     * after the activity saved its state or was destroyed, because committing a transaction then
     * throws IllegalStateException. It must run before onDestroyView nulls manager, support and W.
     */
    public void destroy()
    {
    	if (this.isOpen && ! World.mainActivity.stateSaved && ! World.mainActivity.isDestroyed())
        {		
    		Fragment f0 = this.manager.findFragmentById(R.id.vereinspopup_fragment0);
    		Fragment f1 = this.manager.findFragmentById(R.id.vereinspopup_fragment1);
    		Fragment f2 = this.manager.findFragmentById(R.id.vereinspopup_fragment2);
    		Fragment f3 = this.manager.findFragmentById(R.id.vereinspopup_fragment3);
    		FragmentTransaction trax = manager.beginTransaction();
    		trax.remove(f0);
    		trax.remove(f1);
    		trax.remove(f2);
    		trax.remove(f3);
    		trax.commit();
    		this.isOpen = false;
    		
    		if (this.support != null && ! this.support.hidden)
    		{
    			this.support.destroy();
    		}
		
    		if (!this.hidden)
    			this.W.hideVereinsPopup(this);
        }
    }
    
    /**
     * Re-tapping the active tab is ignored, so its content is not redrawn.
     */
    void tab(int index)
    {
		if ( this.state == index ) return;
		
		this.state = index;
		this.drawTab();
    }
    
    void popupabbrechen()
    {
    	this.screenChanged(0);
    }

    /**
     * Routes a positive dialog answer by its id to the info tab or the support screen; other ids
     * are ignored.
     */
    public void positiv(int id)
    {
		switch(id)
		{
			case 10004:
				this.popup0.positiv(id);
				break;
			case 10012:
				this.support.positiv(id);
				break;
		}
    }
	
    /**
     * Opens a new support screen in report mode in the second popup container, replacing any
     * earlier support reference.
     */
    public void melden()
    {
		this.support = new Support();
		this.support.user = null;
		this.support.threadID = -1;
		this.support.isMelden = true;
		this.support.isSupport = true;
		this.support.meldegrund = 1;
		this.W.openMeldeScreen(R.id.content_popup2, this.support);
    }
    
    /**
     * Opens a new support screen with both report and support flags off, in the same container as
     * melden.
     */
    public void schreiben()
    {
		this.support = new Support();
		this.support.user = null;
		this.support.threadID = -1;
		this.support.isMelden = false;
		this.support.isSupport = false;
		if (this.support.input != null)
		{
			this.support.input.setText("");
		}
		this.W.openMeldeScreen(R.id.content_popup2, this.support);
    }
    
	@Override
	public void onClick(View v)
	{
		// After onDestroyView W is null, so late clicks are dropped, as are clicks while a screen
		// is loading.
		if (W == null) return;
		if (W.screenloading) return;
		
		MyTag tag = (MyTag) v.getTag();
		switch(tag.tag1)
		{
			case CLICK_CANCEL:
				this.popupabbrechen();
				break;
			case CLICK_TAB:
				this.tab(tag.tag2);
				break;
		}
	}

	/**
	 * Closes the innermost layer: an open support screen first, otherwise the popup itself.
	 */
	public void checkIsEnde()
	{
		if (this.support != null && ! this.support.hidden)
		{
			this.support.destroy();
		}
		else
		{
			this.popupabbrechen();
		}
	}
	
	@Override
	public void receiveData(int page, String data) 
	{
		// Replies arriving after onDestroyView are dropped.
		if (W == null) return;
		
		// Pages 94 and 93 go to the support screen, 44 to the club parser, and the rest to the
		// info tab.
		switch(page)
        {
        	case 94:
        		this.support.createThreadReturn(data);
            	break;
        	case 93:
        		this.support.receiveMelden(data);
            	break;
            case 44:
            	this.receiveClubInfo(data);
            	break;	
            case 52:
            	this.popup0.fordernReturn(data);
        		break;
        	case 51:
	        	this.popup0.receiveFriend(data);
	        	// After a friend or ignore change the current tab is redrawn with drawTab(), which
	        	// repeats no fragment transaction because oldtab already equals state.
	        	this.drawTab();
	        	break;
        	case 49:
	        	this.popup0.receiveUnFriend(data);
	        	this.drawTab();
        		break;
        	case 47:
            	this.popup0.receiveUnFriend2();
        		break;
        	case 46:
	        	this.popup0.receiveIgnore(data);
	        	this.drawTab();
        		break;
        	case 50:
        		this.popup0.receiveUnIgnore2();
        		break;
        	case 45:
        		this.popup0.receiveUnIgnore(data);
            	this.drawTab();
        		break;	
		}
	}
}
