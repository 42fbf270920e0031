/*
 * Fills one row per HistorieData entry of a player's history. Each row shows a portrait, shirt
 * number, full name, main position, an event text with an icon, a price and a date. The event kind
 * data.art (1 to 6) drives two switches. The first picks the text and icon, the second the price
 * text and its colour. Rows are drawn only and cannot be selected or clicked.
 */
package de.prirafen.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.HistorieData;

import java.util.Calendar;
import java.util.List;

public class MyHistorieAdapter extends ArrayAdapter<HistorieData>
{
    private Context context;
    private List<HistorieData> historieData;
    World W = World.getInstance();

    public MyHistorieAdapter(Context context, int layoutResourceId, List<HistorieData> historieData)
    {
        super(context, layoutResourceId, historieData);
        this.context = context;
        this.historieData = historieData;
    }

    @Override
    public View getView(int pos, View listItem, ViewGroup viewGroup)
    {
        ViewHolder holder;

        // A row layout is inflated only when no recycled view is passed in. Its child views are
        // then cached in a ViewHolder tag.
        if(listItem == null)
        {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            listItem = inflater.inflate(R.layout.my_historie_zeile, viewGroup, false);
            holder = new ViewHolder();

            holder.img = (MyImageView)listItem.findViewById(R.id.historiezeile_img_portrait);
            holder.text1 = (MyFontTextView)listItem.findViewById(R.id.historiezeile_text_trikot);
            holder.text2 = (MyFontTextView)listItem.findViewById(R.id.historie_text_spielername);
            holder.text3 = (MyFontTextView)listItem.findViewById(R.id.historie_text_position);
            holder.img2 = (MyImageView)listItem.findViewById(R.id.historiezeile_img_art);
            holder.text4 = (MyFontTextView)listItem.findViewById(R.id.historie_text_woher);
            holder.text5 = (MyFontTextView)listItem.findViewById(R.id.historie_text_preis);
            holder.text6 = (MyFontTextView)listItem.findViewById(R.id.historie_text_datum);

            listItem.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) listItem.getTag();
        }

        listItem.setClickable(false);
        HistorieData data = historieData.get(pos);

        // W.makeSpielerFoto builds the portrait drawable from data.portrait on each bind.
        holder.img.setImageDrawable(W.makeSpielerFoto(data.portrait));

        String prog = String.format("%d", data.nummer);
        holder.text1.setText(prog);

        prog = String.format("%s %s", data.vorname, data.nachname);
        holder.text2.setText(prog);

        prog = String.format("%s", W.languageDict.getPostext(data.hauptposition));
        holder.text3.setText(prog);

        // Visibility is reset on each bind because art 6 hides the icon and the row may be
        // recycled.
        holder.img2.setVisibility(View.VISIBLE);
        switch(data.art)
        {
            // Icon kauf0 is used for scout, bought and gift events. Icon kauf1 is used for
            // dismissed and sold events.
            case 1: // Scout
                prog = W.languageDict.getText("mfc.historie.vomscout");
                holder.img2.setImageDrawable(W.getResources().getDrawable(R.drawable.spielerprofil_icon_kauf0));
                break;
            case 2: // Entlassen
                prog = W.languageDict.getText("mfc.historie.entlassen");
                holder.img2.setImageDrawable(W.getResources().getDrawable(R.drawable.spielerprofil_icon_kauf1));
                break;
            case 3: // Gekauft
                // For bought and sold events, the localized "von" or "an" word is joined with the
                // other club's name.
                prog = String.format("%s %s", W.languageDict.getText("mfc.historie.von"), data.vereinsname);
                holder.img2.setImageDrawable(W.getResources().getDrawable(R.drawable.spielerprofil_icon_kauf0));
                break;
            case 4: // Verkauft
                prog = String.format("%s %s", W.languageDict.getText("mfc.historie.an"), data.vereinsname);
                holder.img2.setImageDrawable(W.getResources().getDrawable(R.drawable.spielerprofil_icon_kauf1));
                break;
            case 5: // Werbegeschenk
                prog = W.languageDict.getText("mfc.historie.werbegeschenk");
                holder.img2.setImageDrawable(W.getResources().getDrawable(R.drawable.spielerprofil_icon_kauf0));
                break;
            case 6: // Aufgehoert
                prog = W.languageDict.getText("mfc.historie.aufgehoert");
                holder.img2.setVisibility(View.INVISIBLE);
                break;
        }
        holder.text4.setText(prog);

        // Sets the price column. Scout: a price of 0 shows the mfc.currname text in black;
        // otherwise "- " and the formatted price in red. Dismissed: "0" in green. Bought: a price
        // of 0 shows the plain formatted price in black; otherwise "- " and the price in red.
        // Sold: "+ " and the price in green. Gift and retired: a single space in black.
        switch(data.art)
        {
            case 1: // Scout
                if(data.preis==0)
                {
                    prog = W.languageDict.getText("mfc.currname");
                    holder.text5.setTextColor(W.getResources().getColor(R.color.black));
                }
                else
                {
                    prog = String.format("- %s", Tools.makePrice(data.preis));
                    holder.text5.setTextColor(W.getResources().getColor(R.color.red));
                }
                break;
            case 2: // Entlassen
                prog = String.format("%d", 0);
                holder.text5.setTextColor(W.getResources().getColor(R.color.green));
                break;
            case 3: // Gekauft
                if(data.preis==0)
                {
                    prog = String.format("%s", Tools.makePrice(data.preis));
                    holder.text5.setTextColor(W.getResources().getColor(R.color.black));
                }
                else
                {
                    prog = String.format("- %s", Tools.makePrice(data.preis));
                    holder.text5.setTextColor(W.getResources().getColor(R.color.red));
                }
                break;
            case 4: // Verkauft
                prog = String.format("+ %s", Tools.makePrice(data.preis));
                holder.text5.setTextColor(W.getResources().getColor(R.color.green));
                break;
            case 5: // Werbegeschenk
                prog = String.format("%s", " ");
                holder.text5.setTextColor(W.getResources().getColor(R.color.black));
                break;
            case 6: // Aufgehoert
                prog = String.format("%s", " ");
                holder.text5.setTextColor(W.getResources().getColor(R.color.black));
                break;
        }

        holder.text5.setText(prog);

        int tag, monat, jahr, wochentag;
        Calendar calendar = Calendar.getInstance();
        // data.date holds seconds. The cast to long happens before the multiplication by 1000, so
        // the milliseconds value does not overflow int. Calendar uses the device's default time
        // zone.
        calendar.setTimeInMillis((long)data.date*1000);
        tag         = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Subtracting 2000 lets %02d print a two-digit
        // year for years 2000 to 2099.
        monat       = calendar.get(Calendar.MONTH)+1;
        jahr        = calendar.get(Calendar.YEAR)-2000;
        wochentag   = calendar.get(Calendar.DAY_OF_WEEK);

        // Prints the short weekday for Calendar.DAY_OF_WEEK (1 is Sunday), then the date as
        // DD.MM.YY with zero padding.
        String gemacht = String.format("%s %02d.%02d.%02d", W.languageDict.getWochentagKurz(wochentag), tag, monat, jahr);
        holder.text6.setText(gemacht);

        return listItem;
    }

    /**
     * Rows are never enabled, so the list reports no item clicks for them.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    public static class ViewHolder
    {
        MyFontTextView text1, text2, text3, text4, text5, text6;
        MyImageView img, img2;
    }

    /**
     * After this call, getView would fail on historieData, so it must only be called once the list
     * is gone.
     */
    public void destroy()
    {
        context = null;
        historieData = null;
    }
}
