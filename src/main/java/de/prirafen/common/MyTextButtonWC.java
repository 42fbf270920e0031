/*
 * Works like MyTextButton but without the single-line and fixed-width settings: it uses the app's
 * normal font, ends long text with an ellipsis, and plays a button sound on each press.
 */
package de.prirafen.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.lansanor.fussballmanager.World;

public class MyTextButtonWC extends Button
{
    Sound sound = null;

    public MyTextButtonWC(Context context)
        {
            super(context);
            init();
        }

        public MyTextButtonWC(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            init();
        }

        /**
         * Styling is skipped in the layout editor preview, where isInEditMode is true.
         */
        public void init()
        {
            if (isInEditMode() == false)
            {
                this.setTypeface(World.fontNormal);
                this.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        public void setSound(Sound s)
        {
            sound = s;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // The sound plays once per press, on ACTION_DOWN, and the event then goes on to
            // Button's own handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                World.getInstance().playButtonSound(sound, SoundPlayer.GeneralButtonStandard);
            }

            return super.onTouchEvent(event);
        }
}
