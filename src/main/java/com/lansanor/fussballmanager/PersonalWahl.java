/*
 * Popup fragment for choosing staff for a building held by its parent ClubStadionGebaeude. It
 * shows the current candidate's job, name, salary and skill and offers cancel, hire and new-search
 * buttons. A new search sends a network request. suchePersonalReturn2 parses the reply into
 * newpersonalListe and starts a fade loop. Each pass of that loop moves one candidate into
 * parent.personalListe and redraws the texts. The buyani flag blocks hiring and further searches
 * from the request until the loop ends or the reply fails.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.Personal;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalWahl extends Fragment implements View.OnClickListener
{
	public ClubStadionGebaeude parent;
	View rootView = null;

	public Personal aktPersonal;
	
	MyFontTextView ptext1,ptext2,ptext3,ptext4,ptext5,ptext6;
	
	World W = World.getInstance();
	
	static final int CLICK_ABBRECHEN = 1;
	static final int CLICK_EINSTELLEN = 2;
	static final int CLICK_NEUESUCHE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_popup_personalwahl, container,false); 

		MyTextButton 	b =(MyTextButton)rootView.findViewById(R.id.personalwahl_but_abbrechen);
		MyTag tag = new MyTag();tag.tag1=CLICK_ABBRECHEN;b.setTag(tag);b.setText(W.languageDict.getText("mfc.stadion.abbrechen"));
		b.setOnClickListener(this);
		
		b =(MyTextButton)rootView.findViewById(R.id.personalwahl_but_einstellen);
		tag = new MyTag();tag.tag1=CLICK_EINSTELLEN;b.setTag(tag);b.setText(W.languageDict.getText("mfc.erw.einstellen"));
		b.setOnClickListener(this);
		
		b =(MyTextButton)rootView.findViewById(R.id.personalwahl_but_neuesuche);
		tag = new MyTag();tag.tag1=CLICK_NEUESUCHE;b.setTag(tag);b.setText(W.languageDict.getText("mfc.erw.neuesuche"));
		b.setOnClickListener(this);
		
		// Needs parent to be set and its personalListe to be non-empty before the view is created.
		aktPersonal = parent.personalListe.get(0);//Wir gehen davon aus dass er min aus 1 element besteht
		
		ptext1 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_beruf);
		ptext2 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_name);
		ptext3 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_gehalt);
		ptext6 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_faehigkeit_fix);
		ptext4 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_faehigkeit_val1);
		ptext5 = (MyFontTextView)rootView.findViewById(R.id.personalwahl_text_faehigkeit_val2);
		
		((MyFontTextView)rootView.findViewById(R.id.personalwahl_text_credits)).setText(Tools.makePrice(parent.reloadprice));
		((MyFontTextView)rootView.findViewById(R.id.personalwahl_text_credits_scroll)).setVisibility(View.INVISIBLE);
		
		updatePersonalTexte();
		makeCarousel();
		
		return rootView;
	}

	//------------------------------------------

	void makeCarousel()
	{
		for(int i=0;i<parent.personalListe.size();i++)
		{
			Personal p = parent.personalListe.get(i);
			//für den carousel, geb-enum
			int beruftyp = 1;
						
			// Maps the building id to the type passed to makePersonalIcon: 1→3, 2→2, 3→1, 4→4,
			// 5→5, and any other id keeps 1.
			switch(parent.aktGebaeude.gid) //erzeuge per icon
			{
			case 1: beruftyp = 3;break;
			case 2:beruftyp = 2;break; 
			case 3:beruftyp = 1;break;
			case 4:beruftyp = 4;break; 
			case 5:beruftyp = 5;break; 
			default:break;
			}
			
			W.makePersonalIcon(p.stufe,beruftyp,p.portrait);
		}
	}
	
	void updatePersonalTexte()
	{
		// With no candidate, every text is set to a single space.
		if(aktPersonal==null)
		{
			ptext1.setText(" ");
			ptext2.setText(" ");
			ptext3.setText(" ");
			ptext4.setText(" ");
			ptext5.setText(" ");
			ptext6.setText(" ");
			return;
		}

		String berufskey = String.format("mfc.erw.beruf%d",aktPersonal.beruf);
		ptext1.setText(W.languageDict.getText(berufskey));
		
		berufskey = String.format("%s %s",aktPersonal.vorname,aktPersonal.name);
		ptext2.setText(W.languageDict.getText(berufskey));

		String gehaltText = String.format("%s",W.languageDict.getText("mfc.finanzen.gehalt"));
		String gehaltWert = Tools.makeCurrency(aktPersonal.gehalt);
		berufskey = String.format("%s %s",gehaltText,gehaltWert);
		
		// only the amount after the label is coloured
		SpannableString s = new SpannableString(berufskey);
		// The span starts one past the label to skip the separating space, so only the amount is
		// red. A 6-character label and a 5-character amount give the range 7 to 12.
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), gehaltText.length() + 1, gehaltText.length() + 1 + gehaltWert.length(), 0);
		
		ptext3.setSpanText(s);

		// ptext4 shows the bonus text from Tools.getBerufBonus, and ptext5 shows the skill text
		// looked up by the same job number.
		String grosserTrainer = Tools.getBerufBonus(aktPersonal);
		ptext4.setText(grosserTrainer);
		
		ptext6.setText(W.languageDict.getText("mfc.erw.skill"));
		berufskey = String.format("mfc.skill%d",aktPersonal.beruf);
		ptext5.setText(W.languageDict.getText(berufskey));
	}

	void sucheAbbruch()
	{
		parent.sucheAbbruch();
	}
	
	void perEinstellen()
	{
		// Ignored while a request is pending or the search animation runs, so the confirmation
		// always names the candidate on screen.
		if(Net.isWaiting())return;
		if(buyani)return;
		
		String mitarbeiter = String.format("%s %s",aktPersonal.vorname,aktPersonal.name);
		String s = Tools.convertToAndroid(W.languageDict.getText("mfc.erw.einstellenok"));
		s = String.format(s,mitarbeiter);
		// Only asks for confirmation under id 10013; the hire itself is not sent from this method.
		W.makeAlertOKAbb("", s, 10013, 0);
	}
	
	void startBuyAni()
	{
		anicounter = 0;
		animate();
	}
	
	int anicounter;
	
	/**
	 * Each pass moves the head of newpersonalListe into the parent's list and shows that
	 * candidate. It needs at least one entry left in newpersonalListe.
	 */
	void animate()
	{
		Personal p =  newpersonalListe.get(0);
		parent.personalListe.add(p);
		newpersonalListe.remove(p);
		aktPersonal = p; // the candidate brought in is the one shown and hired
		updatePersonalTexte();

	    // The near-invisible fade from 1.0 to 0.98 lasts one second and serves as a timer whose
	    // end triggers the next step.
	    AlphaAnimation fade = new AlphaAnimation(1.0f,0.98f);
	    fade.setAnimationListener(fadeend);
	    fade.setDuration(1000);
		
	    ptext1.startAnimation(fade);
		makeCarousel();
	}

	public  boolean hidden = true;
	
	/**
	 * startBuyAni zeroes the counter and runs one pass. Ends 1–3 each run another pass, and the
	 * fourth end clears buyani. That is four passes one second apart, moving four candidates.
	 */
	Animation.AnimationListener fadeend = new Animation.AnimationListener() 
	{
	    public void onAnimationEnd(Animation aAnimation) 
	    {
	    	// Stops the chain once onDestroyView has cleared rootView, so no pass touches released
	    	// views.
	    	if(rootView==null) // view already destroyed
				return;
	    	anicounter++;
	    	if(anicounter>3)
	    	{
	    		anicounter = 0;
	    		buyani = false;
	    	}
	    	else
	    		animate();
	    }	
	    
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {}


	};
	
	public boolean buyani = false;
	ArrayList<Personal> newpersonalListe = new ArrayList<Personal>();
	
	public void suchePersonalReturn2(String s2)
	{
		// An error reply ends the search state so the buttons work again.
		if(W.errorDetected(s2,true,false))
		{
			buyani = false;
			return;
		}
		try
		{
			JSONObject json = new JSONObject(s2);
			
			
			int i,c;
			
			c= json.getInt("credits");
			W.setCredits(c);
			int price = json.getInt("preis");
			// Runs the price animation on the credits view that onCreateView hid.
			Tools.makeBuyAni((MyFontTextView)rootView.findViewById(R.id.personalwahl_text_credits_scroll),price);
			
			JSONObject plistejson;
			newpersonalListe.clear();
			
			i=0;
			// Reads P0, P1, P2 and so on in order and stops at the first missing key. Any entries
			// after a gap are ignored, and a reply without P0 leaves the list empty.
			do
			{
				String s = "P" + i;
				if(json.has(s))
					plistejson = json.getJSONObject(s);
				else
					plistejson = null;

				if(plistejson!=null)
				{
					Personal p = new Personal();
					p.initWithDictionary(plistejson);
					newpersonalListe.add(p);
				}
				i++;
			} while(plistejson!=null);
			// The parent list is emptied before the loop refills it one candidate per pass.
			parent.personalListe.clear();
			startBuyAni();
		} 
		catch (Exception e)
		{
			// Parse errors also clear buyani, so a bad reply does not block later searches.
			buyani = false;
			Tools.logEx(e);
		}
	}

	
	void neuesPer()
	{
		if(Net.isWaiting())return;
		if(buyani)return;
		// Set before the request so a second tap cannot send another search; cleared in
		// suchePersonalReturn2 or when the fade loop ends.
		buyani = true;
		// The reply is expected to arrive through suchePersonalReturn2; 101 is the tag passed with
		// the request.
		Net.suchePersonal(parent.aktGebaeude.gid,true, 101);
	}
	
	
	//--------------------------------------------------------------------------------
	
	@Override
	public void onDestroyView()
	{ 
		super.onDestroyView();
		// Clearing rootView is what makes the pending fade callback stop; the other references are
		// dropped with the view.
		rootView = null;
		parent = null;
		aktPersonal = null;
		newpersonalListe.clear();
		ptext1 = null;
		ptext2 = null;
		ptext3 = null;
		ptext4 = null;
		ptext5 = null;
		ptext6 = null;
	}
	
	@Override
	public void onClick(View v) 
	{
		MyTag tag = (MyTag)v.getTag();
		
		// The tag is read before this check, so every view with this listener must carry a MyTag.
		if(W.screenloading) return;
		
		switch(tag.tag1)
		{
		case CLICK_ABBRECHEN: 
			sucheAbbruch();
			break;

		case CLICK_EINSTELLEN: 
			perEinstellen();
			break;
		case CLICK_NEUESUCHE: 
			neuesPer();
			break;
		}
	}
	
}
