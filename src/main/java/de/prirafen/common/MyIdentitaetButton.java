/*
 * A compound button that inflates its own layout and exposes a clickable background image, a crest
 * logo, a second image and an outlined text label. The fields are filled only outside edit mode
 * and are set to null on detach.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyIdentitaetButton extends RelativeLayout
{
    public MyImageView button;
    public MyLogo logo1;
    public MyImageView logo2;
    public MyFontTextView text;

    public MyIdentitaetButton(Context context)
    {
        super(context);
        init(context);
    }

    public MyIdentitaetButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MyIdentitaetButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_identitaet_button, this, true);

        // In the layout editor the child lookups are skipped, so all four fields stay null there.
        if(!isInEditMode())
        {
            button = (MyImageView)findViewById(R.id.identbutton_img_background);
            // Only the background image is made clickable, so it is the part that takes taps.
            button.setClickable(true);

            logo1 = (MyLogo)findViewById(R.id.identbutton_img_logo1);
            logo2 = (MyImageView)findViewById(R.id.identbutton_img_logo2);
            text = (MyFontTextView)findViewById(R.id.identbutton_text);
            // The label gets a black outline. It also gets the trailing space on every text set
            // from here on.
            text.setOutline(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Nothing sets these fields again on reattach, so code must not use them after detach.
        button = null;
        logo1 = null;
        logo2 = null;
        text = null;
    }
}
