/*
 * Shows one live-ticker entry for a match event. The caller sets le and farbe, then calls init,
 * which uses le.wer to inflate the home, away or neutral layout and fills the icon, coloured event
 * text, minute and video button. getIcon maps event codes to icon drawables. onMeasure stores the
 * height and reports to the MyLiveTicker given through setTicker. onDetachedFromWindow drops the
 * held references.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.ColorInfo;
import de.prirafen.database.LiveEreignis;

public class MyLiveTextBox extends RelativeLayout
{
	/**
	 * Stays null until init inflates a layout, so setIcon does nothing before init.
	 */
	View rootView = null;
	public LiveEreignis le;
	public MyImageView video = null;
	Context context;
	public int farbe;
	int height = 0;
	boolean videoClickable;
	MyFontTextView text;
	SpannableString spanText;
	
	private MyLiveTicker ticker = null;
	
	public static final int VIDEO_CLICKED = 100;
	public static final int TEXTBOX_CLICKED = 101;
	
	/**
	 * These are compared with le.wer and used as switch labels: 0 is home, 1 is away, 2 is
	 * neutral.
	 */
	public final int TYPE_HEIM = 0;
	public final int TYPE_GAST = 1;
	public final int TYPE_NEUTRAL = 2;

	public MyLiveTextBox(Context context)
	{
		super(context);
		this.context = context;
	}

	public MyLiveTextBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public MyLiveTextBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Replaces the icon only in home and away boxes. The neutral layout has no icon view, so
	 * nothing changes for it.
	 */
	public void setIcon(Drawable icon)
	{
		if(rootView == null)
			return;

		MyImageView icon_view = null;

		switch (le.wer)
		{
			case TYPE_HEIM:
				icon_view = (MyImageView) rootView.findViewById(R.id.textbox0_img_icon);
				break;
			case TYPE_GAST:
				icon_view = (MyImageView) rootView.findViewById(R.id.textbox1_img_icon);
				break;
			case TYPE_NEUTRAL:
				break;
			default:
				break;
		}

		if(icon_view != null)
			icon_view.setImageDrawable(icon);
	}

	/**
	 * Requires le and farbe to be set, and context to be non-null, before the call. A wer outside
	 * 0–2 inflates nothing, so every view stays null and each later null check skips its step.
	 */
	public void
			init(String name, boolean withPlayerName)
	{
		World w = World.getInstance();
		MyImageView icon = null;
		RelativeLayout ticker_rl = null;
		MyFontTextView text_minute = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (le.wer)
		{
			case TYPE_HEIM:
				rootView = inflater.inflate(R.layout.my_live_textbox0, this, true);
				icon = (MyImageView) rootView.findViewById(R.id.textbox0_img_icon);
				text = (MyFontTextView) rootView.findViewById(R.id.textbox0_text_ereignis);
				text_minute = (MyFontTextView) rootView.findViewById(R.id.textbox0_text_minute);
				video = (MyImageView) rootView.findViewById(R.id.textbox0_but_video);
				ticker_rl = (RelativeLayout) rootView.findViewById(R.id.textbox0_rl);
				break;
			case TYPE_GAST:
				rootView = inflater.inflate(R.layout.my_live_textbox1, this, true);
				icon = (MyImageView) rootView.findViewById(R.id.textbox1_img_icon);
				text = (MyFontTextView) rootView.findViewById(R.id.textbox1_text_ereignis);
				text_minute = (MyFontTextView) rootView.findViewById(R.id.textbox1_text_minute);
				video = (MyImageView) rootView.findViewById(R.id.textbox1_but_video);
				ticker_rl = (RelativeLayout) rootView.findViewById(R.id.textbox1_rl);
				break;
			case TYPE_NEUTRAL:
				rootView = inflater.inflate(R.layout.my_live_textbox2, this, true);
				text = (MyFontTextView) rootView.findViewById(R.id.textbox2_text_ereignis);
				video = null;
				ticker_rl = (RelativeLayout) rootView.findViewById(R.id.textbox2_rl);
				break;
			default:
				break;
		}

		if (ticker_rl != null)
		{
			// farbe 0 selects tablerow1 and any other value selects tablerow0.
			if (farbe == 0)
				ticker_rl.setBackgroundResource(R.drawable.ticker_tablerow1);
			else
				ticker_rl.setBackgroundResource(R.drawable.ticker_tablerow0);
		}

		if (icon != null)
		{
			Drawable ticker_icon_drawable = getIcon(le, withPlayerName);
			// A null drawable hides the icon with INVISIBLE, so the text keeps its place.
			if (ticker_icon_drawable == null)
			{
				icon.setVisibility(View.INVISIBLE);
			}
			else
			{
				icon.setVisibility(View.VISIBLE);
				icon.setImageDrawable(ticker_icon_drawable);
			}
		}

		if (text != null)
		{
			spanText = new SpannableString(name);
			for(int i = 0; i < le.colorInfo.size(); i++)
			{
				ColorInfo ci = le.colorInfo.get(i);
				int color = 0;
				// A ColorInfo color of 1 uses the own-team colour; any other value uses the
				// opponent colour.
				if (ci.color == 1)
					color = getResources().getColor(R.color.self);
				else
					color = getResources().getColor(R.color.op);

				// Spans outside the name are dropped instead of letting setSpan throw. A span
				// ending at the last character is kept: with name length 10, von 7 and count 3,
				// the span is applied.
				if (ci.von < 0 || ci.von + ci.count > spanText.length())
					continue;
				ForegroundColorSpan fcs = new ForegroundColorSpan(color);
				spanText.setSpan(fcs, ci.von, ci.von + ci.count, 0);
			}
			text.setSpanText(spanText);
		}

		if (text_minute != null)
		{
			// Minute 45 is shown as "45.".
			text_minute.setText(le.minute + ".");
		}

		if (video != null)
		{
			// A videoid of 0 means there is no video, and the button is hidden. Otherwise the
			// button is shown, and it is fully opaque and clickable only when the settings bit is
			// set and w.checkVideo confirms the video. In all other cases it is dimmed to 0.2.
			if (le.videoid != 0)
			{
				video.setVisibility(View.VISIBLE);
				boolean videoAvailable = w.checkVideo(le);
				// settings bit 1024 enables videos in the live ticker
				if (Tools.isDirty(w.user.einstellungen, 1024) && videoAvailable)
				{
					video.setAlpha(1f);
					videoClickable = true;
				}
				else
				{
					video.setAlpha(0.2f);
					videoClickable = false;
				}
			}
			else
				video.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With player names, codes 5, 6 and 11 give the goal icon when spielerwert is 1 and the chance
	 * icon otherwise. Code 1 gives the lighter injury icon up to spielerwert 20. Codes without a
	 * case return null. Without player names, only verbose1 0 yields the chance icon.
	 */
	public Drawable
			getIcon(LiveEreignis le, boolean withPlayerName)
	{
		Drawable drawable = null;
		if(withPlayerName)
		{
			switch(le.ereignis)
			{
				case 1:		if(le.spielerwert <= 20)
							drawable = getResources().getDrawable(R.drawable.ticker_icon_verletzung0);
						else
							drawable = getResources().getDrawable(R.drawable.ticker_icon_verletzung2);
						break;
				case 2:		drawable = getResources().getDrawable(R.drawable.ticker_icon_karte0);
						break;
				case 3:		drawable = getResources().getDrawable(R.drawable.ticker_icon_karte2);
						break;
				case 4:		drawable = getResources().getDrawable(R.drawable.ticker_icon_karte1);
						break;
				case 5:		if(le.spielerwert == 1)
							drawable = getResources().getDrawable(R.drawable.ticker_icon_tor);
						else
							drawable = getResources().getDrawable(R.drawable.ticker_icon_chance);
						break;
				case 6:		if(le.spielerwert == 1)
							drawable = getResources().getDrawable(R.drawable.ticker_icon_tor);
						else
							drawable = getResources().getDrawable(R.drawable.ticker_icon_chance);
						break;
				case 8:		drawable = getResources().getDrawable(R.drawable.ticker_icon_foul);
						break;
				case 9:		drawable = getResources().getDrawable(R.drawable.ticker_icon_auswechslung);
						break;
				case 10:	drawable = getResources().getDrawable(R.drawable.ticker_icon_anweisung);
						break;
				case 11:	if(le.spielerwert == 1)
							drawable = getResources().getDrawable(R.drawable.ticker_icon_tor);
						else
							drawable = getResources().getDrawable(R.drawable.ticker_icon_chance);
						break;
				case 14:
				case 15:	drawable = getResources().getDrawable(R.drawable.ticker_icon_chance);
						break;
			}
		}
		else
		{
			if(le.verbose1 == 0)
				drawable = getResources().getDrawable(R.drawable.ticker_icon_chance);
		}
		return drawable;
	}

	/**
	 * Runs on every measure pass. The stored height is reported to the ticker each time, so the
	 * ticker can lay out around this box.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = getMeasuredHeight();
		if(ticker != null)
			ticker.adjustTicker(this);
	}

	public void setTicker(MyLiveTicker ticker)
	{
		this.ticker = ticker;
	}
	
	/**
	 * Clears context, le and the views so a detached box holds no references. init and setIcon
	 * must not be called after this, because le and context are null.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		context = null;
		le = null;
		video = null;
		spanText = null;
		text = null;
		ticker = null;
	}
}
