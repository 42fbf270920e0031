/*
 * Lets the user pick one of their clubs, or an empty slot, from a cover-flow carousel over
 * W.vereinsliste, and then manage, delete or create a club. Server replies arrive in receiveData
 * by request id (81 user info, 85 manage login, 86 delete) and rebuild the shared club list before
 * drawScreen redraws. The constructor calls loadAll before onCreateView has inflated anything, so
 * drawVereine builds the carousel only once rootView exists, and onCreateView builds it itself.
 * Flags in W.gamevars and W.spieleinstiegEnde are shared with other screens: they choose which
 * branch runs and block repeated actions while a login is pending.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.carousel.CoverFlowView;
import de.prirafen.common.Globals;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.Vereinwahl;

import org.json.JSONObject;

public class Spieleinstieg5 extends Screen implements View.OnClickListener
{
	/**
	 * These values are stored in MyTag.tag1 of the buttons and onClick dispatches on them;
	 * imageOnTop switches the manage button between CLICK_MANAGEN and CLICK_NEWVEREIN.
	 */
	static final int CLICK_MANAGEN        = 1;
	static final int CLICK_DELETE         = 2;
	static final int CLICK_NEWVEREIN      = 3;

	/**
	 * Set when a manage login is sent, and cleared again only if the login reply reports an error.
	 */
	boolean managenAktiv;
	
	CoverFlowView mCoverFlowView;
	/**
	 * Two stacked background layers that are crossfaded when the stadium level of the top card
	 * changes.
	 */
	MyImageView hgd1, hgd2;
	MyTextButton vmanagen, vdelete;
	MyFontTextView vname;
	/**
	 * Stadium level of the background that is faded in; it starts at 0, so the first card that
	 * comes on top always triggers a fade.
	 */
	int aktstadion;
	/**
	 * Set in onDestroyView so that late server replies are ignored once the views are nulled.
	 */
	boolean isdestroyed;
	
	MyCoverFlowAdapter adapter;
	View rootView;

	
	public Spieleinstieg5()
	{
		// jumpvereinwahl 12 means the club list must first be fetched from the server, so the
		// screen starts in loading state.
		if (W.gamevars.jumpvereinwahl == 12)
		{
			loading = true;
		}
		isdestroyed = false;
		managenAktiv = false;

		// Cleared here; newVerein sets it to 1 before it switches to club creation.
		W.gamevars.subVerein = 0;
		
		W.getFooter().registerScreen(this);
		W.merkeScreenCallback = this;
		Net.registerScreenCallback(this);
		
		loadAll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_spieleinstieg5, container, false);
		
		MyTextButton but1 = (MyTextButton) rootView.findViewById(R.id.spieleinstieg5_but_managen);
		but1.setText(W.languageDict.getText("mfc.spieleinstieg.managen"));
		MyTag t = new MyTag();
		t.tag1 = Spieleinstieg5.CLICK_MANAGEN;
		but1.setTag(t);
		but1.setOnClickListener(this);
		vmanagen = but1;

		MyTextButton but2 = (MyTextButton) rootView.findViewById(R.id.spieleinstieg5_but_loeschen);
		but2.setText(W.languageDict.getText("mfc.clubschreiben.delete"));
		t = new MyTag();
		t.tag1 = Spieleinstieg5.CLICK_DELETE;
		but2.setTag(t);
		but2.setOnClickListener(this);
		vdelete = but2;

		MyFontTextView text = (MyFontTextView) rootView.findViewById(R.id.spieleinstieg5_text_verein);
		text.setText(" ");
		vname = text;

		((MyImageView) rootView.findViewById(R.id.spieleinstieg5_bg)).setImageBitmap(Tools.getExpansionFile("background_gebaeude_stadion1"));
		
		MyImageView img1 = (MyImageView) rootView.findViewById(R.id.spieleinstieg5_bg1);
		img1.setImageBitmap(Tools.getExpansionFile("background_gebaeude_stadion1"));
		hgd1 = img1;
		// hgd1 starts hidden and hgd2 visible; imageOnTop checks whether hgd1's alpha is 0 to
		// decide which layer gets the next bitmap.
		hgd1.setAlpha(0f);
		MyImageView img2 = (MyImageView) rootView.findViewById(R.id.spieleinstieg5_bg2);
		img2.setImageBitmap(Tools.getExpansionFile("background_gebaeude_stadion1"));
		hgd2 = img2;
		hgd2.setAlpha(1f);
		
		createCarousel();
		
		return rootView;
	}

	void loadAll()
	{
		drawScreen();
	}

	void drawScreen()
	{
		// jumpvereinwahl is reset to -1 before acting, so each jump runs once. 12 requests fresh
		// data (reply 81) and 1 draws the list already held; otherwise the list is drawn only
		// after a data reply has set vereinswahl.
		if (W.gamevars.jumpvereinwahl == 12)
		{
			W.gamevars.jumpvereinwahl = -1;
			
			Net.getUserInfo2(81);
		}
		else if (W.gamevars.jumpvereinwahl == 1)
		{
			W.gamevars.jumpvereinwahl = -1;

			drawVereine();
		}
		else if (W.gamevars.vereinswahl == 1)
		{
			drawVereine();
		}
	}

	void createCarousel()
	{
		adapter = World.getInstance().createVereinCards(W.vereinsliste);
		
		mCoverFlowView = (CoverFlowView) rootView.findViewById(R.id.coverflow);
		
		// Visible card count: one club shows 1, two to four show 3, and anything else, an empty
		// list included, shows 5; for example, 6 entries give 5.
		int cards = W.vereinsliste.size();
		switch (cards)
		{
			case 1:
				cards = 1;
				break;
			case 2:
			case 3:
			case 4:
				cards = 3;
				break;
			default:
				cards = 5;
				break;
		}
		mCoverFlowView.setVisibleImage(cards);
		// With a single card there is nothing to scroll to, so carousel clicks are turned off.
		if (W.vereinsliste.size() == 1)
		{
			mCoverFlowView.setClickable(false);
		}
		else
		{
			mCoverFlowView.setClickable(true);
		}
		mCoverFlowView.reflectionsOn = false;

		// Looks for the user's current club by name; if no entry matches, the carousel starts at
		// index 0.
		int scroller = 0;
		for (int i = 0; i < W.vereinsliste.size(); i ++)
		{
			if (W.vereinsliste.get(i).name.equals(W.user.verein.name))
			{
				scroller = i;
				break;
			}
		}
		
		mCoverFlowView.setAdapter(adapter);


		final CoverFlowView.CoverFlowListener l = new CoverFlowView.CoverFlowListener()
		{
			public void topImageClicked(CoverFlowView view, int pos)
			{
			}
			public void imageOnTop(CoverFlowView view, int pos, float left, float right, float scalex, float scaley)
			{
				// The manage button is made visible on every top change; a free slot (userid -1)
				// relabels it to create a club and hides delete.
				vmanagen.setVisibility(0); // View.VISIBLE

				Vereinwahl v = W.vereinsliste.get(pos);

				int stadion;
				int alterAdmin = v.userid;
				
				if (v.userid == -1)
				{
					vmanagen.setText(W.languageDict.getText("mfc.spieleinstieg.erstellen2"));
					vmanagen.setTextColor(getResources().getColor(R.color.green));
					MyTag t = new MyTag();
					t.tag1 = Spieleinstieg5.CLICK_NEWVEREIN;
					vmanagen.setTag(t);
					vdelete.setVisibility(4); // View.INVISIBLE
					vname.setText(" ");
					stadion = 1;
				}
				else
				{
					vmanagen.setText(W.languageDict.getText("mfc.spieleinstieg.managen"));
					vmanagen.setTextColor(getResources().getColor(R.color.white));
					MyTag t = new MyTag();
					t.tag1 = Spieleinstieg5.CLICK_MANAGEN;
					vmanagen.setTag(t);
					vname.setText(v.name);
					stadion = v.stufe;
					
					Vereinwahl v2;
					// Whether delete is shown depends on list entry 1, not on pos: the button
					// appears only when that entry is an occupied club, and the top card's userid
					// goes into tag2 for deleteVerein.
					if (W.vereinsliste.size() > 1)
					{
						v2 = W.vereinsliste.get(1);
					}
					else
					{
						v2 = new Vereinwahl();
						v2.userid = -1;
					}
					if (v2.userid == -1)
					{
						vdelete.setVisibility(4); // View.INVISIBLE
					}
					else
					{
						vdelete.setVisibility(0); // View.VISIBLE
						t = new MyTag();
						t.tag1 = Spieleinstieg5.CLICK_DELETE;
						t.tag2 = alterAdmin;
						vdelete.setTag(t);
					}
				}
				
				// The transparent layer gets the new stadium bitmap and fades in over 700 ms while
				// the other layer fades out; for example, moving from a free slot (level 1) to a
				// club with stufe 3 loads background_gebaeude_stadion3.
				if (stadion != aktstadion)
				{
					aktstadion = stadion;
					Bitmap bmp = Tools.getExpansionFile("background_gebaeude_stadion" + stadion);
					if (hgd1.getAlpha() == 0f)
					{
						hgd1.setImageBitmap(bmp);
						hgd1.animate().alpha(1f).setDuration(700);
						hgd2.animate().alpha(0f).setDuration(700);
					}
					else
					{
						hgd2.setImageBitmap(bmp);
						hgd2.animate().alpha(1f).setDuration(700);
						hgd1.animate().alpha(0f).setDuration(700);
					}
				}
			}
			public void invalidationCompleted()
			{
			}
			public void carouselIsDragging(int from, int to)
			{
			}
			public void carouselStartCard()
			{
			}
			public void carouselWillBeganDragging(int from, int to)
			{
			}
			public void carouselDidEndDragging(boolean isDragging)
			{
			}
		};
		mCoverFlowView.setCoverFlowListener(l);
        
		// Jumps to the club found above after the adapter and listener are set.
		mCoverFlowView.setSelection(scroller);
	}

	void drawVereine()
	{
		// The footer changes even when the view is not yet inflated; the carousel itself waits for
		// rootView.
		World.mainMenu.changeFooter(10);

		if (rootView != null)
		{
			createCarousel();
		}
	}

	void managen(boolean admin)
	{
		// These guards stop a second login while a request is waiting, while the carousel is
		// moving, or after the screen has already ended.
		if (admin && (mCoverFlowView == null)) return;
		if (Net.isWaiting() == true) return;
		if (mCoverFlowView.isScrolling() == true) return;
		if (W.spieleinstiegEnde == true) return;
		
		int pos = mCoverFlowView.mTopImageIndex;
		Vereinwahl v = W.vereinsliste.get(pos);
		// Free slots have userid -1, so for them the login falls back to the player's own userid.
		int userid = v.userid >= 0 ? v.userid : W.user.userid;
		
		// Clicks stay locked and the end flag stays set until reply 85 arrives; loginManagenReturn
		// releases them only on error.
		mCoverFlowView.setClickable(false);
		
		W.spieleinstiegEnde = true;
		W.user.liveHttp = "";
		managenAktiv = true;
		
		Net.loginManagen(userid, 85);
	}

	@Override
	public void receiveData(int requestID, String http)
	{
		super.receiveData(requestID, http);
		
		// Replies that arrive after onDestroyView are dropped, because the views they would update
		// are null.
		if (isdestroyed == true) return;

		switch (requestID)
		{
		case 81:
			getUserInfoReturn2(http);
			break;

		case 85:
			loginManagenReturn(http);
			break;

		case 86:
			deleteVereinReturn(http);
			break;
		}
	}

	void getUserInfoReturn2(String http)
	{
		// On success World.mainMenu.performLoadScreen runs before getUserInfoReturn parses the
		// reply.
		if (!W.errorDetected(http, true, true))
		{
			World.mainMenu.performLoadScreen();
			getUserInfoReturn(http);
		}
	}
	
	@Override
	public void spezial2(int request)
	{
		super.spezial2(request);
		
		switch (request)
		{
		// Request 1 fetches the club list again; the answer comes through receiveData case 81.
		case 1:
		{
			Net.getUserInfo2(81);
			break;
		}
		}
	}
	
	void getUserInfoReturn(String http)
	{
		if (!W.errorDetected(http, true, false))
		{
			try
			{
				JSONObject json = new JSONObject(http);

				// vereinswahl 1 lets drawScreen draw the list on later calls even when no jump
				// flag is set.
				W.gamevars.vereinswahl = 1;
				W.vereinsliste.clear();
				
				int frei = 0;
				if (json.has("slotsfree")) frei = json.getInt("slotsfree");

				// Server URLs are replaced only when t_admin is present; t_transfer and t_news
				// must then exist too, or the JSON exception ends parsing with the list already
				// cleared.
				if (json.has("t_admin"))
				{
					Globals.ADMIN_SERVER_URL = json.getString("t_admin");
					Globals.TRANSFER_SERVER_URL = json.getString("t_transfer");
					Globals.NEWS_SERVER_URL = json.getString("t_news");
				}

				int i = 0;
				JSONObject verein;
				// Reads verein0, verein1 and so on up to the first missing key, so a gap ends the
				// list; for example, if verein0 and verein2 are present, only one club is read.
				do
				{
					String ver = "verein" + i;
					if (json.has(ver))
					{
						verein = json.getJSONObject(ver);
						Vereinwahl vw = new Vereinwahl();
						vw.initWithDictionary(verein);
						W.vereinsliste.add(vw);
					}
					else verein = null;
					i ++;
				}
				while (verein != null);

				// Each free slot becomes a placeholder with userid -1 appended after the real
				// clubs; for example, 2 clubs and slotsfree 1 give 3 cards.
				for (i = 0; i < frei; i ++)
				{
					Vereinwahl vw = new Vereinwahl();
					vw.userid = -1;
					W.vereinsliste.add(vw);
				}

				drawScreen();
			}
			catch (Exception e)
			{
				Tools.logEx(e);
			}
		}
	}

	void deleteVereinReturn(String http)
	{
		if (!W.errorDetected(http, true, false))
		{
			try
			{
				// Same layout as the user info reply, but the server URLs and vereinswahl are left
				// unchanged.
				JSONObject json = new JSONObject(http);

				W.vereinsliste.clear();
				
				int i = 0;
				int frei = 0;
				JSONObject verein;
				do
				{
					// As in getUserInfoReturn, a missing slotsfree counts as no free slots.
					if (json.has("slotsfree")) frei = json.getInt("slotsfree");

					String ver = "verein" + i;
					if (json.has(ver))
					{
						verein = json.getJSONObject(ver);
						Vereinwahl vw = new Vereinwahl();
						vw.initWithDictionary(verein);
						W.vereinsliste.add(vw);
					}
					else verein = null;
					i ++;
				}
				while (verein != null);
				
				for (i = 0; i < frei; i ++)
				{
					Vereinwahl vw = new Vereinwahl();
					vw.userid = -1;
					W.vereinsliste.add(vw);
				}

				drawScreen();
			}
			catch (Exception e)
			{
				Tools.logEx(e);
			}
		}
	}

	void loginManagenReturn(String http)
	{
		if (!W.errorDetected(http, true, false))
		{
			try
			{
				JSONObject userinfo = new JSONObject(http);
				
				// On success the end flag stays set and W.loginohnePW continues the login;
				// saisonwechsel is updated only when the reply contains sw.
				W.startBereich = 5;
				W.spieleinstiegEnde = true;

				if (userinfo.has("sw")) W.saisonwechsel = userinfo.getInt("sw");

				W.loginohnePW();
			}
			catch (Exception e)
			{
				Tools.logEx(e);
			}
		}
		else
		{
			// On error the locks set in managen are undone so the player can try again.
			W.spieleinstiegEnde = false;
			managenAktiv = false;
			mCoverFlowView.setClickable(true);
		}
	}

	@Override
	public void screenChanged(int to)
	{
		super.screenChanged(to);
		
		switch (to)
		{
		// Target 0 manages the top club unless jumpmenu or fromIdentity ask for another menu; each
		// flag is reset before that menu loads.
		case 0:
			if (W.gamevars.jumpmenu == 0)
			{
				if (W.gamevars.fromIdentity == false)
				{
					managen(false);
				}
				else
				{
					W.gamevars.fromIdentity = false;
					W.setAktMenu(19);
					World.mainMenu.loadScreen();
					W.getHeader()._showAll();
					W.getHeader().setLive();
				}
			}
			else
			{
				W.gamevars.jumpmenu = 0;
				W.setAktMenu(26);
				World.mainMenu.loadScreen();
			}
			break;
		case 1:
			// Target 1 is reached from newVerein and opens club creation with startBereich 1.
			W.startBereich = 1;
			W.setAktMenu(24);
			World.mainMenu.loadScreen();
			break;
		}
	}
	
	public void newVerein()
	{
		if (Net.isWaiting() == true) return;
		
		// Creating a club is refused while a live match runs; otherwise a random new club is
		// prepared before the screen switches.
		if (W.user.liveRunning())
		{
			W.makeAlertOK(W.languageDict.getText("mfc.achtung"), W.languageDict.getText("NOT_ALLOWED_BECAUSE_LIVE_RUNNING"), 0);
			return;
		}
		
		W.gamevars.subVerein = 1;
		W.newVerein.makeRandom();
		screenChanged(1);
	}
	
	void delete()
	{
		if (Net.isWaiting() == true) return;
		if (mCoverFlowView.isScrolling() == true) return;
		if (W.spieleinstiegEnde == true) return;

		String s1 = Tools.convertToAndroid(W.languageDict.getText("mfc.delete.1"));
		// The name shown on screen fills the format placeholder of the translated warning.
		String s = String.format(s1, vname.getText());
		// First of two confirmations: positiv case 1 opens the second alert, and case 2 deletes.
		W.makeAlertOKAbb(W.languageDict.getText("mfc.achtung"), s, 10010, 1);
	}
	
	void deleteVerein(MyTag t)
	{
		// tag2 holds the userid of the card that imageOnTop last tagged onto the delete button.
		int alterAdmin = t.tag2;
		
		if (Net.isWaiting() == true) return;
		if (mCoverFlowView.isScrolling() == true) return;
		if (W.spieleinstiegEnde == true) return;
	
		Net.deleteVerein(alterAdmin, 86);
	}
	
	@Override
	public void positiv(int id)
	{
		super.positiv(id);
		
		switch (id)
		{
		case 1:
			W.makeAlertOKAbb(W.languageDict.getText("mfc.achtung"), W.languageDict.getText("mfc.delete.2"), 10010, 2);
			break;
		case 2:
			// The tag is read from the delete button when the user confirms, so it refers to the
			// card that was on top when the button was last tagged.
			MyTag t = (MyTag) vdelete.getTag();
			deleteVerein(t);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (W.screenloading) return; // keine Clicks während Screenloading
		
		// Each clickable view here carries a MyTag, and its tag1 selects the action.
		MyTag t = (MyTag) v.getTag();
		int tag = t.tag1;
		switch (tag)
		{
		case Spieleinstieg5.CLICK_MANAGEN:
			managen(false);
			break;
		case Spieleinstieg5.CLICK_DELETE:
			delete();
			break;
		case Spieleinstieg5.CLICK_NEWVEREIN:
			newVerein();
			break;
		}
	}

	@Override
	public boolean checkIsEnde()
	{
		// The result of super is ignored; with no pending jump this tries the manage login with
		// admin true, and every path returns false.
		super.checkIsEnde();
		
		if (W.gamevars.jumpmenu == 0)
		{
			managen(true);
		}
		else
		{
			W.gamevars.jumpmenu = 0;
			W.setAktMenu(26);
			World.mainMenu.loadScreen();
		}
		return false;
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// The flag is set before the views are released, and receiveData checks it, so later
		// replies do not reach the nulled views.
		isdestroyed = true;
		rootView = null;
		vmanagen = null;
		vdelete = null;
		vname = null;
		hgd1 = null;
		hgd2 = null;
	}
}
