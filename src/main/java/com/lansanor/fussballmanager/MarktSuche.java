/*
 * Runs the auction market search screen. The screen has seven position buttons, ten sort arrows
 * and ten min/max input fields. The chosen position and sort live in choosepos and chooseaufab,
 * and the limits live in the field texts. Each position tap, sort tap or keyboard Done first
 * copies this state into gameState.user through copyVars, then calls Net.sucheAuktionen.
 * reloadReturn rebuilds gameState.marktList from the reply, and updateTreffer shows its size on
 * the hit button. All views are wired in onCreateView, and the draw and copy helpers read them
 * through rootView, so those helpers need the view to exist.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.Auktion;

import org.json.JSONObject;

/**
 * Every button and arrow reports its clicks to this fragment's onClick. onClick tells them apart
 * only by the Integer tag set on each view.
 */
public class MarktSuche extends Fragment implements View.OnClickListener {

	/**
	 * The inflated layout is set in onCreateView and cleared in onDestroyView. Every helper that
	 * calls findViewById on it throws a NullPointerException if called outside that span.
	 */
	View rootView;

	/**
	 * Button showing the hit count; its tag 1 also makes it the way back to the auction list. It
	 * is null before the view is built and after it is destroyed, which updateTreffer checks.
	 */
	MyTextButton treffer;
	/**
	 * Set to true in the constructor. onHiddenChanged has a parameter of the same name and does
	 * not write this field.
	 */
	boolean hidden;

	/**
	 * choosepos is the position filter: 0 means none, 1..7 matches the seven position buttons.
	 * chooseaufab is the sort: 0 means none, 1..5 sorts a column ascending, -1..-5 sorts it
	 * descending. copyVars mirrors both into suche_pos and suche_sort.
	 */
	int choosepos, chooseaufab;

	/**
	 * setStandard can read gameState here, although that field is declared further down. Field
	 * initializers run before the constructor body, so it is already set.
	 */
	public MarktSuche() {
		setStandard();
		hidden = true;
		actTF = null;
		mIsEditing = false;
	}

	/******************************************************************************************
	 * SERVER RETURN METHODEN
	 ******************************************************************************************/
	public void reloadReturn(String error) {
		// error holds the raw server reply, not only an error text. It is parsed as JSON only when
		// errorDetected reports no error.
		World gamest = gameState;
		if (!gamest.errorDetected(error, true, false)) {
			try {
				JSONObject json = new JSONObject(error);

				// The list is cleared before parsing. If parsing fails midway, only the auctions
				// read up to the failure remain.
				gamest.marktList.clear();
				boolean exist = true;
				int count = 0;
				// Auctions arrive under keys A0, A1, A2 and so on, and are read in order until the
				// first missing key. A reply with A0 and A2 but no A1 therefore yields only one
				// auction.
				while (exist) {
					JSONObject jo;
					String gamestr = "A" + count;
					if (json.has(gamestr)) {
						jo = json.getJSONObject(gamestr);
						Auktion auktion = new Auktion();
						auktion.initWithDictionary(jo);
						gamest.marktList.add(auktion);
					} else {
						exist = false;
						jo = null;
					}
					count++;
					if (jo == null)
						exist = false;
				}
			} catch (Exception ex) {
				Tools.logEx(ex); 
			}
		}
		// Runs on every reply, including a detected error. In that case the label shows the size
		// of the list as it stands.
		updateTreffer();
	}

	/******************************************************************************************
	 * DELEGATE METHODEN
	 ******************************************************************************************/
	void endInput(View sender) {
		// Called for the keyboard's Done action on an input field. sender must be a MyEditText, or
		// the cast throws.
		MyEditText emyEdittext = (MyEditText) sender;
		emyEdittext.setCursorVisible(false);
		Tools.hideSoftKeyboard(sender);

		// While a request is pending, the typed value stays in the field but is neither copied nor
		// sent. The next copyVars from any other action picks it up.
		if (Net.isWaiting())
			return;

		copyVars();

		// server requests
		Net.sucheAuktionen(31);
	}

	TextWatcher apptw = new TextWatcher() {

		// All ten input fields share this watcher, but it only rewrites actTF, the field that
		// last gained focus, and only when s is that field's Editable. Changes to other fields,
		// and all changes while actTF is null, pass through unformatted.
		public void afterTextChanged(Editable s) {

			/*
			 * Approach : 
			 * Since the editText calls afterTextChanged
			 * when calling actTF.setText(), the mIsEditing variable is used to
			 * control it  
			 */

			if (actTF == null || actTF.getText() != s)
				return;
			
			if (mIsEditing == true)
                return;

            mIsEditing = true;

			// The text is uppercased before the length limit is applied.
			String str = new SpannableStringBuilder(s.toString().toUpperCase())
					.toString();
			int len = str.length();
			// The tag set in onCreateView picks the length limit: talent fields keep 1 character,
			// strength and age fields 2, salary and bid fields 11. Example: typing 123 into the
			// age minimum (EDIT_MIN3) leaves 12, which then goes to makeNumberString.
			switch ((Integer) actTF.getTag()) {
			case EDIT_MIN1:
			case EDIT_MAX1:
				if (len > 1)
					str = str.substring(0, 1);
				break;
			case EDIT_MIN2:
			case EDIT_MAX2:
			case EDIT_MIN3:
			case EDIT_MAX3:
				if (len > 2)
					str = str.substring(0, 2);
				break;
			case EDIT_MIN4:
			case EDIT_MAX4:
			case EDIT_MIN5:
			case EDIT_MAX5:
				if (len > 11)
					str = str.substring(0, 11);
				break;
			default:
				break;
			}

			// An empty field stays empty so its hint shows. Only non-empty text goes through
			// Tools.makeNumberString.
			if (str.length() > 0)
				str = Tools.makeNumberString(str);

			actTF.setText(str);
			// Moves the cursor to the end of the replaced text, so further typing appends.
			actTF.setSelection(str.length());
			
			// Cleared only after setText and setSelection, so the next user edit is handled again.
			mIsEditing = false;
		}

		public void beforeTextChanged(CharSequence s, int start, int before,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Only gaining focus is handled. The field becomes touch-focusable, shows its cursor and
	 * becomes actTF.
	 */
	View.OnFocusChangeListener flistener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus changes nothing. actTF keeps the last focused field until
			// enterBackground or onDestroyView clears it.
			if (hasFocus) {
				MyEditText temp = (MyEditText) v;
				temp.setFocusableInTouchMode(true);
				temp.setCursorVisible(true);
				actTF = temp;
			}
		}
	};

	TextView.OnEditorActionListener alistener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the Done action is consumed. Any other action returns false and is left to the
			// framework.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				endInput(v);
				handled = true;
			}
			return handled;
		}
	};

	/******************************************************************************************
	 * UI
	 ******************************************************************************************/
	World gameState = World.getInstance();
	/**
	 * The input field that last gained focus. It is the only field apptw rewrites, and the one
	 * keyboardOpen and enterBackground look at.
	 */
	MyEditText actTF;
	/**
	 * Re-entry guard for apptw. It is true only while apptw is replacing the text of actTF.
	 */
	boolean mIsEditing;

	/**
	 * Position buttons carry tags 10..16, so tag - BUT_0 gives positions 1..7. BUT_0 is used only
	 * as that offset.
	 */
	private static final int BUT_0 = 9;
	private static final int BUT_1 = BUT_0 + 1;
	private static final int BUT_2 = BUT_1 + 1;
	private static final int BUT_3 = BUT_2 + 1;
	private static final int BUT_4 = BUT_3 + 1;
	private static final int BUT_5 = BUT_4 + 1;
	private static final int BUT_6 = BUT_5 + 1;
	private static final int BUT_7 = BUT_6 + 1;

	/**
	 * Ascending sort arrows carry tags 20..24, so tag - SUCHE_AUF0 gives columns 1..5.
	 */
	private static final int SUCHE_AUF0 = 19;
	private static final int SUCHE_AUF1 = SUCHE_AUF0 + 1;
	private static final int SUCHE_AUF2 = SUCHE_AUF1 + 1;
	private static final int SUCHE_AUF3 = SUCHE_AUF2 + 1;
	private static final int SUCHE_AUF4 = SUCHE_AUF3 + 1;
	private static final int SUCHE_AUF5 = SUCHE_AUF4 + 1;

	/**
	 * Descending sort arrows carry tags 30..34, so tag - SUCHE_AB0 gives columns 1..5, which ab
	 * then negates.
	 */
	private static final int SUCHE_AB0 = 29;
	private static final int SUCHE_AB1 = SUCHE_AB0 + 1;
	private static final int SUCHE_AB2 = SUCHE_AB1 + 1;
	private static final int SUCHE_AB3 = SUCHE_AB2 + 1;
	private static final int SUCHE_AB4 = SUCHE_AB3 + 1;
	private static final int SUCHE_AB5 = SUCHE_AB4 + 1;

	/**
	 * Minimum fields carry tags 100..104 and maximum fields 110..114. None of these ranges meets
	 * tags 0 and 1, which belong to the reset and hit buttons.
	 */
	private static final int EDIT_MIN0 = 99;
	private static final int EDIT_MIN1 = EDIT_MIN0 + 1;
	private static final int EDIT_MIN2 = EDIT_MIN1 + 1;
	private static final int EDIT_MIN3 = EDIT_MIN2 + 1;
	private static final int EDIT_MIN4 = EDIT_MIN3 + 1;
	private static final int EDIT_MIN5 = EDIT_MIN4 + 1;

	private static final int EDIT_MAX1 = 110;
	private static final int EDIT_MAX2 = EDIT_MAX1 + 1;
	private static final int EDIT_MAX3 = EDIT_MAX2 + 1;
	private static final int EDIT_MAX4 = EDIT_MAX3 + 1;
	private static final int EDIT_MAX5 = EDIT_MAX4 + 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_auktionen_suchen,
				container, false);

		RelativeLayout auktionensuchenmainlayout = (RelativeLayout) rootView
				.findViewById(R.id.auktionen_suche_rl);
		// let the root layout take the focus so no input field is focused automatically when the fragment is inflated
		auktionensuchenmainlayout.setFocusableInTouchMode(true);

		// With the root layout holding focus, actTF stays null while loadAll fills the fields
		// below.
		auktionensuchenmainlayout.requestFocus();
		MyImageView auktionensuchenbackground = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_background);
		auktionensuchenbackground.setImageBitmap(Tools
				.getExpansionFile("transfermarkt_popupsuche"));

		MyImageTextButton myimagetextpos;

		// Each position button gets the base image, a short position label (1..7) from
		// languageDict and its BUT tag. drawPoswahl later replaces the image with the selected or
		// unselected variant.
		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_tw);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(1));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_1);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_iv);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(2));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_2);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_av);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(3));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_3);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_mf);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(4));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_4);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_fs);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(5));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_5);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_st);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(6));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_6);

		myimagetextpos = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_as);
		myimagetextpos.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.transfermarkt_button_position));
		myimagetextpos.myFontTextView.setTextColor(this.getResources()
				.getColor(R.color.black));
		myimagetextpos.myFontTextView.setText(gameState.languageDict
				.getKurzPos(7));
		myimagetextpos.setOnClickListener(this);
		myimagetextpos.setTag(BUT_7);

		MyImageView myimageviewaufab;

		// The five ascending arrows get tags SUCHE_AUF1..5 and the five descending arrows
		// SUCHE_AB1..5, in the column order talent, strength, age, salary, bid.
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_talent_auf);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AUF1);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_str_auf);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AUF2);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_alter_auf);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AUF3);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gehalt_auf);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AUF4);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gebot_auf);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AUF5);

		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_talent_ab);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AB1);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_str_ab);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AB2);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_alter_ab);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AB3);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gehalt_ab);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AB4);
		myimageviewaufab = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gebot_ab);
		myimageviewaufab.setOnClickListener(this);
		myimageviewaufab.setTag(SUCHE_AB5);

		MyEditText emyEdittext;

		// Each input field gets the same setup: hint, SetNoBack(true), numeric keyboard, Done as
		// IME action, the shared watcher and listeners, its EDIT tag and a hidden cursor until it
		// gains focus.
		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_talent_min);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.min"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MIN1);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_str_min);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.min"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MIN2);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_alter_min);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.min"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MIN3);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gehalt_min);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.min"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		// Only the salary minimum field gets this width limit.
		emyEdittext.setMaxEms(4);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MIN4);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gebot_min);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.min"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MIN5);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_talent_max);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.max"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MAX1);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_str_max);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.max"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MAX2);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_alter_max);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.max"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// setRawInputType replaces the content type reported to the keyboard, here adding the
		// signed flag. It does not replace the key listener that setInputType installed just
		// above.
		emyEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MAX3);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gehalt_max);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.max"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MAX4);
		emyEdittext.setCursorVisible(false);

		emyEdittext = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gebot_max);
		emyEdittext.setHint(gameState.languageDict.getText("mfc.markt.max"));
		emyEdittext.SetNoBack(true);
		emyEdittext.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emyEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emyEdittext.addTextChangedListener(apptw);
		emyEdittext.setOnEditorActionListener(alistener);
		emyEdittext.setOnFocusChangeListener(flistener);
		emyEdittext.setTag(EDIT_MAX5);
		emyEdittext.setCursorVisible(false);

		// draw
		loadAll();

		return rootView;
	}

	/**
	 * Sets the labels and redraws the selection state from choosepos, chooseaufab and the saved
	 * limits. It also wires the reset and hit buttons and shows the current hit count.
	 */
	void loadAll() {
		MyFontTextView f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_info_fix);
		f.setText(gameState.languageDict.getText("mfc.markt.sortierung"));

		MyTextButton mtb;

		drawPoswahl();
		drawAufAb();

		f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_talent);
		f.setText(gameState.languageDict.getText("mfc.markt.talent"));
		f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_str);
		f.setText(gameState.languageDict.getText("mfc.markt.spielstaerke"));
		f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_alter);
		f.setText(gameState.languageDict.getText("mfc.markt.alter"));
		f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_gehalt);
		f.setText(gameState.languageDict.getText("mfc.markt.gehalt"));
		f = (MyFontTextView) rootView
				.findViewById(R.id.auktionen_suchen_text_gebot);
		f.setText(gameState.languageDict.getText("mfc.markt.gebot"));

		drawInputs();

		mtb = (MyTextButton) rootView.findViewById(R.id.auktionen_suchen_but_reset);
		mtb.setText(gameState.languageDict.getText("mfc.markt.reset"));
		mtb.setOnClickListener(this);
		// Tag 0 sends this button to reset in onClick.
		mtb.setTag(0);

		treffer = (MyTextButton) rootView
				.findViewById(R.id.auktionen_suchen_but_treffer);
		String s = String.format("%d %s", gameState.marktList.size(),
				gameState.languageDict.getText("mfc.markt.treffer"));
		treffer.setText(s);
		treffer.setOnClickListener(this);
		// Tag 1 sends this button to back in onClick, so tapping the hit count leaves the search.
		treffer.setTag(1);
	}

	/******************************************************************************************
	 * HIDDEN
	 ******************************************************************************************/
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Acts only when the fragment becomes visible, and only if the main menu's current screen
		// is a MarktAuktionen. This method never makes that list visible again.
		if (!hidden) {
			// hide the marktauktionen listview
			if (World.mainMenu.currentScreen instanceof MarktAuktionen) {
				MarktAuktionen m = (MarktAuktionen) World.mainMenu.currentScreen;
				m.listview.setVisibility(View.INVISIBLE);
			}
		}
	}

	/******************************************************************************************
	 * HILFSMETHODEN
	 ******************************************************************************************/
	void drawPoswahl() {
		// The button whose number equals choosepos (1..7) gets the selected image. With 0, or any
		// value outside 1..7, all seven show the unselected image.
		MyImageTextButton btn;
		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_tw);
		if (choosepos == 1)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_iv);
		if (choosepos == 2)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_av);
		if (choosepos == 3)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_mf);
		if (choosepos == 4)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_fs);
		if (choosepos == 5)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_st);
		if (choosepos == 6)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));

		btn = (MyImageTextButton) rootView
				.findViewById(R.id.auktionen_img_suchen_as);
		if (choosepos == 7)
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position1));
		else
			btn.imageButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_position0));
	}

	/**
	 * Each of the ten arrows compares chooseaufab with its own signed column number: ascending
	 * 1..5, descending -1..-5. At most one arrow is lit, and 0 lights none. Example: -3 lights
	 * only the descending age arrow.
	 */
	void drawAufAb() {
		MyImageView mimv;
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_talent_auf);
		if (chooseaufab == 1)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_str_auf);
		if (chooseaufab == 2)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_alter_auf);
		if (chooseaufab == 3)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gehalt_auf);
		if (chooseaufab == 4)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gebot_auf);
		if (chooseaufab == 5)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortauf0));

		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_talent_ab);
		if (chooseaufab == -1)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_str_ab);
		if (chooseaufab == -2)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_alter_ab);
		if (chooseaufab == -3)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gehalt_ab);
		if (chooseaufab == -4)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab0));
		mimv = (MyImageView) rootView
				.findViewById(R.id.auktionen_suchen_sort_gebot_ab);
		if (chooseaufab == -5)
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab1));
		else
			mimv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.transfermarkt_button_sortab0));
	}

	/**
	 * Fills the ten fields from the search saved on gameState.user. A value of 0 or below leaves a
	 * field empty so its hint shows.
	 */
	void drawInputs() {
		String s;
		MyEditText me;
		int[] amin, amax;
		amin = new int[5];
		amax = new int[5];
		amin[0] = gameState.user.suche_talentmin;
		amin[1] = gameState.user.suche_strmin;
		amin[2] = gameState.user.suche_altermin;
		amin[3] = gameState.user.suche_gehaltmin;
		amin[4] = gameState.user.suche_gebotmin;
		amax[0] = gameState.user.suche_talentmax;
		amax[1] = gameState.user.suche_strmax;
		amax[2] = gameState.user.suche_altermax;
		amax[3] = gameState.user.suche_gehaltmax;
		amax[4] = gameState.user.suche_gebotmax;

		s = "";
		// Talent, strength and age are shown as plain integers. Salary and bid go through
		// Tools.makePrice, and copyVars later reads that formatted text back with
		// Tools.getIntFromString.
		if (amin[0] > 0)
			s = String.format("%d", amin[0]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_talent_min);
		// If actTF is one of these fields, this setText passes through apptw. It is then
		// uppercased, cut to the field's limit and reformatted like typed input.
		me.setText(s);
		s = "";
		if (amin[1] > 0)
			s = String.format("%d", amin[1]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_str_min);
		me.setText(s);
		s = "";
		if (amin[2] > 0)
			s = String.format("%d", amin[2]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_alter_min);
		me.setText(s);
		s = "";
		if (amin[3] > 0)
			s = Tools.makePrice(amin[3]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gehalt_min);
		me.setText(s);
		s = "";
		if (amin[4] > 0)
			s = Tools.makePrice(amin[4]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gebot_min);
		me.setText(s);

		s = "";
		if (amax[0] > 0)
			s = String.format("%d", amax[0]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_talent_max);
		me.setText(s);
		s = "";
		if (amax[1] > 0)
			s = String.format("%d", amax[1]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_str_max);
		me.setText(s);
		s = "";
		if (amax[2] > 0)
			s = String.format("%d", amax[2]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_alter_max);
		me.setText(s);
		s = "";
		if (amax[3] > 0)
			s = Tools.makePrice(amax[3]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gehalt_max);
		me.setText(s);
		s = "";
		if (amax[4] > 0)
			s = Tools.makePrice(amax[4]);
		me = (MyEditText) rootView
				.findViewById(R.id.auktionen_suchen_inp_gebot_max);
		me.setText(s);
	}

	/**
	 * Loads the position and sort choice from the saved search; it does not touch the input
	 * fields.
	 */
	void setStandard() {
		choosepos = gameState.user.suche_pos;
		chooseaufab = gameState.user.suche_sort;
	}

	public void updateTreffer() {
		// Builds the count and the translated word, e.g. 12 hits gives "12 " followed by the text
		// for mfc.markt.treffer.
		String s = String.format("%d %s", gameState.marktList.size(),
				gameState.languageDict.getText("mfc.markt.treffer"));
		// reloadReturn can call this before the view exists or after it is destroyed; then only
		// the label update is skipped.
		if (treffer != null)
			treffer.setText(s);
	}

	public boolean keyboardOpen() {
		// Judged by focus alone: true while the last focused field still has focus, not from the
		// keyboard's actual state.
		if (actTF != null && actTF.hasFocus()) {
			return true;
		}
		return false;
	}

	/******************************************************************************************
	 * AKTIONS METHODEN
	 ******************************************************************************************/
	void back(View view) {
		Tools.hideSoftKeyboard(view);
		// The current screen must be a MarktAuktionen, or this cast throws a ClassCastException.
		MarktAuktionen mATW = (MarktAuktionen) World.mainMenu.currentScreen;
		mATW.backfromSuche();
	}

	void reset() {
		// Ignored while a request is pending, so the fields never go out of step with a search in
		// flight.
		if (Net.isWaiting())
			return;
		// The saved search is reset first. setStandard and the draw calls then read the reset
		// values back, so no copyVars is needed before the request.
		gameState.user.resetSuche();
		setStandard();
		drawAufAb();
		drawInputs();
		drawPoswahl();
		Net.sucheAuktionen(31);
	}

	void pos(int pos) {

		if (Net.isWaiting())
			return;

		// Tapping the selected position again turns the filter off. Example: choosepos 3 and a tap
		// on 3 gives 0; a tap on 5 gives 5.
		if (choosepos == pos)
			choosepos = 0;
		else
			choosepos = pos;

		drawPoswahl();

		copyVars();
		Net.sucheAuktionen(31);
	}

	/**
	 * Writes the current selection and all ten field values into gameState.user and sets
	 * suche_user. It reads the field texts through rootView, so it must run while the view exists.
	 */
	void copyVars() {
		gameState.user.suche_pos = choosepos;
		gameState.user.suche_sort = chooseaufab;

		int wert;
		MyEditText me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_talent_min);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_talentmin = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_talent_max);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_talentmax = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_str_min);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_strmin = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_str_max);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_strmax = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_alter_min);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_altermin = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_alter_max);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_altermax = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_gehalt_min);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_gehaltmin = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_gehalt_max);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_gehaltmax = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_gebot_min);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_gebotmin = wert;

		me = (MyEditText) rootView.findViewById(R.id.auktionen_suchen_inp_gebot_max);
		wert = Tools.getIntFromString(me.getText().toString());
		gameState.user.suche_gebotmax = wert;

		gameState.user.suche_user = true;
	}

	void auf(int aufab) {

		if (Net.isWaiting())
			return;

		// Works like pos for the ascending arrows. Tapping the lit arrow clears the sort, and
		// tapping another arrow moves the sort there, even from its descending twin (-2 becomes
		// 2).
		if (chooseaufab == aufab)
			chooseaufab = 0;
		else
			chooseaufab = aufab;

		drawAufAb();

		copyVars();
		Net.sucheAuktionen(31);
	}

	void ab(int aufab) {

		if (Net.isWaiting())
			return;

		// A descending choice is stored as the negated column. Example: column 2 becomes -2, and a
		// second tap on it sets chooseaufab back to 0.
		aufab = aufab * -1;
		if (chooseaufab == aufab)
			chooseaufab = 0;
		else
			chooseaufab = aufab;

		drawAufAb();

		copyVars();
		Net.sucheAuktionen(31);
	}

	/**
	 * Takes focus from the last focused field, makes it unclickable and disabled, and forgets it.
	 * The field stays disabled after this call.
	 */
	public void enterBackground() {
		if (actTF!=null) {
			actTF.clearFocus();
			actTF.setClickable(false);
			actTF.setEnabled(false);
			actTF = null;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView(); 
		// Dropping these references makes updateTreffer skip its update and keyboardOpen return
		// false until the view is built again.
		treffer = null;
		actTF = null;
		rootView = null;
	}
	@Override
	public void onClick(View v) {
		// Clicks are ignored while a screen is loading.
		if (gameState.screenloading)
			return;
		int temp;

		// Every view given this listener has an Integer tag from onCreateView or loadAll, so the
		// cast and the switch cover them all.
		switch ((Integer) v.getTag()) {
		case 1:// back
			back(v);
			break;
		case 0:// reset
			reset();
			break;
		case BUT_1:
		case BUT_2:
		case BUT_3:
		case BUT_4:
		case BUT_5:
		case BUT_6:
		case BUT_7:
			temp = (Integer) v.getTag();
			pos(temp - BUT_0);
			break;
		case SUCHE_AUF1:
		case SUCHE_AUF2:
		case SUCHE_AUF3:
		case SUCHE_AUF4:
		case SUCHE_AUF5:
			temp = (Integer) v.getTag();
			auf(temp - SUCHE_AUF0);
			break;
		case SUCHE_AB1:
		case SUCHE_AB2:
		case SUCHE_AB3:
		case SUCHE_AB4:
		case SUCHE_AB5:
			temp = (Integer) v.getTag();
			// After ab, control falls through into default, which only breaks.
			ab(temp - SUCHE_AB0);
		default:
			break;
		}
	}
}
