/*
 * Shows a list of messages, each given as a JSON object, one row per message: the club and user
 * names, the send date and time, a crest or system icon, and a read or unread envelope. getView
 * binds each row through a cached ViewHolder and stores the row's position in a MyTag on the row
 * background. A tap on that background reaches onClick, which passes the position to
 * vereinPressed. vereinPressed stores the chosen message in the shared World and switches the main
 * screen to it. World.getInstance() is the shared state, used both for looking up texts and for
 * navigating.
 */
package de.prirafen.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MyNachrichtenAdapter extends ArrayAdapter<JSONObject> implements View.OnClickListener {
	
	private static final int CLICK_VEREIN=0;
	
	Context context;
	List<JSONObject> data;
	/**
	 * Taken once, when the adapter is created, and shared by all rows and clicks until destroy
	 * clears it.
	 */
	World world=World.getInstance();

	public MyNachrichtenAdapter(Context context, int textViewResourceId,
			List<JSONObject> objects) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.data=objects;
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {		
		View row = convertView;
		ViewHolder holder = null;		
		// A new tag is built on every call and set on bg below, even for a recycled row, because
		// that row now shows another position. The click handler reads the position only from this
		// tag.
		MyTag t2=new MyTag();
		t2.tag1=CLICK_VEREIN;
		t2.tag2=position;		
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.my_nachrichten_zeile, parent, false);			
			holder = new ViewHolder();
			holder.text1 = (MyFontTextView)row.findViewById(R.id.nachrichtenzeile_text_verein);
			holder.text2 = (MyFontTextView)row.findViewById(R.id.nachrichtenzeile_text_user);
			holder.text3 = (MyFontTextView)row.findViewById(R.id.nachrichtenzeile_text_datum);
			holder.text4 = (MyFontTextView)row.findViewById(R.id.nachrichtenzeile_text_uhrzeit);
			holder.wappen = (MyLogo)row.findViewById(R.id.nachrichtenzeile_img_wappen);
			holder.brief = (MyImageView)row.findViewById(R.id.nachrichtenzeile_img_brief);
			holder.bg = (MyImageView)row.findViewById(R.id.nachrichtenzeile_img_bg);			
			// The listener is attached once, when the row is inflated, and stays in place when the
			// row is recycled.
			holder.bg.setOnClickListener(this);			
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)row.getTag();			
		}
		holder.bg.setTag(t2);
		row.setClickable(true);
				
		JSONObject aktElement = data.get(position);		
		UserSettings aktTModel=new UserSettings();
		long lDate=0;
		int irea=0;
		// A missing or bad field is only logged. lDate and irea then keep 0, so the row shows the
		// epoch time and the read styling.
		try
		{	
			lDate=aktElement.getLong("date");
			irea=aktElement.getInt("new");
			aktTModel.initWithDictionary(aktElement);
		}
		catch(Exception e)
		{
			Tools.logEx(e);
		}
		String vereinTxt="";
		
		vereinTxt=aktTModel.vereinname;
		// A userid of zero or below marks a system sender. Its club and user names are then
		// language keys, which are looked up here and on the next lines.
		if(aktTModel.userid<=0)
			{
				vereinTxt=world.languageDict.getText(vereinTxt);
			}
		holder.text1.setText(vereinTxt);			
		String uName=aktTModel.username;
		
		if(aktTModel.userid<=0)uName=world.languageDict.getText(aktTModel.username);
		holder.text2.setText(uName);
		Calendar aktDate=Calendar.getInstance();
        // date holds seconds, so it is scaled to milliseconds. For example, 1700000000 becomes
        // 1700000000000.
        long aktAuto=lDate*1000;
        aktDate.setTimeInMillis(aktAuto);		
        int wday=aktDate.get(Calendar.DAY_OF_WEEK);
		int hour=aktDate.get(Calendar.HOUR_OF_DAY);
		int minute=aktDate.get(Calendar.MINUTE);
		// Calendar.MONTH counts from zero, hence the +1. The year is shown relative to 2000 with
		// %d, so 2023 gives 23 and 2005 gives 5, without a leading zero.
		int month=aktDate.get(Calendar.MONTH)+1;
		int year=aktDate.get(Calendar.YEAR)-2000;
		int day=aktDate.get(Calendar.DAY_OF_MONTH);
				
		DecimalFormat df;		
		// Pads to two digits, so 7 becomes "07". Hour, minute, day and month all go through this
		// format.
		df=new DecimalFormat("00");		
		String sh=df.format(hour);
		String smin=df.format(minute);
		String sday=df.format(day);
		String smonth=df.format(month);
				
		String	vDate;
		vDate=String.format("%s %s.%s.%d", world.languageDict.getWochentagKurz(wday),sday,smonth,year);
		
		holder.text3.setText(vDate);		
		if(irea==1)			
		{	
			holder.text3.setTextColor(world.getResources().getColor(R.color.green));
		}
		else
		{
			holder.text3.setTextColor(world.getResources().getColor(R.color.gray));
		}
		String vuhr=String.format("%s:%s", sh,smin);
		holder.text4.setText(vuhr);
		if(irea==1)			
		{	
			holder.text4.setTextColor(world.getResources().getColor(R.color.green));
		}
		else
		{
			holder.text4.setTextColor(world.getResources().getColor(R.color.gray));
		}
		// userid 0 shows the league-administration crest and negative ids show the gift icon.
		// Positive ids get the club crest, built from the parsed settings at size 40.
		if(aktTModel.userid<=0)
			{
				if(aktTModel.userid==0)
				{	
					holder.wappen.setImageDrawable(world.getResources().getDrawable(R.drawable.wappen_ligaverwaltung));					
				}
				else
				{
					holder.wappen.setImageDrawable(world.getResources().getDrawable(R.drawable.belohnung_icon_geschenk));
				}
			}
		else
		{
			Verein verein=new Verein();
			verein.setWappen(aktTModel);
			holder.wappen.getWappenImg(40,verein,position);
		}
			
		if(irea==1)			
		{			
			holder.brief.setImageDrawable(world.getResources().getDrawable(R.drawable.icon_nachricht_neu));						
		}
		else
		{
			holder.brief.setImageDrawable(world.getResources().getDrawable(R.drawable.icon_nachricht_gelesen));			
		}
		return row;
		
	}
	
	@Override
	public boolean isEnabled(int position) {
	    // No row is ever enabled, so the list itself reports no item clicks. Taps reach
	    // vereinPressed only through the bg listener.
	    return false;
	}
	
	/**
	 * Does nothing while Net reports a pending request, and a missing type counts as 0. The
	 * message is stored in world.aktThread before the menu changes, so screen 52 (type above 0) or
	 * screen 8 can read it when loadScreen runs.
	 */
	private void vereinPressed(int nr) {
		
		if(Net.isWaiting()) return;
		JSONObject aktElement = data.get(nr);	
		int type=0;
		try
		{
			if(aktElement.has("type"))type=aktElement.getInt("type");
		}
		catch(Exception ee)
		{
			Tools.logEx(ee);
		}
		world.aktThread=aktElement;
		if(type>0) world.setAktMenu(52);
		else world.setAktMenu(8);
		World.mainActivity.loadScreen();
	}
	

	@Override
	public void onClick(View v) {
		// Clicks are dropped while a screen is loading, so two taps cannot start two screen
		// changes.
		if(world.screenloading)return;
		MyTag t2=(MyTag)v.getTag();
		switch(t2.tag1)
		{
		case CLICK_VEREIN:
			vereinPressed(t2.tag2);
			break;			
		}
	}


	public static class ViewHolder
	{
		MyFontTextView text1;
		MyFontTextView text2;
		MyFontTextView text3;
		MyFontTextView text4;		
		MyLogo wappen;
		MyImageView brief;
		MyImageView bg; 
	}
	
	/**
	 * Clears the held references. The adapter must not draw rows or handle clicks after this call.
	 */
	public void destroy() {
		context=null;
		data=null;
		world=null;
	}
	
}
