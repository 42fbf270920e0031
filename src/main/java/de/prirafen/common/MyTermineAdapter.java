/*
 * Builds one fixture row per TermineData entry, showing the matchday, weekday and date, kick-off
 * hour, result, and both clubs with their names and crests. The user's own club goes on the left
 * when heimspiel is 1 and on the right when it is 0, with the opponent on the other side. Each
 * crest carries a club id in a MyTag, and a click passes that id to the Termine screen in parent.
 * Finished matches (zuende 1) get gray text and the score; the others get black text and "-:-".
 */
package de.prirafen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.Termine;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.CVerein;
import de.prirafen.database.TermineData;

import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class MyTermineAdapter extends ArrayAdapter<TermineData> implements OnClickListener
{
    /**
     * Caches the six text views and two crest views of a row.
     */
    public static class ViewHolder
    {
        MyFontTextView text1;
        MyFontTextView text2;
        MyFontTextView text3;
        MyFontTextView text4;
        MyFontTextView text5;
        MyFontTextView text6;
        MyLogo wappen1;
        MyLogo wappen2;
    }

    Context context;
    private List<TermineData> termineData;

    private static final int CLICK_WAPPEN = 1;

    World W = World.getInstance();

    /**
     * Receives crest clicks, so it must be set before any crest is clicked.
     */
    public Termine parent;

    public MyTermineAdapter(Context context, int resource, List<TermineData> objects)
    {
        super(context, resource, objects);
        this.context = context;
        termineData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.my_termine_zeile, parent, false);

            holder = new ViewHolder();
            holder.text1 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_spieltag);
            holder.text2 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_datum);
            holder.text3 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_uhrzeit);
            holder.text4 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_ergebnis);
            holder.text5 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_verein0);
            holder.text6 = (MyFontTextView) convertView.findViewById(R.id.terminezeile_text_verein1);
            holder.wappen1 = (MyLogo) convertView.findViewById(R.id.terminezeile_img_wappen0);
            holder.wappen2 = (MyLogo) convertView.findViewById(R.id.terminezeile_img_wappen1);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setClickable(false);

        TermineData theData = (TermineData) termineData.get(position);

        // Matchday number before the localized word, e.g. spieltag 7 gives "7. " followed by that
        // text.
        String t = String.format("%d. %s", theData.spieltag, W.languageDict.getText("mfc.aktuelles.spieltag"));
        if (theData.zuende == 1)
        {
            holder.text1.setTextColor(W.getResources().getColor(R.color.gray));
        }
        else
        {
            holder.text1.setTextColor(W.getResources().getColor(R.color.black));
        }
        holder.text1.setText(t);

        Calendar cal = Calendar.getInstance();
        // datum is in seconds and is scaled to milliseconds, e.g. 86400 becomes 86400000; the long
        // literal makes the multiplication run in long. Fields are read in the device's default
        // time zone.
        cal.setTimeInMillis(theData.datum * 1000l);
        int wt = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar months start at 0, so 1 is added for display.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);

        // Short weekday name, then day and month with two digits each, e.g. day 5 of month 3 gives
        // "05.03".
        t = String.format("%s %02d.%02d", W.languageDict.getWochentagKurz(wt), d, m);
        if (theData.zuende == 1)
        {
            holder.text2.setTextColor(W.getResources().getColor(R.color.gray));
        }
        else
        {
            holder.text2.setTextColor(W.getResources().getColor(R.color.black));
        }
        holder.text2.setText(t);

        // Only the hour is shown and the minutes are fixed to 00, so 15:30 shows as "15:00".
        t = String.format("%d:00 %s", h, W.languageDict.getText("mfc.termine.uhr"));
        if (theData.zuende == 1)
        {
            holder.text3.setTextColor(W.getResources().getColor(R.color.gray));
        }
        else
        {
            holder.text3.setTextColor(W.getResources().getColor(R.color.black));
        }
        holder.text3.setText(t);

        // Left crest: the user's club for a home game, otherwise the opponent built from its eight
        // logo values. Here tag2 holds the club id, not the row position.
        MyTag tag = new MyTag();
        if (theData.heimspiel == 1)
        {
            tag.tag2 = W.user.vereinid;
            holder.wappen1.setWappenImg(W.user.verein.wappen);
        }
        else
        {
            tag.tag2 = theData.gegnerid;
            CVerein verein = new CVerein();
            verein.setWappen(theData.logo1, theData.logo2, theData.logo3, theData.logo4,
                    theData.logo5, theData.logo6, theData.logo7, theData.logo8);
            holder.wappen1.getWappenImg(20, verein, theData.gegnerid);
        }
        tag.tag1 = CLICK_WAPPEN;
        holder.wappen1.setTag(tag);
        holder.wappen1.setOnClickListener(this);

        // The right crest mirrors the left one and shows the user's club for an away game.
        tag = new MyTag();
        if (theData.heimspiel == 0)
        {
            tag.tag2 = W.user.vereinid;
            holder.wappen2.setWappenImg(W.user.verein.wappen);
        }
        else
        {
            tag.tag2 = theData.gegnerid;
            CVerein verein = new CVerein();
            verein.setWappen(theData.logo1, theData.logo2, theData.logo3, theData.logo4,
                    theData.logo5, theData.logo6, theData.logo7, theData.logo8);
            holder.wappen2.getWappenImg(20, verein, theData.gegnerid);
        }
        tag.tag1 = CLICK_WAPPEN;
        holder.wappen2.setTag(tag);
        holder.wappen2.setOnClickListener(this);

        // The score shows tore0 then tore1, e.g. "2:1"; unfinished matches show a placeholder.
        if (theData.zuende == 1)
        {
            t = String.format("%d:%d", theData.tore0, theData.tore1);
        }
        else
        {
            t = "-:-";
        }
        holder.text4.setText(t);

        // Names use the same heimspiel tests as the crests, so each name is on the same side as
        // its crest.
        t = theData.heimspiel==1?W.user.verein.name:theData.gegner;
        holder.text5.setText(t);

        t = theData.heimspiel==0?W.user.verein.name:theData.gegner;
        holder.text6.setText(t);

        return convertView;
    }

    private void vereinpressed(int nr)
    {
        parent.vereinpressed(nr);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while a screen is loading, and only crest tags are acted on.
        if (W.screenloading) return;

        MyTag t = (MyTag)v.getTag();
        if (t.tag1 == CLICK_WAPPEN)
        {
            vereinpressed(t.tag2);
        }
    }

    /**
     * Drops the held references; call this last, since getView and onClick use them.
     */
    public void destroy()
    {
        context = null;
        termineData = null;
        W = null;
        parent = null;
    }

    /**
     * Rows are not enabled as list items, so only the crest listeners react.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }
}
