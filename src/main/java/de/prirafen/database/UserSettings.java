/*
 * Parses a user record from JSON: ids, club name, fstatus and the eight logo values that
 * Verein.setWappen(UserSettings) copies into a club.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class UserSettings {

    public String vereinname = " ";
    public String username = " ";
    public int userid = 0;
    public int parentid = 0;
    public int vereinid = 0;

    public int logo1 = 0;
    public int logo2 = 0;
    public int logo3 = 0;
    public int logo4 = 0;
    public int logo5 = 0;
    public int logo6 = 0;
    public int logo7 = 0;
    public int logo8 = 0;

    public int fstatus = 0;

    public void initWithDictionary(JSONObject dic) {

        try {
            userid = dic.getInt("userid");

            // parentid gates the club block. When it is present, vereinid and all eight logos are
            // required. When it is absent, they are reset to 0 so that no values from an earlier
            // call survive.
            if (dic.has("parentid")) {
                parentid = dic.getInt("parentid");

                vereinid = dic.getInt("vereinid");
                logo1 = dic.getInt("logo1");
                logo2 = dic.getInt("logo2");
                logo3 = dic.getInt("logo3");
                logo4 = dic.getInt("logo4");
                logo5 = dic.getInt("logo5");
                logo6 = dic.getInt("logo6");
                logo7 = dic.getInt("logo7");
                logo8 = dic.getInt("logo8");
            } else {
                parentid = 0;
                vereinid = 0;
                logo1 = 0;
                logo2 = 0;
                logo3 = 0;
                logo4 = 0;
                logo5 = 0;
                logo6 = 0;
                logo7 = 0;
                logo8 = 0;
            }

            if (dic.has("fstatus"))
                fstatus = dic.getInt("fstatus");
            else fstatus = 0;

            if (dic.has("username")) {
                username = dic.getString("username");
            } else {
                // An absent username becomes an empty string, not the single space the field
                // starts with.
                username = "";
            }
            // vereinsname is required and read last. If it is missing, the exception is logged
            // after every other field has been set, and vereinname keeps its previous value.
            vereinname = dic.getString("vereinsname");


        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

}
