/*
 * Shows the user's boosters in a CoverFlowView carousel and lets the user drag them into three
 * slots and merge them. status picks the mode: 0 shows details of the card on top, 1 and 2 show
 * the slots, and in 2 one drop on the middle slot places three copies of a card. makeContent
 * filters W.userbooster into cards, deducting copies held by the dragged view movecard and the
 * slot views card1 to card3, and pads short lists with negative-type placeholders; changeAdapter
 * then renders one bitmap per entry. A drag runs through the carousel listener: carouselStartCard
 * lifts a card and lowers or removes its entry, and checkHitEnde either drops it into the slot at
 * nextslot or flies it back so insertCard can restore the entry; close buttons return slot cards
 * through insertCloseCard, which uses getPos and orgcards to pick the position. mergen sends the
 * slot ids, receiveData passes the reply to mergeBooster, and the animation chain it starts ends
 * in insertNewCard.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import de.prirafen.carousel.CoverFlowView;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyRelativeLayout;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.CardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Clicks on the tab, close and merge buttons arrive in onClick, which reads a MyTag from the
 * clicked view. The Animation.AnimationListener methods further down have empty bodies; the
 * property-animator callbacks live in the listener fields near the end.
 */
public class Booster extends Screen implements View.OnClickListener, Animation.AnimationListener
{
	/**
	 * Inflated in onCreateView and set to null in onDestroyView. The animator callbacks return
	 * early when it is null, so an animation that finishes after the view is gone does not reach
	 * the released views.
	 */
	private View rootView;
	MyImageView bg;

	MyRelativeLayout rlMain;
	/**
	 * Holds one bitmap per entry of cards, at the same index. Every add or remove on cards is
	 * paired with insertCard or removeCard here, and rebuilds go through changeAdapter; if the two
	 * lists fell out of step, a carousel index would point at the wrong CardData.
	 */
	MyCoverFlowAdapter adapter = new MyCoverFlowAdapter();
	CoverFlowView mCoverFlowView;

	/**
	 * Entries currently offered in the carousel, sorted by sortcards. Besides real boosters it can
	 * hold placeholder entries of type -1, -2 or -3 (see makeContent), which countBooster skips
	 * and carouselStartCard refuses to lift.
	 */
	ArrayList<CardData> cards = new ArrayList<>();
	/**
	 * Reference order that getPos searches to decide where a returning card goes. makeOrgCards
	 * fills it right after the first makeContent; insertNewCard refills it from W.userbooster and
	 * sorts it again.
	 */
	ArrayList<CardData> orgcards = new ArrayList<>();

	MyFontTextView text1a, text1h,
	text2a, text2h,
	text3a, text3h,
	boostertext,
	boosterart,
	head, head2,
	preis, chancehead, chancen;

	/**
	 * card1 to card3 are the three slot images. Their tag holds the boosterid of the card lying
	 * there, or -1 when the slot is free; param1 carries -1 over from movecard when lifting that
	 * card forced a list rebuild. movecard is the floating copy under the finger and is tagged the
	 * same way while a card is lifted.
	 */
	MyImageView feld1, card1, close1, status0, status1, status2,
	feld2, card2, close2,
	feld3, card3, close3, movecard,
	rotateleft, rotateright, newcard, aniaction;

	MyTextButton zocken;

	/**
	 * status selects the mode: 0 for info, 1 for the CLICK_TAUSCHEN tab, 2 for the CLICK_AUFWERTEN
	 * tab. nextslot is the slot 0 to 2 that the next drop aims at, or 3 when getNextFreeSlot finds
	 * all three taken; in status 2 it is 1.
	 */
	int status = 0,
		nextslot=0;

	/**
	 * Codes stored in MyTag.tag1 of the buttons that drawBoosterScreen wires up; onClick
	 * dispatches on them.
	 */
	static final int
	CLICK_INFO = 0,
	CLICK_TAUSCHEN = 1,
	CLICK_AUFWERTEN= 2,
	CLICK_CLOSE = 3,
	CLICK_MERGEN = 4;

	/**
	 * Weights that colorText sums in status 1. A slot card with farbe 2 uses w_gruen, 3 uses
	 * w_blau, 4 uses w_violett, and 5 or 6 uses w_gold; index 0 is added to w_gr, index 1 to w_bl
	 * and index 2 to w_vi.
	 */
	static final int[] w_gruen		= {900, 90, 9};
	static final int[] w_blau		= {0, 750, 250};
	static final int[] w_violett 	= {0, 0, 1000};
	static final int[] w_gold		= {0, 0, 1500};
	
	/**
	 * Endpoints of the drag scaling, set in carouselStartCard. The start zoom is the carousel's
	 * top-image scale at screen height m_starty. The end zoom sizes the card to the target slot at
	 * m_endy, which is the top of feld1.
	 */
	float m_zoomx, m_zoomy, m_startzoomx, m_startzoomy, m_starty, m_endy;
	/**
	 * Layout positions (left and top) captured at each carouselStartCard. The animation listeners
	 * use them to put slot cards, glow sprites and newcard back after those views were moved.
	 */
	Point card1pos, card2pos, card3pos, rotatepos, newcardpos;
	Point startpos;
	/**
	 * Carousel scroll position and finger point at the start of a drag. carouselStartCard uses
	 * them to pick the dragged entry and to test whether the touch landed on the centred card.
	 */
	int startscrollpos;
	/**
	 * oldpos is the carousel index the lifted card came from, restored by insertCard. oldslot is
	 * the slot index that animateCloseCard hands to animatecloseend.
	 */
	int oldpos, oldslot;
	/**
	 * Saved so that a card flying back can be restored. oldcardadapter is its bitmap before the
	 * count changed. oldcard is set only when the entry left the list, and stays null when only
	 * the shown count dropped.
	 */
	Bitmap oldcardadapter;
	CardData oldcard;
	/**
	 * Set while a slot-to-slot or merge animation runs. tab, close, mergen and the drag-start
	 * callbacks return early while it is true.
	 */
	boolean animating;

	/**
	 * Registers with Net so that replies arrive in receiveData. The slot views and movecard are
	 * nulled so that makeContent and changeAdapter, which first run before drawBoosterScreen looks
	 * those views up, skip the slot deductions.
	 */
	public Booster()
	{
		super();
		Net.registerScreenCallback(this);
		status=0;
		nextslot=0;
		card1=null;
		card2=null;
		card3=null;
		animating = false;
		movecard = null;
	}

	/**
	 * Counts real boosters in cards, skipping placeholder entries with negative type.
	 * carouselStartCard uses the count to choose between removing an entry and rebuilding the
	 * list.
	 */
	int countBooster()
	{
		int k=0;
		for(int i=0;i<cards.size();i++)
			if(cards.get(i).type>=0)
				++k;
		return k;
	}

	/**
	 * Order matters here. mCoverFlowView must be found before makeContent, which renders through
	 * changeAdapter. drawBoosterScreen must look up the slot views and movecard before the
	 * listener below can dereference them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_booster, container, false);

		// Basics--------------------------------------------
		bg = W.makeBackground(rootView, R.id.booster_rl_main, "background_wiesedunkel");

		rlMain = (MyRelativeLayout)rootView.findViewById(R.id.booster_rl_main);
		mCoverFlowView = (CoverFlowView)rootView.findViewById(R.id.coverflow);

		MyFontTextView text = (MyFontTextView)rootView.findViewById(R.id.booster_text_spieler_val);
		text1a = text;
		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_spieler_fix);
		text.setText(W.languageDict.getText("mfc.booster.spieler"));
		text1h = text;
		
		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_mannschaft_val);
		text2a = text;
		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_mannschaft_fix);
		text.setText(W.languageDict.getText("mfc.booster.mannschaft"));
		text2h = text;
		
		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_livespiel_val);
		text3a = text;		
		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_livespiel_fix);
		text.setText(W.languageDict.getText("mfc.booster.livespiel"));
		text3h = text;

		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_beschreibung);
		text.setText(W.languageDict.getText("mfc.booster.text"));
		boostertext = text;
		boosterart = (MyFontTextView)rootView.findViewById(R.id.booster_text_wirkung);

		head2= (MyFontTextView)rootView.findViewById(R.id.booster_text_tageslimit);
		head = (MyFontTextView)rootView.findViewById(R.id.booster_text_booster_typ);

		text = (MyFontTextView)rootView.findViewById(R.id.booster_text_chancen);
		text.setText(W.languageDict.getText("mfc.booster.maxchance"));
		chancehead = text;
		
		chancen = (MyFontTextView)rootView.findViewById(R.id.booster_text_chancen_val);
		preis = (MyFontTextView)rootView.findViewById(R.id.booster_text_aufwerten_preis);
		// Shows the merge price from W.gamevars.aufwertenpreis. updateAblage makes it visible only
		// in status 1 with three filled slots.
		preis.setText(Tools.makeCurrency(W.gamevars.aufwertenpreis));
		//--------------------------------------------------
		
		makeContent();
		// Taken before any slot or movecard exists, so orgcards holds the complete sorted starting
		// order, placeholders included, that getPos later searches for neighbours.
		makeOrgCards();// als Ablage benutzen
		 
		// The switch has only a default branch, so this block runs for any list size, including a
		// list that holds nothing but placeholders.
		switch(cards.size())
		{
			default:
			{
				mCoverFlowView.setVisibleImage(3);
				mCoverFlowView.setClickable(true);

				// Also wires the buttons and sets movecard's tag to -1; the Integer casts in
				// makeContent and changeAdapter depend on that tag once movecard is non-null.
				drawBoosterScreen();

				// The carousel drives the drag. carouselWillBeganDragging records startpos and
				// startscrollpos, which carouselStartCard relies on to lift the card.
				// carouselIsDragging moves and scales the card, and carouselDidEndDragging hands
				// over to checkHitEnde.
				final CoverFlowView.CoverFlowListener o = new CoverFlowView.CoverFlowListener() 
				{
					@Override
					public void invalidationCompleted() {
					}
					@Override
					public void topImageClicked(CoverFlowView view, int imageIndex) {
					}

					@Override
					public void imageOnTop(final CoverFlowView view,
							final int imageIndex, final float left,
							final float top, final float width,
							final float height) {

						// Called when a card settles on top. updateWahl ignores it outside status
						// 0, so the call only refreshes the info panel.
						CardData card = cards.get(imageIndex);
						updateWahl(card);

					}
					// Hiding movecard here marks the drag as having lifted nothing.
					// carouselIsDragging and carouselDidEndDragging both test its visibility, and
					// carouselStartCard is the one place that makes it visible again.
					@Override
					public void carouselWillBeganDragging(int x, int y) {
						if(animating)
							return;						
						startscrollpos = mCoverFlowView.aktScrollpos;
						startpos = new Point(x,y);
						movecard.setVisibility(View.INVISIBLE);
					}
					@Override
					public void carouselDidEndDragging(boolean ende) {
						
						// Re-enables the scrolling that carouselStartCard switched off when it
						// lifted a card. It runs before the visibility test, so a drag that lifted
						// nothing also ends with scrolling on.
						mCoverFlowView.scrollEnabled = true;
						
						if(movecard.getVisibility() == View.INVISIBLE)
							return;
						
						// rect prüfen, ob draufgelegt wurde?
						checkHitEnde();
					}
					// Moves movecard with the finger and scales it linearly between the start zoom
					// and the slot zoom. The scale follows movecard's screen height, clamped to
					// the range m_starty to m_endy.
					@Override
					public void carouselIsDragging(int x, int y)
					{
						// Animation vom movecard, je nach position
						int[] imgLocation = new int[2];
						float gesbreite, gesstart;
						
						if(movecard.getVisibility() == View.VISIBLE)
						{
							// Location zurückholen
							movecard.getLocationOnScreen(imgLocation);

							gesstart = imgLocation[1];
							if(gesstart<m_starty)
								gesstart=m_starty;

							if(gesstart>m_endy)
								gesstart=m_endy;

							gesbreite= m_endy - m_starty;
							gesstart -= m_starty;

							// Example: with m_starty 200, m_endy 800 and a card top at 500, faktor
							// is 300 / 600 = 0.5. With a start zoom of 1.0 and a slot zoom of 0.4,
							// the scale becomes 1.0 - 0.6 * 0.5 = 0.7.
							float faktor = gesstart / gesbreite;
							float zoomx, zoomy;

							zoomx = m_startzoomx - ((m_startzoomx - m_zoomx) * faktor);
							zoomy = m_startzoomy - ((m_startzoomy - m_zoomy) * faktor);

							// Centres the card horizontally on the finger using its unscaled
							// width, while its top edge follows the finger's y.
							float zx=movecard.getWidth()/ 2.0f;

							float x1 = x - zx;
							movecard.setX(x1);
							movecard.setY(y);

							movecard.setScaleX(zoomx);
							movecard.setScaleY(zoomy);
						}
					}

					// Called when a drag starts on the carousel. It refreshes the layout
					// positions, then in status 1 or 2 lifts the entry at startscrollpos into
					// movecard. It also precomputes the zoom range for carouselIsDragging and
					// lowers or removes the carousel entry, so the list shows what is left.
					@Override
					public void carouselStartCard() {
						
						int[] imgLocation = new int[2];
						CardData card;
						
						// Captured before the status check, so drags in status 0 set them as well.
						// The animation listeners later use them to reset moved views.
						card1pos = new Point(card1.getLeft(),card1.getTop());
						card2pos = new Point(card2.getLeft(),card2.getTop());
						card3pos = new Point(card3.getLeft(),card3.getTop());
						rotatepos= new Point(rotateleft.getLeft(),rotateleft.getTop());
						newcardpos=		new Point(newcard.getLeft(),newcard.getTop());
						
						// In info mode nothing can be lifted.
						if(status==0)
							return;

						int insertpos=0;
						
						if(startscrollpos < cards.size())
						{
							if(animating)
								return;
							
							// With all three slot images visible there is nowhere to drop a card.
							// Returning here also keeps nextslot 3 away from the slot switch
							// below.
							if(card1.getVisibility()==View.VISIBLE &&
									card2.getVisibility()==View.VISIBLE &&
									card3.getVisibility()==View.VISIBLE)
							{
								// alle Ablagen belegt
								return;
							}

							card = cards.get(startscrollpos);					
							
							// Bitmap holen
							final Bitmap bm2 = adapter.getImage(mCoverFlowView.mTopImageIndex);

							// Size of the top carousel bitmap, used for the touch band and as the
							// divisor of the slot zoom.
							float breite = bm2.getWidth();
							float hoehe  = bm2.getHeight();

							// The top card is taken to sit at the screen centre. Example: a screen
							// 1080 pixels wide and a bitmap 400 pixels wide give a band of 340 to
							// 740; a touch outside it lifts nothing.
							float x = Tools.getScreenWidth()/2;
							float obergrenze = x + (breite / 2.0f);
							float untergrenze= x - (breite / 2.0f);

							if( startpos.x > untergrenze && startpos.x < obergrenze)														
							{
								// liegt auf der Karte, also dahinter zoomen 

								m_startzoomx = 0.0f;
								// m_startzoomx is set to 0 just before this. The guards then
								// reject a null entry and placeholder entries, which have a
								// negative type.
								if(card==null)
									return;

								if(card.type<0)
									return;	
								// In status 2 a card is lifted three copies at a time, so it needs
								// an anzahl of at least 3 and a farbe of 4 or lower.
								if(status==2 && (card.anzahl<3 || card.farbe>4))
									return;

								// Taking the top image's scale makes movecard appear at the same
								// size as the card it is lifted from.
								m_startzoomx = mCoverFlowView.pos0scalex;	
								m_startzoomy = mCoverFlowView.pos0scaley;

								//Location einlesen
								mCoverFlowView.getLocationOnScreen(imgLocation);
								// m_starty keeps the carousel's unadjusted screen y for the
								// scaling range. imgLocation[1] is reduced by the header height
								// before it is used to place movecard.
								m_starty = imgLocation[1];
								imgLocation[1] -= W.header.getHeight();
								
								// movecard gets its own bitmap, drawn with 0 as the count
								// argument. Its tag is set to the boosterid so that makeContent
								// deducts the lifted copy if the list is rebuilt during this drag.
								movecard.setImageBitmap(W.makeBoosterCard(card, -1, 0, 0));
								movecard.setVisibility(View.VISIBLE);
								movecard.setTag(card.boosterid);
								movecard.bringToFront();
								movecard.requestLayout();
								
								float posx = mCoverFlowView.pos0x + imgLocation[0];  
								float posy= mCoverFlowView.pos0y + imgLocation[1];
								
								movecard.setX(posx);
								movecard.setY(posy);// alter Wert
								movecard.setScaleX(m_startzoomx);
								movecard.setScaleY(m_startzoomy);
								movecard.setPivotX(0.5f);
								movecard.setPivotY(0.5f);
								// 0 marks a normal lift; the rebuild case below sets -1.
								movecard.param1 = 0;

								float b=0, h=0;

								// The zoom target is the size of the slot the drop aims at.
								// nextslot is 0 to 2 here, because the case where every slot is
								// taken returned earlier.
								switch(nextslot)
								{
									case 0: b=feld1.getWidth(); h=feld1.getHeight(); break;
									case 1: b=feld2.getWidth(); h=feld2.getHeight();break;
									case 2: b=feld3.getWidth(); h=feld3.getHeight();break;
								}
								
								// Example: a slot 120 pixels wide and a bitmap 400 pixels wide
								// give an m_zoomx of 0.3, the scale movecard reaches at m_endy.
								m_zoomx = b / breite;	// Zoomfakto zurück
								m_zoomy = h / hoehe;	// Zoomfakto zurück

								//Location einlesen
								feld1.getLocationOnScreen(imgLocation);
								m_endy = imgLocation[1];
								// Scrolling stays off while the card is carried, so the carousel
								// does not turn under the finger. carouselDidEndDragging switches
								// it back on.
								mCoverFlowView.scrollEnabled = false;

								// Copies left after this lift. Example: anzahl 4 in status 1, with
								// one copy already in card1, gives 4 - 1 - 1 = 2. In status 2 the
								// lift takes 3.
								int lokal_anzahl = getBoosterAnz(card, false);
								insertpos = startscrollpos;// wo sitzt die Karte?
								oldcard=null;	
								
								// oldpos and oldcardadapter are saved before anything changes, so
								// insertCard can undo this step if the drop misses.
								oldpos = insertpos;
								oldcardadapter = adapter.getImage(insertpos);
								
								// No copies are left, so the entry leaves the carousel; oldcard
								// keeps it for insertCard.
								if(lokal_anzahl<=0)
								{
									oldcard=card;
									
									// With 3 or fewer real boosters, removing one leaves fewer
									// than 3, a list that makeContent pads with placeholders, so
									// the list is rebuilt instead of edited. The rebuild already
									// leaves this card out, because movecard's tag now carries its
									// id. merketype -1 tells insertCard to rebuild again, and
									// param1 -1 travels into the slot for the close handlers.
									if(countBooster()<4)
									{
										// Ersatz notwenig
										makeContent();
										card.merketype= -1;// reinschummeln
										movecard.param1 = -1;// das ist ein Ersatzkärtchen
									}
									else
									{
										cards.remove(card);
										adapter.removeCard(insertpos);
									}
									
									// Reflexion neu
						            for (int i = insertpos; i < cards.size(); i++) {
						                // Every index from insertpos on has shifted by one, so
						                // each one is queued in mRemoveReflectionPendingArray.
						                mCoverFlowView.mRemoveReflectionPendingArray.add(Integer.valueOf(i));
						            }
									// If the last entry was removed, the selection steps back to
									// the new last index, or to 0. setSelection is skipped when
									// the list is empty.
									if(insertpos>=cards.size())// ende?
									{
										insertpos--;
										if(insertpos<0)insertpos=0;
									}
									if(cards.size()>0)
										mCoverFlowView.setSelection(insertpos);
									
									mCoverFlowView.invalidate();
								}
								else
								{
									// The entry stays but shows the reduced count. In status 2 the
									// count is negated when fewer than 3 copies remain or farbe is
									// above 4, following the same rule changeAdapter uses.
									int anzahl= lokal_anzahl;// evtl negativ machen	
									if(status==2 && (anzahl<3 || card.farbe>4))
										anzahl = -anzahl;

									final Bitmap cardbm = W.makeBoosterCard(card, -1, 0, anzahl);				

									adapter.setBitmap(insertpos, cardbm);

									mCoverFlowView.invalidate();
								}
							}
						}
					}

				 };
				mCoverFlowView.setCoverFlowListener(o);
				// drawBoosterScreen has turned W.gamevars.merkeBooster2 into a list index (or 0);
				// that entry is selected once the listener is attached.
				mCoverFlowView.setSelection(W.gamevars.merkeBooster2);
				break;
			}
		}

		return rootView;
	}
	
	/**
	 * Returns how many copies of card remain outside the slots: anzahl minus one for each slot
	 * whose tag holds its boosterid. Unless abzugsverbot is true, the copies being lifted are also
	 * subtracted: 3 in status 2, otherwise 1. carouselStartCard passes false; the handlers that
	 * return cards pass true. The slot tags must be Integers, which tab and insertNewCard set to
	 * -1.
	 */
	public int getBoosterAnz(CardData card, boolean abzugsverbot)
	{
		int sollanzahl = card.anzahl;

		if(!abzugsverbot)
		{
			if(status==2)
				sollanzahl=sollanzahl-3;
			else
				sollanzahl--;			
		}
		if(((Integer)card1.getTag()).intValue() == card.boosterid)
			sollanzahl--;
		if(((Integer)card2.getTag()).intValue() == card.boosterid)
			sollanzahl--;
		if(((Integer)card3.getTag()).intValue() == card.boosterid)
			sollanzahl--;
		
		return sollanzahl;
	}
	
	// Es wurde ein User-Booster hingelegt. Diesen wieder reinschummeln
	void insertCard()
	{
		// Called by animateend after a drop missed, once movecard's tag is back to -1. When
		// oldcard is null the entry never left the list, so only its old bitmap is put back at
		// oldpos.
		if(oldcard == null)
		{
			adapter.setBitmap(oldpos,oldcardadapter);
			mCoverFlowView.invalidate();			
		}
		else
		{
			// The entry left the list, so it goes back in at oldpos. When oldpos is not below the
			// current size, the card came from the end and the selection index is raised by one.
			// Example: with 5 entries and the last one lifted, 4 remain, so oldpos 4 is appended
			// at 4.
			int insertpos,selpos=0;
			
			if(cards.size()>0)
			{
				selpos = mCoverFlowView.aktScrollpos;
				if(oldpos<cards.size())// hinten dran?
					insertpos=oldpos;
				else
				{
					insertpos=oldpos;// vorher
					selpos++;
				}
			}
			else
			{
				selpos=0;
				insertpos=oldpos;
			}
			
			// merketype -1 marks the rebuild case from carouselStartCard. Because movecard's tag
			// is already -1, makeContent now counts the card again and builds the list afresh, so
			// no manual insert is done.
			if(oldcard.merketype<0)
				makeContent();// Nothelfer bleibt in der Hand
			else
			{
				cards.add(insertpos, oldcard);
				adapter.insertCard(insertpos, oldcardadapter);
			}

			mCoverFlowView.setSelection(selpos);			
			// Cleared so that a later lift of the same object is not taken for the rebuild case.
			oldcard.merketype=0;

			// Reflexion neu
            for (int i = oldpos; i < cards.size(); i++) {
                mCoverFlowView.mRemoveReflectionPendingArray.add(Integer.valueOf(i));
            }			
		}
	}
	/**
	 * Finds where card belongs in cards by following the order in orgcards. abzug true asks for an
	 * insertion index for a card missing from cards; false asks for the current index of a card
	 * that is listed. The callers pass their vorhanden flag, which is true when the card is
	 * missing.
	 */
	int getPos(CardData card, boolean abzug)
	{
		// es wurde aus der ausgewerteten Karte gezogen. reinschummeln
		int pos=0;

		// An empty cards or orgcards list gives index 0.
		if(cards.size()==0)
			return 0;// Case 2

		if(orgcards.size()==0)
			return 0;

		// The last card in orgcards goes to the end: cards.size() for an insert, or cards.size() -
		// 1 for an entry that is already listed, and never below 0.
		if(orgcards.get(orgcards.size()-1).boosterid == card.boosterid)
		{
			pos = cards.size();
			// Merke am ende einfügen !!
			if(!abzug)
				pos--;
			
			if(pos<0)
				pos=0;
			return pos;
		}

		// For a listed card its own index is looked up directly; the scan stops before the last
		// element.
		if(!abzug)
		{
			// alte Karte selber suchen (abziehen!!)
			for(int i=0;i<cards.size()-1;i++)
			{
				if(cards.get(i).boosterid == card.boosterid)
				{
					pos=i;
					return pos;
				}
			}
		}
		// Original raussuchen
		for(int i=0;i<orgcards.size()-1;i++)
		{
			if(orgcards.get(i).boosterid == card.boosterid)
			{
				// wen hinter ich?
				CardData op = orgcards.get(i+1);

				// Otherwise the card goes in front of its successor in orgcards. Example: with
				// orgcards [A, B, C, D] and cards [A, D], inserting C finds D at index 1 and
				// returns 1, giving [A, C, D].
				for(int j=0;j<cards.size();j++)
				{
					if(cards.get(j).boosterid == op.boosterid)
					{
						pos=j;
						return pos;
					}
				}

				// Hilfswert
				pos=getPos(op, abzug);
				// If the successor is also missing, its own position is used, recursing down
				// orgcards. In the example, inserting B finds C missing and returns getPos(C) = 1.
				// Each step moves to a later element, and the last element returns directly.
				return pos;
			}
		}
		return 0;
	}

	// Die neue Karte aus dem Mergen wieder in die Liste einfügen
	void insertNewCard()
	{
		// Runs after the merge animation, when newcard's tag holds the id of the card from the
		// merge reply. It frees the slots and reloads orgcards from the refreshed W.userbooster.
		// Then it updates the new card's bitmap, rebuilds the list or inserts the card, and
		// finally reselects the card that was on top.
		int pos1 = mCoverFlowView.aktScrollpos;
		int alten_boosterpos=-1; // fürs suchen nachher
		if(cards.size()>pos1)
			alten_boosterpos=cards.get(pos1).boosterid;

		// Keeps the entry that was on top. If it was a placeholder replaced by a rebuild, the new
		// card is selected instead.
		CardData selcard = cards.get(pos1);// die Orgkarte halten

		int boosterid, anzahl=0, blocken=0;
		CardData opc = null;
		
		boosterid = ((Integer)newcard.getTag()).intValue();
		
		// The merged cards have left the slots. Freeing the tags before the count calls means
		// getBoosterAnz and makeContent deduct no slot copies.
		card1.setTag(-1);	// jetzt ist alles frei
		card2.setTag(-1);
		card3.setTag(-1);
		
		//--------------------------------------------------
		// wieder aus der Gamestate holen, ist ja angepasst
		orgcards.clear();
		// opc ends as the refreshed entry whose boosterid matches newcard's tag. Its count is
		// negated in status 2 under the same rule changeAdapter uses.
		for(int i=0;i<W.userbooster.size();i++)
		{
			CardData c = W.userbooster.get(i);
			orgcards.add(c);			
			if(c.boosterid == boosterid)
			{
				anzahl=getBoosterAnz(c, true);

				if(status==2 && (anzahl<3 || c.farbe>4))
					anzahl = -anzahl;
				opc = c;
			}
		}
		if(orgcards.size()>1)
			Collections.sort(orgcards, sortcards);// noch mal sortieren
	
		// vorhanden stays true while the new card is missing from cards and becomes false if it is
		// already listed; blocken records whether any placeholder is in the list.
		boolean vorhanden=true;
		for(int i=0;i<cards.size();i++)
		{
			CardData c = cards.get(i);
			if(c.type<0)
				blocken=1;
			if(c.boosterid == boosterid)
				vorhanden=false;
		}		
		
		//--------------------------------------------------
		// in die Adapter-Liste als unbekannten Booster einpflegen
		int insertpos = getPos(opc, vorhanden);
		// The bitmap is drawn from the refreshed entry with the count worked out above.
		final Bitmap cardbm1 = W.makeBoosterCard(opc, -1, 0, anzahl);// wurde aktualisiert
		
		// A card that is already listed only gets a new bitmap at the index getPos returns for it.
		if(!vorhanden)
			adapter.setBitmap(insertpos, cardbm1);
		else
		{	
			// When placeholders are present, the whole list is rebuilt from W.userbooster instead
			// of inserting the card. If a placeholder was on top, the new card's id is chosen for
			// reselection.
			if(blocken == 1)
			{				
				// wieder Nothelfer anfügen
				makeContent();
				
				if(selcard.type<0)
					alten_boosterpos=boosterid;
			}
			else
			{
				cards.add(insertpos, opc);//einfügen
				adapter.insertCard(insertpos,cardbm1);
				
				// Reflexion neu
	            for (int i = insertpos; i < cards.size(); i++) {
	                mCoverFlowView.mRemoveReflectionPendingArray.add(Integer.valueOf(i));
	            }
			}
		}
		// Original wiederholen
		for(int i=0;i<cards.size();i++)
		{
			// Reselection goes by boosterid rather than index, because inserts and rebuilds shift
			// positions. If no entry matches, the selection stays where the rebuild or insert left
			// it.
			CardData op = cards.get(i);
			if(op.boosterid == alten_boosterpos)// Original dann auswählen
			{
				mCoverFlowView.setSelection(i);// letzte Auswahl wieder
				break;			
			}
		}
		mCoverFlowView.invalidate();
	}

	/**
	 * Puts the card from slot pos (0 to 2) back into the carousel after animateCloseCard has flown
	 * it there. The slot's tag is read and freed first, so the count calls below no longer deduct
	 * it.
	 */
	void insertCloseCard(int pos)
	{
		int pos1 = mCoverFlowView.aktScrollpos;
		int boosterid = -1;
		CardData card=null;
		// The boosterid on top is remembered so it can be selected again after an insert shifts
		// the list.
		if(cards.size()>pos1)
		{
			card = cards.get(pos1);
			boosterid = card.boosterid;
		}
		
		int boosterid2;
		
		int blocken = 0;
		// blocken is 1 when the slot card was lifted in the rebuild case (param1 -1). param1 is
		// reset so the slot starts clean.
		switch(pos)
		{
			case 0: boosterid2 = ((Integer)card1.getTag()).intValue();		card1.setTag(-1);
				blocken = card1.param1<0?1:0;
				card1.param1=0;// wieder normal setzen
				break;
			case 1: boosterid2 = ((Integer)card2.getTag()).intValue();		card2.setTag(-1);
				blocken = card2.param1<0?1:0;
				card2.param1=0;// wieder normal setzen
				break;
			case 2: boosterid2 = ((Integer)card3.getTag()).intValue();		card3.setTag(-1);
				blocken = card3.param1<0?1:0;
				card3.param1=0;// wieder normal setzen
				break;
			default: boosterid2=0;
		}
		
		// vorhanden ends true when the card is missing from cards because every copy was taken
		// out, and false when its entry is still listed.
		boolean vorhanden=true;
		for(int i=0;i<cards.size();i++)
		{
			card = cards.get(i);
			if(card.boosterid == boosterid2)
			{
				// ist da in der Liste
				vorhanden = false;
				break;
			}				
		}
		
		CardData opc=card;
		if(vorhanden)
		{
			// The missing card is taken from W.userbooster by boosterid, so its current count is
			// used.
			for(int i=0;i<W.userbooster.size();i++)
			{
				opc = W.userbooster.get(i);
				if(opc.boosterid == boosterid2)// in die Adapter-Liste als unbekannten Booster einpflegen
					break;			
			}
		}
		
		if(vorhanden)
		{
			// wenn ein nothelfer sich befindet, muss die komplette Liste neu
			// aufgebaut werden
			
			if(blocken==1)
			{
				// A card lifted in the rebuild case comes back through a rebuild too. Its own id
				// is then selected, since it was not in the list before.
				makeContent();
				
				boosterid=boosterid2;// war ja noch nicht in der Card-Liste
			}
			else
			{
				
				// Otherwise the card is inserted where getPos places it among its orgcards
				// neighbours, with a bitmap showing its remaining count. The card that was on top
				// is selected again afterwards.
				int anzahl = getBoosterAnz(opc, true);
				int insertpos = getPos(opc, true);
				final Bitmap cardbm = W.makeBoosterCard(opc, -1, 0, anzahl);	
				cards.add(insertpos, opc);
				adapter.insertCard(insertpos, cardbm);

				// Reflexion neu
	            for (int i = insertpos; i < cards.size(); i++) {
	                mCoverFlowView.mRemoveReflectionPendingArray.add(Integer.valueOf(i));
	            }				
			}

			for(int i=0;i<cards.size();i++)
			{
				card = cards.get(i);
				if(card.boosterid == boosterid)
				{
					mCoverFlowView.setSelection(i);
					break;
				}				
			}
			mCoverFlowView.invalidate();
		}
		else
		{
			// nur anzahl ändern
			int anzahl = getBoosterAnz(opc, true);
			
			// The card is still listed, so only its shown count goes up, at the index getPos finds
			// for it.
			int pos0 = getPos(opc, false);
			
			final Bitmap cardbm = W.makeBoosterCard(opc, -1, 0, anzahl);			
			adapter.setBitmap(pos0, cardbm);

			mCoverFlowView.invalidate();		
		}
		
		// Frees the slot once more; its tag was already set to -1 at the top.
		switch(pos)// wieder freimachen
		{
			case 0: card1.setTag(-1); break;
			case 1: card2.setTag(-1); break;
			case 2: card3.setTag(-1); break;
		}
	}
	/**
	 * Status 2 counterpart of insertCloseCard. The three slots hold copies of one card, so card1's
	 * tag and param1 stand for all three, and every tag is freed before counting. The remaining
	 * steps match insertCloseCard.
	 */
	void insertCloseCards()
	{
		int pos1 = mCoverFlowView.aktScrollpos;
		int boosterid = -1;
		CardData card=null;
		if(cards.size()>pos1)
		{
			card = cards.get(pos1);
			boosterid = card.boosterid;
		}

		int boosterid2;
		boolean blocken = card1.param1<0?true:false;
		boosterid2 = ((Integer)card1.getTag()).intValue();		card1.setTag(-1);
																card2.setTag(-1);
																card3.setTag(-1);
		boolean vorhanden=true;
		for(int i=0;i<cards.size();i++)
		{
			card = cards.get(i);
			if(card.boosterid == boosterid2)
			{
				// ist da in der Liste
				vorhanden = false;
				break;
			}				
		}

		CardData opc=card;
		//--------------------------------------------------
		// wieder aus der Gamestate holen, ist ja angepasst
		if(vorhanden)
		{
			for(int i=0;i<W.userbooster.size();i++)
			{
				opc = W.userbooster.get(i);
				if(opc.boosterid == boosterid2)// in die Adapter-Liste als unbekannten Booster einpflegen
					break;
			}
		}
		
		if(vorhanden)
		{
			// wenn ein nothelfer sich befindet, muss die komplette Liste neu
			// aufgebaut werden
			
			if(blocken)
			{
				makeContent();

				boosterid=boosterid2;// war ja noch nicht in der Card-Liste
			}
			else
			{

				int anzahl = getBoosterAnz(opc, true);
				int insertpos = getPos(opc, true);
				final Bitmap cardbm = W.makeBoosterCard(opc, -1, 0, anzahl);	
				cards.add(insertpos, opc);
				adapter.insertCard(insertpos, cardbm);

				// Reflexion neu
	            for (int i = insertpos; i < cards.size(); i++) {
	                mCoverFlowView.mRemoveReflectionPendingArray.add(Integer.valueOf(i));
	            }				
			}

			for(int i=0;i<cards.size();i++)
			{
				card = cards.get(i);
				if(card.boosterid == boosterid)
				{
					mCoverFlowView.setSelection(i);
					break;
				}				
			}
			mCoverFlowView.invalidate();
		}
		else
		{
			// nur anzahl ändern
			int anzahl = getBoosterAnz(opc, true);
			
			int pos0 = getPos(opc, false);
			
			final Bitmap cardbm = W.makeBoosterCard(opc, -1, 0, anzahl);			
			adapter.setBitmap(pos0, cardbm);

			mCoverFlowView.invalidate();		
		}
	}

	/**
	 * Flies movecard back to the carousel's top-image position and scale over 300 ms after a drop
	 * missed the slot. animateend then restores the entry through insertCard.
	 */
	void animateCard()
	{
		// Karte auf Position mit kamera-Mittelpunkt schieben
        int[] imgLocation = new int[2];		 

		mCoverFlowView.getLocationOnScreen(imgLocation);
		
		// The header height is subtracted from the screen y, as in carouselStartCard, so the
		// target matches where movecard was first placed.
		imgLocation[1] -= W.header.getHeight();
				
		float posx = mCoverFlowView.pos0x + imgLocation[0];  
		float posy= mCoverFlowView.pos0y + imgLocation[1];

		// Position
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(movecard, "x", posx);
        anim1.setDuration(300);
        
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(movecard, "y", posy);
        anim2.setDuration(300);
        
        // Scalieren
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(movecard, "scaleX", m_startzoomx );
        anim3.setDuration(300);
        
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(movecard, "scaleY", m_startzoomy );
        anim4.setDuration(300);
        
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2,anim3,anim4);
        animSetXY.addListener(animateend);
        animSetXY.start();
        // While the carousel is unclickable, tab ignores mode changes; animateend and its cancel
        // handler make it clickable again.
        mCoverFlowView.setClickable(false);// damit die Zwischenkarten nicht genommen werden!!!
	}
	/**
	 * In status 2 the result is 1, the middle slot. Otherwise it is the first invisible slot from
	 * left to right, or 3 when all three are visible. Example: card1 shown and card2 hidden gives
	 * 1.
	 */
	int getNextFreeSlot()
	{
		int pos=0;
		if(status==2)
			pos=1;// nur die 1
		else
		{
			if(card1.getVisibility()==View.INVISIBLE) 
				pos=0;
			else if(card2.getVisibility()==View.INVISIBLE)
				pos=1;
			else if(card3.getVisibility()==View.INVISIBLE)
				pos=2;
			else
				pos=3;
		}
		return pos;
	}
	/**
	 * Measures the view with unspecified specs and draws it into a new ARGB_8888 bitmap of the
	 * measured size. checkHitEnde uses it to copy movecard's image into a slot.
	 */
	Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Draw the view inside the canvas
		view.draw(canvas);
		return returnedBitmap;
	}
	/**
	 * Applies the final drag scale. Start and span are the same value, so faktor is 1 and the
	 * scale becomes m_zoomx and m_zoomy, the slot size.
	 */
	void scaleMovecardEnd()
	{
		float gesbreite, gesstart;

		gesstart  = m_endy - m_starty;
		gesbreite = m_endy - m_starty;

		float faktor = gesstart / gesbreite;
		float zoomx, zoomy;

		zoomx = m_startzoomx - ((m_startzoomx - m_zoomx) * faktor);
		zoomy = m_startzoomy - ((m_startzoomy - m_zoomy) * faktor);

		movecard.setScaleX(zoomx);
		movecard.setScaleY(zoomy);		
	}
	/**
	 * Decides after a drag whether movecard landed on the slot nextslot points to. A hit copies
	 * movecard's image, tag, scale and param1 into that slot image, moves nextslot on and
	 * refreshes the slot area. A miss flies the card back with animateCard.
	 */
	void checkHitEnde()
	{
		// Liegt m.y in einem Rechteck?
        int[] rel1 = new int[2];
        int[] rel2 = new int[2];
        
        Rect r1 = new Rect();
        Rect r2 = new Rect();
        
        float b, h;

        // nextslot 3 has no case, but no card can be lifted in that state.
        switch(nextslot)// --> movecard fliegt vom mittelpunkt nach nextslot
        {
	        case 0: {
					// freier Slot 1 ist okay
					// als Ausgangspunkt wird nicht der Mittelpunkt der Karte genommen, sondern
					// der Mittelpunkt des oberen linken Anschlags, weil sonst die Karte nicht darauf liegen muss
					feld1.getLocationOnScreen(rel1);
					movecard.getLocationOnScreen(rel2);

					b=movecard.getWidth();
					h=movecard.getHeight();
					
					float modb = b * movecard.getScaleX();
					float modh = h * movecard.getScaleY();
					
					// Test point: movecard's screen corner shifted by half its scaled size.
					// Example: a 400 x 600 card at scale 0.5 at (100, 900) tests (200, 1050). Only
					// this point is checked against the rectangle built from the slot's screen
					// position.
					r2.left = rel2[0] + (int)(modb / 2);
					r2.top  = rel2[1] + (int)(modh / 2);			
					r2.right=r2.left + (int)modb;
					r2.bottom=r2.top + (int)modh;
							
					r1.left = rel1[0];
					r1.top  = rel1[1];
					r1.bottom = r1.top + feld1.getHeight();
					r1.right = r1.left + feld1.getWidth();
					
					if(r1.contains(r2.left, r2.top))
					{
						// unten Anschlagen
						scaleMovecardEnd();
						close1.setVisibility(View.VISIBLE);
						// jetzt erstmal ohne Animation
						card1.setImageBitmap(getBitmapFromView(movecard));
						card1.setVisibility(View.VISIBLE);
						card1.setTag(movecard.getTag());
						card1.setScaleX(movecard.getScaleX());
						card1.setScaleY(movecard.getScaleY());
						card1.setX(card1pos.x);
						card1.setY(card1pos.y);
						card1.setPivotX(0.5f);
						card1.setPivotY(0.5f);
						// param1 moves with the card. Clearing it on movecard keeps a later lift
						// from inheriting the rebuild mark.
						card1.param1 = movecard.param1;
						movecard.param1 = 0;//nur einmal
						
						// Tag bleibt!!
						nextslot = getNextFreeSlot();
						updateAblage();

						// movecard's tag is cleared because the slot's tag now carries the
						// deduction; keeping it would make makeContent subtract the same copy
						// twice.
						movecard.setVisibility(View.INVISIBLE);
						movecard.setTag(-1);// damit es nicht gelöscht wird!
						
						// carouselDidEndDragging turned scrolling on before calling here, so this
						// keeps an emptied carousel from scrolling.
						if(cards.size() ==0)
						{
							// karte wurde gezähmt
							mCoverFlowView.scrollEnabled=false;							
						}
					}
					else
						animateCard();
					break;
				}
	        case 1:
	        	{	
					// Same hit test as slot 0, with the rectangle placed at feld2's screen
					// position and sized from feld1.
					feld2.getLocationOnScreen(rel1);
					movecard.getLocationOnScreen(rel2);

					b=movecard.getWidth();
					h=movecard.getHeight();
					
					float modb = b * movecard.getScaleX();
					float modh = h * movecard.getScaleY();
					
					r2.left = rel2[0] + (int)(modb / 2);
					r2.top  = rel2[1] + (int)(modh / 2);			
					r2.right=r2.left + (int)modb;
					r2.bottom=r2.top + (int)modh;
							
					r1.left = rel1[0];
					r1.top  = rel1[1];
					r1.bottom = r1.top + feld1.getHeight();
					r1.right = r1.left + feld1.getWidth();

					// In status 2 one drop on the middle slot fills all three slots. card2 takes
					// the card, then card1 and card3 get the same image, tag and param1 and start
					// at card2's position.
					if(status==2)
					{
						if(r1.contains(r2.left, r2.top))
						{
							// unten Anschlagen
							scaleMovecardEnd();
							close2.setVisibility(View.VISIBLE);
							// jetzt erstmal ohne Animation
							card2.setImageBitmap(getBitmapFromView(movecard));
							card2.setVisibility(View.VISIBLE);
							card2.setTag(movecard.getTag());
							card2.setScaleX(movecard.getScaleX());
							card2.setScaleY(movecard.getScaleY());
							card2.setX(card2pos.x);
							card2.setY(card2pos.y);
							card2.setPivotX(0.5f);
							card2.setPivotY(0.5f);
							card2.param1 = movecard.param1;
							
							// freimachen
							nextslot = getNextFreeSlot();

							updateAblage();
							
							movecard.setVisibility(View.INVISIBLE);
							movecard.setTag(-1);// damit es nicht gelöscht wird!
							card1.setImageBitmap(getBitmapFromView(movecard));
							card1.setVisibility(View.VISIBLE);
							card1.setScaleX(movecard.getScaleX());
							card1.setScaleY(movecard.getScaleY());
							card1.setX(card2pos.x);
							card1.setY(card2pos.y);
							card1.setPivotX(0.5f);
							card1.setPivotY(0.5f);
							card1.param1 = movecard.param1;
							card1.setTag(card2.getTag());
							
							// shiften nach links
							float posx = card2pos.x - card1.getX();  
							
					        // card1 was just placed with setX(card2pos.x), so posx works out to 0.
					        // Animating translationX to 0 slides card1 from the middle slot back
					        // to its own layout position; the same holds for card3 below.
					        ObjectAnimator anim1 = ObjectAnimator.ofFloat(card1, "translationX", posx);
					        anim1.setDuration(300);
					        
					        ObjectAnimator anim2 = ObjectAnimator.ofFloat(card1, "translationY", card2pos.y - card1.getY());
					        anim2.setDuration(300);
					        
					        AnimatorSet animSetXY = new AnimatorSet();
					        animSetXY.playTogether(anim1,anim2);
					        animSetXY.start();
							
							card3.setImageBitmap(getBitmapFromView(movecard));
							card3.setVisibility(View.VISIBLE);
							card3.setScaleX(movecard.getScaleX());
							card3.setScaleY(movecard.getScaleY());
							card3.setX(card2pos.x);
							card3.setY(card2pos.y);
							card3.setPivotX(0.5f);
							card3.setPivotY(0.5f);
							card3.param1 = movecard.param1;
							movecard.param1 = 0;// wurde übertragen
							card3.setTag(card2.getTag());
							
							// shiften nach links
							posx = card2pos.x - card3.getX();  
							
					        anim1 = ObjectAnimator.ofFloat(card3, "translationX", posx);
					        anim1.setDuration(300);
					        
					        anim2 = ObjectAnimator.ofFloat(card3, "translationY", card2pos.y - card3.getY());
					        anim2.setDuration(300);
					        
					        animSetXY = new AnimatorSet();
					        animSetXY.playTogether(anim1,anim2);					       
					        // Only the second set gets leftrighthend, which clears animating after
					        // both 300 ms moves. Until then tab, close and mergen return early.
					        animSetXY.addListener(leftrighthend);
					        animSetXY.start();
					        
					        animating = true;
					        
							if(cards.size() ==0)
							{
								// karte wurde gezähmt
								mCoverFlowView.scrollEnabled=false;							
							}							
						}
						else
							animateCard();
					}
					else
					{
						// In status 1 the middle slot works like slot 0: only card2 is filled.
						if(r1.contains(r2.left, r2.top))
						{
							// unten Anschlagen
							scaleMovecardEnd();
							close2.setVisibility(View.VISIBLE);
							// jetzt erstmal ohne Animation
							card2.setImageBitmap(getBitmapFromView(movecard));
							card2.setVisibility(View.VISIBLE);
							card2.setTag(movecard.getTag());
							card2.setScaleX(movecard.getScaleX());
							card2.setScaleY(movecard.getScaleY());
							card2.setX(card2pos.x);
							card2.setY(card2pos.y);
							card2.setPivotX(0.5f);
							card2.setPivotY(0.5f);
							card2.param1 = movecard.param1;
							movecard.param1 = 0;// wurde übertragen
							
							// Tag bleibt!!
							nextslot = getNextFreeSlot();

							updateAblage();

							movecard.setVisibility(View.INVISIBLE);
							movecard.setTag(-1);// damit es nicht gelöscht wird!
							
							if(cards.size() ==0)
							{
								// karte wurde gezähmt
								mCoverFlowView.scrollEnabled=false;							
							}							
						}
						else
							animateCard();
					}
					break;
				}
	        case 2:
	        	{	
					// Same hit test for the third slot, with the rectangle placed at feld3's
					// position and sized from feld1.
					feld3.getLocationOnScreen(rel1);
					movecard.getLocationOnScreen(rel2);

					b=movecard.getWidth();
					h=movecard.getHeight();
					
					float modb = b * movecard.getScaleX();
					float modh = h * movecard.getScaleY();
					
					r2.left = rel2[0] + (int)(modb / 2);
					r2.top  = rel2[1] + (int)(modh / 2);			
					r2.right=r2.left + (int)modb;
					r2.bottom=r2.top + (int)modh;
							
					r1.left = rel1[0];
					r1.top  = rel1[1];
					r1.bottom = r1.top + feld1.getHeight();
					r1.right = r1.left + feld1.getWidth();

					if(r1.contains(r2.left, r2.top))
					{
						// unten Anschlagen
						scaleMovecardEnd();
						close3.setVisibility(View.VISIBLE);
						// jetzt erstmal ohne Animation
						card3.setImageBitmap(getBitmapFromView(movecard));
						card3.setVisibility(View.VISIBLE);
						card3.setTag(movecard.getTag());
						card3.setScaleX(movecard.getScaleX());
						card3.setScaleY(movecard.getScaleY());
						card3.setX(card3pos.x);
						card3.setY(card3pos.y);
						card3.setPivotX(0.5f);
						card3.setPivotY(0.5f);
						card3.param1 = movecard.param1;
						movecard.param1 = 0;// wurde übertragen
						
						// Tag bleibt!!
						nextslot = getNextFreeSlot();
						updateAblage();

						movecard.setVisibility(View.INVISIBLE);
						movecard.setTag(-1);// damit es nicht gelöscht wird!
						
						if(cards.size() ==0)
						{
							// karte wurde gezähmt
							mCoverFlowView.scrollEnabled=false;							
						}
					}
					else
						animateCard();
					break;	
				}
        }

	}
	/**
	 * Rebuilds cards from W.userbooster. An entry is kept when its count, minus the copies held by
	 * movecard (3 in status 2, otherwise 1) and by each slot with its id, is above 0. Short lists
	 * are padded: fewer than 3 kept entries add a type -1 entry, none at all also adds a type -2
	 * entry, and a list still under 3 entries gets a type -3 entry. The list is then sorted and
	 * the carousel re-rendered.
	 */
	void makeContent() // fischt sich einen Ausschnitt aus W.userbooster
	{
		ArrayList<CardData> states = new ArrayList<>();
		int anzahl;
		
		for(int i=0;i<W.userbooster.size();i++)
		{
			CardData c = W.userbooster.get(i);
			
			anzahl = c.anzahl;
			if(movecard!=null)
			{
				// movecard's tag is compared even while movecard is hidden, so the tag must be -1
				// when no card is carried. drawBoosterScreen, the drop in checkHitEnde and
				// animateend set it that way.
				if(((Integer)movecard.getTag()).intValue() == c.boosterid)
				{
					if(status==2)
						anzahl=anzahl-3;
					else
						anzahl--;
				}
			}
			if(card1!=null)
				if(((Integer)card1.getTag()).intValue() ==  c.boosterid)
					anzahl--;
			if(card2!=null)
				if(((Integer)card2.getTag()).intValue() ==  c.boosterid)
					anzahl--;
			if(card3!=null)
				if(((Integer)card3.getTag()).intValue() ==  c.boosterid)
					anzahl--;

			if(anzahl>0)
				states.add(c);
		}
		cards.clear();

		// Examples: one kept entry gives [-1, X], and a -3 entry then makes three. None gives [-1,
		// -2, -3]. Two give [-1, A, B] with no -3 entry, and three or more get no placeholders.
		if(states.size()<3)
		{
			// hier können bis zu 2 Nothelfer existieren
			CardData c=null;
			c = new CardData();
			c.type=-1;// kleine Karte
			cards.add(c);// am Anfang, wg. Anzeige Bedienungsfeld

			if(states.size()==0)
			{
				// Statuskarte
				c = new CardData();
				c.type=-2;// Wirkung nach Booster
				cards.add(c);						
			}
		}
		
		for(int i=0;i<states.size();i++)
		{
			// The kept entries go through the same deductions again before being added.
			CardData c = states.get(i);

			anzahl = c.anzahl;
			if(movecard!=null)
			{
				if(((Integer)movecard.getTag()).intValue() == c.boosterid)
				{
					if(status==2)
						anzahl=anzahl-3;
					else
						anzahl--;
				}
			}
			if(card1!=null)
				if(((Integer)card1.getTag()).intValue() ==  c.boosterid)
					anzahl--;
			if(card2!=null)
				if(((Integer)card2.getTag()).intValue() ==  c.boosterid)
					anzahl--;
			if(card3!=null)
				if(((Integer)card3.getTag()).intValue() ==  c.boosterid)
					anzahl--;
			if(anzahl>0)
				cards.add(c);
		}
		
		if(cards.size()<3)// 0...2 werden ok...
		{
			// hier braucht es nur 1 Nothelfer
			CardData c=null;
			c = new CardData();
			c.type=-3;// große Karte
			cards.add(c);
		}

		// After sorting, the -3 entry comes first and the -1 entry last, with real boosters and
		// then the -2 entry between them (see sortcards).
		if(cards.size()>1)
			Collections.sort(cards, sortcards);	
		changeAdapter();
	}
	/**
	 * Copies only references, so orgcards shares the CardData objects held in cards.
	 */
	void makeOrgCards() // schiebt alles in orgcards damit die Sortieraktionen nicht immer die W.userbooster verändern
	{
		orgcards.clear();
		for(int i=0;i<cards.size();i++)
		{
			CardData o2 = cards.get(i);
			orgcards.add(o2);
		}
	}
	/**
	 * Re-renders every entry of cards into the adapter with the count shown to the user: anzahl
	 * minus the copies in movecard and the slots. Unlike makeContent, it deducts only for visible
	 * views. The selection from before the rebuild is restored, stepped back by one when it lies
	 * past the new end and raised to 0 when negative.
	 */
	void changeAdapter()
	{
		int selpos = mCoverFlowView.aktScrollpos;
		mCoverFlowView.resetWheel();

		adapter.clear();
		for(int i=0;i<cards.size();i++)
		{
			CardData card = cards.get(i);
			int anzahl = card.anzahl;

			if(movecard!=null)
			{
				if(movecard.getVisibility() == View.VISIBLE)
					if(((Integer)movecard.getTag()).intValue() == card.boosterid)
					{
						if(status==2)
							anzahl-=3;
						else
							anzahl--;
					}
			}
			if(card1!=null)
				if(card1.getVisibility() == View.VISIBLE)
					if(((Integer)card1.getTag()).intValue() == card.boosterid)
						anzahl--;
			if(card2!=null)
				if(card2.getVisibility() == View.VISIBLE)
					if(((Integer)card2.getTag()).intValue() == card.boosterid)
						anzahl--;
			if(card3!=null)
				if(card3.getVisibility() == View.VISIBLE)
					if(((Integer)card3.getTag()).intValue() == card.boosterid)
						anzahl--;

			// In status 2 an entry with fewer than 3 shown copies, or with farbe above 4, is drawn
			// with a negated count; for example 2 becomes -2.
			if(status==2)
				if(anzahl<3 || card.farbe>4)
					anzahl = -anzahl;

			final Bitmap cardbm = W.makeBoosterCard(card, -1, 0, anzahl);				

			adapter.addBitmap(cardbm);
		}
		mCoverFlowView.setAdapter(adapter);
		
		if(selpos>=cards.size())
			selpos--;
		if(selpos<0)
			selpos=0;
		
		mCoverFlowView.setSelection(selpos);
	}

	/**
	 * Restores the remembered carousel entry and wires every view of the screen. When
	 * W.gamevars.merkeBooster2 is above 0, it is matched against card types and replaced by the
	 * index of the first entry with that type, or by 0 if none matches. The result is selected and
	 * written to aktScrollpos.
	 */
	void drawBoosterScreen()
	{
		boolean found=false;
		if(W.gamevars.merkeBooster2>0)
		{
			for(int i=0;i<cards.size();i++)
			{
				CardData c = cards.get(i);
				if(c.type == W.gamevars.merkeBooster2)
				{
					W.gamevars.merkeBooster2=i;
					found=true;
					break;
				}
			}
			if(!found)
				W.gamevars.merkeBooster2=0;
		}
		mCoverFlowView.setSelection(W.gamevars.merkeBooster2);
		mCoverFlowView.aktScrollpos = W.gamevars.merkeBooster2;

		// Basics--------------------------------------------
		MyImageView button = (MyImageView) rootView.findViewById(R.id.booster_button_info);
		// Each button carries a MyTag whose tag1 is a CLICK_ code for onClick; the close buttons
		// also store their slot index 0 to 2 in tag2.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_INFO;
		button.setTag(tag);
		button.setOnClickListener(this);
		status0 = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_button_tausch);
		tag = new MyTag();
		tag.tag1 = CLICK_TAUSCHEN;
		button.setTag(tag);
		button.setOnClickListener(this);
		status1 = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_button_aufwerten);
		tag = new MyTag();
		tag.tag1 = CLICK_AUFWERTEN;
		button.setTag(tag);
		button.setOnClickListener(this);
		status2= button;
		//--------------------------------------------------
		
		feld1 = (MyImageView) rootView.findViewById(R.id.booster_button_ablage1);
		feld1.setVisibility(View.INVISIBLE);

		feld2 = (MyImageView) rootView.findViewById(R.id.booster_button_ablage2);
		feld2.setVisibility(View.INVISIBLE);

		feld3 = (MyImageView) rootView.findViewById(R.id.booster_button_ablage3);
		feld3.setVisibility(View.INVISIBLE);
		
		card1 = (MyImageView) rootView.findViewById(R.id.booster_card1);
		card1.setVisibility(View.INVISIBLE);

		card2 = (MyImageView) rootView.findViewById(R.id.booster_card2);
		card2.setVisibility(View.INVISIBLE);
		
		card3 = (MyImageView) rootView.findViewById(R.id.booster_card3);
		card3.setVisibility(View.INVISIBLE);

		button = (MyImageView) rootView.findViewById(R.id.booster_card1x);
		tag = new MyTag();	tag.tag1 = CLICK_CLOSE; tag.tag2=0;
		button.setTag(tag);
		button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(this);
		close1 = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_card2x);
		tag = new MyTag();	tag.tag1 = CLICK_CLOSE; tag.tag2=1;
		button.setTag(tag);
		button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(this);
		close2 = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_card3x);
		tag = new MyTag();	tag.tag1 = CLICK_CLOSE; tag.tag2=2;
		button.setTag(tag);
		button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(this);
		close3 = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_movecard);
		button.setVisibility(View.INVISIBLE);
		movecard = button;
		// Starts at -1 so the tag casts in makeContent and changeAdapter find an Integer that
		// matches no boosterid.
		movecard.setTag(-1);

		button = (MyImageView) rootView.findViewById(R.id.booster_flare);
		button.setVisibility(View.INVISIBLE);
		rotateleft = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_flare2);
		button.setVisibility(View.INVISIBLE);
		rotateright = button;

		button = (MyImageView) rootView.findViewById(R.id.booster_newcard);
		button.setVisibility(View.INVISIBLE);
		newcard = button;


		// The merge button stays hidden until updateAblage finds enough cards in the slots.
		MyTextButton tbutton = (MyTextButton) rootView.findViewById(R.id.booster_button_aufwerten_unten);
		MyTag tag2 = new MyTag(); tag2.tag1 = CLICK_MERGEN; tag2.tag2=1;
		tbutton.setTag(tag2);
		tbutton.setVisibility(View.INVISIBLE);
		tbutton.setOnClickListener(this);
		tbutton.setText(W.languageDict.getText("mfc.booster.butaufwerten"));
		zocken = tbutton;
		
		updateBoosterScreen();
	}
	/**
	 * Layout for status 0: hides the slots, close buttons and merge controls, shows the
	 * description texts, and hides any slot card or dragged card.
	 */
	void updateInfo()
	{
		rotateleft.setVisibility(View.INVISIBLE);
		rotateright.setVisibility(View.INVISIBLE);
		feld1.setVisibility(View.INVISIBLE);
		feld2.setVisibility(View.INVISIBLE);
		feld3.setVisibility(View.INVISIBLE);
		close1.setVisibility(View.INVISIBLE);
		close2.setVisibility(View.INVISIBLE);
		close3.setVisibility(View.INVISIBLE);
		zocken.setVisibility(View.INVISIBLE);
		preis.setVisibility(View.INVISIBLE);
		chancehead.setVisibility(View.INVISIBLE);
		chancen.setVisibility(View.INVISIBLE);
		
		boostertext.setVisibility(View.VISIBLE);
		boosterart.setVisibility(View.VISIBLE);
		
		head.setTextColor(getResources().getColor(R.color.lightgray));
		
		text1a.setVisibility(View.VISIBLE);
		text2a.setVisibility(View.VISIBLE);
		text3a.setVisibility(View.VISIBLE);
		text1h.setVisibility(View.VISIBLE);
		text2h.setVisibility(View.VISIBLE);
		text3h.setVisibility(View.VISIBLE);
		movecard.setVisibility(View.INVISIBLE);
		card1.setVisibility(View.INVISIBLE);
		card2.setVisibility(View.INVISIBLE);
		card3.setVisibility(View.INVISIBLE);
	}
	/**
	 * Layout for status 1 and 2: shows the three slot backgrounds, hides the description texts and
	 * slot cards, and sets the heading texts for the current tab.
	 */
	void updateTausch()
	{
		rotateleft.setVisibility(View.INVISIBLE);
		rotateright.setVisibility(View.INVISIBLE);
		movecard.setVisibility(View.INVISIBLE);

		feld1.setVisibility(View.VISIBLE);
		feld2.setVisibility(View.VISIBLE);
		feld3.setVisibility(View.VISIBLE);
		close1.setVisibility(View.INVISIBLE);
		close2.setVisibility(View.INVISIBLE);
		close3.setVisibility(View.INVISIBLE);
		
		boostertext.setVisibility(View.INVISIBLE);
		boosterart.setVisibility(View.INVISIBLE);
		
		head.setTextColor(getResources().getColor(R.color.white));
		
		text1a.setVisibility(View.INVISIBLE);
		text2a.setVisibility(View.INVISIBLE);
		text3a.setVisibility(View.INVISIBLE);
		text1h.setVisibility(View.INVISIBLE);
		text2h.setVisibility(View.INVISIBLE);
		text3h.setVisibility(View.INVISIBLE);

		if(status==1)
		{
			head.setText(W.languageDict.getText("mfc.booster.tauschen"));
			head2.setText(W.languageDict.getText("mfc.booster.tauschentxt"));
		}
		else
		{
			head.setText(W.languageDict.getText("mfc.booster.aufwerten"));
			head2.setText(W.languageDict.getText("mfc.booster.aufwertentxt"));
		}

		card1.setVisibility(View.INVISIBLE);
		card2.setVisibility(View.INVISIBLE);
		card3.setVisibility(View.INVISIBLE);
	}
	/**
	 * Fills chancen with three percentages computed from the slot cards' farbe values. Status 2
	 * reads only card2, whose colour adds 1000 to one counter: 2 to green, 3 to blue, 4 to 6 to
	 * violet. Status 1 adds the weight-table row of each of the three slot cards. A farbe outside
	 * 2 to 6 adds nothing.
	 */
	void colorText()
	{
		int w_gr=0, w_bl=0, w_vi=0;
		
		if(status==2)
		{
			int tag2 = ((Integer)card2.getTag()).intValue();

			CardData c1 = W.getCardData(tag2);

			switch(c1.farbe)
			{
				case 2: w_gr+=1000;break;	
				case 3: w_bl+=1000; break;
				case 4: w_vi+=1000; break;
				case 5:
				case 6: w_vi+=1000; break;
			}
		}
		else
		{
			int tag1 = ((Integer)card1.getTag()).intValue();
			int tag2 = ((Integer)card2.getTag()).intValue();
			int tag3 = ((Integer)card3.getTag()).intValue();

			CardData c1 = W.getCardData(tag1);

			switch(c1.farbe)
			{
				case 2: w_gr+=w_gruen[0];w_bl+=w_gruen[1];w_vi+=w_gruen[2];break;	
				case 3: w_gr+=w_blau[0];w_bl+=w_blau[1];w_vi+=w_blau[2];break;
				case 4: w_gr+=w_violett[0];w_bl+=w_violett[1];w_vi+=w_violett[2];break;
				case 5:
				case 6: w_gr+=w_gold[0];w_bl+=w_gold[1];w_vi+=w_gold[2];break;
			}

			c1 = W.getCardData(tag2);

			switch(c1.farbe)
			{
				case 2: w_gr+=w_gruen[0];w_bl+=w_gruen[1];w_vi+=w_gruen[2];break;	
				case 3: w_gr+=w_blau[0];w_bl+=w_blau[1];w_vi+=w_blau[2];break;
				case 4: w_gr+=w_violett[0];w_bl+=w_violett[1];w_vi+=w_violett[2];break;
				case 5:
				case 6: w_gr+=w_gold[0];w_bl+=w_gold[1];w_vi+=w_gold[2];break;
			}

			c1 = W.getCardData(tag3);

			switch(c1.farbe)
			{
				case 2: w_gr+=w_gruen[0];w_bl+=w_gruen[1];w_vi+=w_gruen[2];break;	
				case 3: w_gr+=w_blau[0];w_bl+=w_blau[1];w_vi+=w_blau[2];break;
				case 4: w_gr+=w_violett[0];w_bl+=w_violett[1];w_vi+=w_violett[2];break;
				case 5:
				case 6: w_gr+=w_gold[0];w_bl+=w_gold[1];w_vi+=w_gold[2];break;
			}			
		}
		
		// Example for status 1 with farbe 2, 2 and 3: w_gr is 1800, w_bl 930 and w_vi 268, for a
		// total of 2998. The shares are 60, 31 and 100 - 60 - 31 = 9.
		double wtotal = w_gr + w_bl + w_vi;
		
		double gr_wt = w_gr;
		gr_wt = gr_wt * 100 / wtotal;		
		
		double bl_wt = w_bl;
		bl_wt = bl_wt * 100 / wtotal;
		
		int gesamt = 100;

		int gr_wt_int = (int)Math.round(gr_wt);//0
		int bl_wt_int = (int)Math.round(bl_wt);//1
		// The third share is the remainder, so the three add up to 100. If rounding pushes it
		// below 0, it is shown as 1.
		int vi_wt_int = gesamt - gr_wt_int - bl_wt_int;
		
		if(vi_wt_int <0)
			vi_wt_int=1;// damit noch was da is
		
		final String str1 = gr_wt_int + " ";
		final String str2 = bl_wt_int + " ";
		final String str3 = vi_wt_int + " ";

		String str = str1+str2+str3;
		SpannableString ss1=  new SpannableString(str);

		// Each span covers one number without its trailing space, hence the -1 on each end index.
		// Example: "60 31 9 " gets spans 0 to 2, 3 to 5 and 6 to 7.
		ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, str1.length()-1, 0);
		ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.violett)), str1.length(), str1.length()+str2.length()-1, 0);
		ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold)), str1.length()+str2.length(), str1.length()+str2.length()+str3.length()-1, 0);		

		chancen.setSpanText(ss1);
	}
	/**
	 * Highlights the slot background at nextslot and shows the merge controls once enough cards
	 * lie in the slots: card2 alone in status 2, or all three in status 1, where the price is
	 * shown too. Does nothing in status 0.
	 */
	void updateAblage()
	{
		if(status==0)
			return;

		if(nextslot==0)
			feld1.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage1));
		else
			feld1.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage0));

		if(nextslot==1)
			feld2.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage1));
		else
			feld2.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage0));

		if(nextslot==2)
			feld3.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage1));
		else
			feld3.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage0));

		// With nextslot 3 (all slots taken), every slot background keeps the plain drawable.
		if(nextslot==3)
			feld3.setImageDrawable(getResources().getDrawable(R.drawable.booster_ablage0));
		
		if(status==2)
		{
			if(card2.getVisibility()==View.VISIBLE)
			{
				zocken.setVisibility(View.VISIBLE);
				preis.setVisibility(View.INVISIBLE);
				chancehead.setVisibility(View.VISIBLE);
				chancen.setVisibility(View.VISIBLE);
				colorText();
			}
			else
			{
				zocken.setVisibility(View.INVISIBLE);
				preis.setVisibility(View.INVISIBLE);
				chancehead.setVisibility(View.INVISIBLE);
				chancen.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			int anzahl=0;
			if(card1.getVisibility()==View.VISIBLE)
				++anzahl;
			if(card2.getVisibility()==View.VISIBLE)
				++anzahl;
			if(card3.getVisibility()==View.VISIBLE)
				++anzahl;
			if(anzahl==3)
			{
				// okay man ~ drei karten
				zocken.setVisibility(View.VISIBLE);
				preis.setVisibility(View.VISIBLE);
				chancehead.setVisibility(View.VISIBLE);
				chancen.setVisibility(View.VISIBLE);
				colorText();
			}
			else
			{
				zocken.setVisibility(View.INVISIBLE);
				preis.setVisibility(View.INVISIBLE);
				chancehead.setVisibility(View.INVISIBLE);
				chancen.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Gives the tab button that matches status its selected drawable and the others the plain one,
	 * then applies the layout for the mode and refreshes the slot area.
	 */
	void updateBoosterScreen()
	{
		if(status==0)
			status0.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_info1));
		else
			status0.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_info));

		if(status==1)
			status1.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_tausch1));
		else
			status1.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_tausch));

		if(status==2)
			status2.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_aufwerten1));
		else
			status2.setImageDrawable(getResources().getDrawable(R.drawable.button_booster_aufwerten));

		switch(status)
		{
			case 0:
			mCoverFlowView.setSelection(mCoverFlowView.aktScrollpos);
			updateInfo();
			break;

			case 1:
			case 2:
			updateTausch();
			break;
		}
		updateAblage();		
	}
	/**
	 * Fills the info panel for the card on top; does nothing outside status 0.
	 */
	void updateWahl(CardData card)
	{
		if(status!=0)// Infoscreen
			return;
		
		if(card.type<0)
		{
			// Typenanzeige
			int anzahl=0;
			// For a placeholder, the heading shows the sum of anzahl over every entry of cards,
			// placeholders included.
			for(int i=0;i<cards.size();i++)
			{
				CardData c = cards.get(i);
				anzahl+=c.anzahl;
			}
			
			String str = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.booster.anzahl")), anzahl);
			head.setTextColor(getResources().getColor(R.color.white));
			head.setText(str);
			head2.setText(W.languageDict.getText("mfc.booster.limit"));
			head2.setTextColor(getResources().getColor(R.color.gray));
			boosterart.setVisibility(View.INVISIBLE);

			text1a.setVisibility(View.INVISIBLE);
			text2a.setVisibility(View.INVISIBLE);
			text3a.setVisibility(View.INVISIBLE);
			text1h.setVisibility(View.INVISIBLE);
			text2h.setVisibility(View.INVISIBLE);
			text3h.setVisibility(View.INVISIBLE);
		}
		else
		{
			head.setText(W.languageDict.getText(card.name));
			int anzahl=0;
			// Reads the live counter list when W.user.liveStatus is 2, otherwise the normal one,
			// at index type - 1. An empty list counts as 0 used.
			if(W.user.liveStatus==2)
			{
				if(W.userboosterusedlive.size()>0)
					anzahl=W.userboosterusedlive.get(card.type-1);
			}
			else
			{
				if(W.userboosterused.size()>0)
					anzahl=W.userboosterused.get(card.type-1);
			}
			// The used count is capped at 3, so the remaining figure 3 - anzahl stays at 0 or
			// above; for example 5 used shows 0 left. Type 14 shows a fixed text instead.
			if(anzahl>3)
				anzahl=3;
			
			if(card.type==14)
				head2.setText(W.languageDict.getText("mfc.booster.treuetext"));
			else
			{
				String str = String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.booster.tageslimit")), (3-anzahl));
				head2.setText(str);
			}
			String str="";
			// The key for the effect text is the card's name with "2" appended.
			str = String.format("%s2", card.name);
			
			boosterart.setText(W.languageDict.getText(str));
			boosterart.setVisibility(View.VISIBLE);

			{
				if(card.type==14)
					text1a.setText(W.languageDict.getText("mfc.booster.temporaer"));
				else if(card.type==12)// TRainermaschine
					text1a.setText(W.languageDict.getText("mfc.booster.permanent"));
				else
					text1a.setText(W.languageDict.getText("mfc.booster.stark"));
				
				text1a.setVisibility(View.VISIBLE);
			}
			
			{
				if(card.type==14 || card.type==12)
					text2a.setText(W.languageDict.getText("-"));
				else
					text2a.setText(W.languageDict.getText("mfc.booster.gering"));
				
				text2a.setVisibility(View.VISIBLE);
			}
			
			text1h.setVisibility(View.VISIBLE);
			text2h.setVisibility(View.VISIBLE);
			text3h.setVisibility(View.VISIBLE);

			if(card.type==14 || card.type==12)
				text3a.setText(W.languageDict.getText("-"));
			else
			{
					if(card.type==4)
						text3a.setText(W.languageDict.getText("mfc.booster.permanent"));
					else
						text3a.setText(W.languageDict.getText("mfc.booster.temporaer"));
			}
			
			text3a.setVisibility(View.VISIBLE);

			// The heading and effect text take the colour of farbe: 2 green, 3 blue, 4 violet, 5
			// and 6 gold. Any other value leaves color at 0, which is fully transparent as an
			// Android ARGB int.
			int color=0;
			switch(card.farbe)
			{
				case 2: color = getResources().getColor(R.color.green); break;
				case 3: color = getResources().getColor(R.color.blue); break;
				case 4: color = getResources().getColor(R.color.violett); break;
				case 5: 
				case 6: color = getResources().getColor(R.color.gold); break;
			}
			head.setTextColor(color);
			boosterart.setTextColor(color);
		}
	}
	/**
	 * Switches the mode to i. The call is ignored while the carousel scrolls, while it is
	 * unclickable during a fly-back or close animation, or while animating is set.
	 */
	void tab(int i)
	{
		// überprüfen, ob es noch gedreht wird!
		if(mCoverFlowView.isScrolling())
			return;
		
		if(!mCoverFlowView.isClickable())
			return;
		
		if(animating)
			return;
		
		if(status!=i)
		{
			card1.setVisibility(View.INVISIBLE);
			card2.setVisibility(View.INVISIBLE);
			card3.setVisibility(View.INVISIBLE);
			// The slots are cleared before makeContent so the rebuilt list counts every copy
			// again. The order matters because makeContent deducts copies by slot tag.
			card1.setTag(-1);// werden wieder freigelassen
			card2.setTag(-1);
			card3.setTag(-1);
			status=i;
			// Status 2 uses only the middle slot.
			if(status==2)
				nextslot=1;// nur 1x tauschen
			else
				nextslot=0;
			makeContent();
			updateBoosterScreen();
		}
	}

	//------------------------------------------------------------
	void animateCloseCard(MyImageView pos1, MyImageView pos2, int slot)
	{
		// Karte auf Position mit kamera-Mittelpunkt schieben
        int[] imgLocation = new int[2];		 
		// Flies slot card pos1 back to the carousel's top position and start scale over 300 ms. It
		// also hides close button pos2 and the merge button and disables clicks; animatecloseend
		// then calls insertCloseCard for the slot recorded in oldslot.
		mCoverFlowView.getLocationOnScreen(imgLocation);		
		imgLocation[1] -= W.header.getHeight();
		float posx = mCoverFlowView.pos0x + imgLocation[0];  
		float posy= mCoverFlowView.pos0y + imgLocation[1];

		// Position
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(pos1, "x", posx);
        anim1.setDuration(300);
        
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(pos1, "y", posy);
        anim2.setDuration(300);
        
        // Scalieren
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(pos1, "scaleX", m_startzoomx );
        anim3.setDuration(300);
        
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(pos1, "scaleY", m_startzoomy );
        anim4.setDuration(300);
        
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2,anim3,anim4);
        animSetXY.addListener(animatecloseend);
        this.oldslot = slot;
        animSetXY.start();

        pos2.setVisibility(View.INVISIBLE);
        this.aniaction = pos1;
        zocken.setVisibility(View.INVISIBLE);
        mCoverFlowView.setClickable(false);// damit die Zwischenkarten nicht genommen werden!!!	
	}
	/**
	 * Status 2 variant that flies all three slot cards back together. Only the last set gets
	 * animateclosecardsend, which hides the three cards and calls insertCloseCards.
	 */
	void animateCloseCards()
	{
		// Karte auf Position mit kamera-Mittelpunkt schieben
        int[] imgLocation = new int[2];		 
		mCoverFlowView.getLocationOnScreen(imgLocation);		
		imgLocation[1] -= W.header.getHeight();
		float posx = mCoverFlowView.pos0x + imgLocation[0];  
		float posy= mCoverFlowView.pos0y + imgLocation[1];

		// Position
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(card1, "x", posx);
        anim1.setDuration(300);
        
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(card1, "y", posy);
        anim2.setDuration(300);
        
        // Scalieren
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(card1, "scaleX", m_startzoomx );
        anim3.setDuration(300);
        
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(card1, "scaleY", m_startzoomy );
        anim4.setDuration(300);
        
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2,anim3,anim4);
        animSetXY.start();
        
		// Position
        anim1 = ObjectAnimator.ofFloat(card2, "x", posx);
        anim1.setDuration(300);
        
        anim2 = ObjectAnimator.ofFloat(card2, "y", posy);
        anim2.setDuration(300);
        
        // Scalieren
		anim3 = ObjectAnimator.ofFloat(card2, "scaleX", m_startzoomx );
        anim3.setDuration(300);
        
        anim4 = ObjectAnimator.ofFloat(card2, "scaleY", m_startzoomy );
        anim4.setDuration(300);
        
        animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2,anim3,anim4);
        animSetXY.start();
        
		// Position
        anim1 = ObjectAnimator.ofFloat(card3, "x", posx);
        anim1.setDuration(300);
        
        anim2 = ObjectAnimator.ofFloat(card3, "y", posy);
        anim2.setDuration(300);
        
        // Scalieren
		anim3 = ObjectAnimator.ofFloat(card3, "scaleX", m_startzoomx );
        anim3.setDuration(300);
        
        anim4 = ObjectAnimator.ofFloat(card3, "scaleY", m_startzoomy );
        anim4.setDuration(300);
        
        animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2,anim3,anim4);
        animSetXY.addListener(animateclosecardsend);
        animSetXY.start();

        close2.setVisibility(View.INVISIBLE);
        zocken.setVisibility(View.INVISIBLE);
        mCoverFlowView.setClickable(false);// damit die Zwischenkarten nicht genommen werden!!!	
	}
	/**
	 * Handles a close button for slot pos; it is ignored while animating or scrolling. In status 2
	 * the middle slot's button returns all three copies at once.
	 */
	void close(int pos)
	{
		if(animating)
			return;
		
		if(mCoverFlowView.isScrolling())
			return;
		
		switch(pos)
		{
		case 0:
			animateCloseCard(card1, close1,0);		
			break;
			
		case 1:
			if(status==2)
			{
				animateCloseCards();
			}
			else
			{
				animateCloseCard(card2, close2,1);
			}
			break;
		case 2:
			animateCloseCard(card3, close3,2);
			break;
		}
	}
	/**
	 * Sends the three slot ids to Net.mergeBooster with call id 138, which receiveData routes to
	 * mergeBooster. The first argument is 1 in status 2, otherwise 0. Ignored while scrolling,
	 * while Net is waiting or while animating. The merge button stays hidden until a failed reply
	 * shows it again.
	 */
	void mergen()
	{
		if(mCoverFlowView.isScrolling())
			return;
		
		if(Net.isWaiting())
			return;
		
		if(animating)
			return;
		
		// Karten mergen und auf Antwort warten
		int cd1 = (Integer)card1.getTag();		
		int cd2 = (Integer)card2.getTag();
		int cd3 = (Integer)card3.getTag();
		
		int aufwerten=status==2?1:0;	
		
		zocken.setVisibility(View.INVISIBLE);
        Net.mergeBooster(aufwerten, cd1, cd2, cd3, 138);		
	}

	/**
	 * Builds the glow sprite for the merged card. The glow drawable chosen by farbe (2, 3, 4 or 5;
	 * anything else uses the farbe-2 image) is drawn four times onto a bitmap the size of
	 * rotateleft: plain, and mirrored horizontally, vertically and both ways. Both glow views
	 * share this bitmap and stay hidden until card2end shows them.
	 */
	void makeRotationsSprite(final CardData c)
	{
		// Sprite entsprechend Kartenrarity
		Bitmap bm = Bitmap.createBitmap(rotateleft.getWidth(), rotateleft.getHeight(),Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bm);
		
		BitmapDrawable b=null;
		switch(c.farbe)
		{
			case 2:b = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_glow_0); // grün
			break;
			case 3: b = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_glow_1); // blau
			break;
			case 4: b = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_glow_2); // violett
			break;
			case 5: b = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_glow_3); // gold
			break;
			default:b = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_glow_0);
		}

		// flare sprite
		Matrix mv = new Matrix();
		mv.setTranslate(0, 0);
		mv.setRotate(0);	
		
		canvas.drawBitmap(b.getBitmap(), mv, null);

		// Each flip is paired with a translate, so the mirrored copy lands against the right edge;
		// the next two flips place copies against the bottom edge and the bottom-right corner.
		canvas.scale(-1, 1);
		canvas.translate(-canvas.getWidth(), 0);				
		canvas.drawBitmap(b.getBitmap(), 0,0, null);
		// setMatrix(null) resets the canvas to identity before the next flip, so the transforms do
		// not stack.
		canvas.setMatrix(null);
		canvas.scale(1, -1);
		canvas.translate(0, -canvas.getHeight());				
		canvas.drawBitmap(b.getBitmap(), 0,0, null);
		canvas.setMatrix(null);
		canvas.scale(-1, -1);
		canvas.translate(-canvas.getWidth(), -canvas.getHeight());				
		canvas.drawBitmap(b.getBitmap(), 0,0, null);

		canvas.setMatrix(null);		
		canvas.save();
		rotateleft.setImageBitmap(bm);
		rotateright.setImageBitmap(bm);

        rotateleft.setVisibility(View.INVISIBLE);
        rotateleft.setAlpha(1.0f);
        rotateright.setVisibility(View.INVISIBLE);
        rotateright.setAlpha(1.0f);
	}
	/**
	 * Starts the merge animation chain. It sets animating, builds the glow sprite and prepares
	 * newcard hidden and transparent at the slot scale, then slides card1 and card3 onto card2
	 * over 300 ms. card1end resets card1; card2end launches newcard and the glows toward the
	 * carousel.
	 */
	void newCardWork(final CardData c)
	{
		animating=true;
		close1.setVisibility(View.INVISIBLE);
		close2.setVisibility(View.INVISIBLE);
		close3.setVisibility(View.INVISIBLE);
		
		makeRotationsSprite(c);
		
		float modscaleX = 1.0f;
		float modscaleY = 1.0f;

		newcard.setImageBitmap(W.makeBoosterCard(c, -1, 0, 0));
		newcard.setVisibility(View.INVISIBLE);
		// newcard's tag carries the new boosterid to insertNewCard.
		newcard.setTag(c.boosterid);
		newcard.bringToFront();
		newcard.requestLayout();
		
		// With a factor of 1.0 this reduces to m_zoomx and m_zoomy, the slot scale from the last
		// lift.
		modscaleX=1.0f - ((1.0f - m_zoomx) * 1.0f);
		modscaleY=1.0f - ((1.0f - m_zoomy) * 1.0f);

		newcard.setScaleX(modscaleX);
		newcard.setScaleY(modscaleY);
		
		newcard.setPivotX(0.5f);
		newcard.setPivotY(0.5f);
		newcard.setAlpha(0.0f);
		
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(card1, "x", card2.getX());
        anim1.setDuration(300);        
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(card1, "y", card2.getY());
        anim2.setDuration(300);        
        
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2);
        animSetXY.addListener(card1end);
        animSetXY.start();
        
        anim1 = ObjectAnimator.ofFloat(card3, "x", card2.getX());
        anim1.setDuration(300);        
        anim2 = ObjectAnimator.ofFloat(card3, "y", card2.getY());
        anim2.setDuration(300);
        
        animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1,anim2);
        animSetXY.addListener(card2end);
        animSetXY.start();
	}
	/**
	 * Linear search of W.userbooster by boosterid; returns null if no entry matches.
	 */
	CardData getUserBooster(int id)
	{
		CardData c2=null;
		for(int i=0;i<W.userbooster.size();i++)
		{
			c2 = W.userbooster.get(i);
			
			if(c2.boosterid == id)
				return c2;
		}
		return null;
	}
	/**
	 * mergeBooster replaces W.userbooster with new CardData objects, while cards still holds the
	 * old ones. Each listed entry therefore copies anzahl from its refreshed counterpart; entries
	 * without one keep their count.
	 */
	void updateCardList()
	{
		for(int i=0;i<cards.size();i++)
		{
			CardData c1 = cards.get(i);
			
			CardData c2 = getUserBooster(c1.boosterid);// Karte suchen
			
			if(c2!=null)
			{
				c1.anzahl = c2.anzahl;
			}
		}
	}
	/**
	 * Handles the merge reply. On success it stores the account balance, reads the new card from
	 * "booster0", rebuilds W.userbooster from the nested "booster" object and starts newCardWork.
	 * When W.errorDetected reports an error, it shows the merge button hidden by mergen again. Any
	 * exception goes to Tools.logEx.
	 */
	void mergeBooster(String JSONResponse)
	{
		try
		{
			if(!W.errorDetected(JSONResponse, true, false))
			{
				JSONObject dict = new JSONObject(JSONResponse);

				long k = dict.getLong("kontostand");
				W.user.verein.kontostand = k;
				W.setKontostand(k);// hier nur Statuszeile!!!!
				
			   JSONObject jo = dict.getJSONObject("booster0");// die neue Karte
			   CardData newCard = new CardData();
			   newCard.initWithDictonary(jo);
			    			    
			   // change context
				W.userbooster.clear();
			   
				JSONObject jo2 = dict.getJSONObject("booster");// alle Booster des Users
				int zaehler=0;
				// Reads the keys booster0, booster1 and so on in order and stops at the first
				// missing key. For example, keys booster0 to booster2 yield three entries.
				do{
					CardData c2=null;
					JSONObject jo3 = null;
					
					String str = "booster"+zaehler;

				    if(jo2.has(str))
				    {
				    	jo3 = jo2.getJSONObject(str);
					    c2 = new CardData();
					    c2.initWithDictonary(jo3);
					    
					    W.userbooster.add(c2);
				    }

				    ++zaehler;
				    if(jo3==null)
				    	break;
				}while(true);
	
				// Runs after the rebuild, so cards shows the new counts before newCardWork's
				// animations end in insertNewCard.
				updateCardList();
				newCardWork(newCard);
			}
			else
				zocken.setVisibility(View.VISIBLE);
		}
		catch(Exception e){Tools.logEx(e);}		
	}

	/**
	 * These view-animation callbacks have nothing to do; the screen's animations report through
	 * the Animator listener fields below.
	 */
	@Override
	public void onAnimationEnd(Animation animation) 
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{	}

	@Override
	public void onAnimationStart(Animation animation) 
	{	}

	/**
	 * Dispatches on the MyTag set in drawBoosterScreen; clicks are dropped while W.screenloading
	 * is true.
	 */
	@Override
	public void onClick(View pSender) 
	{
		if(W.screenloading) return;

		MyTag tag = (MyTag)pSender.getTag();

		switch(tag.tag1)
		{
			case CLICK_INFO: tab(0); break;
			case CLICK_TAUSCHEN: tab(1); break;
			case CLICK_AUFWERTEN: tab(2); break;
			case CLICK_CLOSE: close(tag.tag2); break;
			case CLICK_MERGEN: mergen(); break;
		}
	}

	//--------------------------------------------------
	
	Animator.AnimatorListener animatecloseend = new Animator.AnimatorListener() 
	{
		@Override
		public void onAnimationStart(Animator animation)
		{}

		@Override
		public void onAnimationRepeat(Animator animation) 
		{}

		// Runs after a single slot card has reached the carousel: hides the card, reinserts it,
		// recomputes nextslot and re-enables clicks. A cancelled animation only re-enables clicks.
		@Override
		public void onAnimationEnd(Animator animation) 
		{
			if(rootView==null){return;}

			aniaction.setVisibility(View.INVISIBLE);
			insertCloseCard(oldslot);
			nextslot = getNextFreeSlot();
			updateAblage();
			mCoverFlowView.setClickable(true);
		}
		
		@Override
		public void onAnimationCancel(Animator animation) 
		{
			mCoverFlowView.setClickable(true);
		}
	  };
	  
	  Animator.AnimatorListener animateclosecardsend = new Animator.AnimatorListener() 
		{
			@Override
			public void onAnimationStart(Animator animation)
			{}
	
			@Override
			public void onAnimationRepeat(Animator animation) 
			{}
	
			// Runs after the three status 2 copies have reached the carousel: hides them, returns
			// the card through insertCloseCards and re-enables clicks.
			@Override
			public void onAnimationEnd(Animator animation) 
			{
	
				if(rootView==null){return;}

				card1.setVisibility(View.INVISIBLE);
				card2.setVisibility(View.INVISIBLE);
				card3.setVisibility(View.INVISIBLE);
				insertCloseCards();
				updateAblage();
				mCoverFlowView.setClickable(true);
			}
			@Override
			public void onAnimationCancel(Animator animation) 
			{
				mCoverFlowView.setClickable(true);
			}
		  };
	Animator.AnimatorListener leftrighthend = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		// Clears the flag set when the status 2 drop spread the card to the outer slots.
		@Override
		public void onAnimationEnd(Animator animation) {
			animating=false;
		}
		@Override
		public void onAnimationCancel(Animator animation) {
			animating=false;
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
	 };

	Animator.AnimatorListener animateend = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		// Runs after a missed drop has flown back.
		@Override
		public void onAnimationEnd(Animator animation) {
			if(rootView==null){return;}

			// Cleared before insertCard, so a rebuild there counts the card again.
			movecard.setTag(-1);// damit es nicht gelöscht wird!
			movecard.setVisibility(View.INVISIBLE);
			insertCard();
			mCoverFlowView.setClickable(true);
		}
		@Override
		public void onAnimationCancel(Animator animation) {
			mCoverFlowView.setClickable(true);
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
	 };
	 Animator.AnimatorListener card1end = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		
		// Hides card1 after it has slid onto card2 and moves it back to its layout position. The
		// null checks cover a callback that arrives after teardown.
		@Override
		public void onAnimationEnd(Animator animation) {
			if(rootView == null || card1pos == null || card1 == null){return;}


			card1.setVisibility(View.INVISIBLE);			
			card1.setX(card1pos.x);
			card1.setY(card1pos.y);				

		}
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	 };
	 Animator.AnimatorListener card2end = new Animator.AnimatorListener() {

		float stopx, stopy;
		
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		
		// Runs when card3 reaches card2. It hides both, moves the slot cards, glows and newcard
		// back to their captured layout positions, then flies newcard and both glows from there to
		// the carousel's top position and start scale over 1500 ms. newcard fades in within 50 ms
		// and the glows within 10 ms.
		@Override
		public void onAnimationEnd(Animator animation) {
			if(rootView == null){return;}

			card2.setVisibility(View.INVISIBLE);			
			card3.setVisibility(View.INVISIBLE);
			card2.setX(card2pos.x);
			card2.setY(card2pos.y);				
			card3.setX(card3pos.x);
			card3.setY(card3pos.y);
			rotateleft.setX(rotatepos.x);
			rotateleft.setY(rotatepos.y);
			rotateright.setX(rotatepos.x);
			rotateright.setY(rotatepos.y);
			newcard.setX(newcardpos.x);
			newcard.setY(newcardpos.y);
			
			newcard.setVisibility(View.VISIBLE);
			rotateleft.setVisibility(View.VISIBLE);
			rotateright.setVisibility(View.VISIBLE);
			
            // Location zurückholen
            int[] imgLocation = new int[2];		 
			mCoverFlowView.getLocationOnScreen(imgLocation);
			imgLocation[1] -= W.header.getHeight();
			
			stopx = mCoverFlowView.pos0x + imgLocation[0]; 
			stopy = mCoverFlowView.pos0y + imgLocation[1];

			//-----------------------------------------------------
			ObjectAnimator anim1  = ObjectAnimator.ofFloat(newcard, "alpha", 1.0f);anim1.setDuration(50);
			ObjectAnimator anim2  = ObjectAnimator.ofFloat(newcard, "x", stopx);	anim2.setDuration(1500);
			ObjectAnimator anim3  = ObjectAnimator.ofFloat(newcard, "y", stopy);	anim3.setDuration(1500);
			ObjectAnimator anim4  = ObjectAnimator.ofFloat(newcard, "scaleX", m_startzoomx);anim4.setDuration(1500);
			ObjectAnimator anim5  = ObjectAnimator.ofFloat(newcard, "scaleY", m_startzoomy);	anim5.setDuration(1500);         
					
			AnimatorSet animmcards = new AnimatorSet();
			animmcards.playTogether(anim1,anim2,anim3,anim4,anim5);
			// newcardbackend finishes the chain by inserting the new card into the carousel.
			animmcards.addListener(newcardbackend);
			animmcards.start();
	        
			ObjectAnimator anim6  = ObjectAnimator.ofFloat(rotateleft, "alpha",  1.0f);anim6.setDuration(10);
			ObjectAnimator anim7  = ObjectAnimator.ofFloat(rotateleft, "x", stopx);	anim7.setDuration(1500);
			ObjectAnimator anim8  = ObjectAnimator.ofFloat(rotateleft, "y", stopy);	anim8.setDuration(1500);
			ObjectAnimator anim9  = ObjectAnimator.ofFloat(rotateleft, "scaleX", m_startzoomx);anim9.setDuration(1500);
			ObjectAnimator anim10 = ObjectAnimator.ofFloat(rotateleft, "scaleY", m_startzoomy);anim10.setDuration(1500);
					
			AnimatorSet animleft = new AnimatorSet();
			animleft.playTogether(anim6,anim7,anim8,anim9,anim10);
			animleft.addListener(glowend);
			animleft.start();

			ObjectAnimator anim11 = ObjectAnimator.ofFloat(rotateright, "alpha",  1.0f);anim11.setDuration(10);
			ObjectAnimator anim12 = ObjectAnimator.ofFloat(rotateright, "x", stopx);	anim12.setDuration(1500);
			ObjectAnimator anim13 = ObjectAnimator.ofFloat(rotateright, "y", stopy);	anim13.setDuration(1500);
			ObjectAnimator anim14 = ObjectAnimator.ofFloat(rotateright, "scaleX", m_startzoomx);anim14.setDuration(1500);
			ObjectAnimator anim15 = ObjectAnimator.ofFloat(rotateright, "scaleY", m_startzoomy);anim15.setDuration(1500);
					
			AnimatorSet animright = new AnimatorSet();
			animright.playTogether(anim11,anim12,anim13,anim14,anim15);
			animright.addListener(glowend);
			animright.start();
		}
		@Override
		public void onAnimationCancel(Animator animation) {
		}

	 };
	 
	 Animator.AnimatorListener newcardbackend = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {	}
			@Override
			public void onAnimationEnd(Animator animation) {
				// animating is cleared before the rootView check, so the flag is reset even when
				// the view is already gone.
				animating=false;                
				if(rootView==null){return;}
				
				insertNewCard();
				newcard.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		 };
	 Animator.AnimatorListener glowend = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {	}
			// Both glow sets use this listener, so it runs twice. Each run hides the glows,
			// recomputes nextslot and refreshes the slot area.
			@Override
			public void onAnimationEnd(Animator animation) {
				if(rootView==null){return;}
				rotateleft.setVisibility(View.INVISIBLE);
				rotateright.setVisibility(View.INVISIBLE);
				nextslot = getNextFreeSlot();
				updateAblage();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		 };	 
	//--------------------------------------------------	 
	Comparator<CardData> sortcards = new Comparator<CardData>()
	{
		// Sorts by priority, highest first. The placeholder types map to 100 (-3), -1 (-2) and
		// -100 (-1); real types 0 to 14 map through prio[type]. Equal priorities put the lower
		// farbe first. Example: type 4 (prio 11) sorts before type 1 (prio 10). type must be -3 to
		// -1 or 0 to 14 for the lookup.
		@Override
		public int compare(CardData one, CardData two)
		{
			// Es soll: Erst Fussballer, dann Nothelferkarte
			int prio[] = {0,10,9,8,11,4,5,6,1,3,2,7,12,13,14};

			int testwert1, testwert2;

			switch(one.type)
			{
				case -3: testwert1= 100; break;// wird wegsortiert
				case -2:testwert1=-1; break;// wird wegsortiert
				case -1:testwert1=-100; break;
				default: testwert1=prio[one.type]; break;
			}			
			switch(two.type)
			{
				case -3: testwert2= 100; break;// wird wegsortiert
				case -2: testwert2=-1; break;// wird wegsortiert
				case -1: testwert2=-100; break;	
				default: testwert2=prio[two.type]; break;
			}

			if(testwert1<testwert2) return 1;
			if(testwert1>testwert2) return -1;
			
			if(one.farbe > two.farbe) return 1;
			if(one.farbe < two.farbe) return -1;

			return 0;
		}
	};

	
	/**
	 * Call id 138 is the one mergen passes to Net.mergeBooster.
	 */
	@Override
	public void receiveData(int call, String str)
	{
		super.receiveData(call,str);

		switch (call)
		{
			case 138:
			{
				mergeBooster(str);
				break;
			}
		}
	}


	@Override 
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Drops references to the view and the lists. The animator listeners check rootView and return
	 * early, so late callbacks do not touch the released views.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		bg = null;
		rootView = null;
		cards = null;
		rlMain = null;
	}


	/**
	 * Sets the menu with W.setAktMenu(47), loads it through World.mainMenu, and returns false.
	 */
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();

		W.setAktMenu(47);
		World.mainMenu.loadScreen();

		return false;
	}
}
