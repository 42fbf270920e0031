/*
 * Fills a match header with both club crests, names, strengths, score and minute, plus counters
 * for substitutions and instructions. init looks up the views under a given root, clears them and
 * calls update. update rebuilds every label from the shared World state, while updateTore,
 * updateMinute, updateStr and changeFlags redraw single parts later. W.user.spieltag.heimspiel
 * decides the sides, and most setters do nothing while W.tutorial.aktiv is set. destroy drops the
 * world and every view, so no method may be called after it.
 */
package de.prirafen.common;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.CVerein;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.Verein;

public class UILiveHeader {

    /**
     * Taken from the World singleton when the object is created and cleared by destroy, so an
     * instance cannot be reused after destroy.
     */
    World W = World.getInstance();

    /** user interface */
    private MyFontTextView labelMinute;
    private MyFontTextView labelNameHeim;
    private MyFontTextView labelNameGast;
    private MyFontTextView labelSpielstandHeim;
    private MyFontTextView labelSpielstandGast;
    private MyFontTextView labelWechselHeim;
    private MyFontTextView labelWechselGast;
    private MyFontTextView labelAktionenHeim;
    private MyFontTextView labelAktionenGast;
    private MyFontTextView labelStr1;
    private MyFontTextView labelStr2;
    private MyLogo imgLogoHeim;
    private MyLogo imgLogoGast;

    public UILiveHeader()
    {

    }

    /**
     * With heimspiel 0 the opponent is the home club, otherwise the user's club is; each crest is
     * requested at size 20 for its own view ID. Every other method uses the fields set here, so
     * init must run first.
     */
    public void init(View V)
    {
        CVerein vHeim;
        CVerein vGast;

        if(W.user.spieltag.heimspiel == 0){ vHeim = W.user.gegner; vGast = W.user.verein; }
        else { vHeim = W.user.verein; vGast = W.user.gegner; }

        imgLogoHeim = (MyLogo)V.findViewById(R.id.aufstellung_img_logo0);
        imgLogoHeim.getWappenImg(20, vHeim, R.id.aufstellung_img_logo0);

        imgLogoGast = (MyLogo)V.findViewById(R.id.aufstellung_img_logo1);
        imgLogoGast.getWappenImg(20,vGast,R.id.aufstellung_img_logo1);

        labelMinute = (MyFontTextView)V.findViewById(R.id.aufstellung_text_minute);
        labelMinute.setText("");

        labelNameHeim = (MyFontTextView)V.findViewById(R.id.aufstellung_text_verein0);
        labelNameHeim.setText("");

        labelNameGast = (MyFontTextView)V.findViewById(R.id.aufstellung_text_verein1);
        labelNameGast.setText("");

        labelSpielstandHeim = (MyFontTextView)V.findViewById(R.id.aufstellung_text_tore0);
        labelSpielstandHeim.setText("");

        labelSpielstandGast = (MyFontTextView)V.findViewById(R.id.aufstellung_text_tore1);
        labelSpielstandGast.setText("");

        labelWechselHeim = (MyFontTextView)V.findViewById(R.id.aufstellung_text_wechsel0);
        labelWechselHeim.setText("");

        labelWechselGast = (MyFontTextView)V.findViewById(R.id.aufstellung_text_wechsel1);
        labelWechselGast.setText("");

        labelAktionenHeim = (MyFontTextView)V.findViewById(R.id.aufstellung_text_anweisung0);
        labelAktionenHeim.setText("");

        labelAktionenGast = (MyFontTextView)V.findViewById(R.id.aufstellung_text_anweisung1);
        labelAktionenGast.setText("");

        labelStr1 = (MyFontTextView)V.findViewById(R.id.aufstellung_text_str0);
        labelStr1.setOutline(W.getResources().getColor(R.color.black));
        labelStr1.setGradient();
        labelStr1.setText("");

        labelStr2 = (MyFontTextView)V.findViewById(R.id.aufstellung_text_str1);
        labelStr2.setOutline(W.getResources().getColor(R.color.black));
        labelStr2.setGradient();
        labelStr2.setText("");

        update();
    }

    public void update()
    {
        boolean was_live = false;
        // Live counters and the score are shown only for live status 1 to 4. Any other status, and
        // any tutorial, gives placeholders instead.
        if(W.user.liveStatus == 1 || W.user.liveStatus == 2|| W.user.liveStatus == 3|| W.user.liveStatus == 4)
            was_live = true;

        if(W.tutorial.aktiv) // tutorial
            was_live = false;

        labelMinute.setVisibility(View.VISIBLE);

        // The tutorial flag is cleared for the name and strength update and restored right after,
        // so callers see it unchanged.
        boolean istutorial = W.tutorial.aktiv;
        W.tutorial.aktiv = false;

        // vereinsnamen setzen
        if(W.user.spieltag.heimspiel > 0)
        {
            labelNameHeim.setText(W.user.verein.name);
            labelNameGast.setText(W.user.gegner.name);
        }
        else
        {
            labelNameHeim.setText(W.user.gegner.name);
            labelNameGast.setText(W.user.verein.name);
        }

        updateStr();

        W.tutorial.aktiv = istutorial;

        if(was_live) {
            String s;
            // Substitutions are shown out of 3 and instructions out of 9; for example wechsel0 = 2
            // gives 2/3 and anweisung1 = 5 gives 5/9.
            s = String.format("%d/3",W.user.live.wechsel0);
            labelWechselHeim.setText(s);
            s = String.format("%d/3",W.user.live.wechsel1);
            labelWechselGast.setText(s);
            s = String.format("%d/9",W.user.live.anweisung0);
            labelAktionenHeim.setText(s);
            s = String.format("%d/9",W.user.live.anweisung1);
            labelAktionenGast.setText(s);
        } else {
            labelWechselHeim.setText("-/-");
            labelWechselGast.setText("-/-");
            labelAktionenHeim.setText("-/-");
            labelAktionenGast.setText("-/-");
        }

        if(was_live == false) {
            labelSpielstandHeim.setText("-");
            labelSpielstandGast.setText("-");
        } else {
            String s;

            // Tore
            s=String.format("%d",W.user.live.tore0);
            labelSpielstandHeim.setText(s);
            s=String.format("%d",W.user.live.tore1);
            labelSpielstandGast.setText(s);
        }

        // Runs last and, unlike the rest of update, is skipped while the tutorial is active, which
        // leaves the minute text untouched.
        updateMinute(W.user.live.minute);
    }

    /**
     * Redraws only the opponent's side: with heimspiel 0 that is the home name, strength and
     * crest, otherwise the guest ones. Flag 1 shows the real opponent. Flags 2 and 3 show a cup or
     * friendly placeholder crest with a dictionary text and a hidden strength. Flags 4 and 5 and
     * any other value hide the crest, strength and name. Skipped during the tutorial.
     */
    public void changeFlags(int flag)
    {
        if(W.tutorial.aktiv)
            return;

        MyLogo imgHeim = imgLogoHeim;
        MyLogo imgGast = imgLogoGast;
        MyFontTextView labelHeim;
        MyFontTextView labelStr;
        MyLogo imgSave;

        if(W.user.spieltag.heimspiel == 0)
        {
            labelHeim = labelNameHeim;
            labelStr = labelStr1;
            imgSave = imgLogoHeim;
        }
        else
        {
            labelHeim = labelNameGast;
            labelStr = labelStr2;
            imgSave = imgLogoGast;
        }

        switch (flag) {
            case 1: // normal
            {
                Verein verein = new Verein();

                String nameHeim;
                String strHeim;
                // After a cup match the opponent in the next entry, spielID + 1, is shown, so that
                // entry must exist. If the user's club is home there, the opponent is v1 with
                // str1, otherwise v0 with str0, and its crest is built from that entry. Otherwise
                // only the current opponent's name and strength change and the crest stays.
                int spielID = W.getSpiel(W.user.aktspieltag);

                if (W.spieltage.get(spielID).ispokalspiel == 1) // war pokalspiel
                {
                    SpieltagData sp = W.spieltage.get(spielID+1);
                    if (sp.heimid == W.user.vereinid)       { nameHeim = sp.v1; strHeim = String.format("%d", sp.str1); verein.setWappen(sp,false); imgSave.setWappenImg(W.getWappenImg(20,verein)); }
                    else                { nameHeim = sp.v0; strHeim = String.format("%d", sp.str0); verein.setWappen(sp,true);  imgSave.setWappenImg(W.getWappenImg(20,verein));  }
                }
                else {
                    nameHeim = W.user.gegner.name;
                    strHeim = String.format("%d", W.user.gegner.staerke);
                }

                // Both crests are made visible again because an earlier flag 4, 5 or other value
                // may have hidden the opponent's one.
                imgHeim.setVisibility(View.VISIBLE);
                imgGast.setVisibility(View.VISIBLE);
                labelStr.setVisibility(View.VISIBLE);
                labelStr.setText(strHeim);
                labelHeim.setVisibility(View.VISIBLE);
                labelHeim.setTextColor(W.getResources().getColor(R.color.white));
                labelHeim.setText(nameHeim);
                break;
            }
            case 2: // pokal
            {
                BitmapDrawable bvs = (BitmapDrawable)W.getResources().getDrawable(R.drawable.spielsystem_wappen_pokal);
                imgSave.setWappenImg(bvs.getBitmap());
                imgSave.setVisibility(View.VISIBLE);
                labelStr.setVisibility(View.INVISIBLE);
                labelHeim.setVisibility(View.VISIBLE);
                labelHeim.setTextColor(W.getResources().getColor(R.color.darkgray));
                labelHeim.setText(W.languageDict.getText("mfc.spielsystem.gegner1"));
                break;
            }
            case 3: // freundschaft
            {
                BitmapDrawable bvs = (BitmapDrawable)W.getResources().getDrawable(R.drawable.spielsystem_wappen_testspiel);
                imgSave.setWappenImg(bvs.getBitmap());
                imgSave.setVisibility(View.VISIBLE);
                labelStr.setVisibility(View.INVISIBLE);
                labelHeim.setVisibility(View.VISIBLE);
                labelHeim.setTextColor(W.getResources().getColor(R.color.darkgray));
                labelHeim.setText(W.languageDict.getText("mfc.spielsystem.gegner2"));
                break;
            }
            case 4:
                imgSave.setVisibility(View.INVISIBLE);
                labelStr.setVisibility(View.INVISIBLE);
                labelHeim.setVisibility(View.INVISIBLE);
                break;
            case 5:
                imgSave.setVisibility(View.INVISIBLE);
                labelStr.setVisibility(View.INVISIBLE);
                labelHeim.setVisibility(View.INVISIBLE);
                break;
            default:
                imgSave.setVisibility(View.INVISIBLE);
                labelStr.setVisibility(View.INVISIBLE);
                labelHeim.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Home strength goes to labelStr1 and guest strength to labelStr2. For example, with an own
     * strength of 75 and an opponent of 68, heimspiel 1 gives 75 and 68, and heimspiel 0 gives 68
     * and 75.
     */
    private void updateStr()
    {
        // nur "heim" und "gast" setzen
        int str0 = W.user.spieltag.heimspiel > 0 ? W.user.verein.staerke : W.user.gegner.staerke;
        int str1 = W.user.spieltag.heimspiel > 0 ? W.user.gegner.staerke : W.user.verein.staerke;

        {
            String v;

            // Staerke
            v = String.format("%d", str0);
            labelStr1.setText(v);
            v = String.format("%d", str1);
            labelStr2.setText(v);
        }
    }

    /**
     * Writes tore0 on the home side and tore1 on the guest side without checking the live status,
     * unlike update.
     */
    public void updateTore()
    {
        if(W.tutorial.aktiv)
            return;
        String v;
        // Tore
        v=String.format("%d",W.user.live.tore0);
        labelSpielstandHeim.setText(v);
        v=String.format("%d",W.user.live.tore1);
        labelSpielstandGast.setText(v);
    }

    /**
     * Text size depends on screenSize: 2 gives 21 and 18, 3 gives 28 and 24, and anything else
     * gives 14 and 12. The large size is set first, status 1 switches to the normal size, and
     * statuses 3, 4 and 6 use a fixed 12. Any status not handled here leaves an empty text.
     */
    public void updateMinute(int minute)
    {
        if(W.tutorial.aktiv)
            return;
        if(labelMinute != null)
        {
            int largeTextSize;
            int normalTextSize;
            switch ((int)W.mainLayout.screenSize)
            {
                case 2:
                {
                    largeTextSize = 21;
                    normalTextSize = 18;
                }break;
                case 3:
                {
                    largeTextSize = 28;
                    normalTextSize = 24;
                }break;
                default:
                {
                    largeTextSize = 14;
                    normalTextSize = 12;
                }break;
            }

            labelMinute.setTextSize(largeTextSize);
            String timeString = "";
            if(W.user.liveStatus == 1)
            {
                timeString = W.languageDict.getText("mfc.ticker.preparing");
                labelMinute.setTextSize(normalTextSize);
            }
            else if(W.user.liveStatus == 2)
            {
                // A finished match takes precedence over the halftime check, and halftime is
                // recognised by a negative live minute. Only the normal case uses the minute
                // parameter: 37 is formatted as 37 followed by the localised minutes word, and
                // handleNumbers then adapts that text to W.user.live.minute.
                if(W.user.live.spielbeendet > 0)
                    timeString = W.languageDict.getText("mfc.spieltag.beendet");
                else if(W.user.live.minute < 0)
                    timeString = W.languageDict.getText("mfc.ticker.halbzeit");
                else {
                    String freeText = String.format("%d. %s",minute,W.languageDict.getText("mfc.markt.minuten"));
                    timeString = W.languageDict.handleNumbers(freeText, W.user.live.minute, false);
                }
            }
            else if(W.user.liveStatus == 3 || W.user.liveStatus == 4)
            {

                labelMinute.setTextSize(12.0f);
                timeString = W.languageDict.getText("mfc.ticker.updating");
            }
            else if(W.user.liveStatus == 6)
            {
                labelMinute.setTextSize(12.0f);
                timeString = W.languageDict.getText("mfc.ticker.endofseason");
            }
            labelMinute.setText(timeString);
        }
    }

    /**
     * Writes the two given values as they are into labelStr1 and labelStr2, with no home and away
     * swap and no tutorial check.
     */
    public void updateStr(int str0, int str1)
    {
        String v;
        // Staerke
        v = String.format("%d", str0);
        labelStr1.setText(v);
        v = String.format("%d", str1);
        labelStr2.setText(v);
    }

    /**
     * After this every method fails on the null world or views, init included, since init reads W.
     */
    public void destroy()
    {
        W = null;

        labelMinute = null;
        labelNameHeim = null;
        labelNameGast = null;
        labelSpielstandHeim = null;
        labelSpielstandGast = null;
        labelWechselHeim = null;
        labelWechselGast = null;
        labelAktionenHeim = null;
        labelAktionenGast = null;
        labelStr1 = null;
        labelStr2 = null;
        imgLogoHeim = null;
        imgLogoGast = null;
    }
}
