/*
 * Booster card view that inflates my_boostercard, loads the "booster_karte0" bitmap through
 * Tools.getExpansionFile into its image, and exposes the image and a text view. Skipping the
 * lookups in edit mode keeps the layout previewer from calling Tools.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyBoosterCard extends RelativeLayout {
	public MyImageView imageView;
	public MyFontTextView textView;

	public MyBoosterCard(Context context) {
		super(context);
		init(context);
	}

	public MyBoosterCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyBoosterCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.my_boostercard, this, true);
    	if(!this.isInEditMode()) {
	        imageView = (MyImageView) this.findViewById(R.id.myboosterImageView);
	    	Bitmap temp = Tools.getExpansionFile("booster_karte0");
	        imageView.setImageBitmap(temp);
	        textView = (MyFontTextView) this.findViewById(R.id.myboosterTextView);
    	}
    }

	@Override
	protected void onDetachedFromWindow() {
		// Both fields are null after detach.
		super.onDetachedFromWindow();
        imageView = null;
        textView = null;
	}
}
