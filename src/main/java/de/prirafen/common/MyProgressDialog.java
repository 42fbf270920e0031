/*
 * Shows a spinner dialog that the user cannot cancel, and drives World's waiting animation and
 * timeout with two timers. startAnimating arms an activity timer. If stopAnimating has not cleared
 * the wait flag within two seconds, startAni starts World's animation and arms a second timer that
 * calls World.makeTimeout. stopAnimating and onStop cancel the timers.
 */
package de.prirafen.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import java.util.Timer;
import java.util.TimerTask;

public class MyProgressDialog extends ProgressDialog {
	
	private final int ACTIVITY_TIME=2;
	public boolean waiting;
	private int timeout_after;

	public MyProgressDialog(Context context) {
		super(context);
		waiting=false;
		timeout_after=55;
		myactivitytimeout=null;
		myactivitytimer=null;
		actasync=null;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	private Timer myactivitytimer;
	private Timer myactivitytimeout;
	Async actasync;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_progress);
		
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setIndeterminate(false);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		stopActivityTimer();
		stopTimeoutTimer();
	}
	synchronized void startAnimating(Async async){
		// _timeout is in milliseconds and becomes seconds minus five, so 60000 gives 55. It must
		// be at least 6000, because a period of 0 or less makes Timer.scheduleAtFixedRate throw.
		this.timeout_after=async._timeout;
		this.timeout_after=(timeout_after/1000)-5;
		if (myactivitytimer!=null){
			stopAnimating();
			stopActivityTimer();
		}
		actasync=async;
		final TimerTask task =new TimerTask(){
			@Override
			public void run() {
				startAni();
			}
		};
		myactivitytimer =new Timer();
		myactivitytimer.scheduleAtFixedRate(task, ACTIVITY_TIME*1000, ACTIVITY_TIME*1000);
		waiting=true;
	}
	private synchronized void startAni(){
		// The flag lets only the first tick act, and cancelling the activity timer stops the later
		// ticks.
		if (!waiting) return;
		waiting=false;
		stopActivityTimer();
		World w=World.getInstance();
		w.startAnimating();
		//timeout starten
		final TimerTask task =new TimerTask(){
			@Override
			public void run() {
				timeOut();
			}
		};
		myactivitytimeout=new Timer();
		myactivitytimeout.scheduleAtFixedRate(task, timeout_after*1000, timeout_after*1000);
	}
	private void timeOut(){
		World w=World.getInstance();
		w.makeTimeout();
	}
	public synchronized void stopAnimating(){
		// When the current async has shouldspin false, both timers are left running.
		if (waiting==true && actasync!=null && actasync.shouldspin){
			waiting=false;
			stopActivityTimer();
		}
		if (actasync!=null && actasync.shouldspin){
			stopTimeoutTimer();
		}
	}
	void stopActivityTimer(){
		if (myactivitytimer!=null){
			myactivitytimer.cancel();
			myactivitytimer=null;
		}
	}
	void stopTimeoutTimer(){
		if (myactivitytimeout!=null){
			myactivitytimeout.cancel();
			myactivitytimeout=null;
		}
	}
	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		myactivitytimer=null;
		myactivitytimeout=null;
	}
}
