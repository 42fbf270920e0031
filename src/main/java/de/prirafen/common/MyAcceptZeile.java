/*
 * Row view that inflates the auction-row layout into itself. It attaches a fresh ViewHolder as the
 * tag of the inflated root, matching how MyAuktionenAdapter prepares its rows.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.ViewHolder;

public class MyAcceptZeile extends RelativeLayout {
	public View rootView;

	public MyAcceptZeile(Context context) {
		super(context);
		init(context);
	}
	
	public MyAcceptZeile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyAcceptZeile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context)
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        rootView = li.inflate(R.layout.my_auktionen_zeile, this, true);
        ViewHolder holder = new ViewHolder();
        holder.init(rootView);
        // The holder travels as the root's tag so later code can reach the row's child views
        // without searching for them again.
        rootView.setTag(holder);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the root reference on detach, so rootView is null after the view leaves the
		// window.
		rootView = null;		
	}
	
}
