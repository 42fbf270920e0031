/*
 * Container for SpielerKugel views that places them after each layout pass. Views registered
 * through addSpielerKugel are visited in onLayout, and those still animating are left alone. The
 * others are either centred on their iPhoneX value or lined up on the X of the bench button,
 * depending on their tag.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import java.util.ArrayList;

public class MySpielfeld extends RelativeLayout {
	/**
	 * Not changed in this class; while it is true and the bench is open, onLayout leaves the
	 * bench-side views where they are.
	 */
	public boolean kugelMoving;
	
	public MySpielfeld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		kugelMoving=false;
	}

	public MySpielfeld(Context context, AttributeSet attrs) {
		super(context, attrs);
		kugelMoving=false;
	}

	public MySpielfeld(Context context) {
		super(context);
		kugelMoving=false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		super.onLayout(changed, l, t, r, b);
		if (isInEditMode()==true){
			return;
		}
		for ( SpielerKugel sk : skList ) {
			if (sk.isanimating==true){
				continue;
			}
			MyTag mytag=(MyTag)sk.getTag();
			// An X of -1 means the view is not placed yet; subtracting half the measured
			// background width centres it on iPhoneX.
			if (mytag.tag2>=100){
				if (sk.getXPos()==-1){
					int w2=sk.bg.getMeasuredWidth();

					sk.setPosition(sk.iPhoneX-(w2/2),sk.iPhoneY);
				}
			}
			else{
				World w=World.getInstance();
				if (w.gamevars.bankOpen==true){
					if (kugelMoving==false){
						sk.setPosition(((MyTextButtonWC)findViewById(R.id.aufstellung_but_bank)).getX(), sk.getY());
						sk.startx=sk.getXPos();
						sk.starty=sk.getYPos();
					}
				}
				else{
					if  (sk.getXPos()==-1){
						sk.setPosition(((MyTextButtonWC)findViewById(R.id.aufstellung_but_bank)).getX(), sk.getY());
						sk.startx=sk.getXPos();
						sk.starty=sk.getYPos();
					}
				}
			}
		}
	}
	
	ArrayList<SpielerKugel> skList=new ArrayList<SpielerKugel>();
	
	public void addSpielerKugel(SpielerKugel sk){
		skList.add(sk);
	}
	
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		skList=null;
	}
}
