/*
 * Shows one staff slot of a stadium building in one of three states. A slot can be taken by a
 * person, free to fill, or locked until a higher building level. setAktiv switches the visibility,
 * images and texts of each child view according to the state. The images come from drawable names
 * built from the person's data. Taps are routed through MyTag codes: a free slot starts a search
 * and the close button dismisses the person. Both go to the owning ClubStadionGebaeude, which must
 * be set in parent, and the person data is read from that owner's aktGebaeude.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.ClubStadionGebaeude;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.Personal;

public class MyPersonalZeile extends RelativeLayout implements View.OnClickListener {	
	
	/**
	 * Values of MyTag.tag1 that onClick tells apart. For a dismissal, tag2 carries the staff
	 * index.
	 */
	static final int CLICK_SUCHE=1;
	static final int CLICK_ENTLASSEN=2;
	
	public MyImageView closeButton;		
	
	View rootView=null;
	
	/**
	 * Must be set before setAktiv is called with a status above 0 and before any click, because
	 * both read or call it.
	 */
	public ClubStadionGebaeude parent;
		
	public MyPersonalZeile(Context context) {
		super(context);
		init(context);
	}
	
	public MyPersonalZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyPersonalZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView=layoutInflater.inflate(R.layout.my_personal_zeile, this, true);		
		// Skipped in layout preview mode, so the view can be shown in the editor without the game
		// classes.
		if(!isInEditMode())
		closeButton = (MyImageView)rootView.findViewById(R.id.personal_zeile_but_close);		
	}
	
	/**
	 * status above 0 means the slot is taken by person pnummer in parent.aktGebaeude.personal. -1
	 * means the slot is free. Any other value means the slot is locked, and blevel is the building
	 * level it requires.
	 */
	public  void setAktiv(int status,int blevel,int pnummer)
	{
		World world=World.getInstance();
		Personal aktPerson=null;
		int resID;
        String resName;
        
        //status=0 level zu niedrig
        //status=-1 passender slot für level frei
        
		MyImageView bg=(MyImageView)rootView.findViewById(R.id.personal_zeile_img_bg);			
        
        
        // bg always gets the search tag. A listener is attached only for a free slot, so only a
        // free slot starts a search.
        MyTag t=new MyTag();
        t.tag1=CLICK_SUCHE;        
        bg.setTag(t);
        
        if(status>0)
        {        
        	// pnummer must be a valid index into the personal list of the current building.
        	aktPerson=parent.aktGebaeude.personal.get(pnummer);
        	// A taken slot gets no listener and keeps its current background image.
        	bg.setOnClickListener(null);
        }
        else
        {
        	if(status==-1)
        	{	
        		bg.setImageDrawable(getResources().getDrawable(R.drawable.personal_slot1));
        		bg.setOnClickListener(this);
        		bg.setClickable(true);
        	}
        	else
        	{
        		bg.setImageDrawable(getResources().getDrawable(R.drawable.personal_slot0));
        		bg.setOnClickListener(null);
        		bg.setClickable(false);
        	}
        }
        
        MyImageView personal_img=(MyImageView)rootView.findViewById(R.id.personal_zeile_img_bild_bg);
        if(status>0)
        {	        	        
	        // For example, stufe 3 gives "personal_backskill_3". Every name built this way must
	        // exist as a drawable, because getIdentifier returns 0 when none matches.
	        resName="personal_backskill_"+aktPerson.stufe;
	        resID = getResources().getIdentifier(resName, "drawable", World.mainActivity.getPackageName());
	        personal_img.setImageDrawable(getResources().getDrawable(resID));
	        personal_img.setVisibility(View.VISIBLE);
        }
        else
        {
        	personal_img.setVisibility(View.INVISIBLE);
        }
        
        personal_img=(MyImageView)rootView.findViewById(R.id.personal_zeile_img_bild_koerper);
        if(status>0)
        {	        	        
	        resName="";
	        // Building ids 1 to 4 map to outfit sets 3, 2, 1 and 4, and any other id uses set 5.
	        switch (parent.aktGebaeude.gid)
	        {
	        case 1:
	        	resName="personal_erweiterung3_kleidung01";
	        	break;
	        case 2:
	        	resName="personal_erweiterung2_kleidung01";
	        	break;
  	     	case 3:
  	     		resName="personal_erweiterung1_kleidung01";
  	     		break;
  	     	case 4:
  	     		resName="personal_erweiterung4_kleidung01";
  	     		break;
   	     	default:
  	     		resName="personal_erweiterung5_kleidung01";
  	     		break;
  	     	}  	     	  	     
	        resID = getResources().getIdentifier(resName, "drawable", World.mainActivity.getPackageName());
	        personal_img.setImageDrawable(getResources().getDrawable(resID));
	        personal_img.setVisibility(View.VISIBLE);
        }       
        else
        {
        	personal_img.setVisibility(View.INVISIBLE);	        	
        }
        
        
        personal_img=(MyImageView)rootView.findViewById(R.id.personal_zeile_img_bild_kopf);
        if(status>0)
        {	        	        
	        // The portrait number is padded to two digits, so portrait 7 gives "personal_kopf_07".
	        resName=String.format("personal_kopf_%02d", aktPerson.portrait);
	        resID = getResources().getIdentifier(resName, "drawable", World.mainActivity.getPackageName());
	        personal_img.setImageDrawable(getResources().getDrawable(resID));
	        personal_img.setVisibility(View.VISIBLE);
        }
        else
        {
        	personal_img.setVisibility(View.INVISIBLE);	        	
        }
        
        
        // Looked up again by its id, which is the same view as closeButton.
        personal_img=(MyImageView)rootView.findViewById(R.id.personal_zeile_but_close);
        if(status>0)
        {	        	
        	personal_img.setVisibility(View.VISIBLE);        	
        	t=new MyTag();
        	t.tag1=CLICK_ENTLASSEN;
        	// The index travels in the tag, so a click dismisses exactly the person this row
        	// shows.
        	t.tag2=pnummer;
        	personal_img.setTag(t);
        	personal_img.setOnClickListener(this);
        }
        else
        {        	        	
        	personal_img.setVisibility(View.INVISIBLE);
        }
        
        MyFontTextView mytext=(MyFontTextView)rootView.findViewById(R.id.personal_zeile_text_name);
        if(status>0)
        {
        	mytext.setVisibility(View.VISIBLE);
        	mytext.setText(String.format("%s %s",aktPerson.vorname,aktPerson.name));
        }
        else
        {
        	mytext.setVisibility(View.INVISIBLE);
        }
        
        mytext=(MyFontTextView)rootView.findViewById(R.id.personal_zeile_text_beruf);
        if(status>0)
        {
        	mytext.setVisibility(View.VISIBLE);
        	resName="mfc.erw.beruf"+aktPerson.beruf;
        	mytext.setText(world.languageDict.getText(resName));
        }
        else
        {
        	mytext.setVisibility(View.INVISIBLE);
        }
        
        mytext=(MyFontTextView)rootView.findViewById(R.id.personal_zeile_text_gehalt);
        if(status>0)
        {
        	mytext.setVisibility(View.VISIBLE);
        	mytext.setText(String.format("%s %s",world.languageDict.getText("mfc.markt.gehalt"),Tools.makeCurrency(aktPerson.gehalt)));
        }
        else
        {
        	mytext.setVisibility(View.INVISIBLE);
        }
        
        mytext=(MyFontTextView)rootView.findViewById(R.id.personal_zeile_text_auswirkung);
        if(status>0)
        {
        	mytext.setVisibility(View.VISIBLE);
        	mytext.setText(Tools.getBerufBonus(aktPerson));
        }
        else
        {
        	mytext.setVisibility(View.INVISIBLE);
        }
        
        
        
        personal_img=(MyImageView)rootView.findViewById(R.id.personal_zeile_img_auswirkung);
        if(status>0)
        {
        	personal_img.setVisibility(View.VISIBLE);
        	// Jobs 5 to 8 use skill icons 1 to 4 of stadium extension 2. Jobs 9 to 12 use skill
        	// icons 1 to 4 of extension 1, and any other job falls back to the first icon of
        	// extension 1.
        	switch (aktPerson.beruf)
        	{
        	case 5:
        		resName="stadionerweiterung2_iconskill1";
        		break;
        	case 6:
        		resName="stadionerweiterung2_iconskill2";
        		break;
        	case 7:
        		resName="stadionerweiterung2_iconskill3";
        		break;
        	case 8:
        		resName="stadionerweiterung2_iconskill4";
        		break;
        	case 9:
        		resName="stadionerweiterung1_iconskill1";
        		break;
        	case 10:
        		resName="stadionerweiterung1_iconskill2";
        		break;
        	case 11:
        		resName="stadionerweiterung1_iconskill3";
        		break;
        	case 12:
        		resName="stadionerweiterung1_iconskill4";
        		break;
        	default:
        		resName="stadionerweiterung1_iconskill1";
        		break;
        	
        	}
        	resID = getResources().getIdentifier(resName, "drawable", World.mainActivity.getPackageName());
	        personal_img.setImageDrawable(getResources().getDrawable(resID));
        }
        else 
        {
        	personal_img.setVisibility(View.INVISIBLE);
        }
        
        mytext=(MyFontTextView)rootView.findViewById(R.id.personal_zeile_text_benoetigt);
        if(status>0)
        {
        	mytext.setVisibility(View.INVISIBLE);
        }
        else
        {
        	mytext.setVisibility(View.VISIBLE);
        	// The hint text is shown only when the slot is not taken. It either marks the slot as
        	// free or names the required level.
        	if(status==-1)//free position
        	{
        		mytext.setText(world.languageDict.getText("mfc.erw.freiestelle"));
        	}
        	else
        	{
        		// For example, a blevel of 5 shows the localized level label followed by " 5".
        		mytext.setText(String.format("%s %d",world.languageDict.getText("mfc.erw.level2"),blevel));
        	}
        }
        
	}
	
	/**
	 * Passes the staff index on to the owning building screen, which does the dismissal.
	 */
	void perEntlassen(int index)
	{
		parent.perEntlassen(index);
	}
	
	/**
	 * Passes the search on to the owning building screen.
	 */
	void suchePersonal()
	{
		parent.suchePersonal();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		closeButton=null;
		rootView=null;
		parent=null;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a screen is loading.
		if(World.getInstance().screenloading)return;
		MyTag t2=(MyTag)v.getTag();
		switch (t2.tag1) {
		case CLICK_SUCHE:		
			suchePersonal();
			break;
		case CLICK_ENTLASSEN:
			// Uses the index stored in the close button's tag when setAktiv ran.
			perEntlassen(t2.tag2);
		default:
			break;
		}
	}
	
}
