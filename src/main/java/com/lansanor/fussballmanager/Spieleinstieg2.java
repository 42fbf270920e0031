/*
 * Crest editor built from three MyLogoSelector views, lsForm, lsMuster and lsSymbol. Each selector
 * holds a value and a farbe, and each has one pair of arrows for the value and another for the
 * colour. After every change drawWappen builds a temporary Verein from the six numbers and renders
 * it into logo. The starting values come from W.newVerein, and any part still at -1 is drawn at
 * random. Weiter copies all six values back into W.newVerein and loads menu 22. The back button
 * and checkIsEnde both go to menu 25 with jumpvereinwahl set when subVerein is 1, otherwise to
 * menu 21.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyLogoSelector;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Screen;
import de.prirafen.database.Verein;

public class Spieleinstieg2 extends Screen {
	
	MyImageView bg;
	MyLogo logo;
	MyLogoSelector lsForm, lsMuster, lsSymbol;

	public Spieleinstieg2()
	{
		W.getFooter().registerScreen(this);
	}


	/**
	 * Needs all three selectors and logo to be assigned. It builds a throwaway Verein from the six
	 * current values, with the last two setWappen arguments fixed at 0, and has logo render it
	 * with 80 as the first argument.
	 */
	void drawWappen()
	{
		Verein w_verein = new Verein();
		w_verein.setWappen(lsForm.value, lsForm.farbe, lsMuster.value, lsMuster.farbe, lsSymbol.value, lsSymbol.farbe, 0, 0);
		logo.getWappenImgDirekt(80, w_verein, 1);
	}

	
	@Override
	public void screenChanged(int mid)
	{
		super.screenChanged(mid);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		/// EACH Subscreen has to call super
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_spieleinstieg2, container, false);

		logo = (MyLogo) view.findViewById(R.id.spieleinstieg2_logo);
		
		MyTextButton butZufall = (MyTextButton) view.findViewById(R.id.spieleinstieg2_but_zufall);
		butZufall.setText(W.languageDict.getText("mfc.spieleinstieg.zufall"));
		// The listener reads lsForm, lsMuster and lsSymbol, which are assigned further down. This
		// works because clicks can only arrive after onCreateView has returned.
		butZufall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lsForm.makeRandom();
				lsMuster.makeRandom();
				lsSymbol.makeRandom();
				drawWappen();
			}
		});
		
		MyTextButton butWeiter = (MyTextButton) view.findViewById(R.id.spieleinstieg2_but_weiter);
		butWeiter.setText(W.languageDict.getText("mfc.spieleinstieg.weiter"));
		butWeiter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				World gk = World.getInstance();
				// The tracking event is sent before the screenloading check, so it goes out even
				// when the click is then ignored.
				gk.sendAdjust("g4bbu3");
				if (gk.screenloading)
					return;
				else {
					// The six selector values are copied into newVerein before loadScreen, so a
					// later visit to this screen restores them through the -1 checks below instead
					// of drawing random ones.
					gk.setAktMenu(22);
					gk.newVerein.aktForm = lsForm.value;
					gk.newVerein.aktFormFarbe = lsForm.farbe;
					gk.newVerein.aktMuster = lsMuster.value;
					gk.newVerein.aktMusterFarbe = lsMuster.farbe;
					gk.newVerein.aktSymbol = lsSymbol.value;
					gk.newVerein.aktSymbolFarbe = lsSymbol.farbe;
					World.mainMenu.loadScreen();
				}
				
			}
		});
		
		MyImageView butBack = (MyImageView) view.findViewById(R.id.spieleinstieg2_but_zurueck);
		butBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				World gk=World.getInstance();
				if (gk.screenloading)
					return;
				else {
					// Same routing as checkIsEnde: menu 25 with jumpvereinwahl when subVerein is
					// 1, else menu 21.
					if  (gk.gamevars.subVerein == 1) {
						gk.gamevars.jumpvereinwahl = 1;
						gk.setAktMenu(25);
						World.mainMenu.loadScreen();
					}
					else {
						gk.setAktMenu(21);
						World.mainMenu.loadScreen();
					}
				}
			}
		});

			
		lsForm = (MyLogoSelector) view.findViewById(R.id.spieleinstieg2_logoSelectorForm);
		// Types 1, 2 and 3 go to lsForm, lsMuster and lsSymbol in that order.
		lsForm.setType(1);
		// A value of -1 in newVerein means nothing has been saved, so a random value is drawn.
		// Otherwise value and farbe are restored directly and the no-argument updateFarbe is
		// called after them.
		if (W.newVerein.aktForm == -1)
			lsForm.makeRandom();
		else {
			lsForm.value = W.newVerein.aktForm;
			lsForm.farbe = W.newVerein.aktFormFarbe;
			lsForm.updateFarbe();
		}
		// links1 and rechts1 step the value by -1 or +1, and links2 and rechts2 step the colour
		// the same way. Each press redraws the crest. lsMuster and lsSymbol below are wired
		// identically.
		lsForm.links1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsForm.updateValue(-1);
				drawWappen();
			}
		});
		lsForm.rechts1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsForm.updateValue(1);
				drawWappen();
			}
		});
		lsForm.links2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsForm.updateFarbe(-1);
				drawWappen();
			}
		});
		lsForm.rechts2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsForm.updateFarbe(1);
				drawWappen();
			}
		});
		
		lsMuster = (MyLogoSelector) view.findViewById(R.id.spieleinstieg2_logoSelectorMuster);
		lsMuster.setType(2);
		if (W.newVerein.aktMuster == -1)
			lsMuster.makeRandom();
		else {
			lsMuster.value = W.newVerein.aktMuster;
			lsMuster.farbe = W.newVerein.aktMusterFarbe;
			lsMuster.updateFarbe();
		}
		lsMuster.links1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsMuster.updateValue(-1);
				drawWappen();
			}
		});
		lsMuster.rechts1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsMuster.updateValue(1);
				drawWappen();
			}
		});
		lsMuster.links2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsMuster.updateFarbe(-1);
				drawWappen();
			}
		});
		lsMuster.rechts2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsMuster.updateFarbe(1);
				drawWappen();
			}
		});
		
		lsSymbol = (MyLogoSelector) view.findViewById(R.id.spieleinstieg2_logoSelectorSymbol);
		lsSymbol.setType(3);
		if (W.newVerein.aktSymbol == -1)
			lsSymbol.makeRandom();
		else {
			lsSymbol.value = W.newVerein.aktSymbol;
			lsSymbol.farbe = W.newVerein.aktSymbolFarbe;
			lsSymbol.updateFarbe();
		}
		lsSymbol.links1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsSymbol.updateValue(-1);
				drawWappen();
			}
		});
		lsSymbol.rechts1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsSymbol.updateValue(1);
				drawWappen();
			}
		});
		lsSymbol.links2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsSymbol.updateFarbe(-1);
				drawWappen();
			}
		});
		lsSymbol.rechts2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsSymbol.updateFarbe(1);
				drawWappen();
			}
		});
		
		
		
		// The first render happens only here, once all three selectors exist.
		drawWappen();
		
		return view;
	}
	
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		if  (W.gamevars.subVerein == 1) {
			W.gamevars.jumpvereinwahl = 1;
			W.setAktMenu(25);
		} else {
			W.setAktMenu(21);
		}
		
    	World.mainMenu.loadScreen();

		return false;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the selectors and logo nulled, drawWappen must not run after the view is destroyed.
		lsForm = null;
	 	lsMuster = null;
	 	lsSymbol = null;
		logo = null;
		bg = null;
	}
	
}
