/*
 * Builds a footer with five buttons: back, squad list, a slot that is either profile or training,
 * next and previous. Which buttons show, and what the slot holds, depends on the mode value art.
 * onCreateView reads art only while building the view, so setArt must run before the view is
 * created; a later call changes nothing until the view is rebuilt. Every button carries a MyTag
 * with a CLICK_ constant. onClick maps it to nextPressed, prevPressed or a fixed screenChanged
 * code, and drops clicks while screenloading is set or after onDestroyView.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Footer;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyTag;

public class Footer_SpielerprofilMitKader extends Footer implements View.OnClickListener
{
	//Variablen
	World gameState;
	
	/**
	 * Mode selector read only in onCreateView; it stays 0 when setArt is never called.
	 */
	int art=0;
	
	/**
	 * Values stored in each button's MyTag.tag1; they must stay distinct because onClick switches
	 * on them.
	 */
	static final int CLICK_BACK = 1;
	static final int CLICK_NEXT = 2;
	static final int CLICK_PREV = 3;
	static final int CLICK_KADER = 4;
	static final int CLICK_PROFIL = 5;
	static final int CLICK_TRAINING = 6;
	
	public Footer_SpielerprofilMitKader()
	{
		super();
	}
	void setArt( int a)
	{
		art = a;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		gameState = World.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_footer_spielerprofilkader, container, false);
		//ZURÜCK
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_zurueck);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_menuzurueck));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.back"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_BACK;
		mitb.setTag( tag);
		//KADER LISTE
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_kaderliste);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_kader));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.kader"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_KADER;
		mitb.setTag( tag);
		// In modes 2 and 3 the squad button is hidden with INVISIBLE, which keeps its space; any
		// other value, including 0, 1 or an unlisted one like 4, shows it.
		if( art == 2 || art == 3)
			mitb.setVisibility(View.INVISIBLE);
		else
			mitb.setVisibility(View.VISIBLE);
		//Profil oder Training
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_leer1);
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		mitb.setVisibility(View.VISIBLE);
		tag = new MyTag();
		// Modes 0 and 3 make the slot a profile button tagged CLICK_PROFIL; every other value, for
		// example 1, 2 or 4, makes it a training button tagged CLICK_TRAINING. So art 2 gives
		// training without the squad button, and art 3 gives profile without it.
		if( art == 0 || art == 3)
		{
			mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_spielerprofil));
			mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.spielerprofil"));
			tag.tag1 = CLICK_PROFIL;
		}
		else
		{
			mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_training));
			mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.kader.screen0"));
			tag.tag1 = CLICK_TRAINING;
		}
		mitb.setTag( tag);
		//NEXT
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_next);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_vor));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.next"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_NEXT;
		mitb.setTag( tag);
		//PREV
		mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_last);
		mitb.imageButton.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.tabmenu_zurueck));
		mitb.myFontTextView.setTextColor( getActivity().getResources().getColor(R.color.white));
		mitb.myFontTextView.setHighlightColor( getActivity().getResources().getColor(R.color.green));
		mitb.myFontTextView.setText(gameState.languageDict.getText("mfc.profil.prev"));
		mitb.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mitb.setOnClickListener(this);
		tag = new MyTag();
		tag.tag1 = CLICK_PREV;
		mitb.setTag( tag);
		return rootView;
	}
	
	//ACTIONS
	void profilnext()
	{
		if( screen != null)
			screen.nextPressed();
	}
	void profilprev()
	{
		if( screen != null)
			screen.prevPressed();
	}
	void back()
	{
		if( screen != null)
			screen.screenChanged(0);
	}
	/**
	 * kaderliste, profil and training send the fixed codes -5, -6 and -7 to screenChanged, and
	 * back sends 0; nothing in this class interprets them.
	 */
	void kaderliste()
	{
		if( screen != null)
			screen.screenChanged(-5);
	}
	void profil()
	{
		if( screen != null)
			screen.screenChanged(-6);
	}
	void training()
	{
		if( screen != null)
			screen.screenChanged(-7);
	}

	//CALLBACKS
	public void onClick(View v)
	{	
		// gameState is null until onCreateView runs and again after onDestroyView, so clicks in
		// those windows are ignored.
		if( gameState == null)
			return;
		if( gameState.screenloading)
			return;
		switch( ((MyTag)v.getTag()).tag1)
		{
		case CLICK_BACK: back(); break;
		case CLICK_NEXT: profilnext(); break;
		case CLICK_PREV: profilprev(); break;
		case CLICK_KADER: kaderliste(); break;
		case CLICK_PROFIL: profil(); break;
		case CLICK_TRAINING: training(); break;
		}		
	}
	public void onDestroyView()
	{
		super.onDestroyView();
		gameState = null;
	}
}
