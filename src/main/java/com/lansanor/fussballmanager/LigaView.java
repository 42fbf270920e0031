/*
 * Shows a small tree of league buttons inside a fragment and forwards taps on the playable ones to
 * ligastrukur. prepare clears the container and calls addLigaButton on the start league; that
 * method places one button and then recurses into leagues 2n and 2n+1, drawn left and right below
 * it at half the scale. Each button gets a normal and a highlighted image from makeLiga, which
 * paints a background picked by selectBackground and adds two lines of text. setStartValues and
 * ligastrukur must be set before the view is created, because prepare reads both.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.common.MyLigaButton;
import de.prirafen.common.MyRelativeLayout;
import de.prirafen.common.MyTag;
import de.prirafen.common.Tools;

public class LigaView extends Fragment implements View.OnClickListener {
	View	rootView;

	int startLigaNummer;
	int maxLigaStufe;
	int maxLigaNummer;

	/**
	 * Only richtung_nach_unten is put into button tags here, and onClick forwards only that value.
	 */
	static final int richtung_nach_links = 1;
	static final int richtung_nach_rechts = 2;
	static final int richtung_nach_unten = 3;
	static final int richtung_nach_oben = 4;

	/**
	 * Supplies the six background bitmaps read by selectBackground and receives forwarded clicks;
	 * onDestroyView clears it, so it must be set again before the view is rebuilt.
	 */
	public LigaStruktur ligastrukur;

	/**
	 * Call before the fragment's view is created, since onCreateView passes startLigaNummer to
	 * prepare and the two limits decide which buttons are drawn and clickable.
	 */
	public void setStartValues(int startLigaNummer, int maxLigaStufe, int maxLigaNummer) {
		this.startLigaNummer = startLigaNummer;
		this.maxLigaStufe = maxLigaStufe;
		this.maxLigaNummer = maxLigaNummer;
	}

	/*
	 * int gesammtLigaNummer ist die Startnummer der zu zeichnenden Liga float scale: Skalierung auf 0..1 MyLigaButton lastLigaButton: Referenz zum Vorgaenger
	 * int tiefe: Rekursionstiefe, boolean isLinks: links oder rechts unter dem Vorgaenger
	 */
	public void addLigaButton(RelativeLayout layout, int gesammtLigaNummer, MyLigaButton lastLigaButton, float scale, int tiefe, boolean isLinks) {

		// prepare starts at depth 1, so levels 1 to 3 are drawn: at most 1 + 2 + 4 = 7 buttons.
		if (tiefe > 3) {
			return;
		}

		int ligastufe = Tools.getLigastufe(gesammtLigaNummer);
		// A league beyond the deepest allowed level ends this branch, and its children are skipped
		// too.
		if (ligastufe > maxLigaStufe) {
			return;
		}

		RelativeLayout.LayoutParams lp;
		MyLigaButton newLigaButton = new MyLigaButton(this.getActivity());
		newLigaButton.liganummer = gesammtLigaNummer;
		Drawable oldDrawableN, newDrawableN;

		// The unhighlighted image fixes the button size; both images use the same scale.
		oldDrawableN = makeLiga(gesammtLigaNummer, scale, false);
		newDrawableN = makeLiga(gesammtLigaNummer, scale, true);

		newLigaButton.w = oldDrawableN.getIntrinsicWidth();
		newLigaButton.h = oldDrawableN.getIntrinsicHeight();

		if (lastLigaButton == null) {
			// The root is centred and shifted up by a fifth of its height. Example: screen 1080, w
			// 360, h 200 gives x 360, y -40.
			newLigaButton.x = ((Tools.getScreenWidth()) / 2) - (newLigaButton.w / 2);
			newLigaButton.y = -(int) ((float) newLigaButton.h * 0.2f);

			// Only leagues up to maxLigaNummer get a tag and listener; the others show a static
			// image and never reach onClick.
			if (gesammtLigaNummer <= this.maxLigaNummer) {
				newLigaButton.setDrawables(oldDrawableN, newDrawableN);
				MyTag tag = new MyTag();
				tag.tag1 = richtung_nach_unten;
				newLigaButton.setTag(tag);
				newLigaButton.setOnClickListener(this);
			}
			else {
				newLigaButton.setImageDrawable(oldDrawableN);
			}
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(newLigaButton.x, newLigaButton.y, 0, 0);

			layout.addView(newLigaButton, lp);
		}
		else {
			// A left child ends where the parent starts, a right child starts where it ends, and
			// both overlap the parent's bottom by 20% of their own height. Example: parent x 360,
			// y -40, w 360, h 200 and child w 180, h 100 give left x 180, right x 720, both at y
			// 140.
			if (isLinks) {
				newLigaButton.x = lastLigaButton.x - newLigaButton.w;
				newLigaButton.y = lastLigaButton.y + lastLigaButton.h - (int) (newLigaButton.h * 0.2);
			}
			else {
				newLigaButton.x = lastLigaButton.x + lastLigaButton.w;
				newLigaButton.y = lastLigaButton.y + lastLigaButton.h - (int) (newLigaButton.h * 0.2);
			}

			if (gesammtLigaNummer <= this.maxLigaNummer) {
				newLigaButton.setDrawables(oldDrawableN, newDrawableN);
				MyTag tag = new MyTag();
				tag.tag1 = richtung_nach_unten; // richtung nach unten aus Sicht der GESAMTliga
				newLigaButton.setTag(tag);
				newLigaButton.setOnClickListener(this);
			}
			else {
				newLigaButton.setImageDrawable(oldDrawableN);
			}
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(newLigaButton.x, newLigaButton.y, 0, 0);

			layout.addView(newLigaButton, lp);

		}

		// Children are leagues 2n and 2n+1 at half the scale; from league 3 they are 6 on the left
		// and 7 on the right.
		addLigaButton(layout, 2 * gesammtLigaNummer, newLigaButton, scale / 2.0f, tiefe + 1, true);
		addLigaButton(layout, 2 * gesammtLigaNummer + 1, newLigaButton, scale / 2.0f, tiefe + 1, false);

	}

	public void prepare(int startnummer) {
		MyRelativeLayout layout = (MyRelativeLayout) rootView.findViewById(R.id.ligaview_container);
		int imgWidth;

		// Clearing first keeps a repeated prepare from stacking a second tree on the old one.
		layout.removeAllViews();

		BitmapDrawable db = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe0);
		imgWidth = db.getBitmap().getWidth();

		// The root is sized to about a third of the screen width relative to the stufe0 image.
		// Example: screen 1080 and image 720 give 360 / 720 = 0.5.
		addLigaButton(layout, startnummer, null, (float) (Tools.getScreenWidth() / 3) / (float) imgWidth, 1, true);
	}

	BitmapDrawable selectBackground(int nummer, boolean highlight) {
		BitmapDrawable bd = null;
		int ligastufe = Tools.getLigastufe(nummer);

		// Playable, unhighlighted leagues use the d0 set; higher numbers and every highlighted
		// image use d1. Level 1 uses the plain bitmap; below it, even numbers take the r variant
		// and odd ones the l variant.
		if (nummer <= maxLigaNummer && !highlight) {
			// Ligen, in denen man verhandeln kann!
			if (ligastufe == 1) {
				bd = ligastrukur.d0;
			}
			else {
				if ((nummer % 2) == 0) {
					bd = ligastrukur.d0r; // 2.3.4...-gerade sind rechts
				}
				else {
					bd = ligastrukur.d0l;
				}
			}
		}
		else {
			// Ligen, in denen man noch nicht verhandeln kann, oder hervorgehoben
			if (ligastufe == 1) {
				bd = ligastrukur.d1;
			}
			else {
				if ((nummer % 2) == 0) {
					bd = ligastrukur.d1r;
				}
				else {
					bd = ligastrukur.d1l;
				}
			}
		}
		return bd;
	}

	/**
	 * ligastufe receives the full league number from addLigaButton; Tools splits it into level and
	 * position for the label.
	 */
	private Drawable makeLiga(int ligastufe, float scale, boolean highlight) {
		Bitmap image;
		Paint paint;
		Rect textBounds = new Rect();
		Canvas canvas;
		BitmapDrawable bd;
		int textSize;

		bd = selectBackground(ligastufe, highlight);
		// The background is scaled into a new bitmap. Example: 720 x 400 at scale 0.25 becomes 180
		// x 100.
		int imgHeight = (int) ((float) bd.getBitmap().getHeight() * scale);
		int imgWidth = (int) ((float) bd.getBitmap().getWidth() * scale);

		image = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		canvas.drawBitmap(bd.getBitmap(), null, new Rect(0, 0, imgWidth, imgHeight), null);

		paint = new Paint();
		paint.setColor(this.getResources().getColor(R.color.black));
		paint.setColor(this.getResources().getColor(R.color.black));

		// Screen size class 2 uses 72sp and class 3 uses 96sp; any other class uses 48sp. The
		// chosen size is then multiplied by scale so the text shrinks with the button.
		switch ((int)World.getInstance().mainLayout.screenSize) {
			case 2:
				textSize = Tools.sp2px(72);
				break;
			case 3:
				textSize = Tools.sp2px(96);
				break;
			default:
				textSize = Tools.sp2px(48);
		}
		paint.setTextSize(textSize*scale);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));

		String text = World.getInstance().languageDict.getText("mfc.aktuelles.liga");

		paint.getTextBounds(text, 0, text.length(), textBounds);
		// Both lines are centred horizontally, with baselines at 60% and 85% of the height.
		canvas.drawText(text, imgWidth / 2, (int) ((double)imgHeight * 0.6), paint);

		text = Tools.getLigastufe(ligastufe) + "." + Tools.getNummerInLigastufe(ligastufe);
		paint.getTextBounds(text, 0, text.length(), textBounds);
		canvas.drawText(text, imgWidth / 2, (int) ((double)imgHeight * 0.85), paint);

		canvas.save();

		return new BitmapDrawable(getResources(), image);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_ligaview, container, false);

		prepare(startLigaNummer);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Taps are ignored while the world reports that a screen is loading.
		if (World.getInstance().screenloading) {
			return;
		}

		MyTag tag = (MyTag) v.getTag();

		if (tag.tag1 == LigaView.richtung_nach_unten)
		{
			ligastrukur.onClick(v);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the view and ligastrukur lets them be freed while the fragment object lives on.
		rootView = null;
		ligastrukur = null;
	}
}
