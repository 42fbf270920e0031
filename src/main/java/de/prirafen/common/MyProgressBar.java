/*
 * Animates a progress bar toward the fractional part of a value, one percent step per timer tick.
 * changeValue starts a java.util.Timer whose task calls nextframe. Each frame advances the bar by
 * one and wraps it from 100 to 0; the last frame jumps to the target and cancels the timer. World
 * is told through endSkala and partSkala when the animation ends or the bar wraps, using the ids
 * set by initSkala.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lansanor.fussballmanager.World;

import java.util.Timer;
import java.util.TimerTask;

public class MyProgressBar extends ProgressBar {
	
	public double startWert;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyProgressBar(Context context) {
		super(context);
		init();
	}
	
	public void init(){
		if (!isInEditMode()){
			W=World.getInstance();
			timer=null;
		}
	}
	
	int endsel, partsel;
	
	public void initSkala(int endsel, int partsel){
		this.endsel=endsel;
		this.partsel=partsel;
	}
	

	World W;
	int framecount;
	private Timer timer;
	double newValue;
	
	public synchronized void endAnis(){
		if (timer!=null){
			while (framecount>0){
				nextframe();
			}
		}
	}
	
	/**
	 * Runs on the timer thread; it is synchronized with changeValue and endAnis because all three
	 * read or replace timer and framecount.
	 */
	public synchronized void nextframe(){
		if (W==null){
			return;
		}
			framecount-=1;
			int v=getProgress();
			if (framecount<=0 && timer!=null){
				if (endsel>0){
					W.endSkala(endsel);
				}
				timer.cancel();
				timer=null;
				int i=(int)newValue-v;
				v=(int)newValue;
				if (i<0){
					if (partsel>0){
						W.partSkala(partsel);
					}
				}
			}
			else{
				v+=1;
			}
		if (v>=100){
			v=0;
			if (partsel>0){
				W.partSkala(partsel);
			}
		}
		setProgress(v);
	}
	
	/**
	 * Example: newv 2.5 and oldv 2.25 give a target of 50 and 25 frames of 1000/25 = 40 ms each,
	 * about one second in all. A falling or unchanged value uses a single frame, which sets the
	 * target at once.
	 */
	public synchronized void changeValue(double newv, double oldv){
		if (timer!=null){
			timer.cancel();
		}
		int i1=(int)newv;
		newValue=(newv-i1)*100;
		int i2=(int)((newv-oldv)*100);
		if (i2>0){
			final TimerTask task =new TimerTask(){
				@Override
				public void run() {
					nextframe();
				}
			};
			timer =new Timer();
			long period=(long)(1000.0/(double)i2);
			if (period<1){
				period=1;
			}
			framecount=i2;
			timer.scheduleAtFixedRate(task, 0, period);
		}
		else{
			final TimerTask task =new TimerTask(){
				@Override
				public void run() {
					nextframe();
				}
			};
			timer =new Timer();
			framecount=1;
			timer.scheduleAtFixedRate(task, 0, (long)5);
		}
		startWert=newv;
	}
	
	protected synchronized void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		W=null;
		if (timer!=null){
			timer.cancel();
		}
		timer=null;
	}
}
