/*
 * Button with the app's normal font, single-line text cut with an ellipsis at the end, and a width
 * of 100 dp converted to pixels. It plays a button sound through World on each press.
 */
package de.prirafen.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.lansanor.fussballmanager.World;

public class MyTextButton extends Button
{
    Sound sound = null;

    public MyTextButton(Context context)
    {
        super(context);
        init();
    }

    public MyTextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Skipped in the layout editor preview, where isInEditMode is true.
     */
    public void init()
    {
        if (isInEditMode() == false)
        {
            this.setTypeface(World.fontNormal);
            this.setEllipsize(TextUtils.TruncateAt.END);
            this.setSingleLine(true);
            this.setWidth(Tools.dp2px(100.0f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The sound plays on ACTION_DOWN only, so once per press; the event still reaches Button
        // for normal click handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            World.getInstance().playButtonSound(sound, SoundPlayer.GeneralButtonStandard);
        }

        return super.onTouchEvent(event);

    }

    public void setSound(Sound s)
    {
        sound = s;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
