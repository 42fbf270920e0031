/*
 * Shows the club's squad as a list grouped by hauptposition, with three tabs chosen by state:
 * every player, players with verletzungspunkte above zero, and players with a card ban for the
 * current matchday. onCreateView wires the tab buttons, builds the adapter over adapterarray and
 * calls loadAll. drawTabelle rebuilds adapterarray from sorted, which doSort fills, adding header
 * placeholder rows. sorted is also the index space that spielernr walks in nextPressed and
 * prevPressed. Two profile kinds share the popup area: Spielerprofil for viewing and
 * Spielerprofil2 for training, picked by trainingmodus. screenChanged and checkIsEnde route footer
 * and back actions to whichever profile is open.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.IFooterInterface;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyKaderAdapter;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CVerein;
import de.prirafen.database.SpieltagData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KaderUebersicht extends Screen implements View.OnClickListener,IFooterInterface
{


	View 					rootView=null;
	MyImageView				bg;
	Spielerprofil 			aktspielerprofil;
	MyKaderAdapter			adapter;
	CSpieler				actspieler;
	int						spielerid;
	/**
	 * Index into sorted of the player whose profile is shown; next and prev move it with
	 * wrap-around.
	 */
	int						spielernr;
	int 					sorttype;
	CVerein					cverein;
	/**
	 * Tab index 0, 1 or 2; it picks the filter in doSort and the tab image in drawTab, and is
	 * copied to adapter.state.
	 */
	int						state;
	ArrayList<CSpieler>		sorted;
	/**
	 * Row list owned by the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	ArrayList<CSpieler>		adapterarray;
	/**
	 * Set by drawTabelle when a listed player matches gamevars.jumpTrainSpieler, otherwise null;
	 * loadAll opens that player's profile.
	 */
	MyTag					merke;
	Spielerprofil2			tspielerprofil;
	int						sortby;
	MyImageView				tab;
	boolean					isanimating;
	boolean					spielerOpen;
	/**
	 * Chooses whether nextPressed and prevPressed build a Spielerprofil (false) or a
	 * Spielerprofil2 (true).
	 */
	boolean					trainingmodus;
	final static int		CLICK_TAB=1;




	/**
	 * Registers with the footer and Net callbacks. actspieler defaults to the first club player so
	 * that screens -6 and -7 have someone to show; it stays null for an empty squad.
	 */
	public KaderUebersicht()
	{
		super();
		W.getFooter().registerScreen(this);
		Net.registerScreenCallback(this);
		sorttype = 3;
		cverein = W.user.verein;
		state = 0;
		sortby = 0;
		trainingmodus = false;
		World.mainMenu.changeFooter(0);
		sorted = new ArrayList<CSpieler>();
		adapterarray=new ArrayList<CSpieler>();
		isanimating=false;
		spielerOpen=false;
		aktspielerprofil=null;
		actspieler=null;
		if (W.user.verein.spieler.size()>0)
			actspieler = W.user.verein.spieler.get(0);

	}



	void loadAll()
	{
		// Must run first, because drawTabelle is what sets merke.
		updateScreen();

		if (W.gamevars.jumpTrainSpieler!=-1 && merke!=null)
			listenClick(merke);

		// Cleared afterwards so the jump to a player happens only once.
		W.gamevars.jumpTrainSpieler=-1;

	}

	void updateScreen()
	{
		drawTab();
	}

	/**
	 * A state outside 0..2 leaves the tab image unchanged. The counter shows squad size against
	 * 30, for example 24 players gives "24/30".
	 */
	void drawTab()
	{
		MyImageView iv=(MyImageView) rootView.findViewById(R.id.kader_tab);
		switch (state)
		{
			case 0:iv.setImageDrawable(getResources().getDrawable(R.drawable.kader_tab0));break;
			case 1:iv.setImageDrawable(getResources().getDrawable(R.drawable.kader_tab1));break;
			case 2:iv.setImageDrawable(getResources().getDrawable(R.drawable.kader_tab2));break;
		}
		tab=iv;
		drawTabelle();


		MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.kader_text_kader_val);
		tv.setText(String.format("%d/30",W.user.verein.spieler.size()));
	}

	int getSpielerAufPos(int pos,ArrayList<CSpieler> liste)
	{
		int anz=0;
		for (int i=0;i<liste.size();i++)
		{
			if (liste.get(i).hauptposition==pos) anz++;
		}
		return anz;
	}


	/**
	 * Needs sorted grouped by hauptposition, which doSort ensures. In tab 0 each new position gets
	 * a header whose count is that position's player total, so positions [1,1,2] give header(1,
	 * 2), player, player, header(2, 1), player. Tabs 1 and 2 get a single header with count -2 and
	 * headercount equal to sorted.size(), placed before the first player. An empty result gives
	 * one header with headercount 0. On an exception the error is only logged and
	 * notifyDataSetChanged is skipped.
	 */
	void drawTabelle()
	{
		try
		{
			doSort();
			// Reset so a match from an earlier draw does not linger.
			merke=null;
			adapterarray.clear();
			adapter.state=state;
			int curpos=-1;
			int merkepos=0;
			if (sorted.size()==0)
			{
				CSpieler sp = new CSpieler();
				sp.count=-2;
				sp.headercount=0;
				adapterarray.add(sp);
			}
			for (int i=0;i<sorted.size();i++)
			{
				CSpieler sp = sorted.get(i);

					// header rows are inserted as placeholder CSpieler entries
					if (sp.hauptposition!=curpos)
					{
						curpos=sp.hauptposition;
						if (state==0) //Kader
						{
							sp = new CSpieler();
							sp.count=getSpielerAufPos(curpos,sorted);
							sp.hauptposition=curpos;
							adapterarray.add(sp);
						}else
						{
							if (merkepos==0)
							{
								sp = new CSpieler();
								sp.count=-2;
								sp.headercount=sorted.size();
								adapterarray.add(sp);
							}
							merkepos++;
						}
						adapterarray.add(sorted.get(i));
					}else
					{
						adapterarray.add(sorted.get(i));
					}

				if (sorted.get(i).spielerid==W.gamevars.jumpTrainSpieler)
				{
					merke = new MyTag();
					// tag2 carries the spielerid, the form listenClick reads.
					merke.tag2=sorted.get(i).spielerid;
				}
			}

			adapter.notifyDataSetChanged();

		}
		catch (Exception ex)
		{
			 Tools.logEx(ex);
		}
	}

	public void positiv(int anim)
	{
		super.positiv(anim);
		// Only animation 6 is passed on to the open view profile.
		if (anim==6 && aktspielerprofil!=null) aktspielerprofil.positiv();
	}

	public void spezial(int type,int val)
	{
		super.spezial(type, val);
		// Returns early once the view is destroyed; type 14 ends the training profile's animation.
		if (rootView==null) return;
		if (type==14)
		{
			if (tspielerprofil!=null)
				tspielerprofil.endani4();
		}
	}


	/**
	 * Every club player's count is reset to -1, which marks a player row, whether or not it passes
	 * the filter. Tab 2 checks kartensperrebisp on a cup matchday (ispokalspiel > 0) and
	 * kartensperrebis otherwise. The comparator orders by ascending hauptposition, then by
	 * descending getStrForPositionSimple(0); two players in the same position with values 70 and
	 * 65 come out 70 first.
	 */
	void doSort()
	{
		sorted.clear();
		int pos=W.getSpiel(W.user.aktspieltag);
		SpieltagData spieltag = W.spieltage.get(pos);
		for (int i=0;i<cverein.spieler.size();i++)
		{
			CSpieler sp = cverein.spieler.get(i);
			sp.count=-1;
					switch (state)
					{
						case 0: sorted.add(sp);break;
						case 1: if (sp.verletzungspunkte>0) sorted.add(sp);break;
						case 2: if (spieltag.ispokalspiel>0) { if (sp.kartensperrebisp>0) sorted.add(sp); } else { if  (sp.kartensperrebis>0) sorted.add(sp); }  break;
					}
		}



		Collections.sort(sorted, new Comparator<CSpieler>()
		{
			@Override
			public int compare(CSpieler arg0, CSpieler arg1)
			{
				if (arg0.hauptposition!=arg1.hauptposition)
				{
					if (arg0.hauptposition<arg1.hauptposition)
						return -1;
					else return 1;
				}else
				{
					int str1 = arg0.getStrForPositionSimple(0);
					int str2 = arg1.getStrForPositionSimple(0);
					if (str1>str2) return -1;
					if (str1<str2) return 1;
					return 0;
				}
			}

		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_kader, container, false);
		bg = W.makeBackground(rootView, R.id.RelativeLayout1,"background_wiese");
		// Each of the three tab buttons carries a MyTag with tag1 CLICK_TAB and tag2 set to its
		// tab index 0, 1 or 2, which onClick passes to tab.
		MyImageView iv=(MyImageView)rootView.findViewById(R.id.kader_click1);
		iv.setSound(SoundPlayer.GeneralButtonSwitch);
		MyTag mtag = new MyTag();
		mtag.tag1=CLICK_TAB;
		mtag.tag2=0;
		iv.setTag(mtag);
		iv.setOnClickListener(this);
		iv=(MyImageView)rootView.findViewById(R.id.kader_click2);
		iv.setSound(SoundPlayer.GeneralButtonSwitch);
		mtag = new MyTag();
		mtag.tag1=CLICK_TAB;
		mtag.tag2=1;
		iv.setTag(mtag);
		iv.setOnClickListener(this);
		iv=(MyImageView)rootView.findViewById(R.id.kader_click3);
		iv.setSound(SoundPlayer.GeneralButtonSwitch);
		mtag = new MyTag();
		mtag.tag1=CLICK_TAB;
		mtag.tag2=2;
		iv.setTag(mtag);
		iv.setOnClickListener(this);

		MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.kader_text_kader_fix);
		tv.setText(W.languageDict.getText("mfc.tab.kader"));

		ListView lv=(ListView) rootView.findViewById(R.id.kader_listview);
		adapter = new MyKaderAdapter(this.getActivity(), R.layout.my_auktionen_zeile, adapterarray,false);
		adapter.state=state;
		lv.setAdapter(adapter);
        lv.setFocusable(false);
		// Must follow the adapter's creation, because drawTabelle writes adapter.state.
		loadAll();


		return rootView;
	}



	void tab(int no)
	{
		state=no;
		drawTab();
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are ignored while a screen is loading.
		if (W.screenloading) return;
		MyTag mtag=(MyTag) v.getTag();
		if (mtag.tag1==CLICK_TAB)
		{
			tab(mtag.tag2);
		}

	}

	/**
	 * The hidden flag is set before closing, so a profile that is already hidden is not closed
	 * twice.
	 */
	void closeProfile()
	{
		if (aktspielerprofil!=null && !aktspielerprofil.hidden)
		{
			aktspielerprofil.hidden=true;
			W.closeSpielerprofil(aktspielerprofil);
		}
		if (tspielerprofil!=null && !tspielerprofil.hidden)
		{
			tspielerprofil.hidden=true;
			W.closeSpielerprofil2(tspielerprofil);
		}
	}


	/**
	 * Order matters. Screen 2 closes the training profile's popup2 and then falls through. An open
	 * booster selection is hidden and absorbs the action, and a booster in use blocks it. -6 opens
	 * the view profile and -7 opens the training profile, re-registering the Net callback so that
	 * results reach receiveData. Lineup swap state 2 returns to menu 29. Only then does
	 * isanimating block, and screen 0 closes the profiles and redraws.
	 */
	@Override
	public void screenChanged(int screen)
	{
		super.screenChanged(screen);
		if (screen==2)
		{
			if (tspielerprofil!=null)
			{
				if (tspielerprofil.popup2!=null)
				{
					W.closePopup(tspielerprofil.popup2);
					W.getMainActivity().changeFooter(23,3);
				}
			}


		}
		if (tspielerprofil!=null && tspielerprofil.boosterwahl!=null && !tspielerprofil.boosterwahl.hidden)
		{
			tspielerprofil.hideBooster();
			World.mainMenu.changeFooter(23);
			return;
		}
		if (tspielerprofil!=null && tspielerprofil.boosterinuse) return;

		if (screen==-6)
		{
			trainingmodus = false;
			aktspielerprofil = new Spielerprofil();
			aktspielerprofil.setSpieler(actspieler,this);
			aktspielerprofil.hidden=false;
			W.training2profil(R.id.content_popup1, aktspielerprofil);
			World.mainMenu.changeFooter(1,3);
			return;
		}
		if (screen==-7)  //Zu NeuesTraining
		{
			trainingmodus = true;
			tspielerprofil = new Spielerprofil2();
			Net.registerScreenCallback(this);
			tspielerprofil.aktSpieler = actspieler;
			tspielerprofil.parent=this;
			tspielerprofil.drawAll();
			tspielerprofil.hidden=false;
			W.profil2training(R.id.content_popup1, tspielerprofil);
			World.mainMenu.changeFooter(23,3);
			return;
		}

		if (W.aufstellungstate==2) // Spielerauswechsel-Modus
		{
			W.aufstellungstate = 0;
			W.setAktMenu(29);
			World.mainMenu.loadScreen();
			return;
		}
		if (isanimating) return;


		if (screen==0)            //TO MENU
		{
			closeProfile();
			aktspielerprofil=null;
			spielerOpen=false;
			World.mainMenu.changeFooter(0);
			updateScreen();
			return;
		}

	}

	public void listenClick2(MyTag mytag)
	{
		super.listenClick2(mytag);
		//Training - Zum Einzeltraining springen und ausgewählten Spieler trainieren
		W.setAktMenu(33);
		// The chosen player's id is handed to the next screen (menu 33) through
		// gamevars.jumpTrainSpieler.
		W.gamevars.jumpTrainSpieler=mytag.tag2;
		W.aufstellungstate=3;
		World.mainMenu.loadScreen();
		World.mainMenu.changeFooter(1);
	}

	/**
	 * tag2 holds the spielerid. Its position in sorted becomes spielernr so that browsing
	 * continues from it; if it is not found, spielernr stays 0.
	 */
	public void listenClick(MyTag mytag)
	{
		super.listenClick(mytag);
		trainingmodus = false;
		actspieler = W.user.verein.getSpielerByID(mytag.tag2);
		spielerid = actspieler.spielerid;
		spielernr = 0;
		for (int i=0;i<sorted.size();i++)
		{
			if (sorted.get(i).spielerid==spielerid)
			{
				spielernr = i;
				break;
			}
		}

		aktspielerprofil = new Spielerprofil();
		aktspielerprofil.setSpieler(actspieler,this);
		W.openSpielerprofil(R.id.content_popup1, aktspielerprofil);


		spielerOpen=true;

		World.mainMenu.changeFooter(1);
	}

	/**
	 * Dirty bit 32 triggers a redraw unless a network call is pending. If the open player has
	 * gone, spielernr is stepped back so that nextPressed lands on the same index. For example,
	 * when the player at index 3 is removed, spielernr goes to 2 and then back to 3, which now
	 * holds the following player.
	 */
	@Override
	public void updateDirty(int dirty)
	{
		super.updateDirty(dirty);
		if (Net.isWaiting()) return;
		if (Tools.isDirty(dirty,32))
		{
			updateScreen();
			if (spielerOpen)
			{
				if (W.user.verein.getSpielerByID(spielerid)==null) { spielernr--; nextPressed(); }
			}
		}
	}

	/**
	 * An empty squad or empty sorted list returns to screen 0. Otherwise the index wraps forward,
	 * so with 5 entries index 4 becomes 0. In training mode the old profile is flagged gehtweg
	 * before it is replaced; the argument 1 passed to the change call is the direction, where
	 * prevPressed passes 2.
	 */
	public void nextPressed()
	{
		if (W.user.verein.spieler.size()==0) { screenChanged(0); return; }
		if (isanimating) return;
		if (tspielerprofil!=null && tspielerprofil.boosterinuse) return;

		if (aktspielerprofil!=null && aktspielerprofil.aktSpieler==null)
		{
			updateScreen();
		}
		if (sorted.size()==0) { screenChanged(0); return; }
		spielernr++;
		if (spielernr>=sorted.size()) spielernr=0;

		actspieler = sorted.get(spielernr);
		spielerid = actspieler.spielerid;

		if (!trainingmodus)
		{
			aktspielerprofil = new Spielerprofil();
			aktspielerprofil.setSpieler(actspieler,this);
			W.changeSpielerprofil(R.id.content_popup1, aktspielerprofil,1,true);
		}
		else
		{
			if (tspielerprofil!=null)
			tspielerprofil.gehtweg=true;
			tspielerprofil = new Spielerprofil2();
			tspielerprofil.aktSpieler = actspieler;
			tspielerprofil.parent=this;
			tspielerprofil.drawAll();
			W.changeSpielerprofil2(R.id.content_popup1, tspielerprofil,1,true);
		}

	}

	/**
	 * Mirrors nextPressed but steps backward and passes direction 2 to the change call.
	 */
	public void prevPressed()
	{
		if (W.user.verein.spieler.size()==0) { screenChanged(0); return; }
		if (isanimating) return;
		if (tspielerprofil!=null && tspielerprofil.boosterinuse) return;

		if (aktspielerprofil!=null && aktspielerprofil.aktSpieler==null)
		{
			updateScreen();
		}

		if (sorted.size()==0) { screenChanged(0); return; }
		spielernr--;
		// Wraps from 0 to the last index.
		if (spielernr<0)
		{
			spielernr = sorted.size()-1;
			if (spielernr<0) spielernr=0;
		}
		actspieler = sorted.get(spielernr);
		spielerid = actspieler.spielerid;

		if (!trainingmodus)
		{
			aktspielerprofil = new Spielerprofil();
			aktspielerprofil.setSpieler(actspieler,this);
			W.changeSpielerprofil(R.id.content_popup1, aktspielerprofil,2,true);
		}
		else
		{
			if (tspielerprofil!=null)
				tspielerprofil.gehtweg=true;
			tspielerprofil = new Spielerprofil2();
			tspielerprofil.aktSpieler = actspieler;
			tspielerprofil.parent=this;
			tspielerprofil.drawAll();
			W.changeSpielerprofil2(R.id.content_popup1, tspielerprofil,2,true);
		}



	}


	/**
	 * Ignored once the view is destroyed. Commands 75 and 77 reach the training profile only when
	 * a view profile also exists; 117 and 118 need just the training profile.
	 */
	public void receiveData(int netcommand, String json_string)
	{
		super.receiveData(netcommand,json_string);
		if (rootView==null) return;
		switch (netcommand)
		{
			case 75: if (aktspielerprofil!=null && tspielerprofil!=null) tspielerprofil.einzeltrainingReturn(json_string);break;
			case 77: if (aktspielerprofil!=null && tspielerprofil!=null)tspielerprofil.sponsorTrainingReturn(json_string); break;
			case 117: if (tspielerprofil!=null)tspielerprofil.useBoosterReturn(json_string); break;
			case 118: if (tspielerprofil!=null)tspielerprofil.userBoosterReturn(json_string); break;
		}
	}

	@Override
	public void setSpielernr(int nr) {
		this.spielernr = nr;

	}

	/**
	 * Back handling closes one layer per call in this order: booster selection, popup2, view
	 * profile, training profile. With nothing open it loads menu 46. Every path returns false.
	 */
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		if (tspielerprofil!=null && tspielerprofil.boosterwahl!=null && !tspielerprofil.boosterwahl.hidden)
		{
			tspielerprofil.hideBooster();
			World.mainMenu.changeFooter(23);
			return false;
		}

		if (tspielerprofil!=null)
		{
			if (tspielerprofil.popup2!=null)
			{
				W.closePopup(tspielerprofil.popup2);
				W.getMainActivity().changeFooter(23,3);
				return false;
			}
		}

		if (aktspielerprofil!=null && !aktspielerprofil.hidden)
		{
			aktspielerprofil.checkIsEnde();
			return false;
		}
		if (tspielerprofil!=null && !tspielerprofil.hidden)
		{
			tspielerprofil.hidden=true;
			W.closeSpielerprofil2(tspielerprofil);
			tspielerprofil=null;
			World.mainMenu.changeFooter(0);
			return false;
		}
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}

	public void enterBackground()
	{
		super.enterBackground();
		// Only a visible view profile is told about the app going to the background.
		if (aktspielerprofil!=null && !aktspielerprofil.hidden)
		{
			aktspielerprofil.enterBackground();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Profiles and popups are closed while their references still exist, before the fields are
		// nulled. A null rootView then makes spezial and receiveData return early.
		closeProfile();
		if (tspielerprofil!=null && tspielerprofil.boosterwahl!=null && !tspielerprofil.boosterwahl.hidden) tspielerprofil.hideBooster();
		if (tspielerprofil!=null && tspielerprofil.popup2!=null) W.closePopup(tspielerprofil.popup2);

		rootView = null;
		bg = null;
		aktspielerprofil = null;
		sorted = null;
		adapterarray = null;
		cverein = null;
		merke = null;
		tab = null;
		adapter.destroy();
		adapter = null;

	}






}
