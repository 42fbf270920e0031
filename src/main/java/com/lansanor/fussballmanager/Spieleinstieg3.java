/*
 * Runs the last step of creating a game: the player enters a manager name and a club name, picks a
 * country, and then submits. The logo is built from the W.newVerein choices. The name fields, the
 * country arrows, the random-name button and the finish button all send requests through Net with
 * ids 142, 152 or 25, and receiveData routes each reply back to the matching handler. The handlers
 * update the shared managername_ok and vereinsname_ok flags, which updateFertig turns into ok or
 * not-ok icons. onCreateView must run first, because it assigns rootView, both text fields and,
 * through drawVereinsnamen, the two icons that later methods read.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import de.prirafen.common.Globals;
import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.LandStruct;
import de.prirafen.database.Verein;

import java.util.Locale;

import org.json.JSONObject;

public class Spieleinstieg3 extends Screen 
{
	/**
	 * The field that the shared text watcher rewrites. A click or focus on either name field sets
	 * it, and the IME done action sets it back to null.
	 */
	public MyEditText editActive;

	/**
	 * Status icons beside the manager and club name fields. drawVereinsnamen looks them up and
	 * updateFertig switches their image and visibility.
	 */
	MyImageView			iconmanager;
	MyImageView			iconverein;

	/**
	 * Re-entrancy guard for apptw: the clear() and append() calls inside onTextChanged fire the
	 * watcher again, and this flag makes those nested calls do nothing.
	 */
	boolean				mIsEditing;
	
	/**
	 * Index of the selected country in W.laender. landleft and landright wrap it around the ends,
	 * and drawVereinsnamen sets it from the device locale.
	 */
	int					aktLand;
	/**
	 * Stops fertig from sending twice. newUser resets it on every failure path, but on success it
	 * returns while the flag is still true.
	 */
	boolean				isclicked = false;

	MyImageView 		bg;
	View				rootView;

	/**
	 * Name check results, where 1 means accepted. checkNameReturn and getRandomNamesReturn set
	 * them, and drawVereinsnamen resets both to 0.
	 */
	int					managername_ok;
	int					vereinsname_ok;

	public Spieleinstieg3() 
	{
		// Registers this screen with Net so that server replies reach receiveData.
		Net.registerScreenCallback(this);
		mIsEditing = false;
		isclicked = false;
		aktLand = 0;
		W.getFooter().change(-1);
	}
	
	public MyEditText tf_vname;
	public MyEditText tf_username;
	
	/**
	 * Inflates the layout, draws the logo preview, wires the buttons and both name fields, and
	 * then lets drawVereinsnamen set the initial field, country and icon state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_spieleinstieg3, container, false);

		MyLogo logo = (MyLogo) rootView.findViewById( R.id.spieleinstieg3_logo );

		// A throwaway Verein carries only the chosen logo parts so the logo view can render them
		// at size 80.
		Verein tmpVerein = new Verein();
		tmpVerein.setWappen(W.newVerein.aktForm, W.newVerein.aktFormFarbe, W.newVerein.aktMuster, W.newVerein.aktMusterFarbe, W.newVerein.aktSymbol, W.newVerein.aktSymbolFarbe, 0, 0);
		logo.getWappenImgDirekt(80, tmpVerein, 1);

		final Button but_landleft = (Button) rootView.findViewById( R.id.spieleinstieg3_but_land_links );
		but_landleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				landleft();
			}
		});
		final Button but_landright = (Button) rootView.findViewById( R.id.spieleinstieg3_but_land_rechts );
		but_landright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				landright();
			}
		});

		MyTextButton but_weiter	= (MyTextButton) rootView.findViewById(R.id.spieleinstieg3_but_weiter);
		but_weiter.setText(W.languageDict.getText("mfc.spieleinstieg.fertig"));
		but_weiter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				fertig();
			}
		});
		
		MyTextButton but_zufall		= (MyTextButton) rootView.findViewById(R.id.spieleinstieg3_but_zufall);
		but_zufall.setText(W.languageDict.getText("mfc.spieleinstieg.zufall"));
		but_zufall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { zufallsNamen(); }
		});
		
		final MyImageView but_zurueck	= (MyImageView) rootView.findViewById(R.id.spieleinstieg3_but_zurueck);
		but_zurueck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backFromVerein();
			}
		});

		tf_vname = (MyEditText) rootView.findViewById( R.id.spieleinstieg3_inp_vereinsname );
		tf_vname.setInputType(528529);
		tf_vname.setHint( W.languageDict.getText("mfc.admin.text5") );
		tf_vname.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Both fields share one watcher, and it acts on editActive rather than on the field that
		// changed, so nothing is rewritten until a field has been clicked or focused.
		tf_vname.addTextChangedListener(apptw);
		tf_vname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editActive = tf_vname;
				editActive.setCursorVisible(true);
				editActive.setTextColor(getResources().getColor(R.color.black));
			}
		});

		tf_vname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					editActive = (MyEditText) v;
					editActive.setCursorVisible(true);
					editActive.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});

		tf_vname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// While a request is pending the check is skipped, but the cursor is still
					// hidden and editActive is still cleared.
					if(Net.isWaiting());
					else {
						W.sendAdjust("ejuizx");
						// Both names are always checked together under request id 142, whichever
						// field finished editing.
						Net.checkName(tf_username.getText().toString(),tf_vname.getText().toString(),142);
					}
					v.setCursorVisible(false);
					editActive = null;
				}
				// Returning false leaves the action unconsumed, so the default handling of the
				// done action still runs.
				return false;
			}
		});

		tf_username = (MyEditText) rootView.findViewById(R.id.spieleinstieg3_inp_managername);
		tf_username.setInputType(528529);
		tf_username.setHint( W.languageDict.getText("mfc.login.manager") );
		tf_username.setImeOptions(EditorInfo.IME_ACTION_DONE);

		tf_username.addTextChangedListener(apptw);
		tf_username.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editActive = tf_username;
				editActive.setCursorVisible(true);
				editActive.setTextColor(getResources().getColor(R.color.black));
			}
		});

		tf_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					editActive = (MyEditText) v;
					editActive.setCursorVisible(true);
					editActive.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});

		tf_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(Net.isWaiting());
					else {
						W.sendAdjust("mkl77s");
						Net.checkName(tf_username.getText().toString(),tf_vname.getText().toString(),142);
					}
					v.setCursorVisible(false);
					editActive = null;
				}
				return false;
			}
		});
		
		// This must run after both fields are assigned, because updateFertig reads them.
		drawVereinsnamen();

		return rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		bg = null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Routes replies by request id: 142 comes from a name check, 25 from fertig's account or
	 * sub-club creation, and 152 from zufallsNamen. Any other id is ignored here after the
	 * superclass has seen it.
	 */
	@Override 
    public void receiveData(int requestId, String data)
	{
		super.receiveData(requestId, data);
		switch (requestId)
		{
			case 142:
				checkNameReturn(data);
				break;
			case 25:
				newUser(data);
				break;
			case 152:
				getRandomNamesReturn(data);
				break;
			default:	
		}
	}

	/**
	 * Fills both fields with server-generated names and marks both as accepted without a separate
	 * check. If a key is missing, the JSONException is logged and the fields keep their text.
	 */
	void getRandomNamesReturn(String data) 
	{
		if( W.errorDetected( data, true, false ) ) {
			// Nichts tun
		}
		else
		{
			try 
			{
				JSONObject jObjekt = new JSONObject(data);
				
				String vereinsname = jObjekt.getString("vereinsname");
				String username = jObjekt.getString("username");
				
				managername_ok = 1;
				vereinsname_ok = 1;

				tf_username.setText(username);
				tf_vname.setText(vereinsname);

				updateFertig();
			} 
			catch (Exception ex) { Tools.logEx(ex); }
		}
	}

	/**
	 * Handles the reply to fertig. The result code chooses an alert text and a screen number;
	 * screen stays 0 for -1, 2's siblings without a screen, 5, and any unknown code. On success,
	 * the code hands the data to W.loginReturn and leaves without resetting isclicked. Every other
	 * result clears isclicked and spieleinstiegEnde, then calls screenChanged.
	 */
	void newUser( String data ) {
		if( W.errorDetected( data, true, false ) ) {
			isclicked = false;
			return;
		} else	{
			try {
				JSONObject jObjekt = new JSONObject(data);			
				int result = jObjekt.getInt("result");
				int screen = 0;
				int error_msg = 0;
				switch( result )
				{
					case -1:
						break;
					case 0: // Success
						W.spieleinstiegEnde = true;

						// A fresh account, with neither subVerein nor newmanager set, is flagged
						// as newuser. Otherwise all three flags are cleared.
						if(W.gamevars.subVerein==0 && W.gamevars.newmanager==0) {
							W.sendAdjust("s80irj");
							W.gamevars.newuser = 1;
						} else {
							W.gamevars.subVerein = 0;
							W.gamevars.newmanager = 0;
							W.gamevars.newuser = 0;
						}
						
						// in den Hauptbereich
						W.startBereich = 5;
						W.loginReturn( data );
						return;
					case 1:
						error_msg = 1;
						screen = 5;
						break;
					case 2:
						error_msg = 2;
						screen = 3;
						break;
					case 3: // Benutzername zu kurz
						error_msg = 3;
						screen = 5;
						break;
					case 4: // Vereinsname zu kurz
						error_msg = 4;
						screen = 3;
						break;
					case 5:
						error_msg = 5;
						break;		
					case 6: // max child accounts reached
						error_msg = 6;
						screen = 5;
						break;
					case 7: // max owner accounts reached
						error_msg = 7;
						screen = 5;
						break;
					case 8: // Multi Account
						error_msg = 8;
						screen = 5;
						break;
					case 9: // 24h benutzername sperre
						error_msg = 9;
						screen = 5;
						break;
					case 10:
						error_msg = 10;
						screen = 5;
						break;
				}
				// Codes -1 and 5, and any code outside -1..10, leave error_msg at 0 or 5, and both
				// fall through to the silent default. Codes 6 and 10 show the same text.
				switch( error_msg )
				{
					case 1:
					{
						String msg = W.languageDict.getText( "mfc.spieleinstieg.unamedoppelt" );
						msg = Tools.convertToAndroid( msg );
						// Only the text before the first period is shown. For example, "Taken. Try
						// X" becomes "Taken".
						String[] tmpString = msg.split( "\\." );
						W.makeAlertOK( "", tmpString[ 0 ], 0 );		
					}
					break;
					case 2:
					{
						String msg = W.languageDict.getText( "mfc.spieleinstieg.vnamedoppelt" );
						msg = Tools.convertToAndroid( msg );
						String[] tmpString = msg.split( "\\." );
						W.makeAlertOK( "", tmpString[ 0 ], 0 );
					}
					break;
					case 3: // Benutzername zu kurz
					{
						String msg = W.languageDict.getText( "mfc.spieleinstieg.userzukurz" );
						W.makeAlertOK( "", msg, 0 );		
					}
					break;
					case 4: // Vereinsname zu kurz
					{
						String msg = W.languageDict.getText( "mfc.spieleinstieg.vereinzukurz" );
						W.makeAlertOK( "", msg, 0 );
					}
					break;
					case 6: 
					{
						String msg = W.languageDict.getText( "mfc.child.max" );
						W.makeAlertOK( "", msg, 0 );
					}
					break;
					case 7:
					{
						String msg = W.languageDict.getText( "mfc.owner.max" );
						W.makeAlertOK( "", msg, 0 );
					}
					break;
					case 8:
					{
						String msg = W.languageDict.getText( "DEVICE_DOPPELT_BENUTZT" );
						W.makeAlertOK( "", msg, 0 );
					}
					break;
					case 9:
					{
						String msg = W.languageDict.getText( "ERROR_24H" );
						W.makeAlertOK( "", msg, 0 );		
					}	
					break;
					case 10:
					{
						String msg = W.languageDict.getText( "mfc.child.max" );
						W.makeAlertOK( "", msg, 0 );
					}
					break;
					default:
					case 5:
						break;	
				}
				isclicked = false;
				W.spieleinstiegEnde = false;
				screenChanged( screen );
				return;
			}
			catch (Exception ex) { isclicked = false; Tools.logEx(ex); }
		}
	}
	

	/**
	 * Asks the server for a random name pair under id 152. Nothing is sent while another request
	 * is pending. A sub-club uses the user's own country, and a new account uses the selected
	 * country.
	 */
	void zufallsNamen() 
	{
		if( Net.isWaiting() ) return;
		
		LandStruct nat = W.getLandStructByID( aktLand );
		if ( W.gamevars.subVerein != 0 ) Net.getRandomNames(W.user.country, 152);
		else Net.getRandomNames(nat.landid, 152);
	}
	
	/**
	 * Converts the text of editActive to upper case by replacing its whole content and then
	 * restoring the cursor.
	 */
	TextWatcher apptw = new TextWatcher() {
		public void afterTextChanged(Editable s) { }
		public void beforeTextChanged(CharSequence s, int start,  int count, int after) { }
		public void onTextChanged(CharSequence s, int start, int before, int count) { 
			if (!mIsEditing) {
				mIsEditing = true;
				if (editActive != null) {
					String text = editActive.getText().toString().toUpperCase();

					// Text is capped at 39 characters. A paste that yields 45 characters keeps the
					// first 39, and the cursor goes no further than their end.
					if (text.length() > 39) {
						count--;
						text = text.substring(0, 39);
					}

					editActive.getText().clear();
					editActive.append(text);
					// Example: the field holds "AB" and "c" is typed at the end, so start=2 and
					// count=1. The text becomes "ABC" and the cursor goes to min(3, 3) = 3.
					editActive.setSelection(Math.min(start + count, text.length()));
				}
				mIsEditing = false;
			}
		}
	};
	
	/**
	 * Applies the server's verdict on both names. The club name is judged first, and username
	 * errors are only reported when the club check raised no blocking alert. The flags are written
	 * before the error codes are read, so a reply missing error_u or error_v changes the flags but
	 * never reaches updateFertig.
	 */
	public void checkNameReturn(String data)
	{
		if( W.errorDetected( data, true, false ) ) {
			// Nichts tun
		}
		else
		{
			try {
				JSONObject jObjekt = new JSONObject(data);			
				
				managername_ok = jObjekt.getInt( "Usernameok" );  	// 0 nicht ok,		1 ok
				vereinsname_ok = jObjekt.getInt( "Vereinsnameok" );	// 0 nicht ok, 		1 ok
			
				int errcode_u = jObjekt.getInt( "error_u" );
				int errcode_v = jObjekt.getInt( "error_v" );
			
				String vorschlag_u = jObjekt.getString( "vorschlag_u" );
				String vorschlag_v = jObjekt.getString( "vorschlag_v" );
				boolean alert = false;
				// The club check only runs if the club field has text.
				int errcode_max = errcode_v;
				if( tf_vname.getText().length() > 0 )
				{
					switch( errcode_max )
					{
						case 2:
						{
							String msg = W.languageDict.getText( "mfc.spieleinstieg.vnamedoppelt" );
							msg = Tools.convertToAndroid( msg );
							msg = String.format( msg, vorschlag_v );
							String title = W.languageDict.getText("mfc.achtung");
							W.makeAlertOK( title, msg, 0 );
							// On code 2, the server's suggestion replaces the name and counts as
							// accepted. This case does not set alert, so a username alert can
							// follow it.
							vereinsname_ok = 1;
							tf_vname.setText( vorschlag_v );
						}
						break;
						case 1:
						{
							String msg = W.languageDict.getText( "mfc.spieleinstieg.vereinzukurz" );
							String title = W.languageDict.getText("mfc.achtung");
							W.makeAlertOK( title, msg, 0 );
							alert = true;
						}
						break;
						case 3:
						case 4:
						{	
							String msg = W.languageDict.getText("FALSCHE_ZEICHEN_SONSTIGE");
							String title = W.languageDict.getText("mfc.achtung");
							W.makeAlertOK( title, msg, 0 );
							alert = true;
						}
						break;
					}
				}
				// Codes 1, 3 and 4 on the club name set alert, and this suppresses every username
				// message.
				if( alert == false )
				{
					if( tf_username.length() > 0 )
					{
						errcode_max = errcode_u;
						switch( errcode_max )
						{
							case 2:
							{
								// Manager does exist.
								String msg = W.languageDict.getText("mfc.spieleinstieg.unamedoppelt");
								msg = Tools.convertToAndroid( msg );
								msg = String.format( msg, vorschlag_u );
								String title = W.languageDict.getText("mfc.achtung");
								W.makeAlertOK( title, msg, 0 );		
								managername_ok = 1;
								tf_username.setText( vorschlag_u );
							}
							break;
							case 1:
							{
								String msg = W.languageDict.getText( "mfc.spieleinstieg.userzukurz" );
								String title = W.languageDict.getText("mfc.achtung");
								W.makeAlertOK( title, msg, 0 );		
							}
							break;
							case 3:
							case 4:
							{	
								String msg = W.languageDict.getText("FALSCHE_ZEICHEN_SONSTIGE");
								String title = W.languageDict.getText("mfc.achtung");
								W.makeAlertOK( title, msg, 0 );
							}
							break;
							default:
							break;
						}
					}
				}				
				updateFertig();
			} catch (Exception ex) { Tools.logEx(ex); }
		}
	}
	
	/**
	 * Copies the server URLs of the selected country into Globals. Every W.laender entry with the
	 * same landid and a non-null live is applied in turn, so the last match wins, and with no
	 * match Globals keep their old values.
	 */
	void setServer()
	{
		LandStruct nat = W.getLandStructByID( aktLand );
		for( int i = 0; i < W.laender.size(); i++ )
		{
			LandStruct land = W.laender.get( i );
			if( ( land.landid.equals( nat.landid ) == true ) && ( land.live != null ) )
			{
				// setze die chosen live
				Globals.TRANSFER_SERVER_URL = land.transfer;
				Globals.NEWS_SERVER_URL = land.news;
				Globals.ADMIN_SERVER_URL = land.admin;
			} 
		}
	}
	
	void checkName() {
		Net.checkName(tf_username.getText().toString(),tf_vname.getText().toString(),142);
	}
	
	/**
	 * Steps to the previous country and wraps around: with 5 countries, index 0 becomes 4. It then
	 * switches the server URLs, redraws the flag and name, and re-sends both names for checking.
	 * Nothing happens while a request is pending.
	 */
	void landleft() {
		if( Net.isWaiting() ) return;
		
		aktLand--;
		if( aktLand < 0 )
			aktLand = W.laender.size() - 1;
		LandStruct nat = W.getLandStructByID( aktLand );
		
		setServer();

		MyImageView flagimg = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img_land);
		
		String country = "flag_"+nat.landid.toLowerCase();
		Bitmap tempImage;
		// Flag names without a digit come from Tools.getExpansionFile. Names that contain a digit
		// are looked up as drawable resources by name.
		if (!country.matches(".*\\d.*")) {
			tempImage = Tools.getExpansionFile(country);
		} else {
			int imageInExpansion = getResources().getIdentifier(country, "drawable", World.mainActivity.getPackageName());
			BitmapDrawable sourceDrawable = (BitmapDrawable)getResources().getDrawable(imageInExpansion);
			tempImage = sourceDrawable.getBitmap();
		}
		
		flagimg.setImageBitmap(tempImage);
		
		MyFontTextView nationamen = (MyFontTextView) rootView.findViewById(R.id.spieleinstieg3_text_land);
		nationamen.setText(W.languageDict.getText(nat.landid));

		checkName();
	}
	
	/**
	 * Same as landleft, but steps forward: with 5 countries, index 4 wraps to 0.
	 */
	void landright() {
		if( Net.isWaiting() ) return;
		
		aktLand++;
		if( aktLand >= W.laender.size() )
			aktLand = 0;
		LandStruct nat = W.getLandStructByID( aktLand );
		
		setServer();
		
		MyImageView flagimg = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img_land);
		String country = "flag_"+nat.landid.toLowerCase();
		Bitmap tempImage;
		if (!country.matches(".*\\d.*")) {
			tempImage = Tools.getExpansionFile(country);
		} else {
			int imageInExpansion = getResources().getIdentifier(country, "drawable", World.mainActivity.getPackageName());
			BitmapDrawable sourceDrawable = (BitmapDrawable)getResources().getDrawable(imageInExpansion);
			tempImage = sourceDrawable.getBitmap();
		}
		flagimg.setImageBitmap(tempImage);

		MyFontTextView nationamen = (MyFontTextView) rootView.findViewById(R.id.spieleinstieg3_text_land);
		nationamen.setText(W.languageDict.getText(nat.landid));
		
		checkName();
	}

	/**
	 * Ignored while a screen is loading; otherwise it opens menu 24.
	 */
	void backFromVerein() {
		if(W.screenloading) return;
		W.setAktMenu( 24 );
		World.mainMenu.loadScreen();
	}

	/**
	 * Builds a Verein from the chosen logo parts and the club name and sends it under id 25, so
	 * newUser handles the reply.
	 */
	void fertig() 
	{
		if (isclicked) return;
		isclicked = true;
		// neuen User anlegen
		Verein newManager = new Verein();
		newManager.logoForm = W.newVerein.aktForm;
		newManager.logoFormFarbe = W.newVerein.aktFormFarbe;
		newManager.logoMuster = W.newVerein.aktMuster;
		newManager.logoMusterFarbe = W.newVerein.aktMusterFarbe;
		newManager.logoSymbol = W.newVerein.aktSymbol;
		newManager.logoSymbolFarbe = W.newVerein.aktSymbolFarbe;
		newManager.name = tf_vname.getText().toString();
		// A new account also sends the manager name and the selected country id. A sub-club clears
		// liveHttp and sends only the club.
		if ( W.gamevars.subVerein == 0 ) {
			W.user.username = tf_username.getText().toString();
			LandStruct nat = W.getLandStructByID( aktLand );
			Net.newUser( newManager, nat.landid, 25 );
		} else {
			W.user.liveHttp = "";
			Net.createSubVerein( newManager, 25 );
		}
	}

	/**
	 * Resets both ok flags, empties the club name field and hides both icons, then shows or hides
	 * the manager and country controls according to subVerein.
	 */
	void drawVereinsnamen() 
	{
		managername_ok = 0;
		vereinsname_ok = 0;
		
		MyEditText usernamen = (MyEditText) rootView.findViewById(R.id.spieleinstieg3_inp_vereinsname);
		usernamen.setText("");

		iconverein	= (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img3_vereinsname);
		iconverein.setVisibility(View.INVISIBLE);	
		iconmanager	= (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img3_managername);
		iconmanager.setVisibility(View.INVISIBLE);
		
		// Any non-zero subVerein hides the manager name and country controls.
		if( W.gamevars.subVerein != 0 )
		{
			MyImageView feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img1_managername);
			feld.setVisibility(View.INVISIBLE);
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img2_managername);
			feld.setVisibility(View.INVISIBLE);
			MyEditText feld2 = (MyEditText) rootView.findViewById(R.id.spieleinstieg3_inp_managername);
			feld2.setVisibility(View.INVISIBLE);
	
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img1_land);
			feld.setVisibility(View.INVISIBLE);
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img2_land);
			feld.setVisibility(View.INVISIBLE);

			Button land = (Button) rootView.findViewById(R.id.spieleinstieg3_but_land_rechts);
			land.setVisibility(View.INVISIBLE);
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img_land);
			feld.setVisibility(View.INVISIBLE);
			land = (Button) rootView.findViewById(R.id.spieleinstieg3_but_land_links);
			land.setVisibility(View.INVISIBLE);
			MyFontTextView text = (MyFontTextView) rootView.findViewById(R.id.spieleinstieg3_text_land);
			text.setVisibility(View.INVISIBLE);
		}
		else
		{
			MyImageView feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img1_managername);
			feld.setVisibility(View.VISIBLE);
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img2_managername);
			feld.setVisibility(View.VISIBLE);
			MyEditText feld2 = (MyEditText) rootView.findViewById(R.id.spieleinstieg3_inp_managername);
			feld2.setVisibility(View.VISIBLE);
			feld2.setText("");
			
		    // The default country comes from the device locale's country code, such as "DE", and
		    // is mapped to its position in W.laender. Unlike the arrow buttons, this path sends no
		    // name check.
		    LandStruct nat = W.getLandStruct( Locale.getDefault().getCountry() );
		    aktLand = W.getLandStructPos( nat.landid );
			setServer();
			
			MyImageView flagimg = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img_land);
			String country = "flag_"+nat.landid.toLowerCase();
			Bitmap tempImage;
			if (!country.matches(".*\\d.*")) {
				tempImage = Tools.getExpansionFile(country);
			} else {
				int imageInExpansion = getResources().getIdentifier(country, "drawable", World.mainActivity.getPackageName());
				BitmapDrawable sourceDrawable = (BitmapDrawable)getResources().getDrawable(imageInExpansion);
				tempImage = sourceDrawable.getBitmap();
			}
			flagimg.setImageBitmap(tempImage);

			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img1_land);
			feld.setVisibility(View.VISIBLE);
			feld = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img2_land);
			feld.setVisibility(View.VISIBLE);
			
			Button land = (Button) rootView.findViewById(R.id.spieleinstieg3_but_land_rechts);
			land.setVisibility(View.VISIBLE);
			flagimg = (MyImageView) rootView.findViewById(R.id.spieleinstieg3_img_land);
			flagimg.setVisibility(View.VISIBLE);
			land = (Button) rootView.findViewById(R.id.spieleinstieg3_but_land_links);
			land.setVisibility(View.VISIBLE);
			MyFontTextView text = (MyFontTextView) rootView.findViewById(R.id.spieleinstieg3_text_land);
			text.setVisibility(View.VISIBLE);
			
			text.setText( W.languageDict.getText( nat.landid ) );
		}
		updateFertig();
	}

	/**
	 * An empty field hides its icon. A filled field shows the ok icon in black text when its flag
	 * is 1, and otherwise the not-ok icon in red text.
	 */
	void updateFertig() 
	{
		// Only subVerein equal to 1 skips the manager icon. Any other value, including other
		// non-zero values that drawVereinsnamen treats as a sub-club, updates both icons.
		if ( W.gamevars.subVerein == 1 ) {
			if( tf_vname.getText().length() == 0 )
			{
				iconverein.setVisibility(View.INVISIBLE);
			}
			else
			{
				iconverein.setVisibility(View.VISIBLE);
				if (vereinsname_ok == 1) {
					iconverein.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_ok));
					tf_vname.setTextColor(getResources().getColor(R.color.black));
				} else {
					iconverein.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_notok));
					tf_vname.setTextColor(getResources().getColor(R.color.red));
				}
			}
		} else {
			if( tf_vname.getText().length() == 0 )
			{
				iconverein.setVisibility(View.INVISIBLE);
			}
			else
			{
				iconverein.setVisibility(View.VISIBLE);
				if (vereinsname_ok == 1) {
					iconverein.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_ok));
					tf_vname.setTextColor(getResources().getColor(R.color.black));
				} else {
					iconverein.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_notok));
					tf_vname.setTextColor(getResources().getColor(R.color.red));
				}
			}
 
			if( tf_username.getText().length() == 0 ) {
				iconmanager.setVisibility(View.INVISIBLE);
			} else {
				iconmanager.setVisibility(View.VISIBLE);
				if (managername_ok == 1) {
					iconmanager.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_ok));
					tf_username.setTextColor(getResources().getColor(R.color.black));
				} else {
					iconmanager.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_notok));
					tf_username.setTextColor(getResources().getColor(R.color.red));
				}
			}
		}
	}

	/**
	 * Whatever the superclass returns, this goes to menu 24 and returns false.
	 */
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		World.getInstance().setAktMenu( 24 );
		World.mainMenu.loadScreen();
		return false;
	}
}
