/*
 * A second image-with-label button that inflates my_image_text_button2. It reads its size and
 * margins from the same MyImageTextButton styleable, with defaults 14 and 0. Unlike
 * MyImageTextButton, it does not force one line or add an ellipsis. It also does not look its
 * children up again on attach. Each touch-down plays the standard button sound before normal
 * handling.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyImageTextButton2 extends RelativeLayout
{
    public MyImageView imageButton;
    public MyFontTextView myFontTextView;
    /**
     * Passed as is to playButtonSound. Nothing shown assigns it, so it stays null.
     */
    Sound sound = null;

    public float textsize;
    public float marginTop;
    public float marginLeft;
    public float marginBottom;
    public float marginRight;

    public MyImageTextButton2(Context context)
    {
        super(context);
        init(context, null );
    }

    public MyImageTextButton2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs );
    }

    public MyImageTextButton2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs );
    }

    /**
     * Margins are converted from dp to px. The label's parent must be a FrameLayout, or the cast
     * throws ClassCastException.
     */
    public void setTextMarginsDP(float left, float top, float right, float bottom)
    {
        int ileft   = Tools.dp2px(left);
        int itop    = Tools.dp2px(top);
        int iright  = Tools.dp2px(right);
        int ibottom = Tools.dp2px(bottom);

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)myFontTextView.getLayoutParams();
        p.setMargins(ileft, itop, iright, ibottom);
        myFontTextView.setLayoutParams(p);
    }

    /**
     * Only stores the value. The label's size was set from textsize in init.
     */
    public void setTextSize(float _textsize)
    {
        textsize = _textsize;
    }

    public float getTextSize()
    {
        return textsize;
    }

    public void setMarginTop(float _marginTop)
    {
        marginTop = _marginTop;
    }

    public float getMarginTop()
    {
        return marginTop;
    }

    /**
     * The text passes through MyFontTextView.setText and gets its mark prefix.
     */
    public void setText(String _text )
    {
        myFontTextView.setText(_text);
    }

    /**
     * The button sound plays on ACTION_DOWN only, and the event still goes to the default handler.
     */
    public boolean onTouchEvent (MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            World.getInstance().playButtonSound(sound, SoundPlayer.GeneralButtonStandard);
        }
        return super.onTouchEvent(event);
    }

    public void init(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_image_text_button2, this, true);

        if(!isInEditMode())
        {
            imageButton = (MyImageView)findViewById(R.id.myImageButton);
            myFontTextView = (MyFontTextView)findViewById(R.id.myTextView);

            // This reuses the MyImageTextButton attribute set. A null attrs from the one-argument
            // constructor yields the defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageTextButton);
            textsize = a.getFloat(R.styleable.MyImageTextButton_MyImageTextTextsize, 14);
            marginTop = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginTop,0);
            marginLeft = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginLeft,0);
            marginBottom = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginBottom,0);
            marginRight = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginRight,0);
            a.recycle();

            myFontTextView.setTextSize(textsize);
            setTextMarginsDP(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Nothing looks the children up again after this, so the label and image stay null if the
        // view is attached again.
        super.onDetachedFromWindow();
        imageButton = null;
        myFontTextView = null;
    }
}
