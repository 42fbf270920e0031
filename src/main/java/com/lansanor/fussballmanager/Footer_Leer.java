/*
 * Shows an empty footer: it inflates the same layout Footer_Ok uses and hides the next button with
 * INVISIBLE, which keeps the button's space in the layout, and it sets the base flag
 * disable_buttons in the constructor.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Footer;
import de.prirafen.common.MyImageTextButton;

public class Footer_Leer extends Footer
{
	View rootView = null;
	
	public Footer_Leer()
	{
		super();
		disable_buttons = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_footer_weiter, container, false);
		MyImageTextButton mitb = (MyImageTextButton) rootView.findViewById(R.id.tabmenu_next);
		mitb.setVisibility(View.INVISIBLE);
		return rootView;
	}
}
