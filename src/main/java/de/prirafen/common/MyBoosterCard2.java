/*
 * Image-only booster card built from my_boostercard2. It looks up the same image id as
 * MyBoosterCard and shows the same "booster_karte0" bitmap, with no text view. In edit mode
 * imageView stays null.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyBoosterCard2 extends RelativeLayout {
	public MyImageView imageView;

	public MyBoosterCard2(Context context) {
		super(context);
		init(context);
	}

	public MyBoosterCard2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyBoosterCard2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.my_boostercard2, this, true);
    	if(!this.isInEditMode()) {
	        imageView = (MyImageView) this.findViewById(R.id.myboosterImageView);
	    	Bitmap temp = Tools.getExpansionFile("booster_karte0");
	        imageView.setImageBitmap(temp);
    	}
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        imageView = null;
	}
}
