/*
 * Binds cup match records to list rows, using one of two row layouts chosen once by the quali flag
 * passed to the constructor; getView hands every row to qualiView when that flag is set. Each row
 * shows both clubs' names, league tier and number, online state, strength value and crest, plus
 * the score and a penalty marker, with colors and visibility set from the match status. Rows
 * themselves are never enabled, so taps arrive only through the background and crest views. Each
 * of those carries a MyTag naming the kind of tap and a value, and onClick forwards it to the
 * parent Landespokal when one is set.
 */
package de.prirafen.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.Landespokal;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.PokalspielData;
import de.prirafen.database.Verein;

import java.util.Calendar;
import java.util.List;

/**
 * One adapter instance is the click listener for the background and both crest views of every row;
 * the MyTag on the tapped view tells those views apart.
 */
public class MyPokalZeileAdapter extends ArrayAdapter<PokalspielData> implements View.OnClickListener {
	/**
	 * Shared singleton that supplies resources, localized texts, the user's live status and the
	 * screen-loading flag read in onClick.
	 */
	World W = World.getInstance();
	Context context;
	List<PokalspielData> data;
	/**
	 * Fixed at construction; it selects the layout for every row of this adapter.
	 */
	private boolean isquali;

	/**
	 * Stored in MyTag.tag1. For CLICK_ROW, tag2 holds the row position; for CLICK_WAPPEN it holds
	 * a club id.
	 */
	private static final int CLICK_ROW = 0;
	private static final int CLICK_WAPPEN = 1;
	/**
	 * Set by the caller after construction and may stay null, in which case taps are dropped.
	 */
	public Landespokal parent;

	/**
	 * Caches the views of the my_liga1_zeile layout, so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		MyFontTextView platz0;
		MyFontTextView name0;
		MyFontTextView str0;
		MyLogo logo0;
		MyFontTextView ergebnis;
		MyImageView bg;
		MyFontTextView platz1;
		MyFontTextView name1;
		MyFontTextView str1;
		MyLogo logo1;
		MyFontTextView online0;
		MyFontTextView online1;
		MyFontTextView elfmeter;
	}

	/**
	 * Holder for the my_liga1b_zeile layout; beyond ViewHolder it adds the round banner, the
	 * not-drawn label and a result image.
	 */
	public static class ViewHolder2 {
		MyFontTextView platz0;
		MyFontTextView name0;
		MyFontTextView str0;
		MyLogo logo0;
		MyFontTextView ergebnis;
		MyImageView bg;
		MyFontTextView platz1;
		MyFontTextView name1;
		MyFontTextView str1;
		MyLogo logo1;
		MyFontTextView online0;
		MyFontTextView online1;
		MyFontTextView balkentext;
		MyFontTextView elfmeter;
		MyFontTextView nichtgelost;
		MyImageView imageergebnis;

	}

	/**
	 * The resource id only reaches super; both getView paths inflate their own layouts. Rows are
	 * read from this.data, the same list handed to super.
	 */
	public MyPokalZeileAdapter(Context context, int resource, List<PokalspielData> data, boolean quali) {
		super(context, resource, data);
		this.context = context;
		this.data = data;
		this.isquali = quali;
	}

	/**
	 * Builds a row in the qualification layout, treating the item at pos as round pos + 1 with its
	 * own date banner.
	 */
	View qualiView(int pos, View x, ViewGroup parent) {
		View rowView = x;
		final ViewHolder2 h;

		// Inflates only when no recycled view is given; click listeners are attached once here,
		// because a reused row keeps them and only its tags change.
		if (rowView == null) {
			LayoutInflater mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			rowView = mInflater.inflate(R.layout.my_liga1b_zeile, parent, false);
			h = new ViewHolder2();
			h.elfmeter = (MyFontTextView) rowView.findViewById(R.id.liga1_text_elfmeter);
			h.ergebnis = (MyFontTextView) rowView.findViewById(R.id.liga1_text_ergebnis);
			h.logo0 = (MyLogo) rowView.findViewById(R.id.liga1_img_wappen0);
			h.logo1 = (MyLogo) rowView.findViewById(R.id.liga1_img_wappen1);

			h.str0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_str0);
			h.str0.setOutline(W.getResources().getColor(R.color.black));
			h.str1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_str1);
			h.str1.setOutline(W.getResources().getColor(R.color.black));
			h.name0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_verein0);
			h.name1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_verein1);
			h.platz0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_platz0);

			h.platz1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_platz1);
			h.online0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_online0);

			h.online1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_online1);

			h.balkentext = (MyFontTextView) rowView.findViewById(R.id.liga1_text_balken);

			h.nichtgelost = (MyFontTextView) rowView.findViewById(R.id.liga1_text_nicht_ausgelost);
			// Set once at inflation because this label text does not depend on the row.
			h.nichtgelost.setText(W.languageDict.getText("mfc.turnier.notdrawn"));
			h.imageergebnis = (MyImageView) rowView.findViewById(R.id.liga1_img_ergebnis);

			h.bg = (MyImageView) rowView.findViewById(R.id.liga1_but_background);
			h.bg.setOnClickListener(this);

			rowView.setTag(h);

		} else {
			h = (ViewHolder2) rowView.getTag();
		}
		// A fresh tag on every bind, since a recycled row may last have shown another position.
		MyTag t = new MyTag();
		t.tag1 = CLICK_ROW;
		t.tag2 = pos;

		h.bg.setTag(t);

		rowView.setClickable(true);
		rowView.setVisibility(View.VISIBLE);

		PokalspielData i = data.get(pos);

		// balken
		Calendar c = Calendar.getInstance();
		// datum holds seconds; the cast to long happens before the multiply, so values above about
		// 2,147,483 seconds do not overflow an int product.
		c.setTimeInMillis((long)i.datum*1000);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Calendar.MONTH is zero-based, hence the + 1. The banner always prints minutes as 00,
		// with only the hour taken from the time.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);

		String datestr = String.format("%s %02d.%02d %d:00 %s", W.languageDict.getWochentagKurz(dow), day, month, hour,
				W.languageDict.getText("mfc.termine.uhr"));
		String pattern = W.languageDict.getText("mfc.turnier.runde");
		pattern = Tools.convertToAndroid(pattern);
		// The localized round pattern receives pos + 1, so position 0 is shown as round 1,
		// followed by " - " and the date text.
		String str = String.format("%s - %s", String.format(pattern, pos + 1), datestr);

		h.balkentext.setText(str);
		h.elfmeter.setText(W.languageDict.getText("mfc.turnier.elfmeter"));

		// Status 1 hides every match detail and shows only the not-drawn label. Any other status
		// shows them, with the penalty marker hidden here and decided below.
		if (i.status == 1) { // spiel noch nicht ausgelost
			h.elfmeter.setVisibility(View.INVISIBLE);
			h.ergebnis.setVisibility(View.INVISIBLE);
			h.logo0.setVisibility(View.INVISIBLE);
			h.logo1.setVisibility(View.INVISIBLE);
			h.str0.setVisibility(View.INVISIBLE);
			h.str1.setVisibility(View.INVISIBLE);
			h.name0.setVisibility(View.INVISIBLE);
			h.name1.setVisibility(View.INVISIBLE);
			h.platz0.setVisibility(View.INVISIBLE);
			h.platz1.setVisibility(View.INVISIBLE);
			h.online0.setVisibility(View.INVISIBLE);
			h.online1.setVisibility(View.INVISIBLE);

			h.imageergebnis.setVisibility(View.INVISIBLE);

			h.nichtgelost.setVisibility(View.VISIBLE);
		} else {
			h.elfmeter.setVisibility(View.INVISIBLE);
			h.ergebnis.setVisibility(View.VISIBLE);
			h.logo0.setVisibility(View.VISIBLE);
			h.logo1.setVisibility(View.VISIBLE);
			h.str0.setVisibility(View.VISIBLE);
			h.str1.setVisibility(View.VISIBLE);
			h.name0.setVisibility(View.VISIBLE);
			h.name1.setVisibility(View.VISIBLE);
			h.platz0.setVisibility(View.VISIBLE);
			h.platz1.setVisibility(View.VISIBLE);
			h.online0.setVisibility(View.VISIBLE);
			h.online1.setVisibility(View.VISIBLE);

			h.imageergebnis.setVisibility(View.VISIBLE);

			h.nichtgelost.setVisibility(View.INVISIBLE);
		}

		boolean homeini = false;

		// Only a live match, status 4, gets a green score; all others get black, which also resets
		// recycled rows.
		if (i.status == 4) { // Live Spiel
			h.ergebnis.setTextColor(W.getResources().getColor(R.color.green));
		} else {
			h.ergebnis.setTextColor(W.getResources().getColor(R.color.black));
		}

		// Before status 3, the score appears only while the user's liveStatus is 2, 3 or 4;
		// otherwise "-:-" is shown. homeini is true only when the home goals are strictly greater,
		// so 2:2 leaves it false.
		if (i.status < 3) {
			if (W.user.liveStatus == 2 || W.user.liveStatus == 3 || W.user.liveStatus == 4) {
				// gescored
				if (i.toreheim > i.toregast) {
					homeini = true;
				} else {
					homeini = false;
				}
				if (i.elfmeter == 0)
					h.elfmeter.setVisibility(View.INVISIBLE);
				else
					h.elfmeter.setVisibility(View.VISIBLE);

				// Concatenates the two int goal counts, e.g. 3 and 1 give "3:1".
				h.ergebnis.setText(i.toreheim + ":" + i.toregast);
			} else {
				h.ergebnis.setText(String.format("-:-"));
				h.elfmeter.setVisibility(View.INVISIBLE);
			}
		} else {
			// gescored
			if (i.toreheim > i.toregast) {
				homeini = true;
			} else {
				homeini = false;
			}
			if (i.elfmeter == 0)
				h.elfmeter.setVisibility(View.INVISIBLE);
			else
				h.elfmeter.setVisibility(View.VISIBLE);

			h.ergebnis.setText(i.toreheim + ":" + i.toregast);

		}
		h.name0.setText(i.heimname);

		// Only status 3 grays out a name: the home name turns light gray when homeini is false.
		// Every other status keeps it black.
		if (i.status == 3) {
			if (homeini) {
				h.name0.setTextColor(W.getResources().getColor(R.color.black));
			} else {
				h.name0.setTextColor(W.getResources().getColor(R.color.lightgray));
			}
		} else {
			h.name0.setTextColor(W.getResources().getColor(R.color.black));
		}
		// The home league number is split into a tier and a number within that tier, and both fill
		// the localized league pattern in that order.
		int cp = Tools.getLigastufe(i.heimliganr);
		int pk = Tools.getNummerInLigastufe(i.heimliganr);

		String str1 = String.format(
				Tools.convertToAndroid(W.languageDict.getText("mfc.turnier.liga")),
				cp, pk);

		h.platz0.setText(str1);

		// An online value of 0 means offline in gray; any other value is shown as online in green.
		if (i.heimonline == 0) {
			h.online0.setTextColor(W.getResources().getColor(R.color.gray));

			h.online0.setText(W.languageDict.getText("mfc.liga.offline"));

		} else {
			h.online0.setTextColor(W.getResources().getColor(R.color.green));

			h.online0.setText(W.languageDict.getText("mfc.liga.online"));
		}

		String str3 = String.format("%d", i.heimstr);
		h.str0.setText(str3);
		// A throwaway Verein whose only job is to carry the eight home crest parts into
		// W.getWappenImg at size 20.
		Verein v = new Verein();
		v.setWappen(i.heiml0, i.heiml1, i.heiml2, i.heiml3, i.heiml4, i.heiml5, i.heiml6, i.heiml7);
		h.logo0.setWappenImg(W.getWappenImg(20, v));
		// The crest tag carries the home club id, so a tap reports the club rather than the row
		// position.
		MyTag ty = new MyTag();
		ty.tag1 = CLICK_WAPPEN;
		ty.tag2 = i.heimid;
		h.logo0.setOnClickListener(this);
		h.logo0.setTag(ty);

		h.name1.setText(i.gastname);

		// Mirror of the home rule: in status 3 the guest name is grayed when homeini is true, so
		// on equal goals the guest stays black.
		if (i.status == 3) {
			if (homeini) {
				h.name1.setTextColor(W.getResources().getColor(R.color.lightgray));
			} else {
				h.name1.setTextColor(W.getResources().getColor(R.color.black));
			}
		} else {
			h.name1.setTextColor(W.getResources().getColor(R.color.black));
		}
		cp = Tools.getLigastufe(i.gastliganr);
		pk = Tools.getNummerInLigastufe(i.gastliganr);

		str1 = String.format(
				Tools.convertToAndroid(W.languageDict.getText("mfc.turnier.liga")),
				cp, pk);

		h.platz1.setText(str1);

		if (i.gastonline == 0) {
			h.online1.setTextColor(W.getResources().getColor(R.color.gray));

			h.online1.setText(W.languageDict.getText("mfc.liga.offline"));
		} else {
			h.online1.setTextColor(W.getResources().getColor(R.color.green));

			h.online1.setText(W.languageDict.getText("mfc.liga.online"));
		}

		str3 = String.format("%d", i.gaststr);
		h.str1.setText(str3);

		Verein v2 = new Verein();
		v2.setWappen(i.gastl0, i.gastl1, i.gastl2, i.gastl3, i.gastl4, i.gastl5, i.gastl6, i.gastl7);
		h.logo1.setWappenImg(W.getWappenImg(20, v2));
		h.logo1.setOnClickListener(this);
		MyTag ty2 = new MyTag();
		ty2.tag1 = CLICK_WAPPEN;
		ty2.tag2 = i.gastid;
		h.logo1.setTag(ty2);
		return rowView;
	}

	/**
	 * When quali is off, uses the my_liga1_zeile layout, which has alternating row backgrounds and
	 * no date banner or not-drawn state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isquali) {
			return qualiView(position, convertView, parent);
		}
		View rowView = convertView;
		// reuse views
		ViewHolder h;

		if (rowView == null) {
			LayoutInflater mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			rowView = mInflater.inflate(R.layout.my_liga1_zeile, parent, false);
			h = new ViewHolder();
			h.elfmeter = (MyFontTextView) rowView.findViewById(R.id.liga1_text_elfmeter);
			h.ergebnis = (MyFontTextView) rowView.findViewById(R.id.liga1_text_ergebnis);
			h.logo0 = (MyLogo) rowView.findViewById(R.id.liga1_img_wappen0);
			h.logo1 = (MyLogo) rowView.findViewById(R.id.liga1_img_wappen1);

			h.str0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_str0);
			h.str0.setOutline(W.getResources().getColor(R.color.black));
			h.str1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_str1);
			h.str1.setOutline(W.getResources().getColor(R.color.black));
			h.name0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_verein0);
			h.name1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_verein1);
			h.platz0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_platz0);

			h.platz1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_platz1);
			h.online0 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_online0);

			h.online1 = (MyFontTextView) rowView.findViewById(R.id.liga1_text_online1);
			h.bg = (MyImageView) rowView.findViewById(R.id.liga1_but_background);
			h.bg.setOnClickListener(this);

			rowView.setTag(h);
		} else {
			h = (ViewHolder) rowView.getTag();
		}
		MyTag t = new MyTag();
		t.tag1 = CLICK_ROW;
		t.tag2 = position;

		h.bg.setTag(t);

		rowView.setClickable(true);

		PokalspielData i = data.get(position);
		// Even positions get the white background and odd ones gray, e.g. position 0 is white and
		// position 1 is gray.
		if (position % 2 == 0)
			h.bg.setBackgroundResource(R.drawable.liga_row_liga_white);
		else
			h.bg.setBackgroundResource(R.drawable.liga_row_liga_gray);

		boolean homeini = false;

		if (i.status == 4) { // Live Spiel
			h.ergebnis.setTextColor(W.getResources().getColor(R.color.green));
		} else {
			h.ergebnis.setTextColor(W.getResources().getColor(R.color.black));
		}

		// Unlike qualiView, any status below 3 shows "-:-" whatever the user's liveStatus, and no
		// elements are hidden for undrawn matches.
		if (i.status < 3) {
			h.elfmeter.setVisibility(View.INVISIBLE);
			h.ergebnis.setText(String.format("-:-"));
		} else {
			// gescored
			if (i.toreheim > i.toregast) {
				homeini = true;
			} else {
				homeini = false;
			}
			if (i.elfmeter == 0) {
				h.elfmeter.setVisibility(View.INVISIBLE);
			} else {
				h.elfmeter.setVisibility(View.VISIBLE);
			}
			h.ergebnis.setText(i.toreheim + ":" + i.toregast);
		}
		h.name0.setText(i.heimname);

		// Status 3 grays out the home name when homeini is false, i.e. when home did not score
		// strictly more.
		if (i.status == 3) {
			if (homeini) {
				h.name0.setTextColor(W.getResources().getColor(R.color.black));
			} else {
				h.name0.setTextColor(W.getResources().getColor(R.color.lightgray));
			}

		} else {
			h.name0.setTextColor(W.getResources().getColor(R.color.black));
		}
		int cp = Tools.getLigastufe(i.heimliganr);
		int pk = Tools.getNummerInLigastufe(i.heimliganr);

		String str1 = String.format(
				Tools.convertToAndroid(W.languageDict.getText("mfc.turnier.liga")),
				cp, pk);

		h.platz0.setText(str1);

		if (i.heimonline == 0) {
			h.online0.setTextColor(W.getResources().getColor(R.color.gray));

			h.online0.setText(W.languageDict.getText("mfc.liga.offline"));

		} else {
			h.online0.setTextColor(W.getResources().getColor(R.color.green));

			h.online0.setText(W.languageDict.getText("mfc.liga.online"));
		}

		String str3 = String.format("%d", i.heimstr);
		h.str0.setText(str3);
		Verein v = new Verein();
		v.setWappen(i.heiml0, i.heiml1, i.heiml2, i.heiml3, i.heiml4, i.heiml5, i.heiml6, i.heiml7);
		h.logo0.setWappenImg(W.getWappenImg(20, v));
		MyTag ty = new MyTag();
		ty.tag1 = CLICK_WAPPEN;
		ty.tag2 = i.heimid;
		h.logo0.setOnClickListener(this);
		h.logo0.setTag(ty);

		h.name1.setText(i.gastname);

		// Status 3 grays out the guest name when homeini is true; on equal goals the guest stays
		// black and the home name is grayed.
		if (i.status == 3) {
			if (homeini) {
				h.name1.setTextColor(W.getResources().getColor(R.color.lightgray));
			} else {
				h.name1.setTextColor(W.getResources().getColor(R.color.black));
			}
		} else {
			h.name1.setTextColor(W.getResources().getColor(R.color.black));
		}
		cp = Tools.getLigastufe(i.gastliganr);
		pk = Tools.getNummerInLigastufe(i.gastliganr);

		str1 = String.format(
				Tools.convertToAndroid(W.languageDict.getText("mfc.turnier.liga")),
				cp, pk);
		h.platz1.setText(str1);

		if (i.gastonline == 0) {
			h.online1.setTextColor(W.getResources().getColor(R.color.gray));

			h.online1.setText(W.languageDict.getText("mfc.liga.offline"));
		} else {
			h.online1.setTextColor(W.getResources().getColor(R.color.green));

			h.online1.setText(W.languageDict.getText("mfc.liga.online"));
		}

		str3 = String.format("%d", i.gaststr);
		h.str1.setText(str3);

		Verein v2 = new Verein();
		v2.setWappen(i.gastl0, i.gastl1, i.gastl2, i.gastl3, i.gastl4, i.gastl5, i.gastl6, i.gastl7);
		h.logo1.setWappenImg(W.getWappenImg(20, v2));
		h.logo1.setOnClickListener(this);
		MyTag ty2 = new MyTag();
		ty2.tag1 = CLICK_WAPPEN;
		ty2.tag2 = i.gastid;
		h.logo1.setTag(ty2);
		return rowView;
	}

	/**
	 * Returns false for every position, so the list itself handles no item clicks or selection;
	 * taps come only through the listeners set in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Forwards a crest tap with the club id from the tag, and does nothing while parent is null.
	 */
	private void wappenpressed(int vereinid) {
		if (parent != null)
			parent.wappenPressed(vereinid);

	}

	/**
	 * Forwards a background tap with the row position from the tag, under the same null check on
	 * parent.
	 */
	private void rowpressed(int pos) {
		if (parent != null)
			parent.rowPressed(pos);

	}

	/**
	 * Taps are ignored while W.screenloading is set. The cast relies on every view registered with
	 * this listener carrying a MyTag; kinds other than the two constants fall through with no
	 * effect.
	 */
	@Override
	public void onClick(View view) {
		if(W.screenloading){
			return;
		}
		MyTag tag = (MyTag) view.getTag();
		switch (tag.tag1) {
			case CLICK_ROW:
				rowpressed(tag.tag2);
				break;
			case CLICK_WAPPEN:
				wappenpressed(tag.tag2);
				break;
			default:
				break;
		}
	}


	/**
	 * Drops the context and list references; getView reads both, so it must not run after this
	 * call.
	 */
	public void destroy() {
		context = null;
		data = null;
	}
}
