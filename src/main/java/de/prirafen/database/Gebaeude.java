/*
 * Loads one building from JSON: its id, level, timing and status, a list of per-level stats and a
 * list of assigned staff. The bonus field is then taken from the stats entry whose level equals
 * the current level. Other classes query the loaded data through getNextStats, slotBelegt and
 * stelleFrei, so initWithDictionary must run first.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class Gebaeude {
    public  int				gid;
    public  int				stufe;
    public  long			start;
    public  long			ende;
    public  int				status;
    private int				focus;
    private int				focus_moeglich;
    public  int				bonus;
    public  ArrayList<Personal>    personal = new ArrayList<Personal>();
    private ArrayList<GebaeudeStats> stats = new  ArrayList<GebaeudeStats>();
    Gebaeude() {
        super();
    }
    /**
     * Both lists are cleared first, so a repeated call replaces the data rather than adding to it.
     * An exception partway through is only logged and can leave the lists partly filled.
     */
    public void initWithDictionary(JSONObject source) {
        try {
            gid				= source.getInt ("gebaeudeid");
            stufe			= source.getInt ("stufe");
            start			= source.getLong("start");
            ende			= source.getLong("ende");
            status			= source.getInt ("status");
            focus			= source.getInt ("focus");
            focus_moeglich	= source.getInt ("focusmoeglich");
            personal.clear();
            stats.clear();
            JSONObject temp;
            // Reads "val1", "val2" and so on until the first missing key, and tags each entry with
            // its number as its level. For keys val1, val2 and val4 only levels 1 and 2 are
            // loaded. The entry for level n therefore always sits at list index n-1.
            int i =1;
            do {
                String name = "val" + i;
                if (source.has(name)) {
                    JSONObject help	= source.getJSONObject(name);
                    GebaeudeStats stat = new GebaeudeStats();
                    stat.initWithDictionary(help);
                    stat.stufe = i;
                    stats.add(stat);
                    temp = help;
                } else {
                    temp = null;
                }
                i++;
            }
            while (temp!=null);
            // Reads staff entries "P1", "P2" and onward in the same way, stopping at the first
            // gap.
            i =1;
            do {
                String name = "P" + i;
                if (source.has(name)) {
                    JSONObject help	= source.getJSONObject(name);
                    Personal pers = new Personal();
                    pers.initWithDictionary(help);
                    personal.add(pers);
                    temp = help;
                } else {
                    temp = null;
                }
                i++;
            }
            while (temp!=null);
            // If no loaded stats entry matches the current level, the bonus falls back to 0.
            GebaeudeStats stat = getStats();
            if (stat == null)	{
                bonus = 0;}
            else				{
                bonus = stat.bonus;
            }
        }

        catch (Exception e) {
            Tools.logEx(e);
        }
    }
    /**
     * Returns the entry one level above the current one, or null when no such level was loaded.
     * For example, at level 3 with val1 to val3 loaded, the result is null.
     */
    public GebaeudeStats getNextStats() {
        for (int i=0;i<stats.size();i++) {
            GebaeudeStats stat = stats.get(i);
            if (stat.stufe == (stufe+1)) {
                return stat;
            }
        }
        return null;
    }
    private GebaeudeStats getStats () {
        for (int i=0;i<stats.size();i++) {
            GebaeudeStats stat = stats.get(i);
            if (stat.stufe == stufe) {
                return stat;
            }
        }
        return null;
    }

    /**
     * For a non-negative slot, returns true only when that slot index is below the staff count.
     * With two staff, slots 0 and 1 are true and slot 2 is false.
     */
    public boolean slotBelegt(int slot) {
        if (personal.size() > slot) {
            return (personal.size() > 0);
        } else {
            return false;
        }
    }
    /**
     * Uses the index n-1 ordering guaranteed by the "val" loop. Level 0 always yields false. A
     * level above the number of loaded stats throws IndexOutOfBoundsException.
     */
    public boolean stelleFrei() {
        if (stufe == 0) {
            return false;
        }
        int personal = stats.get(stufe-1).personal;
        return this.personal.size() < personal;
    }
}
