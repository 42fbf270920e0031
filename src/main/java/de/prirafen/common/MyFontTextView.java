/*
 * A TextView that upper-cases the text it starts with, draws in a typeface shared by all
 * instances, and can add a stroked outline and a vertical two-colour gradient fill. Every setText
 * call puts a left-to-right mark (U+200E) in front of plain text. When the outline is on, it also
 * appends a space. setSpanText skips the mark so that styled spans stay as given. onLayout builds
 * the gradient shader whenever the size changes. onDraw paints the stroke in the outline colour
 * first, then paints the fill over it in the saved text colour and the shader.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lansanor.fussballmanager.World;

public class MyFontTextView extends TextView
{
    /**
     * Static, so every instance uses the same typeface. It is taken from World.fontNormal the
     * first time init or setGradient finds it null. It is set back to null when any instance
     * detaches, so the next init loads it again.
     */
    private static Typeface mTypeface;

    /**
     * Static, so a setOutline call on one instance changes the stroke colour that every outlined
     * instance draws with.
     */
    static int outlineColor;
    boolean gradient = false;
    boolean outline = false;
    int gradientfarbe;
    /**
     * Top and bottom colours of each gradient. onLayout picks one pair by gradientfarbe: 0 orange,
     * 1 green, 2 blue, 3 violett, 4 gold.
     */
    int[] colororange = { 0xFFffe400, 0xFFff8600};
    int[] colorgreen = { 0xFF99cc33, 0xFF6b812a};
    int[] colorblue = { 0xFF00c8ff, 0xFF004b91};
    int[] colorviolett = { 0xFFff40ff, 0xFF681672};
    int[] colorgold = { 0xFFffd706, 0xFFff6900};
    /**
     * Stops at 0 and 1, so each colour pair spans the full view height.
     */
    float[] position = {0.0f, 1.0f};

    Shader shader;
    /**
     * True only while setSpanText runs. It tells the setText override to keep the CharSequence as
     * given.
     */
    boolean isspantext;

    /**
     * Runs in every constructor, so text inflated from XML is upper-cased. toString drops any
     * spans, and setText adds the mark prefix. The outline is still off at this point, so no
     * trailing space is added here. In edit mode, World is not consulted.
     */
    public void init()
    {
        shader = null;
        gradientfarbe = 0;
        String s = this.getText().toString();
        s = s.toUpperCase();
        isspantext = false;
        this.setText(s);

        if(mTypeface==null && !isInEditMode())
        {
            mTypeface = World.fontNormal;
        }
        this.setTypeface(mTypeface);
    }

    public MyFontTextView(Context context)
    {
        super(context);
        init();
    }

    public MyFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MyFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The padding is 4 px left and right, not dp. Only text set after this call gets the trailing
     * space.
     */
    public void setOutline(int color)
    {
        outline = true;
        outlineColor = color;
        setPadding(4, 0, 4, 0);
    }

    public void setSpanText(CharSequence text)
    {
        isspantext = true;

        // setText below keeps the spans and adds the outline's trailing space.
        super.setText(text);

        isspantext = false;
    }

    /**
     * Only stores the colour index. The shader itself is created in onLayout on a layout pass that
     * reports a change.
     */
    public void setGradient(int gradientfarbe)
    {
        this.gradientfarbe = gradientfarbe;
        setGradient();
    }

    /**
     * Only the first call switches the gradient on and sets the typeface. Later calls do nothing.
     */
    public void setGradient()
    {
        if (gradient == false)
        {
            gradient = true;
            if(mTypeface==null)
            {
                mTypeface = World.fontNormal;
            }
            this.setTypeface(mTypeface, Typeface.NORMAL);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // called when the view widget is being layout in the screen

        if (changed == true && gradient == true)
        {
            // The gradient runs from y = 0 to the view height. An index outside 0..4 leaves shader
            // as it was (null after init), and onDraw then fills with the plain text colour.
            switch (gradientfarbe)
            {
                case 0:
                    shader = new LinearGradient(0, 0, 0, this.getHeight(), colororange, position,
                            Shader.TileMode.REPEAT);
                    break;
                case 1:
                    shader = new LinearGradient(0, 0, 0, this.getHeight(), colorgreen, position,
                            Shader.TileMode.REPEAT);
                    break;
                case 2:
                    shader = new LinearGradient(0, 0, 0, this.getHeight(), colorblue, position,
                            Shader.TileMode.REPEAT);
                    break;
                case 3:
                    shader = new LinearGradient(0, 0, 0, this.getHeight(), colorviolett, position,
                            Shader.TileMode.REPEAT);
                    break;
                case 4:
                    shader = new LinearGradient(0, 0, 0, this.getHeight(), colorgold, position,
                            Shader.TileMode.REPEAT);
                    break;
            }
        }

    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        if (!isspantext)
        {
            if (outline) super.setText("\u200e" + text + " ", type);
            else super.setText("\u200e" + text, type);
        }
        else
        {
            // TextUtils.concat keeps the spans of text when it appends the space.
            if (outline) super.setText(TextUtils.concat(text, " "), type);
            else super.setText(text, type);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // With neither effect on, the view draws like a plain TextView.
        if (!outline && !gradient)
        {
            super.onDraw(canvas);
            return;
        }

        // The current colour is saved because the outline pass replaces it with outlineColor.
        int currentTextColor = this.getTextColors().getDefaultColor();

        if (outline)
        {
            // The shader is cleared so the stroke is drawn in solid outlineColor, not in the
            // gradient.
            this.getPaint().setShader(null);
            this.setTextColor(outlineColor);
            int dp = 0;
            // The stroke is 2 dp by default and 4 dp when the main layout's screenSize, cast to
            // int, is 2 or 3.
            switch ((int) World.getInstance().mainLayout.screenSize)
            {
                default:
                    dp = 2;
                    break;
                case 2:
                case 3:
                    dp = 4;
                    break;
            }
            this.getPaint().setStrokeWidth(Tools.dp2px(dp));
            this.getPaint().setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);
        }

        // Colour, stroke width and style are restored so the second pass fills the glyphs.
        this.setTextColor(currentTextColor);
        this.getPaint().setStrokeWidth(0);
        this.getPaint().setStyle(Paint.Style.FILL);

        if (gradient)
        {
            // The fill is drawn after the stroke, so it covers the inner half of the outline.
            this.getPaint().setShader(shader);
            super.onDraw(canvas);
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Because mTypeface is static, this also clears it for instances still attached until the
        // next init or setGradient reloads it.
        mTypeface = null;
        shader = null;
    }
}
