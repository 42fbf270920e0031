/*
 * Lays out a match header with two clubs' names, crests and strengths, a matchday display and up
 * to three rating-change indicators. The two-argument constructor inflates the layout and looks up
 * every child. setElo and updatePositions rely on that constructor having run outside edit mode;
 * the one-argument constructor leaves every child field null. setElo fills the indicators from a
 * match record, and updatePositions sets the side margins of the two crest frames from the screen
 * width.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.FSData;

public class MyLogoHeader extends RelativeLayout {
	View rootView;
	int height;
	
	public MyFontTextView vereinsname1;
	public MyFontTextView vereinsname2;
	public MyLogo wappen1;
	public MyLogo wappen2;
	public MyFontTextView staerke1;
	public MyFontTextView staerke2;
	public MySpieltagAnzeige2 anzeige;
	public MyEloAnzeige elo1;
	public MyEloAnzeige elo2;
	public MyEloAnzeige elo3;
	MyRelativeLayout rlMain;
	
	/**
	 * A status other than 2 shows all three indicators with the win, draw and loss values. Status
	 * 2 shows only the middle one, with the value for one side. Values above 0 get the positiv
	 * text, and 0 or below get the negativ text.
	 */
	public void setElo(FSData data, boolean reverse) {
		World world = World.getInstance();
		
		elo1.setVisibility(View.VISIBLE);
		elo2.setVisibility(View.VISIBLE);
		elo3.setVisibility(View.VISIBLE);
		
		if (data.status != 2) {
			elo1.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon01));
			if (data.elo_w > 0) elo1.plus.setText(world.languageDict.getText("mfc.gf.positiv"));
			else							elo1.plus.setText(world.languageDict.getText("mfc.gf.negativ"));
			String value = String.format("%d", data.elo_w);
			elo1.value.setText(value);
			elo1.value.setOutline(getResources().getColor(R.color.black));
			elo1.value.setGradient();
			elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon02));
			if (data.elo_d > 0) elo2.plus.setText(world.languageDict.getText("mfc.gf.positiv"));
			else							elo2.plus.setText(world.languageDict.getText("mfc.gf.negativ"));
			value = String.format("%d", data.elo_d);
			elo2.value.setText(value);
			elo2.value.setOutline(getResources().getColor(R.color.black));
			elo2.value.setGradient();
			elo3.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon03));
			if (data.elo_l > 0) elo3.plus.setText(world.languageDict.getText("mfc.gf.positiv"));
			else							elo3.plus.setText(world.languageDict.getText("mfc.gf.negativ"));
			value = String.format("%d", data.elo_l);
			elo3.value.setText(value);
			elo3.value.setOutline(getResources().getColor(R.color.black));
			elo3.value.setGradient();
		}
		else {
			// Only the middle indicator stays visible. Its icon starts as the draw icon and
			// changes only when the goals differ.
			elo1.setVisibility(View.INVISIBLE);
			elo3.setVisibility(View.INVISIBLE);
			elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon02));
			int value = 0;
			// reverse swaps the side. With reverse and a score of 3 to 1, icon 01 is shown and
			// elo1 is used. Without reverse, the same score shows icon 03 and uses elo2.
			if (reverse) {
				if (data.tore0 > data.tore1) elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon01));
				if (data.tore0 < data.tore1) elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon03));
				value = data.elo1;
			} else {
				if (data.tore0 > data.tore1) elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon03));
				if (data.tore0 < data.tore1) elo2.icon.setImageDrawable(getResources().getDrawable(R.drawable.wertungsspiele_icon01));
				value = data.elo2;
			}
			if (value > 0) elo2.plus.setText(world.languageDict.getText("mfc.gf.positiv"));
			else							elo2.plus.setText(world.languageDict.getText("mfc.gf.negativ"));
			String v = String.format("%d", value);
			elo2.value.setText(v);
			elo2.value.setOutline(getResources().getColor(R.color.black));
			elo2.value.setGradient();
		}
	}
	
	public MyLogoHeader(Context context) {
		super(context);
	}

	public MyLogoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = layoutInflater.inflate(R.layout.my_logo_header, this, true);
		// In the layout editor the layout is inflated but no children are looked up, so every
		// child field stays null.
		if (isInEditMode())
			return;

		rlMain = (MyRelativeLayout)rootView.findViewById(R.id.lh_rlmain);
		vereinsname1 = (MyFontTextView) rootView.findViewById(R.id.lh_text_verein1);
		vereinsname2 = (MyFontTextView) rootView.findViewById(R.id.lh_text_verein2);
		wappen1 = (MyLogo) rootView.findViewById(R.id.lh_wappen0);
		wappen2 = (MyLogo) rootView.findViewById(R.id.lh_wappen1);
		staerke1 = (MyFontTextView) rootView.findViewById(R.id.lh_text_str_v0);
		staerke2 = (MyFontTextView) rootView.findViewById(R.id.lh_text_str_v1);
		anzeige = (MySpieltagAnzeige2) rootView.findViewById(R.id.lh_anzeige);
		elo1 = (MyEloAnzeige) rootView.findViewById(R.id.lh_img_elo_win);
		// The indicators start hidden until setElo makes them visible.
		elo1.setVisibility(View.INVISIBLE);
		elo2 = (MyEloAnzeige) rootView.findViewById(R.id.lh_img_elo_draw);
		elo2.setVisibility(View.INVISIBLE);
		elo3 = (MyEloAnzeige) rootView.findViewById(R.id.lh_img_elo_lost);
		elo3.setVisibility(View.INVISIBLE);
	}

	public void updatePositions() {
		FrameLayout fl1 = (FrameLayout)rootView.findViewById(R.id.lh_fl1);
		FrameLayout fl2 = (FrameLayout)rootView.findViewById(R.id.lh_fl2);
		RelativeLayout.LayoutParams rll1 = (RelativeLayout.LayoutParams)fl1.getLayoutParams();
		RelativeLayout.LayoutParams rll2 = (RelativeLayout.LayoutParams)fl2.getLayoutParams();
		int width = Tools.getScreenWidth();
		int mw = Tools.dp2px(rlMain.offset);
		// Example: a width of 1080 px and an offset of 30 px give 1080 / 4 - 30 = 240. That
		// becomes the left margin of the first frame and the right margin of the second, placing
		// them symmetrically.
		int dist = (width / 4) - mw;
		rll1.setMargins(dist,0,0,0);
		rll2.setMargins(0,0,dist,0);
		fl1.setLayoutParams(rll1);
		fl1.invalidate();
		fl2.setLayoutParams(rll2);
		fl2.invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Records the laid-out height after each layout pass.
		height = getHeight();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Child references are dropped on detach, so the public fields read null afterwards.
		rootView = null;
		vereinsname1 = null;
		vereinsname2 = null;
		wappen1 = null;
		wappen2 = null;
		staerke1 = null;
		staerke2 = null;
		anzeige = null;
		rlMain = null;
	}
}
