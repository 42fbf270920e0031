/*
 * Holds the game's UI strings in one static key-to-text table that every LanguageDict instance
 * shares, and maps ids to labels. The table is filled in one of two ways. initTexte restores it
 * from the "texte" preference at startup. update reads a server JSON reply and either takes its
 * "Text" object and caches it back into "texte", or falls back to that cached copy. Every lookup
 * helper funnels through getText, which returns the id itself when no text is stored.
 * handleNumbers adds English ordinal suffixes to ranked strings.
 */
package de.prirafen.common;

import android.content.SharedPreferences;

import com.lansanor.fussballmanager.World;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class LanguageDict {
	
	/**
	 * Static, so a load through any instance, or through initTexte, is seen by all instances.
	 */
	static Hashtable<String,String> text = new Hashtable<String,String>();
		
	public LanguageDict()
	{
		
	}

    /**
     * Replaces the table only when a cached copy exists; with no "texte" entry the current
     * contents stay untouched. Malformed JSON is logged and swallowed, and the table is then left
     * cleared or partly filled.
     */
    static public void initTexte(SharedPreferences prefs) {
        try {
            String jsonString = prefs.getString("texte", null);

            if (jsonString != null) {
                JSONObject json = new JSONObject(jsonString);
                text.clear();
                Iterator iter = json.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String value = json.getString(key);
                    text.put(key, value);
                }
            }
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }
	
	public void update(String s, SharedPreferences prefs) {
		
		try {
			// The clear runs before any parsing. If s is not valid JSON, or lacks "Textversion" or
			// "OldLanguage", the table stays empty and the gamevars below are not updated.
			text.clear();
			World world = World.getInstance();
			JSONObject json = new JSONObject(s.trim());
			int version = json.getInt("Textversion");
			String oldLanguage = json.getString("OldLanguage");
			JSONObject textJson;
			
			// A reply with a "Text" object replaces the cache; without one, the last cached text
			// is reused while version and language are still taken from the reply.
			if(json.has("Text"))
			{
                Tools.logger("LanguageDict: lade Text vom Server");
				textJson = json.getJSONObject("Text");
                Iterator iter = textJson.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String value = textJson.getString(key);
                    text.put(key, value);
                }

                // apply writes asynchronously, so the in-memory table is current before the
                // preference is persisted.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("texte", textJson.toString());
                editor.apply();
			}
			else
			{
                Tools.logger("LanguageDict: lade Text aus Preferences");
                String jsonString = prefs.getString("texte", null);

                if (jsonString != null){
                    JSONObject storedJson = new JSONObject(jsonString);
                    Iterator iter = storedJson.keys();
                    while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = storedJson.getString(key);
                            text.put(key,value);
                    }
                }
			}	
			
			// Reached only when every step above succeeded, because any exception jumps to the
			// catch block.
			world.gamevars.oldlanguage = oldLanguage;
			world.gamevars.textversion = version;
		}
		catch (Exception e)
		{
			e.printStackTrace();
            Tools.logger(e.toString());
		}
	}

	/**
	 * A missing id falls back to the id string itself, never null. For example, an unknown
	 * "mfc.foo" returns "mfc.foo", so screens show the raw key instead of crashing.
	 */
	public String getText(String id) {
		if(text.containsKey(id))
			return text.get(id);
		else
		{
			// Only ids containing "mfc" are logged as missing, which keeps plain strings that pass
			// through getText out of the log.
			if(id.contains("mfc"))
				Tools.logger("Text: " + id + " not found");
			return id;
		}
	}
	
	/**
	 * Positions 1 to 7 each have a short label; any other value, including 0 or negatives, gets
	 * the label for 7.
	 */
	public String getKurzPos(int pos)
	{
		switch(pos)
		{
		case 1:
			return getText("mfc.short.torwart");
		case 2:
			return getText("mfc.short.innenverteidiger");
		case 3:
			return getText("mfc.short.aussenverteidiger");
		case 4:
			return getText("mfc.short.mittelfeld");
		case 5:
			return getText("mfc.short.fluegelspieler");
		case 6:
			return getText("mfc.short.stuermer");
		case 7:
			return getText("mfc.short.aussenstuermer");
		default:
			return getText("mfc.short.aussenstuermer");
		}
	}

	/**
	 * Same 1 to 7 position numbering as getKurzPos, returning the longer squad-sorting labels,
	 * with the same fallback to 7.
	 */
	public String getPostext(int pos) {
		switch(pos)
		{
		case 1:
			return getText("mfc.kadersort.torwart");
		case 2:
			return getText("mfc.kadersort.innenverteidiger");
		case 3:
			return getText("mfc.kadersort.aussenverteidiger");
		case 4:
			return getText("mfc.kadersort.mittelfeldspieler");
		case 5:
			return getText("mfc.kadersort.fluegelspieler");
		case 6:
			return getText("mfc.kadersort.stuermer");
		case 7:
			return getText("mfc.kadersort.aussenstuermer");
		default:
			return getText("mfc.kadersort.aussenstuermer");
		}
	}
	
	/**
	 * Numbering runs 1 = Sunday to 7 = Saturday, matching java.util.Calendar.DAY_OF_WEEK; any
	 * other value returns null.
	 */
	public String getWochentag(int day)
	{
		String wochentag = null;
		
		switch(day)
		{
		case 1:
			wochentag = getText("mfc.aktuelles.sonntag");
			break;
		case 2:
			wochentag = getText("mfc.aktuelles.montag");
			break;
		case 3:
			wochentag = getText("mfc.aktuelles.dienstag");
			break;
		case 4:
			wochentag = getText("mfc.aktuelles.mittwoch");
			break;
		case 5:
			wochentag = getText("mfc.aktuelles.donnerstag");
			break;
		case 6:
			wochentag = getText("mfc.aktuelles.freitag");
			break;		
		case 7:
			wochentag = getText("mfc.aktuelles.samstag");
			break;
		}
		return wochentag;
	}
	
	/**
	 * Abbreviated variant of getWochentag with the same numbering and the same null for
	 * out-of-range days.
	 */
	public String getWochentagKurz(int day)
	{
		String wochentag = null;
		
		switch(day)
		{
		case 1:
			wochentag = getText("mfc.aktuelles.sonntagabbr");
			break;
		case 2:
			wochentag = getText("mfc.aktuelles.montagabbr");
			break;
		case 3:
			wochentag = getText("mfc.aktuelles.dienstagabbr");
			break;
		case 4:
			wochentag = getText("mfc.aktuelles.mittwochabbr");
			break;
		case 5:
			wochentag = getText("mfc.aktuelles.donnerstagabbr");
			break;
		case 6:
			wochentag = getText("mfc.aktuelles.freitagabbr");
			break;		
		case 7:
			wochentag = getText("mfc.aktuelles.samstagabbr");
			break;
		}
		return wochentag;
	}
	
	/**
	 * Changes text only when the user's language is "EN" in any letter case; otherwise result
	 * comes back unchanged. Every "." in result is replaced by a suffix chosen from place. Places
	 * 1, 2 and 3 give ST, ND and RD, and every other value gives TH. For example, place 2 with
	 * space true turns "2.Liga" into "2ND Liga".
	 */
	public String handleNumbers(String result, int place, boolean space)
	{
		World world = World.getInstance();
		if(world.user.language.toUpperCase().equals("EN"))
		{
			switch(place)
			{
			default:
			    if(space)
			    	result = result.replace(".", "TH ");
			    else
			    	result = result.replace(".", "TH");
			    break;
			
			case 1:
			    if(space)
			    	result = result.replace(".", "ST ");
			    else
			    	result = result.replace(".", "ST");
			    break;
			    
			case 2:
				if(space)
			    	result = result.replace(".", "ND ");
			    else
			    	result = result.replace(".", "ND");
			    break;
			    
			case 3:
			    if(space)
			    	result = result.replace(".", "RD ");
			    else
			    	result = result.replace(".", "RD");

			break;
			}
		}
		return result;
	}
}
