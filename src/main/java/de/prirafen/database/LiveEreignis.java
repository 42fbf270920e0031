/*
 * A single live-match event decoded from a JSON object whose keys are mostly single characters. It
 * holds integer event codes, the score after the event, display text, and an optional video block
 * with two integer lists. The ereignis code is compared against the constants declared here.
 * Callers can then search the event's text and test whether it counts as a goal.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveEreignis {
    public ArrayList<ColorInfo> colorInfo = new ArrayList<>();

    /**
     * Event type codes stored in ereignis; HeaderData.update and isTorEreignis switch on these
     * values.
     */
    public static final int ereignis_verletzung = 1;
    public static final int ereignis_gelbe_karte = 2;
    public static final int ereignis_gelbrote_karte = 3;
    public static final int ereignis_rote_karte = 4;
    public static final int ereignis_torschuss = 5;
    public static final int ereignis_elfmeter = 6;
    public static final int ereignis_spielbeginn = 7;
    public static final int ereignis_keine_karte = 8;
    public static final int ereignis_wechsel = 9;
    public static final int ereignis_anweisung = 10;
    public static final int ereignis_direkter_freistoss = 11;
    public static final int ereignis_spielende = 12;
    public static final int ereignis_halbzeit_anfang = 13;
    public static final int ereignis_halbzeit_ende = 14;
    public static final int ereignis_anstoss = 15;

    public boolean logged = false;
    private long ereignisid=0;
    public int spielid=0;
    public int minute=0;
    public int wer=0;
    public int werid=0;
    public int ereignis=0;
    public int spielerid=0;
    int gegnerid=0;
    public int vorlageid=0;
    public int tore0=0;
    public int tore1=0;
    public int spielerwert=0;
    public String text="";
    public String fText="";
    String videotext = "";
    public int ball0=0;
    private int ball1=0;
    int saisontor=0;
    public int verbose1=0;
    private int hatballende=0;
    public int videoid=0;
    public int videonr=0;
    public int angreifer=0;
    public boolean abgespielt=false;
    public boolean hingemalt=false;
    public ArrayList<Integer> a = new ArrayList<>();
    public ArrayList<Integer> v = new ArrayList<>();

    /**
     * Every key is optional, and a missing key leaves that field as it was. The exception is "G":
     * when it is absent, verbose1 is reset to 0. Key mapping: "0" is the id, "2" to "9" the match,
     * minute, side and player ids, "A" and "B" the score, "C" the player value, "D" the text, and
     * "E", "F", "H" and "I" further values.
     */
    public void initWithDictionary(JSONObject source) {
        try {
            if (source.has("G"))	{verbose1 = source.getInt ("G");}else{verbose1=0;}
            if (source.has("0"))	ereignisid	= source.getLong("0");
            if (source.has("2")) 	spielid		= source.getInt("2");
            if (source.has("3")) 	minute		= source.getInt("3");
            if (source.has("4")) 	wer			= source.getInt("4");
            if (source.has("5")) 	werid		= source.getInt("5");
            if (source.has("6")) 	ereignis	= source.getInt("6");
            if (source.has("7")) 	spielerid	= source.getInt("7");
            if (source.has("8")) 	gegnerid	= source.getInt("8");
            if (source.has("9")) 	vorlageid	= source.getInt("9");
            if (source.has("A"))	tore0		= source.getInt("A");
            if (source.has("B"))	tore1		= source.getInt("B");
            if (source.has("C"))	spielerwert	= source.getInt("C");
            if (source.has("D")) 	text		= source.getString("D");
            if (source.has("E"))	ball0		= source.getInt("E");
            if (source.has("F"))	saisontor	= source.getInt("F");
            if (source.has("H"))	hatballende = source.getInt("H");
            if (source.has("I"))	ball1		= source.getInt("I");
            // Inside "video", the keys id, videonr, mnr and videotext are all required. If one is
            // missing, the exception skips the rest of the block, including both lists.
            if (source.has("video")) {
                JSONObject help					= source.getJSONObject("video");
                videoid							= help.getInt ("id");
                videonr							= help.getInt ("videonr");
                angreifer						= help.getInt ("mnr");
                videotext						= help.getString("videotext");
                Integer temp;
                int i =0;
                // Collects "a0", "a1" and so on until the first gap, appending to a without
                // clearing it. Calling initWithDictionary twice on the same object therefore
                // duplicates the entries. Keys a0, a1 and a3 give a list of two values.
                do {
                    String tempname = "a" + i;
                    if (help.has(tempname)) {
                        temp = help.getInt(tempname);
                         a.add(temp);
                        i++;
                    } else {
                        temp = null;
                    }
                }
                while (temp!=null);
                i =0;
                // Reads "v0", "v1" and onward into v by the same rule and with the same stopping
                // point.
                do {
                    String tempname = "v" + i;
                    if (help.has(tempname)) {
                        temp = help.getInt(tempname);
                        v.add(temp);
                        i++;
                    } else {
                        temp = null;
                    }
                }
                while (temp!=null);
            }
        }
        catch (Exception e) {
            Tools.logEx(e);
        }
    }
    /**
     * Searches videotext only when both isLive is true and a video number was loaded; otherwise it
     * searches text. With videonr 0, a call with isLive true still searches text.
     */
    public boolean contains (String s,boolean isLive) {
        if (videonr != 0 && isLive) {
            if (videotext.contains(s)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (text.contains(s)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A goal is a shot, penalty or direct free kick whose spielerwert is 1. For example, ereignis
     * 5 with spielerwert 1 gives true, ereignis 5 with spielerwert 0 gives false, and ereignis 2
     * always gives false.
     */
    public boolean isTorEreignis () {
        if (ereignis == ereignis_direkter_freistoss ||
           ereignis == ereignis_elfmeter ||
           ereignis == ereignis_torschuss) {
            return (spielerwert == 1);
        } else {
            return false;
        }
    }
}
