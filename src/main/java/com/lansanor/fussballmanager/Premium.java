/*
 * Shows the shop screen. printProdukte shows or hides a discount banner depending on W.rabatt,
 * sorts W.inAppProducts by credits in place, and adds one MyPremiumZeile row for each active
 * product, tagged with the product's index in the list. Two more rows are added when their flags
 * are 1. onClick uses the tag to look the product up in the same list and buys it by name, so the
 * list must keep its order between building the rows and a click. checkIsEnde sets the menu to 47
 * and reloads the main menu.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyPremiumZeile;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.database.InAppArtikel;

import java.util.Collections;
import java.util.Comparator;

public class Premium extends Screen implements View.OnClickListener{
	View rootView;
	MyImageView bg;
	
	public static final int TAG_SPONSORPAY = -1;
	public static final int TAG_TAPJOY = -2;
	
	public Premium() {
        // Registration is done in the constructor, so it happens once per instance, before any
        // view exists.
        Net.registerScreenCallback(this);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_premium, container, false);

        bg=W.makeBackground(rootView, R.id.RelativeLayout1,  "background_wiesedunkel");
        
        printProdukte();
        
        return rootView;
    }
    
	@Override
	public void onClick(View v) {//view == eigentlich immer die Buttons
		if (W.screenloading)return;
		
		// The tag is an Integer set in printProdukte: a list index for a product row, or a
		// negative TAG_ value for the two extra rows.
		int tag=(Integer)v.getTag();
		
		switch (tag){
			case TAG_TAPJOY:
				break;
				
			case TAG_SPONSORPAY:
				break;
				
			// Only indices 0 to 6 lead to a purchase. A row with a higher index has a tag that
			// matches no case, so clicking it does nothing.
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				if (rootView==null)return;
				InAppArtikel artikel=W.inAppProducts.get(tag);
				World.mainActivity.buyProduct(artikel.name);
				break;
		}
	}
	
	void printProdukte(){
		
		MyFontTextView rabatttext1=(MyFontTextView)rootView.findViewById(R.id.premium_text_rabatt1);
		MyFontTextView rabatttext2=(MyFontTextView)rootView.findViewById(R.id.premium_text_rabatt2);
		MyImageView rabattimg=(MyImageView)rootView.findViewById(R.id.premium_img_rabatt);
		
		if (W.rabatt > 0 ){
			rabatttext1.setVisibility(View.VISIBLE);
			rabatttext2.setVisibility(View.VISIBLE);
			rabattimg.setVisibility(View.VISIBLE);
			
			rabatttext1.setOutline(getResources().getColor(R.color.black));
			rabatttext1.setText(W.languageDict.getText("mfc.booster.rabatt1"));
			rabatttext1.setTextSize(26f);
			
			String rabattstring=W.languageDict.getText("mfc.booster.rabatt2");
			// With W.rabatt at 20, the second line shows the dictionary text followed by " 20%".
			rabattstring+=" " + String.valueOf(W.rabatt) + "%";
			MyFontTextView rabatt=(MyFontTextView) rootView.findViewById(R.id.premium_text_rabatt2);
			rabatt.setOutline(getResources().getColor(R.color.black));
			rabatt.setText(rabattstring);
			rabatt.setTextSize(18f);
			
		} else {
			rabatttext1.setVisibility(View.INVISIBLE);
			rabatttext2.setVisibility(View.INVISIBLE);
			rabattimg.setVisibility(View.INVISIBLE);
			rabattimg.setVisibility(View.GONE);
		}
			
		
		
		LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.premium_ll);
    	layout.removeAllViews();
		
    	//sort ___________
    	Collections.sort(W.inAppProducts, new Comparator<InAppArtikel>() {
        	@Override
            public int compare(InAppArtikel left, InAppArtikel right) {
        		if (left.credits > right.credits){
        			return 1;
        		} else if (left.credits == right.credits){
        			return 0;
        		} else return -1;
            }
        });
    	
    	
    	for(int i=0; i<W.inAppProducts.size(); i++){
        	InAppArtikel artikel=W.inAppProducts.get(i);
        	// A skipped product keeps its index, so tags follow positions in the full sorted list,
        	// not row positions. If the 250 product above is inactive, the rows carry tags 0 and
        	// 2.
        	if (artikel.aktiv==0)continue;
        	
        	MyPremiumZeile pz=new MyPremiumZeile(getActivity(), 0, artikel, i);
        	layout.addView(pz);
        	pz.setClickable(true);
        	pz.button.setClickable(true);
        	pz.button.setTag(i);
        	pz.button.setOnClickListener(this);
    	}
    	
    	if (W.tapjoyActive==1){
    		MyPremiumZeile pz=new MyPremiumZeile(getActivity(), 1, null, -1);
    		layout.addView(pz);
    		pz.setClickable(true);
    		pz.button.setClickable(true);
    		pz.button.setTag(TAG_TAPJOY);
    		pz.button.setOnClickListener(this);
    	}
    	if (W.sponsorpayActive==1){
	    	MyPremiumZeile pz=new MyPremiumZeile(getActivity(), 2, null, -1);
	    	layout.addView(pz);
	    	pz.setClickable(true);
	    	pz.button.setTag(TAG_SPONSORPAY);
	    	pz.button.setClickable(true);
	    	pz.button.setOnClickListener(this);
    	}
	}
    
    @Override
    public void enterBackground(){
    	super.enterBackground();
    	if (W.inappActive){
			// finishActivity closes an activity that this one started for a result with request
			// code 10001. It runs only while W.inappActive is set.
			W.getMainActivity().finishActivity(10001);
		}
    }
    
    @Override
	public boolean checkIsEnde(){
		super.checkIsEnde();
		
		W.setAktMenu(47);
		World.mainMenu.loadScreen();
		
		return false;
	}
    
    @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 rootView=null;
		 bg=null;
	 }
    
}
