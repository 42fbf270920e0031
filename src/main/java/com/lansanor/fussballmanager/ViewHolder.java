/*
 * Holds view references for one row view, filled once by init and then read directly through the
 * fields. The ids come from several row layouts (auktion, vereinspopupzeile and spielerliste).
 * findViewById returns null for an id that is not in the given view, so only the fields of the
 * matching layout get set and the rest stay null. Callers must therefore null-check any field that
 * their layout may lack.
 */
package com.lansanor.fussballmanager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;

/**
 * Fields without the public modifier are reachable only from within the
 * com.lansanor.fussballmanager package.
 */
public class ViewHolder {
    public MyImageView img1;
    MyImageView img2;
    MyImageView img3;
    MyImageView img8;
    MyImageView img9;
    MyImageView img10;
    MyImageView img11;
    MyImageView img12;
    MyImageView img13;
    MyImageView img14;
    MyImageView img15;
    MyImageView but1;
    MyImageView icon1;
    MyImageView icon2;
    MyImageView icon3;
    MyImageView icon4;
    public MyFontTextView text1;
    public MyFontTextView text2;
    public MyFontTextView text3;
    public MyFontTextView text4;
    public MyFontTextView text5;
    public MyFontTextView text6;
    MyFontTextView text7;
    MyFontTextView text8;
    MyFontTextView text9;
    public MyFontTextView text10;
    MyFontTextView text11;
    MyFontTextView text12;
    MyFontTextView text13;
    MyFontTextView text14;
    MyFontTextView texticon1;
    MyFontTextView texticon2;
    public RelativeLayout rl1;
    public RelativeLayout rl2;
    /**
     * Not set by init; callers assign it themselves.
     */
    public MyTag tag;
    /**
     * Bound in init to auktion_img_alter_val; stays null for rows whose layout lacks that id.
     */
    ProgressBar skala;

    /**
     * Looks up every field by id from the given row view. Calling it again on another view
     * overwrites all fields, with null wherever that view lacks an id.
     */
    public void init(View rootView) {
        text1 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_fragezeichen );
        text2 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_alter );
        text3 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_gebot );
        text4 = (MyFontTextView) rootView.findViewById( R.id.vereinspopupzeile_text_position );
        text5 = (MyFontTextView) rootView.findViewById( R.id.vereinspopupzeile_text_anzahl );
        text6 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_kein_gebot );
        text7 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_position );
        text8 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_spielername );
        text9 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_str );
        text10 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_zeit );
        text11 = (MyFontTextView) rootView.findViewById( R.id.spielerliste_text_fitness );
        text12 = (MyFontTextView) rootView.findViewById( R.id.spielerliste_text_praxis );
        text13 = (MyFontTextView) rootView.findViewById( R.id.spielerliste_text_standards );
        text14 = (MyFontTextView) rootView.findViewById( R.id.spielerliste_text_vereinstreue );
        texticon1 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_icon1 );
        texticon2 = (MyFontTextView) rootView.findViewById( R.id.auktion_text_icon2 );
        // There are no fields img4 to img7; the image numbering is not contiguous.
        img1 = (MyImageView) rootView.findViewById( R.id.auktion_img_bg );
        img2 = (MyImageView) rootView.findViewById( R.id.auktion_img_vereinstreue );
        img3 = (MyImageView) rootView.findViewById( R.id.auktion_img_hammer );
        img8 = (MyImageView) rootView.findViewById( R.id.auktion_img_icon_transfer );
        img9 = (MyImageView) rootView.findViewById( R.id.auktion_img_portrait );
        img10 = (MyImageView) rootView.findViewById( R.id.auktion_img_talent );
        img11 = (MyImageView) rootView.findViewById( R.id.spielerliste_img_fitness );
        img12 = (MyImageView) rootView.findViewById( R.id.spielerliste_img_praxis );
        img13 = (MyImageView) rootView.findViewById(R.id.spielerliste_img_standards);
        img14 = (MyImageView) rootView.findViewById(R.id.spielerliste_img_status);
        img15 = (MyImageView) rootView.findViewById(R.id.spielerliste_img_trainings);
        // but1 is the only button-style field and comes from the spielerliste layout.
        but1 = (MyImageView) rootView.findViewById( R.id.spielerliste_but_training );
        skala = (ProgressBar) rootView.findViewById( R.id.auktion_img_alter_val );
        icon1 = (MyImageView) rootView.findViewById( R.id.auktion_img_icon1 );
        icon2 = (MyImageView) rootView.findViewById( R.id.auktion_img_icon2 );
        icon3 = (MyImageView) rootView.findViewById( R.id.auktion_img_icon3 );
        icon4 = (MyImageView) rootView.findViewById( R.id.auktion_img_icon4 );
        rl1 = (RelativeLayout) rootView.findViewById( R.id.auktion_layout1 );
        rl2 = (RelativeLayout) rootView.findViewById( R.id.auktion_layout2 );
    }
}
