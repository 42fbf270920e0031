/*
 * Runs the sign-in screen, which has two modes held in loginstate: logging in with manager name
 * and password, and requesting a new password with manager name and e-mail. drawWillkommen redraws
 * the shared button, icons and second-field hint for the current mode. Every clickable view
 * carries a MyTag whose tag1 onClick dispatches on. Both text fields share one watcher that caps
 * their length by their tag and the mode. Login and reset requests go out through Net with ids 88
 * and 87, and receiveData routes each reply by that id to its handler.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.prirafen.common.Globals;
import de.prirafen.common.MyEditText;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.Vereinwahl;

import org.json.JSONObject;

public class Spieleinstieg6 extends Screen implements View.OnClickListener 
{
	/**
	 * Click ids kept in MyTag.tag1 of each clickable view and matched in onClick.
	 */
	final static int CLICK_ANMELDEN = 1;
	final static int CLICK_VERGESSEN = 2;
	final static int CLICK_PWRESET = 5;
	final static int CLICK_BACK = 6;
	
	View rootView = null;
	
	MyEditText tf_user;
	MyEditText tf_pw_email;
	/**
	 * Field being edited. It is set by the click and focus listeners, read by the text watcher to
	 * choose the limit, and cleared on the keyboard's done action, on background and after a
	 * successful login.
	 */
	MyEditText editActive;
	MyImageView bg;
	
	//*****************************
	public Spieleinstieg6() 
	{
		super();
		// Registers with Net, whose request ids 87 and 88 are the ones receiveData routes.
		Net.registerScreenCallback(this);
		World.mainMenu.changeFooter ( 18, 3);
	}
		
	//***************************** 
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
			
			super.onCreateView(inflater, container, savedInstanceState);
			rootView = inflater.inflate( R.layout.fragment_spieleinstieg6, container, false);
			
			MyImageView img;
			img = (MyImageView)rootView.findViewById(R.id.spieleinstieg6_img3_password);			
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_VERGESSEN;
			img.setTag(tag);
			img.setOnClickListener(this);
			
			MyEditText et = (MyEditText)rootView.findViewById(R.id.spieleinstieg6_inp_manager);
			this.tf_user = et;
			this.tf_user.setHint(W.languageDict.getText( "mfc.login.manager"));
			tf_user.setInputType( 528529);
			tf_user.setImeOptions( 6); // fertig Button auf Tastatur
			
			tag = new MyTag();
			// Here tag1 is not a click id but the field kind the text watcher reads: 0 caps the
			// manager name at 40 characters.
			tag.tag1 = 0;
			this.tf_user.setTag(tag);
			this.tf_user.addTextChangedListener( apptw);
			this.tf_user.setOnClickListener( new View.OnClickListener() 
				{
					@Override
					public void onClick( View v) 
					{
						Spieleinstieg6.this.editActive = Spieleinstieg6.this.tf_user;
						editActive.setCursorVisible( true);
						editActive.setTextColor( getResources().getColor( R.color.black));
						
					}
				});
			
			tf_user.setOnFocusChangeListener( new View.OnFocusChangeListener() 
				{
					@Override
					public void onFocusChange( View v, boolean hasFocus) 
					{
						if ( hasFocus)
						{
							Spieleinstieg6.this.editActive = (MyEditText)v;
							editActive.setCursorVisible( true);
							editActive.setTextColor( getResources().getColor( R.color.black));
						}
					}
				});
			
			// Action 6 hides the cursor and drops editActive, so the watcher stops limiting until
			// the field is clicked or focused again. Returning false leaves the event unconsumed.
			et.setOnEditorActionListener( new TextView.OnEditorActionListener() 
			{
				public boolean onEditorAction( TextView v, int actionId, KeyEvent event) 
				{
					if ( actionId == 6)
					{
						v.setCursorVisible( false);
						editActive = null;
						return false;
					}
					return false;
				}
			});		
			
			et = (MyEditText)rootView.findViewById(R.id.spieleinstieg6_inp_password);
			this.tf_pw_email = et;
			tf_pw_email.setInputType( 528529);
			tf_pw_email.setImeOptions( 6); // fertig Button auf Tastatur
			
			tag = new MyTag();
			// Kind 1 makes the watcher cap this field at 16 characters in login mode and 60 in
			// forget mode.
			tag.tag1 = 1;
			this.tf_pw_email.setTag(tag);
			this.tf_pw_email.addTextChangedListener( apptw);
			this.tf_pw_email.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v) 
				{
					Spieleinstieg6.this.editActive = Spieleinstieg6.this.tf_pw_email;
					editActive.setCursorVisible( true);
					editActive.setTextColor( getResources().getColor( R.color.black));					
				}
			
			
			});
			
			tf_pw_email.setOnFocusChangeListener( new View.OnFocusChangeListener() 
			{
				@Override
				public void onFocusChange( View v, boolean hasFocus) 
				{
					if ( hasFocus)
					{
						Spieleinstieg6.this.editActive = (MyEditText)v;
						editActive.setCursorVisible( true);
						editActive.setTextColor( getResources().getColor( R.color.black));
					
					}
				}
			});
			
			
			
			et.setOnEditorActionListener( new TextView.OnEditorActionListener() 
			{
				public boolean onEditorAction( TextView v, int actionId, KeyEvent event) 
				{
					if ( actionId == 6)
					{
						v.setCursorVisible( false);
						editActive = null;
						return false;
					}
					return false;
				}
			});		
			
			// The text and tag set here are overwritten straight away by drawWillkommen for the
			// current mode.
			MyTextButton but = (MyTextButton)rootView.findViewById( R.id.spieleinstieg6_but_reset_pw);
			but.setOnClickListener( this);
			but.setText( W.languageDict.getText( "mfc.login.pw"));
			tag = new MyTag();
			tag.tag1 = CLICK_PWRESET;
			tag.tag2 = 1;
			but.setTag( tag);
								
			MyImageView butImg = (MyImageView)rootView.findViewById( R.id.spieleinstieg6_but_back);	
			butImg.setOnClickListener( this);		
			tag = new MyTag();
			tag.tag1 = CLICK_BACK;
			tag.tag2 = 1;
			butImg.setTag( tag);
									
			// loginstate starts at 0, so the first draw shows login mode.
			drawWillkommen();

			W.getFooter().change(-1); 
			
			return rootView;	
	}
	
	
	
	/**
	 * Read by drawWillkommen, the text watcher and backFromForget; changed only by jumpvergessen
	 * and backFromForget.
	 */
	int loginstate = 0; // 0=normal, 1 = vergessen
	
	//*****************************
	void drawWillkommen()
	{
		// Forget mode turns the button into a password reset, hides the forget icon and makes the
		// second field take an e-mail. Both fields are emptied on every switch, so no text carries
		// over between modes; the second one first, before the watcher trims it by the new mode's
		// limit.
		if ( loginstate == 1)
		{
			MyTextButton but = (MyTextButton)rootView.findViewById( R.id.spieleinstieg6_but_reset_pw);			
			but.setText( W.languageDict.getText( "mfc.login.pw"));
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_PWRESET;
			tag.tag2 = 1;
			but.setTag( tag);
			
			MyImageView img;
			img = (MyImageView)rootView.findViewById(R.id.spieleinstieg6_img3_password);			
			img.setVisibility( View.INVISIBLE);
			
			tf_pw_email.setHint( W.languageDict.getText( "mfc.admin.text2"));
			img = (MyImageView)rootView.findViewById(R.id.spieleinstieg6_img2_password);
			img.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_email));
			
		}
		else
		{
			MyTextButton but = (MyTextButton)rootView.findViewById( R.id.spieleinstieg6_but_reset_pw);			
			but.setText( W.languageDict.getText( "mfc.spieleinstieg.header2"));
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_ANMELDEN;
			tag.tag2 = 1;
			but.setTag( tag);
			
			MyImageView img;
			img = (MyImageView)rootView.findViewById(R.id.spieleinstieg6_img3_password);			
			img.setVisibility( View.VISIBLE);
			
			tf_pw_email.setHint( W.languageDict.getText( "mfc.einstellungen.passwort"));
			img = (MyImageView)rootView.findViewById(R.id.spieleinstieg6_img2_password);
			img.setImageDrawable(getResources().getDrawable(R.drawable.spieleinstieg_panel_icon_passwort));
		}
		
		tf_pw_email.setText("");
		tf_user.setText("");
	}
	
	/**
	 * Shared by both fields. It rewrites the active field's text to enforce that field's maximum.
	 */
	TextWatcher apptw = new TextWatcher() 
	{
		
		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count) 
		{
			
			// The flag stops recursion, since clear and append below fire onTextChanged again on
			// this same watcher. The watcher reads editActive, not s, so nothing is limited while
			// editActive is null.
			if ( !Spieleinstieg6.this.mIsEditing)
			{
				Spieleinstieg6.this.mIsEditing = true;
				if ( editActive != null)
				{
					String txt = editActive.getText().toString();				
					
					
					int len = txt.length();
					
					int maxlen = 0;
					
					switch( ((MyTag)editActive.getTag()).tag1)
					{
						case 0:												
							maxlen = 40;
							break;
						case 1:	
							if ( loginstate == 1)
								maxlen = 60; // email
							else
								maxlen = 16;
							break;
						// Neither field here is tagged 2, so this limit applies only to any other
						// tag value.
						case 2:						
						default:
							maxlen = 10;
							break;
					}
					
					if ( len > maxlen) 
					{
						txt = txt.substring(0, maxlen);
						// The count is limited so the cursor never lies past the cut point.
						// Example: 16 characters in the password field, one typed at the end gives
						// start 16, count 1 and length 17. The text is cut back to 16, count drops
						// to 0 and the cursor lands at 16.
						count = Math.min(count, maxlen - start);
					}
					
					// The text is rewritten even when nothing was cut. Selection then goes just
					// past the inserted characters: inserting one character at start 3 puts the
					// cursor at 4.
					editActive.getText().clear();
					editActive.append( txt);					
					
					
					editActive.setSelection(start + count);
				}
				mIsEditing = false;
			}
			
			
		}
		
		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after) 
		{
					
		}
		
		@Override
		public void afterTextChanged( Editable e) 
		{
			
		} 
	};
	boolean mIsEditing = false;
	
	//*****************************
	void anmelden()
	{					
		W.sendAdjust("ipemf8");
		
		// The user name needs at least 4 characters and the password 4 to 16. The pending-request
		// check comes after these checks, so the alerts still show while a request is running.
		if ( this.tf_user.length() < 4)
		{
			W.makeAlertOK(W.languageDict.getText( "mfc.achtung"),  W.languageDict.getText( "mfc.spieleinstieg.userzukurz"), 0);
			return;
		}
		if ( this.tf_pw_email.length() > 16 || this.tf_pw_email.length() < 4)
		{
			W.makeAlertOK(W.languageDict.getText( "mfc.achtung"),  W.languageDict.getText( "mfc.einstellungen.pwlength"), 0);
			return;
		}
		
		if ( Net.isWaiting())
			return;
		
		// fromlogin is set before the request and reset at the end of userInfoReturn, whether or
		// not an error was reported.
		W.gamevars.fromlogin = 1;
		Net.getUserInfo(this.tf_user.getText().toString(), this.tf_pw_email.getText().toString(), 88);
		
	}
	
	//*****************************
	void vergessenReturn( String reString)
	{
		Boolean err = W.errorDetected(reString, true, false);
		if ( !err)
		{				
			W.makeAlertOK("",  W.languageDict.getText( "mfc.spieleinstieg.newpassword"), 0);	
		}
	}
	
	//*****************************
	void userInfoReturn( String reString)
	{		
		Boolean err = W.errorDetected(reString, true, false);
		if ( !err)
		{	
			try 
			{
				JSONObject obj = new JSONObject( reString);
				
				// Cleared before parsing, so a repeated login does not keep clubs from an earlier
				// reply.
				W.vereinsliste.clear();
				
				// Server URLs change only when the reply has t_admin. Transfer and news URLs
				// change only together, when t_transfer is also present, and a missing t_news then
				// throws into the catch.
				if ( obj.has( "t_admin") == true) // Haupt-Serverdaten					
				{
					Globals.ADMIN_SERVER_URL = obj.getString( "t_admin");
					if ( obj.has("t_transfer") == true)
					{
						Globals.TRANSFER_SERVER_URL = obj.getString("t_transfer");
						Globals.NEWS_SERVER_URL = obj.getString("t_news");
					}
				}								
				
				// Reads verein0, verein1 and so on up to the first missing key. A reply with
				// verein0 and verein2 yields one club.
				for ( int i = 0; ; i++)
				{
					String key = "verein" + i;
					
					JSONObject obj_v = null;
					if ( obj.has( key))
					{
						obj_v = obj.getJSONObject( key);			
						
						Vereinwahl vw = new Vereinwahl();
						vw.initWithDictionary(  obj_v);
						W.vereinsliste.add( vw);							
					}
					
					if( obj_v == null)
						break;
				}				
			} 
			catch ( Exception e) 
			{
				// A parse failure is only logged, and the screen change below still runs with the
				// clubs added before the failure.
				Tools.logEx( e);
			}							
			
			// Disables the active field so it takes no more input, the same way enterBackground
			// does.
			if ( this.editActive != null)
			{
				editActive.clearFocus();
				editActive.setClickable( false);
				editActive.setEnabled( false);				
				this.editActive = null;
			}		
			
			// The flags are set before setAktMenu and loadScreen, so they are in place when the
			// next screen loads.
			W.tutorial.aktiv = false;
			W.gamevars.vereinswahl = 1;				
			W.gamevars.jumpvereinwahl = 1;
			W.gamevars.jumpmenu = 26;
			
			W.setAktMenu( 25);
			World.mainMenu.loadScreen();		

			
		}	
		
		W.gamevars.fromlogin = 0;		
	}
		
	//*****************************
	void backFromForget()
	{
		// In forget mode Back returns to login mode on this screen; in login mode it loads menu
		// 21.
		if ( loginstate == 1)
		{
			loginstate = 0;
			drawWillkommen();
		}		
		else
		{
			W.setAktMenu( 21);
			World.mainMenu.loadScreen();
		}
	}
	
	//*****************************
	void jumpvergessen()
	{
		loginstate = 1;
		drawWillkommen();
	}
	
	//***************************** 	
	@Override
	public void enterBackground() 
	{
		
		super.enterBackground();
		if ( this.editActive != null)
		{
			editActive.clearFocus();
			editActive.setClickable( false);
			editActive.setEnabled( false);
			this.editActive = null;
		}
	}
	
	//*****************************	
	@Override
	public void receiveData( int conid, String re) 
	{		
		super.receiveData( conid, re);
		
		switch( conid)
		{
			case 87:
				vergessenReturn( re);
				break;
				
			case 88:
				userInfoReturn( re);
				break;
		}
	}
	
	//*****************************
	@Override
	public void onClick(View v) 
	{
		// Clicks are ignored while a screen is loading. Every view registered with this listener
		// carries a MyTag, so the cast holds.
		if ( W.screenloading)
			return;
		
		MyTag tag = (MyTag)v.getTag();
		
		switch( tag.tag1)
		{
			case CLICK_ANMELDEN:
				anmelden();
				break;

			case CLICK_VERGESSEN:
				jumpvergessen();
				break;
				
			case CLICK_PWRESET:
				vergessen();
				break;				

			case CLICK_BACK:
				backFromForget();
				break;				
		}
	}
	
	//*****************************
	void vergessen()
	{				
		
		// Unlike anmelden, a pending request makes this return before validation. It needs an
		// e-mail of at least 7 characters and a user name of at least 4, and the reply comes back
		// as id 87 to vergessenReturn.
		if ( Net.isWaiting())
			return;
		
		if ( this.tf_pw_email.length() < 7)
		{
			W.makeAlertOK("",  W.languageDict.getText( "mfc.spieleinstieg.emailshort"), 0);
			return;
		}
		if ( this.tf_user.length() < 4)
		{
			W.makeAlertOK("",  W.languageDict.getText( "mfc.spieleinstieg.userzukurz"), 0);
			return;
		}
		
		Net.getNewPasswort( this.tf_user.getText().toString(), this.tf_pw_email.getText().toString(), 87);
		
	}
	
	//*****************************
	@Override
	public void spezial( int id, int wert) 
	{
		super.spezial(id, wert);
		
		switch( id)
		{
			// Id 53 loads menu 24 after the base class has handled the call.
			case 53:
				W.setAktMenu(24);
				World.mainMenu.loadScreen();
				break;				
		}		
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops references to views of the destroyed layout; onCreateView sets them again when the
		// view is recreated.
		this.tf_user = null;
		this.tf_pw_email = null;
		this.editActive = null;
		bg = null;
		
	}
}
