/*
 * Arena list row that inflates its layout and caches its child views in public fields, which
 * callers then fill with club, rating and result data. Only the fixed rating label is set here,
 * from the shared language dictionary. Construction therefore needs World's instance to exist.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyArenaZeile extends RelativeLayout {
	public View rootView;
	public MyLogo logo;
	public MyImageView bg;
	public MyFontTextView str;
	public MyFontTextView name;
	public MyFontTextView elo;
	public MyFontTextView erg1;
	public MyEloAnzeige elowin;
	public MyEloAnzeige elodraw;
	public MyEloAnzeige elolost;
	public MyImageView play;
	
	public MyArenaZeile(Context context) {
		super(context);
		init(context);
	}
	
	public MyArenaZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyArenaZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context)
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        rootView = li.inflate(R.layout.my_arena_zeile, this, true);
        World world = World.getInstance();
        // If the texts are not loaded yet, getText returns the key "mfc.gf.wertung" itself, and
        // that key becomes the label.
        MyFontTextView temp = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile_text_wertung_fix);
        temp.setText(world.languageDict.getText("mfc.gf.wertung"));
        bg = (MyImageView) rootView.findViewById(R.id.my_arena_zeile_bg);
        logo = (MyLogo) rootView.findViewById(R.id.my_arena_zeile_img_wappen);
        str = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile_text_str);
        name = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile_text_verein);
        elo = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile_text_wertung_val);
        erg1 = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile_text_ergebnis1);
        elowin = (MyEloAnzeige) rootView.findViewById(R.id.my_arena_zeile_elo_win);
        elodraw = (MyEloAnzeige) rootView.findViewById(R.id.my_arena_zeile_elo_draw);
        elolost = (MyEloAnzeige) rootView.findViewById(R.id.my_arena_zeile_elo_lost);
        // The finds must match the types in my_arena_zeile; a view of another type there makes the
        // cast throw ClassCastException when the row is built.
        play = (MyImageView) rootView.findViewById(R.id.my_arena_zeile_button_match);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only rootView is released; the child fields keep their references after detach.
		rootView = null;
	}
	
}
