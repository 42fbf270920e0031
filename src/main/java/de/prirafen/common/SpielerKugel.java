/*
 * Compound view that inflates the my_spieler_kugel layout into itself, wires up its progress bars,
 * icons, photo and text labels, and keeps its own recorded position next to the view's X and Y.
 * setPosition moves the view and records the coordinates, reset clears only the recorded ones, and
 * detaching from the window drops every child reference.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class SpielerKugel extends RelativeLayout {

    /**
     * init and reset store -1 in both. getXPos and getYPos return these values, not the view's
     * current X and Y, so after reset they read -1 while the view stays where it was.
     */
    private float xpos;
    private float ypos;

    public int iPhoneX;
    public int iPhoneY;

    public int spielerid;

    public float mausX;
    public float mausY;

    public float startx;
    public float starty;

    public boolean choosen;
    public int mytag;
    public boolean moved;
    public boolean userInteractionEnabled;
    public boolean isanimating;

    public ProgressBar pbFitness;
    public ProgressBar pbPraxis;
    public MyImageView iconlinks;
    public MyImageView iconrechts;
    public MyImageView iconrechts2;
    public MyImageView bg;
    public MyImageView photo;
    public MyFontTextView name;
    public MyFontTextView pos;
    public MyFontTextView strength;

    public RelativeLayout.LayoutParams lp;

    public SpielerKugel(Context context)
    {
        super(context);
        init(context);
    }

    public SpielerKugel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SpielerKugel(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setX and setY move the view through its translation, and the same values are kept for
     * getXPos and getYPos.
     */
    public void setPosition(final float x, final float y)
    {
        xpos = x;
        ypos = y;
        setX(x);
        setY(y);
    }

    /**
     * In the layout editor only the inflate runs, so there all child fields stay null and the
     * flags stay false. setWillNotDraw(false) is needed because a ViewGroup skips its own onDraw
     * by default. The three icons start invisible.
     */
    public void init(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.my_spieler_kugel,this,true);
        if(!isInEditMode())
        {
            super.setWillNotDraw(false);

            pbFitness = (ProgressBar)view.findViewById(R.id.msk_pbar_fitness);
            pbPraxis = (ProgressBar)view.findViewById(R.id.msk_pbar_spielpraxis);

            iconlinks = (MyImageView) view.findViewById(R.id.msk_img_icon_links);
            iconlinks.setVisibility(INVISIBLE);
            iconrechts = (MyImageView) view.findViewById(R.id.msk_img_icon_rechts);
            iconrechts.setVisibility(INVISIBLE);
            iconrechts2 = (MyImageView) view.findViewById(R.id.msk_img_icon_rechts2);
            iconrechts2.setVisibility(INVISIBLE);

            bg = (MyImageView) view.findViewById(R.id.msk_img_bg);

            photo = (MyImageView) view.findViewById(R.id.msk_img_spieler);

            name = (MyFontTextView)view.findViewById(R.id.msk_text_name);
            pos = (MyFontTextView)view.findViewById(R.id.msk_text_pos);
            pos.setOutline(getResources().getColor(R.color.black));
            strength = (MyFontTextView)view.findViewById(R.id.msk_text_str);
            strength.setOutline(getResources().getColor(R.color.black));
            strength.setGradient();

            xpos = -1;
            ypos = -1;

            userInteractionEnabled = true;
            moved = false;
            isanimating = false;
        }
    }

    public float getXPos()
    {
        return xpos;
    }

    public float getYPos()
    {
        return ypos;
    }

    public void reset()
    {
        xpos = -1;
        ypos = -1;
    }

    /**
     * After detach every child field and lp are null, and init does not run again on reattach, so
     * code that touches these fields on a detached view gets a NullPointerException.
     */
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        bg = null;
        photo = null;
        iconrechts = null;
        iconrechts2 = null;
        iconlinks = null;
        lp = null;
        pbFitness = null;
        pbPraxis = null;
        name = null;
        pos = null;
        strength = null;
    }
}
