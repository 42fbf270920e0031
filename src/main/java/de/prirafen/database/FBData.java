/*
 * Holds texts s1 to s3, p1 and e from a JSON object; a missing key logs and stops, leaving later
 * fields unchanged.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class FBData {
	
	public int art;
	public int param1;
	
	public String text1 = " ";
	public String text2 = " ";
	public String text3 = " ";
	
	public void initWithDictionary(JSONObject dict)
	{
		try {
			text1 = dict.getString("s1");
			text2 = dict.getString("s2");
			text3 = dict.getString("s3");
			
			param1 = dict.getInt("p1");
			
			art = dict.getInt("e");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
}
