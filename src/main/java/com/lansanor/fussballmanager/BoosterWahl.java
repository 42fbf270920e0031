/*
 * Shows the user's boosters as a cover-flow carousel and lets the user apply the centred one or
 * open the shop. onCreateView inflates the layout, and drawAll fills the card list through
 * makeContent, renders one bitmap per card and restores the last carousel position. Each time a
 * card reaches the top, imageOnTop stores its index and updateWahl rewrites the detail texts and
 * the use button. The use button calls spielen, which hands the selected booster id to the hosting
 * fragment in parent, so parent, art and param1 must be set before the view is built and used.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.carousel.CoverFlowView;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyRelativeLayout;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BoosterWahl extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreateView and nulled in onDestroyView; the carousel callback returns early once it
     * is null.
     */
    public View rootView				= null;
    /**
     * Picks which effect rows updateWahl shows in white (0 the spieler rows, 1 the mannschaft
     * rows, 2 the livespiel rows); it is also passed to makeBoosterCard and limits the use of type
     * 12 and type 14 cards.
     */
    public int art;
    /**
     * Read only for type 14 cards when art is 0, where it sets the lowest farbe that keeps the use
     * button visible.
     */
    public int param1;
    public Fragment parent;
	CoverFlowView mCoverFlowView;
	MyCoverFlowAdapter adapter;
	
	/**
	 * Kept in the same order as the adapter's bitmaps, so a carousel index can be used directly as
	 * an index into this list.
	 */
	ArrayList<CardData> cards = new ArrayList<CardData>();
	World game = World.getInstance();
	public boolean hidden=true;
	MyRelativeLayout rlMain;
	MyImageView use;
	MyFontTextView usetext;
	private TutorialScreen tutscreen = new TutorialScreen();
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		adapter = new MyCoverFlowAdapter();
		rootView = inflater.inflate(R.layout.fragment_popup_boosterwahl, container, false);
		RelativeLayout trainMain = (RelativeLayout) rootView.findViewById(R.id.tut_boosterwahl);
		rlMain = (MyRelativeLayout) rootView.findViewById(R.id.boosterwahl_linearLayout);
		drawAll();
		if (game.tutorial.aktiv==true){
			// onDestroyView nulls tutscreen, so it is recreated here when the view is built again.
			if (tutscreen==null) tutscreen = new TutorialScreen();
			tutscreen.setParent3(this);
			tutscreen.drawAktTutorial(trainMain.getId());
		}
		return rootView;
	}	
    
	//-------------------------------------------
	void makeContent(){
		// Rebuilds the list as real boosters sorted by rank, then one type -1 entry, then a type
		// -2 entry if there are fewer than 3 boosters. With no boosters, a type -2 entry comes
		// first instead. For example, 2 boosters give 4 entries and 0 boosters give 3 (-2, -1,
		// -2).
		cards.clear();

		if (game.userbooster.size()==0){
			CardData card = new CardData();
			card.type=-2;
			cards.add(card);
		}else{
			for (int i=0;i<(int)game.userbooster.size();i++){
				CardData data = game.userbooster.get(i);
				cards.add(data);			
			}		
		}
		
		// Orders by descending rank from the table indexed by type, then by ascending farbe. Type
		// 4 has rank 11 and type 1 has rank 10, so type 4 comes first, and two type 1 cards with
		// farbe 3 and 2 end up with farbe 2 first. The table covers types 0 to 14.
		Collections.sort(cards,new Comparator<CardData>() {
			public int compare(CardData arg0, CardData arg1) {
				int [] ar={0,10,9,8,11,4,5,6,1,3,2,7,12,13,14};			//Rang Booster-Art
				
				int c0=ar[arg0.type];
				int c1=ar[arg1.type];
				if (c0<c1) return 1;
				if (c0>c1) return -1;
				if (arg0.farbe>arg1.farbe) return 1;
				if (arg0.farbe<arg1.farbe) return -1;
				return 0;
			}
		});
		
		// Appended after sorting, so the special entries stay at the end and never reach the
		// comparator.
		CardData card = new CardData();
		card.type=-1;
		card.farbe=0;
		cards.add(card);
		
		if (game.userbooster.size()<3){
			card = new CardData();
			card.type=-2;
			cards.add(card);
		}
	}
	
	//-----------------
	private void drawAll(){
		// The use button is kept in use and its label in usetext, so updateWahl can show or hide
		// both for the current card.
		makeContent();
		MyImageView button2 = (MyImageView) rootView.findViewById(R.id.boosterwahl_but_spielen);
		MyTag tag4 = new MyTag();
		tag4.tag1=CLICK_VERWENDEN;
		button2.setSound(SoundPlayer.BoosterAnwenden);
		button2.setTag(tag4);
		button2.setOnClickListener(this);
		use=button2;
		
		button2 = (MyImageView) rootView.findViewById(R.id.boosterwahl_but_kaufen);
		MyTag tag2 = new MyTag();
		tag2.tag1=CLICK_KAUFEN;
		button2.setTag(tag2);
		button2.setOnClickListener(this);
		MyFontTextView tv=(MyFontTextView) rootView.findViewById(R.id.boosterwahl_text_kaufen);
		MyFontTextView tv2=(MyFontTextView) rootView.findViewById(R.id.boosterwahl_text_spielen);
		tv.setText(game.languageDict.getText("mfc.booster.bkaufen"));
		tv2.setText(game.languageDict.getText("mfc.booster.spielen"));
		usetext=tv2;
	
		mCoverFlowView = (CoverFlowView) rootView.findViewById(R.id.coverflow);
		// The carousel only takes clicks when at least one real booster exists.
		if (game.userbooster.size()>0){
			mCoverFlowView.setClickable(true);
		}else{
			mCoverFlowView.setClickable(false);
		}
		
		// Adds one bitmap per card in list order, which keeps adapter positions equal to indices
		// in cards.
		for (int i = 0; i < cards.size(); i++) {
			CardData data= cards.get(i);
			Bitmap b = game.makeBoosterCard(data, art, 0, data.anzahl);
			
			adapter.addBitmap(b);
		}
		
		int startpos=0;
		
		// During the tutorial the carousel starts at the first card of type 2 (tutorial steps 53
		// and 54) or of type 5. Otherwise it reopens at the index saved by imageOnTop.
		if (game.tutorial.aktiv){
			int art;
			if (game.tutorial.aktpos==54||game.tutorial.aktpos==53) art=2;else art=5;
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).type==art)
				{
					startpos=i;
					break;
				}
			}	  
		}else{
			startpos=game.gamevars.merkeBooster;
		}
		
		// The saved index may point past a shorter list; for example, a saved 6 with only 4
		// entries falls back to 0.
		if (startpos>=cards.size()) startpos=0;
		
		// The list always has at least 3 entries, so 3 entries (0 or 1 booster) and 4 entries (2
		// boosters) show 3 images, and 5 or more entries show 5.
		int anz=3;
		switch (cards.size()) {
			case 1:
			case 2:
			case 3:
			case 4:anz=3;break;
			case 5:anz=5;break;
			case 6:anz=5;break;
			case 7:anz=5;break;
			case 8:anz=5;break;
			case 9:anz=5;break;
			case 10:anz=5;break;
			default:anz=5;break;
		}

		mCoverFlowView.setVisibleImage(anz);		
		mCoverFlowView.setAdapter(adapter);
		CoverFlowView.CoverFlowListener listener=new CoverFlowView.CoverFlowListener(){
			@Override
			public void carouselStartCard()
			{
			}
			@Override
			public void carouselWillBeganDragging(int startX, int startY){
			}
			@Override
			public void carouselIsDragging(int dragedDistanceX, int dragedDistanceY){
			}
			@Override
			public void carouselDidEndDragging(boolean duration){
			}
			@Override
			public void invalidationCompleted(){
				
			}
			@Override
			public void topImageClicked(final CoverFlowView mCarouselView, int index){
			}
			@Override
			public void imageOnTop(CoverFlowView mCarouselView, int pos, float delay, float animationTime, float f2, float f3){
				// Ignores callbacks that arrive after onDestroyView or that point past the list,
				// and remembers pos so the next opening starts on the same card.
				if (rootView==null) return;
				if (pos>=cards.size()) return;
				game.gamevars.merkeBooster=pos;
				CardData data = cards.get(pos);
				
				updateWahl(data);	
			}
		};
		mCoverFlowView.setCoverFlowListener(listener);
		mCoverFlowView.setSelection(startpos);		
	}
	
	void updateWahl(CardData data){
		// Negative types are the placeholder entries. They show the summed anzahl of every entry
		// and hide the effect rows and the use button.
		if (data.type<0){
			int dauer=0;
			for (int i=0;i<cards.size();i++){
				dauer=dauer+cards.get(i).anzahl;
			}
			
			MyFontTextView tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_booster_typ);
			String text=String.format(Tools.convertToAndroid(game.languageDict.getText("mfc.booster.anzahl")),dauer);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setText(text);
			
			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_tageslimit);
			tv.setText(game.languageDict.getText("mfc.booster.limit"));
			tv.setTextColor(getResources().getColor(R.color.gray));
			
			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_wirkung);
			tv.setVisibility(View.INVISIBLE);

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_spieler_val);
			tv.setVisibility(View.INVISIBLE);	tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_mannschaft_val);
			tv.setVisibility(View.INVISIBLE);	tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_livespiel_val);
			tv.setVisibility(View.INVISIBLE);	tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_spieler_fix);
			tv.setVisibility(View.INVISIBLE);	tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_mannschaft_fix);
			tv.setVisibility(View.INVISIBLE);	tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_livespiel_fix);
			tv.setVisibility(View.INVISIBLE);

			use.setVisibility(View.INVISIBLE);
			usetext.setVisibility(View.INVISIBLE);
		}else{
			MyFontTextView tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_booster_typ);
			tv.setText(game.languageDict.getText(data.name));

			use.setVisibility(View.VISIBLE);
			usetext.setVisibility(View.VISIBLE);

			int anz=0;
			// liveStatus 2 selects the live usage list. The list is indexed by type-1, so type 1
			// reads element 0.
			if (game.user.liveStatus==2){
				if (game.userboosterusedlive.size()>0) anz=game.userboosterusedlive.get(data.type-1);
			}else{
				if (game.userboosterused.size()>0) anz=game.userboosterused.get(data.type-1);
			}
			// The count is capped so the remaining daily uses, 3-anz, never go negative; 5 uses
			// become 3 and show 0 remaining.
			if (anz>3){
				anz=3;
			}
			
			int color = 0;
			int f=data.farbe;
			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_tageslimit);
			// For type 14, the use button stays visible only when art is 0 and farbe meets the
			// param1 threshold. Param1 6 needs farbe 3, 12 needs 4 and 18 needs 5, and param1 24
			// always hides the button. For example, param1 6 with farbe 2 hides it, while any
			// other param1 value leaves it visible.
			if (data.type==14){
				tv.setText(game.languageDict.getText("mfc.booster.treuetext"));
				if(this.art!=0){
					use.setVisibility(View.INVISIBLE);
					usetext.setVisibility(View.INVISIBLE);
				}else{
					switch (param1) {
						case 18:{
							if (f<5){
	                            use.setVisibility(View.INVISIBLE);
	        					usetext.setVisibility(View.INVISIBLE);
	                        }
						}break;
						case 6:{
							if (f<3){
	                            use.setVisibility(View.INVISIBLE);
	        					usetext.setVisibility(View.INVISIBLE);
	                        }
						}break;
						case 12:{
							if (f<4){
	                            use.setVisibility(View.INVISIBLE);
	        					usetext.setVisibility(View.INVISIBLE);
	                        }
						}break;
						case 24:{
                            use.setVisibility(View.INVISIBLE);
        					usetext.setVisibility(View.INVISIBLE);
						}break;	
					}
				}
			}else{
				tv.setText(String.format(Tools.convertToAndroid(game.languageDict.getText("mfc.booster.tageslimit")),3-anz));
				// Type 12 can only be applied when art is 0.
				if ((data.type==12)&&(this.art>=1)){
					use.setVisibility(View.INVISIBLE);
					usetext.setVisibility(View.INVISIBLE);	
				}
				
			}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_wirkung);
			String extra;
			// The effect text key is the booster name with "2" appended.
			extra = String.format("%s2", data.name);
			tv.setText(game.languageDict.getText(extra));
			tv.setVisibility(View.VISIBLE);

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_spieler_val);
			if (data.type==14){
				tv.setText(game.languageDict.getText("mfc.booster.temporaer"));
			}else if (data.type==12){
				tv.setText(game.languageDict.getText("mfc.booster.permanent"));
			}else{
				tv.setText(game.languageDict.getText("mfc.booster.stark"));
			}
			tv.setVisibility(View.VISIBLE);
			// Each value/fix row pair is white when its column matches art and gray otherwise.
			if (this.art==0){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_mannschaft_val);
			if ((data.type==14)||(data.type==12)){
				tv.setText(game.languageDict.getText("-"));
			}else{
				tv.setText(game.languageDict.getText("mfc.booster.gering"));
			}
			tv.setVisibility(View.VISIBLE);
			if (this.art==1){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_spieler_fix);
			tv.setVisibility(View.VISIBLE);
			if (this.art==0){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_mannschaft_fix);
			tv.setVisibility(View.VISIBLE);
			if (this.art==1){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_livespiel_fix);		
			tv.setVisibility(View.VISIBLE);
			if (this.art==2){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}

			tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_livespiel_val);
			if ((data.type==14)||(data.type==12)){
				tv.setText(game.languageDict.getText("-"));
			} else if (data.type==4){
				tv.setText(game.languageDict.getText("mfc.booster.permanent"));
			}else{
				tv.setText(game.languageDict.getText("mfc.booster.temporaer"));
			}
			tv.setVisibility(View.VISIBLE);
			if (this.art==2){	tv.setTextColor(getResources().getColor(R.color.white));}else{	tv.setTextColor(getResources().getColor(R.color.gray));}
			// Colours the type and effect texts by farbe. Any farbe other than 2 to 6 leaves color
			// at 0.
			switch (f) {
			case 2:      	color = getResources().getColor(R.color.green);break;
            case 3:        	color = getResources().getColor(R.color.blue);	break;  
			case 4:         	color = getResources().getColor(R.color.violett);break;
			case 5:
			case 6:			color = getResources().getColor(R.color.gold);break;
		}
            tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_booster_typ);
            tv.setTextColor(color);
            tv=(MyFontTextView) this.rootView.findViewById(R.id.boosterwahl_text_wirkung);
            tv.setTextColor(color);
        }
	}

	@Override 
	public void onDestroyView(){
		super.onDestroyView();
		// Clearing cards makes late imageOnTop calls hit the size check. The adapter and carousel
		// are cleared before their references are dropped.
		cards.clear();
		use=null;
		usetext=null;
		rlMain=null;
		tutscreen=null;
		adapter.clear();
		mCoverFlowView.clearRec();
		mCoverFlowView=null;
		this.rootView=null;
	}	
	
    public void kaufen(){
        // Resets aufstellungstate and jumpTrainSpieler before switching to menu 45.
        game.aufstellungstate=0;
		game.gamevars.jumpTrainSpieler = -1;
        game.setAktMenu(45);
        World.mainMenu.loadScreen();
    }
    
    
	public void spielen(){
		// Does nothing while a network request is pending or the carousel is moving, so
		// mTopImageIndex refers to a settled card.
		if (Net.isWaiting()) return;
    	if (mCoverFlowView.isScrolling()) return;
        int pos = mCoverFlowView.mTopImageIndex;
		CardData cardData = cards.get(pos);
			// isAssignableFrom is true when the parent's runtime class is the named class or one
			// of its supertypes, so several of these branches can run for one parent.
			if (this.parent.getClass().isAssignableFrom(ScreenTraining.class)){
				((ScreenTraining)this.parent).useBooster(cardData.boosterid);
			}

		if (this.parent.getClass().isAssignableFrom(Spielerprofil2.class)){
			((Spielerprofil2)this.parent).useBooster(cardData.boosterid);
		}

		// A KaderUebersicht parent skips the ScreenAufstellung branch; otherwise setBoosterPlayed
		// is called before useBooster.
		if (!this.parent.getClass().isAssignableFrom(KaderUebersicht.class)){

			if (this.parent.getClass().isAssignableFrom(ScreenAufstellung.class)){
				ScreenAufstellung aufst = ((ScreenAufstellung)this.parent);
				aufst.setBoosterPlayed(cardData);
				aufst.useBooster(cardData.boosterid);
			}
		}
    }
		    
    @Override
    public void onClick(View v) {
    	// Clicks are ignored while a screen is loading; tag1 holds one of the CLICK_ constants
    	// below.
    	if (game.screenloading) return;
    	MyTag tag = (MyTag) v.getTag();
    	switch(tag.tag1){
			case CLICK_VERWENDEN:spielen();break;
			case CLICK_KAUFEN:kaufen();break;
		}
    }
    
	static final int CLICK_VERWENDEN=1;
	static final int CLICK_KAUFEN=2;
}
