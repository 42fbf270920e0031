/*
 * A list adapter that turns player records into rows of the my_auktionen_zeile layout, reusing a
 * ViewHolder kept in each row's tag. The record's count field picks the row kind. Negative markers
 * give either a player-info row filled by World.makeSpielerInfo or a header row, and a count of
 * zero or more gives a position-and-number row. The public fields state, merke and auswahltype are
 * read in getView, so callers set them before the list is drawn or refreshed. destroy clears the
 * held references.
 */
package de.prirafen.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.ViewHolder;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.Aufstellung;
import de.prirafen.database.CSpieler;

import java.util.List;

public class MyKaderAdapter extends ArrayAdapter<CSpieler> implements
        View.OnClickListener {

   /**
    * The code that onClick compares with MyTag.tag1.
    */
   private static final int CLICK_SPIELER = 1;

   private Context context;

   private List<CSpieler> spielerData;

   World world;

   /**
    * Header mode for count -2 rows. 0 shows a blank, 1 the injured label, 2 the suspended label,
    * and 1 or 2 also show headercount.
    */
   public int state;

   /**
    * The lineup passed to makeSpielerInfo for rows with count -3, -4 and -5.
    */
   public Aufstellung merke;

   /**
    * Passed to makeSpielerInfo only for count -4 rows; every other kind passes -1.
    */
   public int auswahltype;

   /**
    * Chooses makeSpielerInfo mode 2 instead of 1 for count -1 rows.
    */
   private boolean isTraining;

   public MyKaderAdapter(Context context, int textViewResourceId,
                         List<CSpieler> objects, boolean isTraining) {

      super(context, textViewResourceId, objects);
      this.context = context;
      spielerData = objects;
      world = World.getInstance();

      state = 0;
      this.isTraining = isTraining;

   }

   @Override
   public boolean isEnabled(int position) {
      // Every row reports itself as disabled, so the list's own item selection and click are off.
      return false;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      // check if the view already exists
      // if so, no need to inflate and findViewById again!
      View row = convertView;
      ViewHolder holder;

      if (row == null) {

         LayoutInflater inflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         row = inflater
                 .inflate(R.layout.my_auktionen_zeile, parent, false);

         // Save references to the subviews in a holder
         // this saves a lot of calls to findViewById()
         holder = new ViewHolder();

         holder.init(row);
         // Associate the holder with the view for later lookup
         row.setTag(holder);

      } else {

         // If the recycled view's tag is not a ViewHolder, the cast throws and a fresh row is
         // inflated in place of convertView.
         try {
            holder = (ViewHolder) row.getTag();
         } catch (Exception e) {

            // holder needs to be recreated!

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater
                    .inflate(R.layout.my_auktionen_zeile, parent, false);

            // Save references to the subviews in a holder
            // this saves a lot of calls to findViewById()
            holder = new ViewHolder();

            holder.init(row);
            // Associate the holder with the view for later lookup
            row.setTag(holder);
         }

      }

      // Set on every bind, so a recycled row's image is never left clickable.
      holder.img1.setClickable(false);

      CSpieler rec = spielerData.get(position);

      // Negative counts are row-kind markers. For example, a record with count 3 falls to default
      // and shows "(short pos) long pos" next to "3".
      switch (rec.count) {

         case -1:
            holder.rl1.setVisibility(View.VISIBLE);
            holder.rl2.setVisibility(View.GONE);

            if (isTraining) {
               world.makeSpielerInfo(row, rec, 2, -1, null);
            } else {
               world.makeSpielerInfo(row, rec, 1, -1, null);
            }

            break;

         case -2:

            holder.rl1.setVisibility(View.GONE);
            holder.rl2.setVisibility(View.VISIBLE);

            switch (state) {
               case 0:
                  holder.text4.setText(" ");
                  break;
               case 1:
                  holder.text4.setText(world.languageDict
                          .getText("mfc.spieltag.verletzt"));
                  break;
               case 2:
                  holder.text4.setText(world.languageDict
                          .getText("mfc.spieltag.gesperrt"));
                  break;

            }

            // For example, with state 2 and headercount 4, the header shows the suspended label
            // and "4".
            switch (state) {
               case 1:
               case 2:
                  holder.text5.setText(String.format("%d", rec.headercount));
                  break;
               case 0:
               default:
                  holder.text5.setText(" ");
                  break;

            }

            break;

         case -3:
            holder.rl1.setVisibility(View.VISIBLE);
            holder.rl2.setVisibility(View.GONE);

            world.makeSpielerInfo(row, rec, 4, -1, merke);

            break;

         case -4:
            holder.rl1.setVisibility(View.VISIBLE);
            holder.rl2.setVisibility(View.GONE);

            world.makeSpielerInfo(row, rec, 5, auswahltype, merke);
            break;

         case -5:
            holder.rl1.setVisibility(View.VISIBLE);
            holder.rl2.setVisibility(View.GONE);

            // This row kind passes no player record, only the lineup.
            world.makeSpielerInfo(row, null, 4, -1, merke);
            break;

         default: // Spieler mit Position und Anzahl
            holder.rl1.setVisibility(View.GONE);
            holder.rl2.setVisibility(View.VISIBLE);

            holder.text4.setText(String.format("(%s) %s",
                    world.languageDict.getKurzPos(rec.hauptposition),
                    world.languageDict.getPostext(rec.hauptposition)));
            holder.text5.setText(String.format("%d", rec.count));

            break;
      }

      return row;
   }

   @Override
   public void onClick(View v) {

      // Clicks are ignored while World reports that a screen is loading.
      if (world.screenloading) {
         return;
      }

      // The clicked view's tag must be a MyTag; any other tag type throws ClassCastException.
      MyTag tag = (MyTag) v.getTag();

      int tag1 = tag.tag1;

      switch (tag1) {

         case CLICK_SPIELER:
            clickSpieler();
            break;

      }

   }

   private void clickSpieler() {
   }

   public void destroy() {

      context = null;
      spielerData = null;

      world = null;
      merke = null;
   }
}
