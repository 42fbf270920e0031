package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Net;
import de.prirafen.common.Screen;

/**
 * First content screen while the game starts. World.showSplash puts it with the header and an
 * empty footer into the activity through Screen.load(header, footer). It shows a dark, empty
 * content area under the activity's splash until the start screen replaces it. While it shows,
 * it receives the start's screen-channel replies: the language texts (code 1) go to World.
 */
public class LoadingScreen extends Screen {

	public LoadingScreen() {
		super();
		Net.registerScreenCallback(this);
	}

	@Override
	public void receiveData(int id, String response) {
		if (id == Net.cbGetTextForLanguage)
			W.receiveTexte(response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_loading_screen, container, false);
	}
}
