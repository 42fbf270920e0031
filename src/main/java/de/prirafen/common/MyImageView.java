/*
 * An ImageView that plays the standard button sound through the shared World instance whenever a
 * finger touches down. It does so only after setOnClickListener has been called and only while the
 * sound is not switched off by default. The sound passed to setSound goes along with each request.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lansanor.fussballmanager.World;

public class MyImageView extends ImageView {

	public int param1;

	Sound sound = null;
	boolean soundEnabled = false;
	boolean soundDefaultOff = false;

	public MyImageView(Context context) {
		super(context);

		init();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		// Any call turns on the touch-down sound, even one with a null listener.
		soundEnabled = true;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void setSoundDefaultOff(boolean flag) {
		soundDefaultOff = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// play the button sound only for clickable views
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& (!soundDefaultOff)) {
			if (soundEnabled) {
				World.getInstance().playButtonSound(sound,
						SoundPlayer.GeneralButtonStandard);
			}
		}

		// The sound never consumes the event, so the normal touch and click handling still runs.
		return super.onTouchEvent(event);
	}

	public void init() {
		param1 = 0;
	}

}
