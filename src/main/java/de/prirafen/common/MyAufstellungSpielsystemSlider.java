/*
 * Container that only inflates the formation-slider layout into itself. It keeps no child
 * references, so callers locate the slider's children by id themselves.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyAufstellungSpielsystemSlider extends RelativeLayout {
	public MyAufstellungSpielsystemSlider(Context context)
    {
        super(context);
        init(context);
    }
    
    public MyAufstellungSpielsystemSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public MyAufstellungSpielsystemSlider(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public void init(Context context)
    {
    	String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        li.inflate(R.layout.my_aufstellung_spielsystem_slider, this, true);
    }
}
