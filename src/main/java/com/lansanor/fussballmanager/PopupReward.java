/*
 * Shows a reward popup. onCreateView fills a styled headline and three texts from the language
 * dictionary, formats the duration text with W.gamevars.rewarddays, and gives six MyLoginButton
 * views the icons 1 to 6. It then sets W.gamevars.rewardstatus to 0. The close icon is the only
 * view with a click listener; its CLICK_CLOSE tag makes onClick call closePopup.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLoginButton;
import de.prirafen.common.MyTag;
import de.prirafen.common.Screen;

public class PopupReward extends Fragment implements View.OnClickListener {
	private View rootView=null;
    private World W=World.getInstance();
    static final int CLICK_CLOSE=1;
	public Screen parent;
		
		public PopupReward() {
		}
		
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                	Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			rootView = inflater.inflate(R.layout.fragment_popup_reward, container, false);
	        
			 MyImageView close=(MyImageView)rootView.findViewById(R.id.popup_reward_but_close);
			 MyTag tag1=new MyTag();
			 tag1.tag1=CLICK_CLOSE;
			 close.setTag(tag1);
			 close.setOnClickListener(this);
			 
			 MyFontTextView headline=(MyFontTextView)rootView.findViewById(R.id.popup_reward_text_headline);
			 headline.setGradient();
			 // The outline colour is read through getResources, which needs the fragment to be
			 // attached to an activity; it is attached while onCreateView runs.
			 headline.setOutline(getResources().getColor(R.color.black));
			 headline.setText(W.languageDict.getText("mfc.rew.head"));
			 
			 MyFontTextView oben1=(MyFontTextView)rootView.findViewById(R.id.popup_reward_text_oben1);
			 oben1.setText(W.languageDict.getText("mfc.rew.text"));
			 
			 MyFontTextView oben2=(MyFontTextView)rootView.findViewById(R.id.popup_reward_text_oben2);
			 // The dictionary text is used as a format pattern, with rewarddays as its only
			 // argument. If the pattern holds one %d and rewarddays is 7, the text shows 7 in that
			 // place.
			 oben2.setText(String.format(W.languageDict.getText("mfc.rew.zeit"), W.gamevars.rewarddays));
			 
			 MyFontTextView unten=(MyFontTextView)rootView.findViewById(R.id.popup_reward_text_unten);
			 unten.setText(W.languageDict.getText("mfc.rew.postfach"));
			 
			 MyLoginButton login1=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but1);
			 // Each of the six buttons gets its own icon index, from 1 for the first id to 6 for
			 // the last.
			 login1.setIcon(1);
			 MyLoginButton login2=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but2);
			 login2.setIcon(2);
			 MyLoginButton login3=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but3);
			 login3.setIcon(3);
			 MyLoginButton login4=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but4);
			 login4.setIcon(4);
			 MyLoginButton login5=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but5);
			 login5.setIcon(5);
			 MyLoginButton login6=(MyLoginButton)rootView.findViewById(R.id.popup_reward_login_but6);
			 login6.setIcon(6);
			 
			 // This runs every time the view is built, after all views are filled, so each time
			 // the fragment is recreated rewardstatus is set to 0 again.
			 W.gamevars.rewardstatus=0;
			return rootView;
		}

	 
	 @Override
	public void onClick(View v) {//view == eigentlich immer die Buttons
			if (rootView==null)return;
			if (W.screenloading)return;
			
        	MyTag tag1=(MyTag)v.getTag();
   
        	switch (tag1.tag1){
        		case CLICK_CLOSE: 
        			W.closePopup(this);
        			break;
        	}
	}
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 rootView=null;
	 }
	 
	 
}
