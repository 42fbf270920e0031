/*
 * A compound button made of an image with a single-line label over it, inflated from its own
 * layout. The label's text size and its dp margins come from the MyImageTextButton styleable
 * attributes in init. The default size is 14 and the default margins are 0. Each touch-down plays
 * the standard button sound before normal touch handling. The two child references are looked up
 * again on attach and set to null on detach.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyImageTextButton extends RelativeLayout
{
    public MyImageView imageButton;
    public MyFontTextView myFontTextView;
    /**
     * Passed to playButtonSound on each touch-down. Nothing shown here assigns it, so it stays
     * null.
     */
    Sound sound = null;

    /**
     * textsize goes to TextView.setTextSize(float), which reads it in sp. The four margins are in
     * dp.
     */
    public float textsize;
    public float marginTop;
    public float marginLeft;
    public float marginBottom;
    public float marginRight;

    public MyImageTextButton(Context context)
    {
        super(context);
        init(context, null );
    }

    public MyImageTextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs );
    }

    public MyImageTextButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs );
    }

    /**
     * Converts each margin from dp to px with Tools.dp2px. The cast requires the label's parent to
     * be a FrameLayout, or it throws ClassCastException.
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
     * Stores the value only. The label's size is applied from textsize just once, in init.
     */
    public void setTextSize(float _textsize)
    {
        textsize = _textsize;
    }

    public float getTextSize()
    {
        return textsize;
    }

    /**
     * Stores the value only. Margins are applied to the label by setTextMarginsDP.
     */
    public void setMarginTop(float _marginTop)
    {
        marginTop = _marginTop;
    }

    public float getMarginTop()
    {
        return marginTop;
    }

    /**
     * The text goes through MyFontTextView.setText, so it gets the mark prefix, and a trailing
     * space if an outline is set.
     */
    public void setText(String _text )
    {
        myFontTextView.setText(_text);
    }

    /**
     * The sound plays on ACTION_DOWN only. The event is then always passed on, so clicks still
     * work.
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
        inflater.inflate(R.layout.my_image_text_button, this, true);

        if(!isInEditMode())
        {
            imageButton = (MyImageView)findViewById(R.id.myImageButton);
            myFontTextView = (MyFontTextView)findViewById(R.id.myTextView);

            // With the one-argument constructor, attrs is null and each getFloat returns its
            // default: 14 for the text size, 0 for every margin.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageTextButton);
            textsize = a.getFloat(R.styleable.MyImageTextButton_MyImageTextTextsize, 14);
            marginTop = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginTop,0);
            marginLeft = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginLeft,0);
            marginBottom = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginBottom,0);
            marginRight = a.getFloat(R.styleable.MyImageTextButton_MyImageTextMarginRight,0);
            a.recycle();

            myFontTextView.setTextSize(textsize);
            // Keeps the label to one line and ends overlong text with an ellipsis instead of
            // wrapping it.
            myFontTextView.setEllipsize(TextUtils.TruncateAt.END);
            myFontTextView.setLines(1);
            myFontTextView.setSingleLine();

            setTextMarginsDP(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * The child references are restored because onDetachedFromWindow nulls them. Margins and text
     * size are not reapplied here.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        imageButton = (MyImageView)findViewById(R.id.myImageButton);
        myFontTextView = (MyFontTextView)findViewById(R.id.myTextView);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Until the next attach, setText and setTextMarginsDP would fail on the null label.
        imageButton = null;
        myFontTextView = null;
    }
}
