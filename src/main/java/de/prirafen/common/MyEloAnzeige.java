/*
 * A compound view that inflates its layout into itself and exposes a plus text, a value text and
 * an icon as public fields for callers to fill. The fields are cleared when the view is detached
 * from the window.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyEloAnzeige extends RelativeLayout {
		
		public MyFontTextView plus;
		public MyFontTextView value;
		public MyImageView icon;

		/**
		 * This constructor inflates nothing, so plus, value and icon stay null when the view is
		 * built from code this way.
		 */
		public MyEloAnzeige(Context context) {
			super(context);
		}
		
		public MyEloAnzeige(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true, this RelativeLayout becomes the parent of the inflated
			// views, and rootView is this view itself.
			View rootView = inflater.inflate(R.layout.my_elo_anzeige, this, true);
		
			
			if (!isInEditMode())
			{
				plus = (MyFontTextView)rootView.findViewById(R.id.my_elo_anzeige_text_plus);
				value = (MyFontTextView)rootView.findViewById(R.id.my_elo_anzeige_text_val);
				icon = (MyImageView)rootView.findViewById(R.id.my_elo_anzeige_img_icon);
				
			}
		}
		
		@Override
		protected void onDetachedFromWindow() 
		{
			super.onDetachedFromWindow();
			// After detach the child references are gone, so callers must not use these fields any
			// more.
			plus = null;
			value = null;
			icon = null;
		}
	
}
