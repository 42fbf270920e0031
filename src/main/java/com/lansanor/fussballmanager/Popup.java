/*
 * Shows a single small dialog fragment whose one inflated layout holds five panels: fire a player,
 * list him for sale with a minimum bid, change his shirt number, and two rename steps. The int
 * `state` picks the panel. `onCreateView` fills that panel from `aktSpieler` and the
 * `languageDict` texts. The OK and Cancel buttons are shared by every panel, so each `make*`
 * method re-tags them with a `MyTag`. A click stamps the current state into `tag2`, and for number
 * panels the parsed input into `tag3`, before `popupEnd` is called on the static callback. `apptw`
 * watches every input field: it uppercases and truncates the text, and copies rename input into
 * `Spielerprofil`'s static name fields.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.IPopupInterface;
import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;

/**
 * Callers must set `state`, call `setAktspieler` and call `registerScreen` before the view is
 * created, because `onCreateView` reads all three right away; a null player throws in any `make*`
 * method.
 */
public class Popup extends Fragment implements OnClickListener
{
	/**
	 * Stored in `MyTag.tag1` of the OK and Cancel buttons; `onClick` switches on this value to
	 * route to `ok` or `cancel`.
	 */
	static final int CLICK_OK 			= 1;
	static final int CLICK_CANCEL 		= 2;
	
	
	/**
	 * Integer tags set on the input fields with `setTag`; `apptw` unboxes them to choose number
	 * formatting or a name target. The number and bid fields use the literal 1, which equals
	 * `IS_NUMBER`.
	 */
	static final int IS_NUMBER			= 1;
	static final int IS_TEXT 			= 2;
	static final int IS_TEXT2 			= 3;
	
	// Inhalte & Funktionen
	public static final int FIRE 		= 1;
	/**
	 * Panel and step ids held in `state`; `onClick` also copies them into `tag2`, so the callback
	 * knows which popup ended.
	 */
	public static final int SELL 		= 2;
	public static final int CHANGE_NUMBER= 3;
	public static final int UMBENENNEN1 = 4;
	public static final int UMBENENNEN2 = 5;
	
	/**
	 * Passed to `makeAlertOKAbb` after the second rename step, so the follow-up OK/Cancel alert
	 * can be told apart.
	 */
	public static final int UMBENENNEN_OK = 6;
	
	
	
	private View rootView = null;
	public MyEditText edit1, edit2;
	
	/**
	 * Static, so it is shared by every `Popup` instance: a later `registerScreen` replaces the
	 * earlier one, and `onDestroyView` of any instance clears it for all.
	 */
	private static IPopupInterface callback;
	
	public void registerScreen(IPopupInterface callback2)
	{
		callback = callback2;
	}
	
	/**
	 * Taken from `World.getInstance()` when the instance is built; used for texts, portraits, the
	 * rename price and the `screenloading` flag.
	 */
	private World gameState = World.getInstance();
	
	/**
	 * Defaults to `FIRE`. It changes on its own only when OK on `UMBENENNEN1` advances it to
	 * `UMBENENNEN2`.
	 */
	int state = FIRE;
	
	public Popup()
	{}
	
	/**
	 * Player shown in every panel; the rename confirmation also reads the player's old names from
	 * here.
	 */
	private CSpieler aktSpieler;
	public void setAktspieler(CSpieler spieler)
	{
		aktSpieler = spieler;
	}
	
	
	
	/**
	 * The field that `apptw` reads and writes, and that gets or loses the soft keyboard. It stays
	 * null for the fire and first rename panels.
	 */
	public MyEditText editActive;
	/**
	 * Re-entrancy guard: `apptw` changes the text itself, which fires `afterTextChanged` again;
	 * this flag makes that inner call do nothing.
	 */
	private boolean mIsEditing = false;
	/**
	 * Maximum characters kept by `apptw`: 10 by default, 2 for the shirt number, 12 for the bid,
	 * 20 for names.
	 */
	private int maxinput = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// `attachToRoot` is false because the fragment framework adds the returned view to
		// `container` itself.
		rootView = inflater.inflate(R.layout.fragment_popup_small, container, false);
		
    	// Gives focus to the container rather than to an input field when the view is built;
    	// `onStart` then moves focus to `editActive` if one was chosen.
    	RelativeLayout mainLayout = (RelativeLayout)rootView.findViewById(R.id.popup_small_rl);
    	mainLayout.setFocusableInTouchMode(true);
    	mainLayout.requestFocus();
		
		// Cleared first, so the fire and first rename panels never point at a field left over from
		// an earlier view.
		editActive = null;
		
		// Each case builds its panel before setting texts, since the `setTexte*` methods overwrite
		// the button labels. `UMBENENNEN2` has no case because it is reached only through OK on
		// step one.
		switch (state)
		{
		case FIRE:
			makeFireAlert(aktSpieler);
    		setTexteFire(gameState.languageDict.getText("mfc.profil.feuerntext"),
    				gameState.languageDict.getText("mfc.profil.feuern"),
    				gameState.languageDict.getText("mfc.aufstellung.abbrechen"));
			break;
		case SELL:
			makeSellAlert(aktSpieler);
    		setTexteSell(gameState.languageDict.getText("mfc.profil.mindestgebot"),
    				gameState.languageDict.getText("mfc.profil.verkaufen"),
    				gameState.languageDict.getText("mfc.aufstellung.abbrechen"));
			break;
		case CHANGE_NUMBER:
			makeNumberAlert(aktSpieler);
    		setTexteNumber(gameState.languageDict.getText("mfc.profil.rnummer"),
    				gameState.languageDict.getText("mfc.ok"),
    				gameState.languageDict.getText("mfc.aufstellung.abbrechen"));
			break;
		// No `setTexte*` call: `makeUmbenennenAlert` sets its hint texts and button labels itself.
		case UMBENENNEN1:
			makeUmbenennenAlert(aktSpieler);
			break;
			
		}
		
		return rootView;
	}
	
	
	
	/**
	 * Shows exactly one of the five panel layouts for the current `state` and hides the other
	 * four; a `state` outside the five cases changes nothing.
	 */
	void setLayouts()
	{
		switch(state)
		{
		case FIRE:
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_feuern)).setVisibility(View.VISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_verkaufen)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_trikot)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen2)).setVisibility(View.INVISIBLE);
			break;
		case SELL:
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_feuern)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_verkaufen)).setVisibility(View.VISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_trikot)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen2)).setVisibility(View.INVISIBLE);
			break;
		case CHANGE_NUMBER:
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_feuern)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_verkaufen)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_trikot)).setVisibility(View.VISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen2)).setVisibility(View.INVISIBLE);
			break;
		case UMBENENNEN1:
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_feuern)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_verkaufen)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_trikot)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen1)).setVisibility(View.VISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen2)).setVisibility(View.INVISIBLE);
			break;
		case UMBENENNEN2:
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_feuern)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_verkaufen)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_trikot)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.popupsmall_layout_umbenennen2)).setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * First rename step: shows the player's name, portrait, position and two hint texts, and
	 * labels OK with the rename prompt. It has no input fields, so `editActive` stays null.
	 */
	void makeUmbenennenAlert(CSpieler spieler)
	{
		setLayouts();
		
		String name = String.format("%s %s", spieler.vorname, spieler.name);
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.umbenennen1_text_name);
		m.setText(name);
		m.setVisibility(View.VISIBLE);
		
		((MyImageView)rootView.findViewById(R.id.umbenennen1_img_portrait)).setImageDrawable(gameState.makeSpielerFoto(spieler.portrait));

		((MyImageView)rootView.findViewById(R.id.popupsmall_img_icon_oben)).setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_button_umbenennen0));
		
		String posvar;
		posvar = String.format("%s (%s)", spieler.posString(0), spieler.getKurzPos(0));
		((MyFontTextView)rootView.findViewById(R.id.umbenennen1_text_position)).setText(posvar);
		
		((MyFontTextView)rootView.findViewById(R.id.umbenennen1_text_hinweis1)).setText(gameState.languageDict.getText("mfc.popup.rename1"));
		((MyFontTextView)rootView.findViewById(R.id.umbenennen1_text_hinweis2)).setText(gameState.languageDict.getText("mfc.popup.rename2"));
		
		// The same OK and Cancel buttons serve every panel, so the listener, tag and background
		// are set again here. Otherwise they would keep the values of whichever panel set them
		// last.
		MyTextButton button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
		button.setOnClickListener(this);
		button.setText(gameState.languageDict.getText("mfc.popup.rename3"));
		// Looks up the drawable id by name at run time; `getIdentifier` returns 0 if no resource
		// has that name.
		int id = getResources().getIdentifier("popup_button_ok", "drawable", World.mainActivity.getPackageName());
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_OK;
		button.setTag(tag);
		
		button.setBackgroundResource(id);
		
		button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
		button.setOnClickListener(this);
		button.setText(gameState.languageDict.getText("mfc.aufstellung.abbrechen"));
		
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
		button.setTag(tag);
	}
	
	/**
	 * Second rename step, called from `ok` after `state` becomes `UMBENENNEN2`. It fills two name
	 * fields with the current first and last name and turns OK into a button that shows the rename
	 * price in credits.
	 */
	public void makeUmbenennen2Alert()
	{
		setLayouts();
		
		String name = String.format("%s %s", aktSpieler.vorname, aktSpieler.name);
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.umbenennen2_text_name);
		m.setText(name);
		m.setVisibility(View.VISIBLE);
		
		((MyImageView)rootView.findViewById(R.id.umbenennen2_img_portrait)).setImageDrawable(gameState.makeSpielerFoto(aktSpieler.portrait));

		((MyImageView)rootView.findViewById(R.id.popupsmall_img_icon_oben)).setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_button_umbenennen0));
		
		String posvar;
		posvar = String.format("%s (%s)", aktSpieler.posString(0), aktSpieler.getKurzPos(0));
		((MyFontTextView)rootView.findViewById(R.id.umbenennen2_text_position)).setText(posvar);
		
		((MyFontTextView)rootView.findViewById(R.id.umbenennen2_text_frage)).setText(gameState.languageDict.getText("mfc.popup.rename4"));
		
		
		//==============================================================================
		
		maxinput = 20;
		
		// `maxinput` was set to 20 just above, so each name field keeps at most 20 characters
		// after `apptw` trims it.
		MyEditText inp = (MyEditText)rootView.findViewById(R.id.verkaufen_inp_vorname);
		inp.setText(aktSpieler.vorname);
		// Requests character caps and no suggestions; `apptw` also uppercases whatever arrives.
		inp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		// The watcher is added after `setText`, so the prefilled name does not pass through
		// `apptw`. `neu_vorname` is only updated once the user edits the field or presses Done.
		inp.addTextChangedListener(apptw);
		inp.setTag(IS_TEXT);
		// The first-name field starts as the active field and gets focus and the keyboard at once,
		// because this panel is built after `onStart` has already run.
		editActive = inp;
		editActive.requestFocus();
		Tools.showSoftKeyboard(editActive);
		
		// Clicks and focus changes make whichever name field the user touched the target of
		// `apptw`, since the watcher writes through `editActive` and not through the view it
		// watches.
		inp.setOnClickListener(new OnClickListener()
		{
			public void onClick(View inp)
			{
				editActive = (MyEditText)inp;
			}
		});
		
		inp.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View inp, boolean hasFocus)
			{
				editActive = (MyEditText)inp;
			}
		});
		
		inp.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// On Done, the field's current text is copied into `Spielerprofil.neu_vorname`,
				// and the action is consumed so the keyboard closes.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					// Editor soll verschwinden und Resource freigegeben werden
					Spielerprofil.neu_vorname = new SpannableStringBuilder(v.getText().toString()).toString();
					
					Tools.hideSoftKeyboard(v);
					return true;
				}
				return false;
			}
		});
		//=======================================
		inp = (MyEditText)rootView.findViewById(R.id.verkaufen_inp_nachname);
		inp.setText(aktSpieler.name);
		inp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inp.addTextChangedListener(apptw);
		// `IS_TEXT2` makes `apptw` store this field's text in `Spielerprofil.neu_name` instead of
		// the first name.
		inp.setTag(IS_TEXT2);
		inp.setOnClickListener(new OnClickListener()
		{
			public void onClick(View inp)
			{
				editActive = (MyEditText)inp;
			}
		});
		inp.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View inp, boolean hasFocus)
			{
				editActive = (MyEditText)inp;
			}
		});
		inp.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					// Editor soll verschwinden und Resource freigegeben werden
					Spielerprofil.neu_name = new SpannableStringBuilder(v.getText().toString()).toString();
					
					Tools.hideSoftKeyboard(v);
					return true;
				}
				return false;
			}
		});
		
		//============
		
		MyTextButton button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
		button.setOnClickListener(this);
		// The OK label becomes the rename price plus the credits word, e.g. a price of 50 gives
		// "50 " followed by that text.
		button.setText(String.format("%d %s", gameState.rename_price, gameState.languageDict.getText("mfc.booster.credits")));
		int id = getResources().getIdentifier("popup_button_credits", "drawable", World.mainActivity.getPackageName());
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_OK;
		button.setTag(tag);
		
		button.setBackgroundResource(id);
		
		button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
		button.setOnClickListener(this);
		button.setText(gameState.languageDict.getText("mfc.aufstellung.abbrechen"));
		
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
		button.setTag(tag);
	}
	
	
/**
 * Trikotnummer
 */
	void makeNumberAlert(CSpieler spieler)
	{
		// Shirt-number panel: one numeric field prefilled with the player's current number and
		// limited to two characters.
		setLayouts();
		
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.trikot_text_anweisung);
		m.setText(gameState.languageDict.getText("mfc.profil.rnummer1"));
		m.setVisibility(View.VISIBLE);
		

		((MyImageView)rootView.findViewById(R.id.popupsmall_img_icon_oben)).setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_button_trikot0));
		
		maxinput = 2;
		
		MyEditText inp = (MyEditText)rootView.findViewById(R.id.trikot_inp_rueckennummer);
		// Tag 1 is `IS_NUMBER`, so `apptw` formats the text through `Tools.makeNumberString`.
		inp.setTag(1);
		
		inp.setText(String.format("%d", spieler.nummer));
		inp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		editActive = inp;
		inp.addTextChangedListener(apptw);
		
		inp.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					// Hides the keyboard of `editActive`, not of `v`; for this panel the two are
					// the same field.
					Tools.hideSoftKeyboard(editActive);
					return true;
				}
				return false;
			}
		});
		
		
		//=====================================
		
		MyTextButton button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
		button.setOnClickListener(this);
		int id = getResources().getIdentifier("popup_button_ok", "drawable", World.mainActivity.getPackageName());
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_OK;
		button.setTag(tag);
		
		button.setBackgroundResource(id);
		
		button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
		button.setOnClickListener(this);
		
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
		button.setTag(tag);
	}
	
	
	

	/**
	 * Sets the number panel's headline and the two button labels. A null argument hides that view
	 * instead of setting its text.
	 */
	public void setTexteNumber(String anweisung, String ok, String abbrechen)
	{
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.trikot_text_headline);

        if (anweisung!=null)
        {
		m.setText(anweisung);
		m.setVisibility(View.VISIBLE);
        }
        else
        {
		m.setVisibility(View.INVISIBLE);
        }
		// OK Button
		MyTextButton but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
        if (ok!=null)
        {
		but.setText(ok);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }
        
		// Cancel Button
		but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
        if (abbrechen!=null)
        {
		but.setText(abbrechen);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }

	}
	
	
	
/**
 * TRANSFERLISTE
 */	
	public void makeSellAlert(CSpieler spieler)
	{
		// Sale panel: shows portrait, position, name and market value, and a bid field prefilled
		// from the player's salary.
		setLayouts();
		
		((MyImageView)rootView.findViewById(R.id.popupsmall_img_icon_oben)).setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_button_transfer0));
		
		((MyImageView)rootView.findViewById(R.id.verkaufen_img_portrait)).setImageDrawable(gameState.makeSpielerFoto(spieler.portrait));
		
		String posvar;
		posvar = String.format("%s (%s)", spieler.posString(0), spieler.getKurzPos(0));
		((MyFontTextView)rootView.findViewById(R.id.verkaufen_text_position)).setText(posvar);
		
		String name = String.format("%s %s", spieler.vorname, spieler.name);
		((MyFontTextView)rootView.findViewById(R.id.verkaufen_text_name)).setText(name);
		
		String mw;
		// A market value of 0 shows the localized no-value text instead of a currency string.
		if (spieler.mw != 0) mw = Tools.makeCurrency(spieler.mw);
		else mw = gameState.languageDict.getText("mfc.auk.nomw");

		((MyFontTextView)rootView.findViewById(R.id.verkaufen_text_mw_val)).setText(mw);
		
		// Twelve characters for the bid, counted after uppercasing and before `makeNumberString`.
		maxinput = 12;
		
		MyEditText inp = (MyEditText)rootView.findViewById(R.id.verkaufen_inp_gebot);
		inp.setTag(1);
		// Default minimum bid is three times the salary; for example a salary of 1000 fills
		// `Tools.makePrice(3000)`.
		inp.setText(Tools.makePrice(spieler.gehalt * 3));
		inp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		editActive = inp;
		inp.addTextChangedListener(apptw);
		// Right-aligns the amount, so the digits line up at the field's end.
		inp.setGravity(Gravity.END);
		inp.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					Tools.hideSoftKeyboard(editActive);
					return true;
				}
				return false;
			}
		});
		
		MyTextButton button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
		button.setOnClickListener(this);
		int id = getResources().getIdentifier("popup_button_ok", "drawable", World.mainActivity.getPackageName());
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_OK;
		button.setTag(tag);
		
		button.setBackgroundResource(id);
		
		button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
		button.setOnClickListener(this);
		
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
		button.setTag(tag);
	}
	
	/**
	 * Puts focus and the keyboard on the active field once the fragment starts. This happens only
	 * for the sale and number panels, which set `editActive` during `onCreateView`.
	 */
	@Override
	public void onStart()
	{ 
		super.onStart();
	
		if (editActive != null)
		{
			editActive.requestFocus();
			Tools.showSoftKeyboard(editActive);
		}
	}
	
	
	
	/**
	 * Same null-hides rule as `setTexteNumber`, but applied to the sale panel's instruction text.
	 */
	public void setTexteSell(String anweisung, String ok, String abbrechen)
	{
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.verkaufen_text_anweisung);

        if (anweisung!=null)
        {
		m.setText(anweisung);
		m.setVisibility(View.VISIBLE);
        }
        else
        {
		m.setVisibility(View.INVISIBLE);
        }
		// OK Button
		MyTextButton but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
        if (ok!=null)
        {
		but.setText(ok);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }
        
		// Cancel Button
		but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
        if (abbrechen!=null)
        {
		but.setText(abbrechen);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }
	}
	
/**
 * SPIELER FEUERN
 */	
	void makeFireAlert(CSpieler spieler)
	{
		// Fire panel: portrait, name and position only, with no input field; OK gets its own fire
		// background.
		setLayouts();
		
		((MyImageView)rootView.findViewById(R.id.popupsmall_img_icon_oben)).setImageDrawable(getResources().getDrawable(R.drawable.spielerprofil_button_feuern0));
		
		((MyImageView)rootView.findViewById(R.id.feuern_img_portrait)).setImageDrawable(gameState.makeSpielerFoto(spieler.portrait));
		
		String name = String.format("%s %s", spieler.vorname, spieler.name);
		((MyFontTextView)rootView.findViewById(R.id.feuern_text_name)).setText(name);
		
		String posvar;
		posvar = String.format("%s (%s)", spieler.posString(0), spieler.getKurzPos(0));
		((MyFontTextView)rootView.findViewById(R.id.feuern_text_position)).setText(posvar);
		
		MyTextButton button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
		button.setOnClickListener(this);
		int id = getResources().getIdentifier("popup_button_feuern", "drawable", World.mainActivity.getPackageName());
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_OK;
		button.setTag(tag);
		button.setBackgroundResource(id);
		
		button = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
		button.setOnClickListener(this);
		
		tag = new MyTag();
		tag.tag1 = CLICK_CANCEL;
		button.setTag(tag);
	}
	

	
	
	/**
	 * Same null-hides rule, applied to the fire panel's question text.
	 */
	public void setTexteFire(String anweisung, String ok, String abbrechen)
	{
		MyFontTextView m = (MyFontTextView)rootView.findViewById(R.id.feuern_text_frage);

        if (anweisung!=null)
        {
		m.setText(anweisung);
		m.setVisibility(View.VISIBLE);
		m.setVisibility(View.VISIBLE);
        }
        else
        {
		m.setVisibility(View.INVISIBLE);
        }
		// OK Button
		MyTextButton but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_ok);
        if (ok!=null)
        {
		but.setText(ok);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }
        
		// Cancel Button
		but = (MyTextButton)rootView.findViewById(R.id.popupsmall_but_abbrechen);
        if (abbrechen!=null)
        {
		but.setText(abbrechen);
		but.setVisibility(View.VISIBLE);
        }
        else
        {
		but.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * Reset to true in `onDestroyView`; nothing else here reads or changes it.
	 */
	public boolean hidden = true;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Hides the keyboard before the field reference is dropped, then clears every view and player
	 * reference. Clearing `rootView` makes later clicks return early in `onClick`.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		if (editActive != null)
		{
			Tools.hideSoftKeyboard(editActive);
		}
		rootView = null;
		aktSpieler = null;
		// Clearing the static callback also cuts off any other `Popup` that was registered through
		// it.
		callback = null;
		editActive = null;
		edit1 = null;
		edit2 = null;
		hidden = true;
	}
	
	public void reset()
	{
		
	}
	
	/**
	 * Handles OK for the current state, then reports it to the callback with `tag2` already set by
	 * `onClick`. For `UMBENENNEN1` the popup moves on to step two and still reports, with `tag2`
	 * still `UMBENENNEN1`.
	 */
	void ok(MyTag tag)
	{
		// While a network request is pending, the click is dropped: no state change and no
		// callback.
		if (Net.isWaiting()) return;
		
		String inpText;
		int result;
		
		switch (state)
		{
		case SELL:
		case CHANGE_NUMBER:
			// Reads the active field if there is one, otherwise it looks up the panel's own input
			// by id.
			MyEditText inp = (editActive != null) ? editActive : (MyEditText)rootView.findViewById(state == SELL ? R.id.verkaufen_inp_gebot : R.id.trikot_inp_rueckennummer);
			inpText = new SpannableStringBuilder(inp.getText().toString()).toString();
			result = 0;
			// Removes dots, commas, spaces and apostrophes so a grouped amount parses, e.g.
			// "1.500" becomes "1500" and gives 1500.
			inpText = inpText.replace(".", "");
			inpText = inpText.replace(",", "");
			inpText = inpText.replace(" ", "");
			inpText = inpText.replace("'", "");
			
			try
			{
				// Empty text leaves 0. A text that does not parse, including a value above
				// `Integer.MAX_VALUE` such as "12345678901", is caught and also gives 0.
				if (inpText.length() > 0) result = Integer.valueOf(inpText);
			}
			catch (Exception e)
			{
				result = 0;
			}
			// The parsed bid or shirt number goes back to the caller in `tag3`.
			tag.tag3 = result;
			
			Tools.hideSoftKeyboard(inp);
			break;
		
		case UMBENENNEN1:
			// `state` must change before `setLayouts` so the second rename panel is the one shown;
			// `makeUmbenennen2Alert` then re-tags the buttons with new `MyTag` objects.
			state = UMBENENNEN2;
			setLayouts();
			makeUmbenennen2Alert();
			break;
		case UMBENENNEN2:
			{
				// Fills the localized template with old first name, old last name, new first name
				// and new last name, in that order, after `Tools.convertToAndroid` prepares it for
				// `String.format`.
				String text = String.format(Tools.convertToAndroid(gameState.languageDict.getText("mfc.popup.rename5")),
						aktSpieler.vorname,
						aktSpieler.name,
						Spielerprofil.neu_vorname,
						Spielerprofil.neu_name);
				
				gameState.makeAlertOKAbb("", text, 10006, UMBENENNEN_OK);
				
				Tools.hideSoftKeyboard(editActive);
			}
			
			break;
		}
		
		// Reached for every state unless `Net.isWaiting()` returned early above.
		if (callback != null) callback.popupEnd(tag);
	}
	/**
	 * Hides the keyboard only in the states that show an input field, then reports the cancel tag
	 * with the same `tag2`.
	 */
	void cancel(MyTag tag)
	{
		if ((state == SELL || state == UMBENENNEN2 || state == CHANGE_NUMBER) && editActive != null) Tools.hideSoftKeyboard(editActive);
		if (callback != null) callback.popupEnd(tag);
	}
	
	/**
	 * Disables the active field and drops the reference, so it can no longer be focused or edited.
	 */
	public void enterBackground()
	{
		if (editActive != null)
		{
			editActive.clearFocus();
			editActive.setClickable(false);
			editActive.setEnabled(false);
			editActive = null;
		}
	}
	
	/**
	 * Ignores clicks once the view is destroyed or while the screen is loading. Any view with this
	 * listener must carry a `MyTag`, or the cast fails.
	 */
	@Override
	public void onClick(View arg0)
	{
		if (rootView == null) return;
		if (gameState.screenloading) return;
		
		MyTag tag = (MyTag)arg0.getTag();
		// Stamps the state at click time into the tag, before `ok` may change `state`.
		tag.tag2 = state;
		
		switch (tag.tag1)
		{
		case CLICK_OK:
			ok(tag);
			break;
		case CLICK_CANCEL:
			cancel(tag);
			break;
		}
	}
	
	/**
	 * Input listener Macros
	 */
	TextWatcher apptw = new TextWatcher()
	{
		// Uppercases the edited text and cuts it to `maxinput`; for example, with a limit of 2,
		// "123" becomes "12". Number fields with text are reformatted through `makeNumberString`,
		// while other fields are cleared and refilled. The cursor is moved to the end, and name
		// fields are copied into `Spielerprofil`.
		public void afterTextChanged(Editable s)
		{
			String AppText;
			int appType;
			
			if (!mIsEditing)
			{
				// Set before the text is written back, so the nested `afterTextChanged` that
				// `setText` or `append` triggers is skipped.
				mIsEditing = true;
				SpannableStringBuilder sText = new SpannableStringBuilder(s.toString().toUpperCase());
				AppText = sText.toString();
				
				int length = AppText.length();
				if (length > maxinput)
				{
					AppText = AppText.substring(0, maxinput);
				}
				
				// Every field that has this watcher carries an `Integer` tag; a missing tag or a
				// null `editActive` would throw here.
				int appTypeObj = (Integer)editActive.getTag();
				if (length > 0 && appTypeObj == IS_NUMBER)
				{
					AppText = Tools.makeNumberString(AppText);
					
					editActive.setText(AppText);
				}
				else
				{
					// Clearing and appending replaces the content in place; empty number text also
					// takes this path.
					editActive.getText().clear();
					editActive.append(AppText);
				}
				
				// The cursor is moved to the end, so typing continues after the last character
				// once the text is rewritten.
				editActive.setSelection(AppText.length());
				
				// Textdaten setzen
				appType = appTypeObj;
				// Keeps the new names up to date with each keystroke, so `ok` can read them for
				// the rename confirmation.
				if (appType == IS_TEXT) Spielerprofil.neu_vorname = AppText;
				if (appType == IS_TEXT2) Spielerprofil.neu_name = AppText;
				
				mIsEditing = false;
			}
		}
		
		
		public void beforeTextChanged(CharSequence s, int start,
		int count, int after)
		{
		}
		public void onTextChanged(CharSequence s, int start,
		int before, int count)
		{
		}
	};
}
