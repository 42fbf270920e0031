/*
 * Shows the name of the selected game system, with a previous and a next button, and hands both
 * button clicks to the parent ScreenAufstellung. The parent must be set before onCreateView,
 * because that method calls parent.makeSystemScreen() to fill in the screen. Afterwards the parent
 * pushes each chosen Spielsystem in through update. The stop field lets the parent ask for a stop3
 * callback once a transition animation has ended.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.database.Spielsystem;

public class AufstellungSpielsystem extends Fragment implements View.OnClickListener {
    World W = World.getInstance();
    ScreenAufstellung parent;
    View rootView;
    MyFontTextView namefix;
    MyFontTextView nameval = null;
    MyImageView butPrev;
    MyImageView butNext;
    public boolean hidden;
    /**
     * A value of 3 makes the animation-end listener call parent.stop3().
     */
    public int stop = 0;

	@Override
	public Animator onCreateAnimator (int transit, boolean enter, int anim) {
		// Loads the animator resource chosen for this transition and attaches a listener that acts
		// only when the animation ends.
		Animator anima = AnimatorInflater.loadAnimator(getActivity(), anim);
		anima.addListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationStart(Animator animation) {
	            
	        }

	        @Override
	        public void onAnimationEnd(Animator animation) {
	        	// Checked at the end rather than the start, so stop3 runs only after the
	        	// transition is finished. The parent null check covers the case where no parent
	        	// has been set.
	        	if (stop == 3 && parent != null) parent.stop3();
	        }
	    });
		return (anima);
	}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // layout holen
        rootView = inflater.inflate(R.layout.fragment_aufstellung_spielsystem, container, false);
        // Namefix
        namefix = (MyFontTextView)rootView.findViewById(R.id.aufstellung_text_spielsystem_fix);
        namefix.setText(W.languageDict.getText("mfc.aufstellung.system"));
        // layout id nehmen
        nameval = (MyFontTextView)rootView.findViewById(R.id.aufstellung_text_spielsystem_val);
        // Buttons
        butPrev = (MyImageView)rootView.findViewById(R.id.aufstellung_but_spielsystem_zurueck);
        // Previous carries tag 13 and next carries tag 12. onClick forwards both unchanged, so the
        // parent tells them apart by these values.
        MyTag tag = new MyTag();
        tag.tag1 = 13;
        butPrev.setTag(tag);
        butPrev.setOnClickListener(this);
        butNext = (MyImageView)rootView.findViewById(R.id.aufstellung_but_spielsystem_vor);
        MyTag tag1 = new MyTag();
        tag1.tag1 = 12;
        butNext.setTag(tag1);
        butNext.setOnClickListener(this);
        // parent befuellen
        parent.makeSystemScreen();
        // rueckgabe
        return rootView;
    }
    
    public void update(Spielsystem system) {
    	// nameval is null before onCreateView and after onDestroyView, so update calls outside
    	// that window are silently ignored. The system argument must not be null.
    	if (nameval != null) nameval.setText(system.name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references along with the destroyed hierarchy, which also turns later
        // update calls into no-ops.
        rootView = null;
        namefix = null;
        nameval = null;
        butPrev = null;
        butNext = null;
    }

	@Override
	public void onClick(View v) {
		// check
        if (W.screenloading) return;
        // Assumes every view routed here carries a MyTag; a missing tag would fail on tag1.
        MyTag tag = (MyTag)v.getTag();
        // on click
        switch (tag.tag1) {
            // Only the two button tags set in onCreateView are forwarded; any other tag falls
            // through and nothing happens.
            case 12: case 13:
                parent.onClick(v);
                break;
        }
	}
}
