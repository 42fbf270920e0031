/*
 * Building-upgrade level widget. It reads the MyTag attached to its button and can hide all its
 * indicator views at once.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyAusbauStufe extends RelativeLayout {
	public View rootView;
	
	public MyAusbauStufe(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor inflates the layout. A widget made with the Context-only constructor
	 * keeps rootView null, and getTag2 and hideTut then throw NullPointerException.
	 */
	public MyAusbauStufe(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        rootView = li.inflate(R.layout.my_ausbau_stufe, this, true);
	}
	
	public int getTag2()
	{
		// Requires that a MyTag has been set on the button; any other tag fails the cast.
		return ((MyTag) ((MyImageView) rootView.findViewById(R.id.my_aubaustufe_but)).getTag()).tag2;
	}
	
	public void hideTut()
	{
		((MyImageView) rootView.findViewById(R.id.my_aubaustufe_img_skala_fix)).setVisibility(View.INVISIBLE);
		((MyImageView) rootView.findViewById(R.id.my_aubaustufe_img_selected)).setVisibility(View.INVISIBLE);
		((MyImageView) rootView.findViewById(R.id.my_aubaustufe_img_fertig)).setVisibility(View.INVISIBLE);
		((MyImageView) rootView.findViewById(R.id.my_aubaustufe_img_pfeil_rechts)).setVisibility(View.INVISIBLE);
		((MyImageView) rootView.findViewById(R.id.my_aubaustufe_img_pfeil_unten)).setVisibility(View.INVISIBLE);
		((MyFontTextView) rootView.findViewById(R.id.my_ausbaustufe_txt)).setVisibility(View.INVISIBLE);
		((ProgressBar) rootView.findViewById(R.id.my_aubaustufe_img_skala_val)).setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach rootView is null, so getTag2 and hideTut can no longer be used.
		rootView = null;
	}
	
}
