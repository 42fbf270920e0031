/*
 * Bench-player slot for the line-up screen. It inflates its layout and exposes the position and
 * strength texts, the fitness and match-practice bars, and an empty-slot text as public fields. It
 * drops those references when detached from the window.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyAufstellungBankSpieler extends RelativeLayout {
	public MyFontTextView pos;
	public MyFontTextView str;
	public MyFontTextView text;
	public ProgressBar pbFitness;
	public ProgressBar pbPraxis;
	
	public MyAufstellungBankSpieler(Context context)
    {
        super(context);
        init(context);
    }
    
    public MyAufstellungBankSpieler(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public MyAufstellungBankSpieler(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context)
    {
    	String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        View view = li.inflate(R.layout.my_aufstellung_bank_spieler, this, true);
        // In the layout editor preview the layout is still inflated, but the fields stay null, so
        // preview-time code must not touch them.
        if(!this.isInEditMode())
        {
	        pos = (MyFontTextView) view.findViewById(R.id.mabs_text_pos);
	        str = (MyFontTextView) view.findViewById(R.id.mabs_text_str);
	        pbFitness = (ProgressBar) view.findViewById(R.id.mabs_pbar_fitness);
	        pbPraxis = (ProgressBar) view.findViewById(R.id.mabs_pbar_spielpraxis);
	        text = (MyFontTextView) view.findViewById(R.id.mabs_text_unbesetzt);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	pos = null;
    	str = null;
    	text = null;
    	pbFitness = null;
    	pbPraxis = null;
    }	
}
