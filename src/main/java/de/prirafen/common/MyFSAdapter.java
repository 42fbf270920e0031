/*
 * A list adapter for friendly-match rows. It fills recycled rows from each Freundschaftspiel and
 * routes taps back to the owning Freundschaftsspiel screen. When art is 2, it renders a search
 * list in which the row background issues a challenge; any other value renders rows by match
 * status, and finished matches get left and right buttons. Each clickable view carries a MyTag
 * holding a click kind and the row position, which onClick decodes into suchclick or click calls
 * on parent. parent and art must be set before rows are shown or tapped, and destroy releases the
 * references.
 */
package de.prirafen.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.Freundschaftsspiel;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.Freundschaftspiel;
import de.prirafen.database.Verein;

import java.util.List;

public class MyFSAdapter extends ArrayAdapter<Freundschaftspiel> implements View.OnClickListener {

	/**
	 * Click kinds stored in MyTag.tag1, telling onClick which view was tapped.
	 */
	private static final int CLICK_ZEILE = 1;
	private static final int CLICK_SUCHCLICK = 2;
	private static final int CLICK_LEFT = 3;
	private static final int CLICK_RIGHT = 4;
	
	Context context;
	List<Freundschaftspiel> data;
	World W = World.getInstance();
	
	/**
	 * Receives every click callback, so it must be set before any tap reaches onClick.
	 */
	public Freundschaftsspiel parent;
	/**
	 * Selects the rendering mode: 2 is the search list, any other value the status list.
	 */
	public int art;
	
	
	public MyFSAdapter(Context context, int layoutResourceId, List<Freundschaftspiel> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
	
	}
	
	/**
	 * Rows are never enabled as list items; taps are handled only by the listeners set in getView.
	 */
	@Override
    public boolean isEnabled(int i) {
        return false;
    }

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		ViewHolder holder = null;
		Freundschaftspiel v = data.get(position);

		// A recycled row already carries its ViewHolder in its tag, so the view lookups run once
		// per inflated row.
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.my_fs_zeile, parent, false);
			
			holder = new ViewHolder();
			holder.init(row);
			row.setTag(holder);

		}
		else
		{
			holder = (ViewHolder)row.getTag();
		}
		
		// Search rows return early, so the row.setClickable call at the end is never reached for
		// them.
		if (art == 2) // suchliste
		{
			// wappen
			Verein vf = new Verein();
			vf.setWappenWithFSpiel(v);
			holder.wappen.getWappenImg(20, vf, position);
			
			// bg
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_SUCHCLICK;
			tag.tag2 = position;
			holder.bg.setOnClickListener(this);
			holder.bg.setTag(tag);
			// In the search list the background is the challenge image, and tapping it goes to
			// suchclick with the row position.
			holder.bg.setImageDrawable(W.getResources().getDrawable(R.drawable.fs_listitem_fordern));
			
			holder.vname.setText(v.name);
			
			// liga
			String s = String.format("%d. %s", v.liga, W.languageDict.getText("mfc.fs.liga"));
			holder.liga.setText(s);
			holder.liga.setTextColor(W.getResources().getColor(R.color.black));
			
			// str
			s = String.format("%d", v.staerke);
			holder.str.setOutline(W.getResources().getColor(R.color.black));
			holder.str.setText(s);
			holder.str.setGradient();
			
			// was
			String w = W.languageDict.getText("mfc.fs.fordern");
			int c = W.getResources().getColor(R.color.green);
			
			holder.was.setText(w);
			holder.was.setTextColor(c);
			holder.was.setVisibility(View.VISIBLE);
			
			holder.left.setVisibility(View.INVISIBLE);
			holder.right.setVisibility(View.INVISIBLE);
			
			return row;
		}
		else 
		{
			// bg, etc
			String w = "";
			// Status decides icon, text w and colour c. A status outside 0 to 6 leaves icon at 0
			// and w empty.
			int icon;
			int c = 0;
			boolean disabled = false;
			MyTag tag;
			switch(v.status)
			{
			case 1: // warte
				icon = R.drawable.fs_listitem_warte;
				w = W.languageDict.getText("mfc.fs.warte");
				c = W.getResources().getColor(R.color.green);
				break;
			case 2:
			case 6: // nochmal fordern
				icon = R.drawable.fs_listitem_fordern;
				w = W.languageDict.getText("mfc.fs.fordern");
				c = W.getResources().getColor(R.color.green);
				break;
			case 0: // anfrage
				icon = R.drawable.fs_listitem_fordern;
				w = W.languageDict.getText("mfc.fs.anfrage");
				c = W.getResources().getColor(R.color.orange);
				break;
			// For a win the larger score comes first; for example, tore0 1 and tore1 3 show "3 :
			// 1" plus the win abbreviation. Case 5 puts the smaller score first.
			case 3: // sieg
				icon = R.drawable.fs_listitem_revanche;
				if (v.tore0 > v.tore1)
					w = String.format("%d : %d %s", v.tore0, v.tore1, W.languageDict.getText("mfc.fs.siegeabk"));
				else
					w = String.format("%d : %d %s", v.tore1, v.tore0, W.languageDict.getText("mfc.fs.siegeabk"));
				c = W.getResources().getColor(R.color.gray);
				disabled = true;
				break;
			case 4: // unentschieden
				icon = R.drawable.fs_listitem_revanche;
				w = String.format("%d : %d %s", v.tore0, v.tore1, W.languageDict.getText("mfc.fs.unentschiedenabk"));
				c = W.getResources().getColor(R.color.gray);
				disabled = true;
				break;
			case 5: // niederlage
				icon = R.drawable.fs_listitem_revanche;
				if (v.tore0 < v.tore1)
					w = String.format("%d : %d %s", v.tore0, v.tore1, W.languageDict.getText("mfc.fs.niederlagenabk"));
				else
					w = String.format("%d : %d %s", v.tore1, v.tore0, W.languageDict.getText("mfc.fs.niederlagenabk"));
				c = W.getResources().getColor(R.color.gray);
				disabled = true;
				break;
			default:
				icon = 0;
				break;
			}
			
			// bg
			tag = new MyTag();
			tag.tag1 = CLICK_ZEILE;
			tag.tag2 = position;
			holder.bg.setOnClickListener(this);
			holder.bg.setTag(tag);
			holder.bg.setImageDrawable(W.getResources().getDrawable(icon));
			
			// wappen
			Verein vf = new Verein();
			vf.setWappenWithFSpiel(v);
			holder.wappen.getWappenImg(20, vf, position);
			
			// click
			holder.wappen.setOnClickListener(this);
			// The crest shares CLICK_LEFT with the left button, so tapping it reports side 0.
			tag = new MyTag();
			tag.tag1 = CLICK_LEFT;
			tag.tag2 = position;
			holder.wappen.setTag(tag);
			
			// vereinsname
			holder.vname.setText(v.name);
			
			// str
			String s = String.format("%d", v.staerke);
			holder.str.setOutline(W.getResources().getColor(R.color.black));
			holder.str.setGradient();
			holder.str.setText(s);
			
			// was
			holder.was.setVisibility(View.INVISIBLE);
						
			// liga
			if (v.status == 6 || v.status == 0)
			{
				// For statuses 6 and 0 the status text goes into was and the liga line keeps the
				// league. Other statuses show the status text in place of the league, and was
				// stays hidden unless the match is finished.
				holder.was.setText(w);
				holder.was.setTextColor(c);
				holder.was.setVisibility(View.VISIBLE);
				
				s = String.format("%d. %s", v.liga, W.languageDict.getText("mfc.fs.liga"));
				holder.liga.setText(s);
				holder.liga.setTextColor(W.getResources().getColor(R.color.black));				
			}
			else
			{
				holder.liga.setText(w);
				holder.liga.setTextColor(c);
			}
			
			// Finished matches (statuses 3, 4 and 5) stop reacting on the background, and the left
			// and right buttons take over with sides 0 and 1.
			if (disabled)
			{
				// was
				w = W.languageDict.getText("mfc.fs.revange");
				c = W.getResources().getColor(R.color.gray);
				holder.was.setText(w);
				holder.was.setTextColor(c);
				holder.was.setVisibility(View.VISIBLE);
				
				// bg
				holder.bg.setOnClickListener(null);
				
				// left & right
				holder.left.setVisibility(View.VISIBLE);
				
				tag = new MyTag();
				tag.tag1 = CLICK_LEFT;
				tag.tag2 = position;
				holder.left.setOnClickListener(this);
				holder.left.setTag(tag);
				
				holder.right.setVisibility(View.VISIBLE);
				
				tag = new MyTag();
				tag.tag1 = CLICK_RIGHT;
				tag.tag2 = position;
				holder.right.setOnClickListener(this);
				holder.right.setTag(tag);
			}
			else
			{
				holder.left.setVisibility(View.INVISIBLE);
				holder.right.setVisibility(View.INVISIBLE);
			}
			
		}
				
		// Only status-list rows reach this line.
		row.setClickable(true);
		return row;
	}
	
	private void suchclick(int nr)
	{
		parent.suchclick(nr);
	}

	private void click(int nr, int side)
	{
		parent.click(nr, side);
	}
	
	@Override
	public void onClick(View v) 
	{	
		// Taps are ignored while W.screenloading is set.
		if (W.screenloading)
			return;
		
		// The tag must be the MyTag set in getView, and tag2 is the row position from the time the
		// row was bound.
		MyTag tag = (MyTag)v.getTag();
		switch(tag.tag1)
		{
		case CLICK_ZEILE:
			click(tag.tag2, -1);
			break;
		case CLICK_SUCHCLICK:
			suchclick(tag.tag2);
			break;
		case CLICK_LEFT:
			click(tag.tag2, 0);
			break;
		case CLICK_RIGHT:
			click(tag.tag2, 1);
			break;
		}
	}
	

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder
	{
		
		void init(View v) {
			bg = (MyImageView)v.findViewById(R.id.fs_zeile_img_bg);
			wappen = (MyLogo)v.findViewById(R.id.fs_zeile_img_wappen);
			str = (MyFontTextView)v.findViewById(R.id.fs_zeile_text_str);
			vname = (MyFontTextView)v.findViewById(R.id.fs_zeile_text_vereinsname);
			liga = (MyFontTextView)v.findViewById(R.id.fs_zeile_text_liga);
			was = (MyFontTextView)v.findViewById(R.id.fs_zeile_text_was);
			left = (MyImageView)v.findViewById(R.id.fs_zeile_but_dummy_left);
			right = (MyImageView)v.findViewById(R.id.fs_zeile_but_dummy_right);

		} 	
		
		MyImageView bg;
		MyLogo wappen;
		MyFontTextView str;
		MyFontTextView vname;
		MyFontTextView liga;
		MyFontTextView was;
		MyImageView left;
		MyImageView right;		
	}

	
	/**
	 * Nulls every reference the adapter holds, so getView or onClick must not run afterwards.
	 */
	public void destroy() {
		context = null;
		data = null;
		W = null;
		parent = null;
	}

	
}
