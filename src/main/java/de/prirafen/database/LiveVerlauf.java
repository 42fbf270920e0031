package de.prirafen.database;

import com.lansanor.fussballmanager.World;

import java.util.ArrayList;

public class LiveVerlauf {
   public ArrayList<LiveEreignis> ereignisse = new ArrayList<LiveEreignis>();
   public int subcount;
   public int sublogged=-1;
   public boolean resetValues;
   public int tore0		=0;
   public int tore1		=0;
   public int spielbeendet=0;
   public int minute	=1;
   public int spielid	=0;

   public boolean resetTicker;
   public int wechsel0,wechsel1,anweisung0,anweisung1;
   public boolean halbzeitbegonnen	= false;
   private int werbevideo = 0;
   public int akttickerpos=0;
   public int lasttorminute =-1;
   LiveVerlauf() {
       super();
   }

   /**
    * Sets the two World strings to a single space and raises resetValues and resetTicker; nothing
    * here lowers them again. spielid, subcount, sublogged and lasttorminute are left as they are;
    * akttickerpos starts again with the emptied events.
    */
   public void resetAll() {
        World.getInstance().gamevars.oldca2 = " ";
        World.getInstance().gamevars.oldjson = " ";
        resetValues             = true;
        resetTicker				= true;
        tore0 					= 0;
        tore1					= 0;
        // Matches the field default of 1.
        minute					= 1;
        wechsel0 				= 0;
        wechsel1 				= 0;
        anweisung0=anweisung1	= 0;
        spielbeendet 			= 0;
        halbzeitbegonnen	= false;
        ereignisse.clear();
        akttickerpos = 0;
   }

   void addEreignis(LiveEreignis ereignis) {
        ereignisse.add(ereignis);
   }


}
