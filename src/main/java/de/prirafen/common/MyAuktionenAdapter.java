/*
 * List adapter that renders auction rows for a list of Auktion entries. Each row is built by
 * turning the auction into a CSpieler. When update is false, the whole row is drawn through
 * World.makeSpielerInfo. When update is true, only the bid, the bidder and the remaining time are
 * refreshed in the cached ViewHolder. The flag is reset once the last position has been drawn.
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

import de.prirafen.database.Auktion;
import de.prirafen.database.CSpieler;

import java.util.List;

public class MyAuktionenAdapter extends ArrayAdapter<Auktion>
{

	private Context context;
	private List<Auktion> auktionen;
	/**
	 * Set by callers to request a light refresh pass; getView clears it when it renders the last
	 * item.
	 */
	public boolean update;
	
	public MyAuktionenAdapter(Context context, int resource, List<Auktion> aktive)
	{
		super(context, resource, aktive);
		this.context = context;
		auktionen = aktive;
		update = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		World world = World.getInstance();
		View rowView = convertView;
		ViewHolder holder;
		
		// Recycled rows reuse the ViewHolder stored in their tag; new rows inflate
		// my_auktionen_zeile and attach one.
		if(rowView==null){
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.my_auktionen_zeile, parent, false);
			holder = new ViewHolder();
			holder.init(rowView);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}
		
		CSpieler spieler = new CSpieler();
    	spieler.initWithAuktion(auktionen.get(position));
    	if(!update)
    	{
    		world.makeSpielerInfo(rowView, spieler, 6, -1, null);
    	}
    	else
    	{
    		holder = (ViewHolder) rowView.getTag();
			holder.text10.setVisibility(View.VISIBLE);
			
			String preis = Tools.makePrice(spieler.gebot);
	    	holder.text3.setText(preis);
	    	
	    	if(spieler.bieterid!=0){
	    		holder.text6.setText(spieler.bietername);
	    		
	    		// A user's own leading bid is shown green, others black; with bieterid 0 the gray
	    		// "no bid" text appears instead.
	    		if(spieler.bieterid==world.user.userid)
	    			holder.text6.setTextColor(world.getResources().getColor(R.color.green));
	    		else
	    			holder.text6.setTextColor(world.getResources().getColor(R.color.black));
	    	}
	    	else{
	    		holder.text6.setText(world.languageDict.getText("mfc.markt.keingebot"));
	    		holder.text6.setTextColor(world.getResources().getColor(R.color.gray));
	    	}
	    	
	    	String zeit = "";
	    	
	    	if(spieler.ende>0)
	    	{
		    	// ende is in seconds. For example, 3725 gives h = 1, m = (3725 - 3600) / 60 = 2
		    	// and s = 5, formatted as "01:02:05".
		    	int h = (int) (spieler.ende / (3600));
		    	int m = (int) ((spieler.ende - (h * 3600)) / 60);
		    	
		    	// Zeitkorrektur Anzeige 0 Minuten
		    	
		    	if (m < 0) 
		    	{ 
		    		m = 0;
		    	}
		    	int s = (int) (spieler.ende % 60);
		    	zeit = String.format("%02d:%02d:%02d", h,m,s);
	    	
		    	holder.text10.setTextColor(world.getResources().getColor(R.color.black));
	    	}
	    	else
	    	{
	    		// Once time is up, a zero bidder id reads as expired and any other id as sold.
	    		if(spieler.bieterid==0)
	    			zeit = world.languageDict.getText("mfc.markt.abgelaufen");
	    		else
	    			zeit = world.languageDict.getText("mfc.markt.verkauft");
	    		
	    		holder.text10.setTextColor(world.getResources().getColor(R.color.gray));
	    	}
	    	
	    	holder.text10.setText(zeit);
	    	
	    	// The refresh mode ends when the last row is drawn, so later scrolling falls back to
	    	// full redraws.
	    	if(position==auktionen.size()-1)
	    	{
	    		update = false;
	    	}
    	}
        
        return rowView;
	}
	
	/**
	 * Releases the context and list; getView must not run afterwards because it reads both.
	 */
	public void destroy()
    {
    	context = null;
    	auktionen = null;
    }
}
