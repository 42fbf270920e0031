package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.Personal;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.Random;

/**
 * Helpers shared by all screens: logging, unit conversion, number and money formatting, images
 * from the expansion file, the soft keyboard, the league pyramid and the language list.
 */
public class Tools {

	static final String TAG = "Fussballmanager";

	static Random random = new Random();

	/**
	 * Language codes as sent to the server (ChangeLanguage) and names shown in the language popup
	 * of Einstellungen; the popup cycles over Einstellungen.MAX_SPRACHE (9) entries.
	 */
	static final String[] SPRACHE_ABB = { "de", "en", "fr", "es", "it", "nl", "pl", "pt", "tr" };
	static final String[] SPRACHE_NAME = { "Deutsch", "English", "Fran\u00e7ais", "Espa\u00f1ol", "Italiano",
			"Nederlands", "Polski", "Portugu\u00eas", "T\u00fcrk\u00e7e" };

	public static void logger(String s) {
		Log.d(TAG, String.valueOf(s));
	}

	public static void logEx(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/**
	 * Server texts use the iOS placeholders ("%@", "%1$@", "%i", "%ld"); they become "%s" and "%d"
	 * so that String.format accepts them.
	 */
	public static String convertToAndroid(String s) {
		s = s.replaceAll("%(\\d+\\$)?@", "%$1s");
		s = s.replaceAll("%(\\d+\\$)?l{0,2}[diu]", "%$1d");
		return s;
	}

	/**
	 * True when any bit of token is set in dirty, e.g. isDirty(einstellungen, 32).
	 */
	public static boolean isDirty(int dirty, int token) {
		return (dirty & token) != 0;
	}

	public static int dp2px(float dp) {
		DisplayMetrics dm = World.getInstance().getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
	}

	public static int sp2px(float sp) {
		DisplayMetrics dm = World.getInstance().getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
	}

	public static int getScreenWidth() {
		return World.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return World.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A whole number with the locale's thousands separator, e.g. 1234567 gives "1,234,567" or
	 * "1.234.567".
	 */
	public static String makePrice(long wert) {
		return String.format("%,d", wert);
	}

	/** An amount with the game's currency, "mfc.euro". */
	public static String makeCurrency(long wert) {
		return makeCurrency(wert, World.getInstance().languageDict.getText("mfc.euro"));
	}

	public static String makeCurrency(long wert, String waehrung) {
		return String.format("%s %s", makePrice(wert), waehrung);
	}

	/**
	 * Rewrites typed text of a number field: everything but digits is dropped and the thousands
	 * separators are put back, e.g. "12500" gives "12,500". Text without digits gives "".
	 */
	public static String makeNumberString(String s) {
		String ziffern = s.replaceAll("[^0-9]", "");
		if (ziffern.length() == 0)
			return "";
		return String.format("%,d", new BigInteger(ziffern));
	}

	/**
	 * Reads a number shown through makePrice/makeNumberString back; empty or unreadable text gives 0.
	 */
	public static int getIntFromString(String s) {
		String ziffern = s.replaceAll("[^0-9]", "");
		int wert = 0;
		try {
			if (ziffern.length() > 0)
				wert = Integer.parseInt(ziffern);
		} catch (Exception e) {
			logEx(e);
		}
		return wert;
	}

	/** Remaining seconds as hh:mm:ss, e.g. 3725 gives "01:02:05". */
	public static String makeDurationString(int sekunden) {
		int h = sekunden / 3600;
		int m = (sekunden % 3600) / 60;
		int s = sekunden % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/** A random whole number from von to bis, both included. */
	public static int random2(int von, int bis) {
		return von + random.nextInt(bis - von + 1);
	}

	/**
	 * Two managers are related when they are the same user, when one is the other's parent, or
	 * when both have the same parent. A parentid of 0 means none.
	 */
	public static boolean isVerwandt(int userid1, int userid2, int parentid1, int parentid2) {
		if (userid1 == userid2)
			return true;
		if (parentid1 != 0 && parentid1 == userid2)
			return true;
		if (parentid2 != 0 && parentid2 == userid1)
			return true;
		if (parentid1 != 0 && parentid1 == parentid2)
			return true;
		return false;
	}

	/**
	 * Skin tone 1 to 8 (the indexes of World's hautarr with a colour, and the number of the
	 * "spieler_hautfarbe" drawables) for the portrait index portrait-1. The code holds no table
	 * of the portraits' skin tones, so the tones follow each other by portrait index.
	 */
	public static int getHautfarbe(int index) {
		return Math.floorMod(index, 8) + 1;
	}

	/**
	 * The effect line of a staff member: the bonus in percent and the skill of the profession,
	 * e.g. "+10% <mfc.skill5>", in the form the stadium buildings show their bonus.
	 */
	public static String getBerufBonus(Personal p) {
		World w = World.getInstance();
		return String.format("+%d%% %s", p.bonus, w.languageDict.getText("mfc.skill" + p.beruf));
	}

	/*
	 * The league pyramid is numbered as a binary tree: league 1 is level 1, the leagues below
	 * league n are 2n and 2n+1. Level s thus holds 2^(s-1) leagues, numbered 2^(s-1) to 2^s-1,
	 * e.g. level 3 holds 4, 5, 6, 7 and league 6 is 3.3.
	 */

	/** The level of a league number; 0 for numbers below 1. */
	public static int getLigastufe(int liganummer) {
		int stufe = 0;
		while (liganummer > 0) {
			stufe++;
			liganummer >>= 1;
		}
		return stufe;
	}

	/** The number of a league within its level, counted from 1. */
	public static int getNummerInLigastufe(int liganummer) {
		return liganummer - getMaxLigaCount(getLigastufe(liganummer)) + 1;
	}

	/** How many leagues a level holds; 0 for levels below 1. */
	public static int getMaxLigaCount(int ligastufe) {
		if (ligastufe < 1)
			return 0;
		return 1 << (ligastufe - 1);
	}

	/** The league number of the nummer-th league of a level. */
	public static int getLigaNummer(int ligastufe, int nummer) {
		return getMaxLigaCount(ligastufe) + nummer - 1;
	}

	/**
	 * An image of the expansion file, name without ".png", drawn for 480 dpi and scaled to the
	 * screen's density. Null when the file or the image is missing.
	 */
	public static Bitmap getExpansionFile(String name) {
		return getExpansionFile(name, DisplayMetrics.DENSITY_XXHIGH);
	}

	/** As getExpansionFile(name), for an image drawn for dpi. */
	public static Bitmap getExpansionFile(String name, int dpi) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = dpi;
		opts.inTargetDensity = World.getInstance().getResources().getDisplayMetrics().densityDpi;
		opts.inScaled = true;
		return decodeExpansion(name, opts);
	}

	/** An image of the expansion file at its own size, without scaling. */
	public static Bitmap getExpansionBitmap(String name) {
		return decodeExpansion(name, null);
	}

	/** As getExpansionBitmap, kept in World's bitmap cache after the first load. */
	public static Bitmap getExpansionBitmapCache(String name) {
		World w = World.getInstance();
		Bitmap b = w.getBitmapFromMemCache(name);
		if (b == null) {
			b = getExpansionBitmap(name);
			if (b != null)
				w.addBitmapToMemoryCache(name, b);
		}
		return b;
	}

	static Bitmap decodeExpansion(String name, BitmapFactory.Options opts) {
		Bitmap b = null;
		World w = World.getInstance();
		if (w.expansionFile == null)
			return null;
		try {
			InputStream is = w.expansionFile.getInputStream(name + ".png");
			if (is != null) {
				b = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			}
		} catch (Exception e) {
			logEx(e);
		}
		return b;
	}

	/** A gray copy of an image, e.g. for a stage that cannot be built yet. */
	public static Bitmap convertImageToGrayStyle(Bitmap bm) {
		Bitmap grau = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(grau);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bm, 0, 0, paint);
		return grau;
	}

	public static void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Opens the keyboard for a field; the callers give it the focus first. */
	public static void showSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Shows "-price credits" rising 50dp while fading out over 2 s, as the screens do after a
	 * premium purchase. The text view stays invisible and is drawn only while it animates.
	 */
	public static void makeBuyAni(MyFontTextView t, int preis) {
		World w = World.getInstance();
		t.setVisibility(View.INVISIBLE);
		t.setOutline(w.getResources().getColor(R.color.black));
		t.setText(String.format("-%d %s", preis, w.languageDict.getText("mfc.currname")));

		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, dp2px(-50));
		anim1.setDuration(2000);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setRepeatCount(0);

		AlphaAnimation anim2 = new AlphaAnimation(1f, 0f);
		anim2.setDuration(2000);

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(anim1);
		as.addAnimation(anim2);

		t.startAnimation(as);
	}

	/** The name of the language at position pos of the language popup. */
	public static String getSprache(int pos) {
		return SPRACHE_NAME[pos];
	}

	/** The popup position of a language code; 0 when the code is not in the list. */
	public static int getSprachePos(String abb) {
		for (int i = 0; i < SPRACHE_ABB.length; i++) {
			if (SPRACHE_ABB[i].equalsIgnoreCase(abb.trim()))
				return i;
		}
		return 0;
	}

	/** The name of a language code; a code not in the list is shown as it is. */
	public static String getSpracheFromAbb(String abb) {
		for (int i = 0; i < SPRACHE_ABB.length; i++) {
			if (SPRACHE_ABB[i].equalsIgnoreCase(abb.trim()))
				return SPRACHE_NAME[i];
		}
		return abb;
	}

	public static String getAbbForSprache(int pos) {
		return SPRACHE_ABB[pos];
	}
}
