/*
 * Describes a video file by filename, size and version; the values are filled from JSON and stored
 * in or restored from SharedPreferences.
 */
package de.prirafen.database;

import android.content.SharedPreferences;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class VideoData {

    public String filename = " ";
    public int size = 0;
    public int version = 0;

    /**
     * Keys are prefixed with tag. Missing entries give size and version 0, and filename becomes
     * the string empty.
     */
    public void load(SharedPreferences preferences, String tag) {
        size = preferences.getInt(tag + ":size", 0);
        version = preferences.getInt(tag + ":version", 0);
        filename = preferences.getString(tag + ":filename", "empty");
    }

    /**
     * Keys are prefixed with filename rather than a tag, so load finds them again only when it is
     * given the filename as tag. The filename is also stored under its own name as key. Nothing is
     * written until the caller commits or applies the editor.
     */
    public void save(SharedPreferences.Editor ed) {
        ed.putInt(filename + ":size", size);
        ed.putInt(filename + ":version", version);
        ed.putString(filename + ":filename", filename);
        ed.putString(filename, filename);
    }

    public void initWithDictionary(JSONObject dic) {

        try {

            filename = dic.getString("name");
            size = dic.getInt("size");
            version = dic.getInt("version");

        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

}
