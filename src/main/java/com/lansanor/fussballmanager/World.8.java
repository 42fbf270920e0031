package com.lansanor.fussballmanager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.Tools;
import de.prirafen.database.Aufstellung;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CUser;
import de.prirafen.database.CVerein;
import de.prirafen.database.Erweiterung;
import de.prirafen.database.Spielsystem;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.StadionTyp;
import java.util.ArrayList;

/**
 * Application-wide game state. It also handles clicks on the row images and buttons, dispatched by
 * their MyTag.
 */
public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener
{
	/**
	 * Must be set before rows are built, because its package name is used to look up drawables by
	 * name.
	 */
	public static MainActivity 		mainActivity;
	public ArrayList<SpieltagData>	spieltage;
	public ArrayList<StadionTyp>	stadien;
	public CUser user = null;
	public LanguageDict languageDict = new LanguageDict();


    public String 					channelid = "MFC default";

	/**
	 * Fills one player row. type selects the layout: 1 and 2 are the team, 3 is unbesetzt, 4 is
	 * Tausch, 5 is Einwechslung, 6 is the auction market and 9 is a disabled row. aufstellung is
	 * read only for types 4 and 5, and pos only for type 5. Any exception is logged and ends the
	 * call, which can leave the row partly filled.
	 */
	public void makeSpielerInfo(View view, CSpieler spieler, int type, int pos, Aufstellung aufstellung)
	{
		try {
			MyTag tag = new MyTag();
			if (spieler == null) {
				// The view's tag must hold a ViewHolder. A null player hides every field and gives
				// the row a tag of 0 and -1 so that clicks on it can be told apart.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.but1.setVisibility(View.INVISIBLE);
				viewHolder.skala.setVisibility(View.INVISIBLE);
				viewHolder.icon1.setVisibility(View.INVISIBLE);
				viewHolder.icon2.setVisibility(View.INVISIBLE);
				viewHolder.icon3.setVisibility(View.INVISIBLE);
				viewHolder.icon4.setVisibility(View.INVISIBLE);
				viewHolder.img2.setVisibility(View.INVISIBLE);
				viewHolder.img3.setVisibility(View.INVISIBLE);
				viewHolder.img8.setVisibility(View.INVISIBLE);
				viewHolder.img9.setVisibility(View.INVISIBLE);
				viewHolder.img10.setVisibility(View.INVISIBLE);
				viewHolder.img14.setVisibility(View.INVISIBLE);
				viewHolder.img15.setVisibility(View.INVISIBLE);
				viewHolder.text1.setVisibility(View.INVISIBLE);
				viewHolder.text2.setVisibility(View.INVISIBLE);
				viewHolder.text3.setVisibility(View.INVISIBLE);
				viewHolder.text4.setVisibility(View.INVISIBLE);
				viewHolder.text5.setVisibility(View.INVISIBLE);
				viewHolder.text6.setVisibility(View.INVISIBLE);
				viewHolder.text7.setVisibility(View.INVISIBLE);
				viewHolder.text8.setVisibility(View.INVISIBLE);
				viewHolder.text9.setVisibility(View.INVISIBLE);
				viewHolder.text10.setVisibility(View.INVISIBLE);
				viewHolder.text11.setVisibility(View.INVISIBLE);
				viewHolder.text12.setVisibility(View.INVISIBLE);
				viewHolder.text13.setVisibility(View.INVISIBLE);
				viewHolder.text14.setVisibility(View.INVISIBLE);
				viewHolder.texticon1.setVisibility(View.INVISIBLE);
				viewHolder.texticon2.setVisibility(View.INVISIBLE);

				tag.tag1 = 0;
				tag.tag2 = -1;
				view.setTag(tag);
				view.setClickable(false);
				return;
			}

            tag.tag1 = type;
			// Clicks on market rows are resolved by auction id, and all other rows by player id.
			if (type == 6)	// Auktion
                tag.tag2 = spieler.auktionid;
            else
                tag.tag2 = spieler.spielerid;

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.tag = tag;

			MyImageView img1 = viewHolder.img1;
			if (type == 6) {	// Auktion
				if (spieler.ende <= 0)
					img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_auktion0_x));
				else
					img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_auktion1_x));
			} else {
				img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_x));
			}

			MyTag tag8 = new MyTag();	// Für Infoseite
			img1.setTag(tag8);
			// tag1 8 sends a click on the row image to the player info page.
			tag8.tag1 = 8;
			if (type == 6) 	// Auktion
				tag8.tag2 = spieler.auktionid;
			else
				tag8.tag2 = spieler.spielerid;

			// Type 9 rows get the plain background and accept no clicks on the image or the row.
			if (type != 9) {
				img1.setClickable(true);
				img1.setOnClickListener(this);
			} else {
				img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element));
				img1.setClickable(false);
				img1.setEnabled(false);

				view.setClickable(false);
				view.setEnabled(false);
			}

			viewHolder.img9.setImageDrawable(makeSpielerFoto(spieler.portrait));

			// Nummer
			viewHolder.text1.setText((type == 6) ? "?" : String.format("%d", spieler.nummer));
			// Vereinstreue
			MyImageView img = viewHolder.img2;
			MyFontTextView vtdauer = viewHolder.text14;
			// Vereinstreue is shown only for team rows. Other rows pass 0 and 0 so that a reused
			// view is cleared.
			if (type == 2 || type == 1)
				addVereinstreue(img, vtdauer, spieler.vereinstreue, spieler.vereinstreuedauer);
			else
				addVereinstreue(img, vtdauer, 0, 0);

			// vorname must not be empty, or substring throws and the rest of the row stays
			// unfilled.
			String s = String.format("%s.%s", (spieler.vorname.substring(0, 1)), spieler.name);
			viewHolder.text8.setText(s);

			String what = "spielerliste_talent" + spieler.talent;
			// A talent value without a matching drawable gives id 0, and getDrawable then throws.
			int id = getResources().getIdentifier(what, "drawable", mainActivity.getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			viewHolder.img10.setImageDrawable(drawable);

			String stru;
			switch (type) {
				case 4:	// Tausch
					stru = String.format("%d", spieler.getStrength());
					break;
				case 5:	// Einwechslung
					// During a substitution the strength is the one at the target position pos.
					// Market rows show the stored str value.
					stru = String.format("%d", (int) user.verein.getStrengthForSpieler(spieler, pos));
					break;
				case 6:	// Auktion
					stru = String.format("%d", spieler.str);
					break;
                default:
                    stru = String.format("%d", spieler.getStrength());
                    break;
			}
			MyFontTextView mycolor = viewHolder.text9;
			mycolor.setText(stru);
			mycolor.setGradient();

			s = String.format("%s", spieler.posString(spieler.hp));
			viewHolder.text7.setText(s);

			s = String.format("%d %s", spieler.age, languageDict.getText("mfc.profil.jahre"));
			viewHolder.text2.setText(s);

			int prozent = (int) (getAlterProzent(spieler.geburtsspieltag));
			viewHolder.skala.setProgress(prozent);

			MyImageView img11 = viewHolder.img11;
			MyFontTextView mytext = viewHolder.text11;
			mytext.setText(String.format("%.0f", spieler.s_fitness));
            // Fitness, match practice and set pieces are hidden on the market.
            if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img11.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img11.setVisibility(View.INVISIBLE);
            }
			MyImageView img12 = viewHolder.img12;
			mytext = viewHolder.text12;
			mytext.setText(String.format("%.0f", spieler.s_spielpraxis));
			if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img12.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img12.setVisibility(View.INVISIBLE);
            }
			MyImageView img13 = viewHolder.img13;
			mytext = viewHolder.text13;
			mytext.setText(String.format("%.0f", spieler.s_standards));
            if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img13.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img13.setVisibility(View.INVISIBLE);
            }

            // Cup and league matches keep separate card counters. The current matchday decides
            // which set is shown.
            int spiel = getSpiel(user.aktspieltag);
            SpieltagData spieltagData = spieltage.get(spiel);
            int lastmatch, bis, gelbesaison;
            if (spieltagData.ispokalspiel > 0) {
                lastmatch = spieler.kartenlastmatchp;
                bis = spieler.kartensperrebisp;
                gelbesaison = spieler.gelbesaisonp;
            }
            else {
                lastmatch = spieler.kartenlastmatch;
                bis = spieler.kartensperrebis;
                gelbesaison = spieler.gelbesaison;
            }

			// All slots are hidden first because views are reused. Only the icons that apply are
			// shown again.
			viewHolder.icon1.setVisibility(View.INVISIBLE);
			viewHolder.icon2.setVisibility(View.INVISIBLE);
			viewHolder.icon3.setVisibility(View.INVISIBLE);
			viewHolder.icon4.setVisibility(View.INVISIBLE);

			// count: nächster freier Icon-Platz, textCount: belegte Icon-Texte + 1
			MyImageView verl = viewHolder.icon1;
            int count = 1;
            int textCount = 1;
            drawable = null;
            s = "";
            if (spieler.verletzungspunkte > 0) {
                // More than 20 injury points shows the red icon with the remaining duration. From
                // 1 to 20 points it shows the yellow icon with no text.
                if (spieler.verletzungspunkte > (20)) {
                    drawable = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung1);     // rot
                    s = String.format("%d", spieler.getVerletzungsdauer());
                    textCount = 2;
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung0);     // gelb
                    s = "";
                }
            }
			if (drawable != null) {
                viewHolder.texticon1.setText(s);
				verl.setImageDrawable(drawable);
				verl.setVisibility(View.VISIBLE);
                count = 2;
			}

			MyImageView icon = getIcon(viewHolder, count);
			if (lastmatch == -1) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
			}
			else if (lastmatch == 2) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre1);
			}
			else if (lastmatch == -2) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre2);
			}
			else if ((lastmatch == 0) && (bis > 0)) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
			}
			else
				drawable = null;
			if (drawable != null) {
                // The suspension text goes into the second text field when the injury already used
                // the first one.
                MyFontTextView tt = (textCount == 1) ? viewHolder.texticon1 : viewHolder.texticon2;
                count++;
                textCount++;
                tt.setText(String.format("%d", bis));
				icon.setImageDrawable(drawable);
				icon.setVisibility(View.VISIBLE);
			}

			icon = getIcon(viewHolder, count);
			// Yellow cards are shown modulo 3. One or two cards show a warning icon, and a
			// multiple of three shows none.
			switch (gelbesaison % 3) {
				case 0 :	drawable = null; break;
				case 1 :	drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto0); break;
				case 2 :	drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto1); break;
			}
			if (drawable != null) {
                count++;
				icon.setImageDrawable(drawable);
				icon.setVisibility(View.VISIBLE);
			}

            // The transfer icon is always the last one, so count is not advanced after it.
            icon = getIcon(viewHolder, count);
            if ((spieler.transferliste != 0) && (type != 6)) {  // Nicht für Markt
                icon.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_transfer));
                icon.setVisibility(View.VISIBLE);
            }
            else {
                icon.setVisibility(View.INVISIBLE);
            }


            switch (textCount) {
                case 1 :    // keine Icon-Texte
                    viewHolder.texticon1.setVisibility(View.GONE);
                    viewHolder.texticon2.setVisibility(View.GONE);
                    break;
                case 2 :    // ein Icon-Text
                    viewHolder.texticon1.setVisibility(View.VISIBLE);
                    viewHolder.texticon2.setVisibility(View.GONE);
                    break;
                case 3 :    // zwei Icon-Texte
                    viewHolder.texticon1.setVisibility(View.VISIBLE);
                    viewHolder.texticon2.setVisibility(View.VISIBLE);
                    break;
            }

			viewHolder.text6.setVisibility(View.INVISIBLE);

			String s2;
			if (type != 9) {
				switch (type) {
					case 1:
					case 2:    // Team
						MyImageView img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (user.spieltag.e.dabei(spieler.spielerid)) {
							if (user.spieltag.e.istErsatz(spieler.spielerid)) {
								drawable = getResources().getDrawable(R.drawable.spielerliste_label_status1);
							} else {
								drawable = getResources().getDrawable(R.drawable.spielerliste_label_status0);
							}
						} else {
							drawable = getResources().getDrawable(R.drawable.spielerliste_label_status2);
						}
						img14.setImageDrawable(drawable);

						// A free daily training is shown before a premium one. With neither, the
						// frei0 image is used.
						if (spieler.tagestraining > 0)
							s = String.format("savedtrainings_frei%d", spieler.tagestraining);
						else if (spieler.premiumtraining > 0)
							s = String.format("savedtrainings_premium%d", spieler.premiumtraining);
						else
							s = String.format("savedtrainings_frei%d", 0);

						id = getResources().getIdentifier(s, "drawable", mainActivity.getPackageName());
						drawable = getResources().getDrawable(id);
						viewHolder.img15.setImageDrawable(drawable);

						MyImageView but1 = viewHolder.but1;
						// Only type 1 offers the button, with tag1 7.
						if (type == 1) {
							but1.setOnClickListener(this);
							MyTag tag7 = new MyTag();
							tag7.tag1 = 7;	// IF
							tag7.tag2 = spieler.spielerid;
							but1.setTag(tag7);
							but1.setVisibility(View.VISIBLE);
						}
						else {
							but1.setVisibility(View.INVISIBLE);
						}
						break;
					case 3:    // Unbesetzt
						viewHolder.img2.setVisibility(View.INVISIBLE);
						viewHolder.img14.setVisibility(View.INVISIBLE);
						viewHolder.img15.setVisibility(View.INVISIBLE);
						but1 = viewHolder.but1;
						// The report button is offered only when the player's name was changed.
						if (spieler.namegewechselt != 0) {
							but1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_iconbutton_melden));
							but1.setVisibility(View.VISIBLE);

							MyTag tag3 = new MyTag();
							tag3.tag1 = 3;
							tag3.tag2 = spieler.spielerid;
							but1.setTag(tag3);
							but1.setOnClickListener(this);
						} else {
							but1.setVisibility(View.INVISIBLE);
						}
						viewHolder.img8.setVisibility(View.INVISIBLE);
						break;
					case 4:    // Tausch
						viewHolder.but1.setVisibility(View.INVISIBLE);
						img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status1));   // E
							else
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status0));    // O
						} else
							img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status2)); // R
						viewHolder.img15.setVisibility(View.INVISIBLE);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_auswechslung));
						break;
					case 5:    // Einwechslung
						but1 = viewHolder.but1;
						but1.setVisibility(View.VISIBLE);
						but1.setClickable(false);    // aufstellen ist nur aufstellen und ersetzen im gleichen Klick
						img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status1));   // E
							else
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status0));    // "X"
						} else
							img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status2)); // R
						viewHolder.img15.setVisibility(View.INVISIBLE);
						mytext = viewHolder.text6;
						mytext.setVisibility(View.VISIBLE);
						// kannSpielen takes 2 for a cup match and 1 for a league match.
						if (spieler.kannSpielen((spieltagData.ispokalspiel > 0) ? 2 : 1))
							mytext.setTextColor(getResources().getColor(R.color.green));        // alles ok
						else
							mytext.setTextColor(getResources().getColor(R.color.red));        // alles, was spielverhindert
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								s2 = languageDict.getText("mfc.profil.einwechseln");   // E
							else {
								s2 = languageDict.getText("mfc.profil.tauschen");    // "X"
								// A player who is already in the starting lineup is swapped rather
								// than brought on. Gray overrides the green or red set above.
								mytext.setTextColor(getResources().getColor(R.color.gray));
							}
						} else
							s2 = languageDict.getText("mfc.profil.aufstellen"); // R

						mytext.setText(s2);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_einwechslung));
						break;
					case 6:    // Markt
						viewHolder.img14.setVisibility(View.INVISIBLE);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_auktion));
						s = String.format("%s", Tools.makePrice(spieler.gebot));
						mytext = viewHolder.text3;
						mytext.setText(s);
						mytext.setVisibility(View.VISIBLE);

						MyImageView img3 = viewHolder.img3;
						img3.setVisibility(View.VISIBLE);
						if (spieler.ende < 0) {
							if (spieler.bieterid == 0)
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion0));
							else
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion2));
						} else {
							if (spieler.bieterid == 0)
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion0));
							else
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion1));
						}

						mytext = viewHolder.text10;
                        mytext.setVisibility(View.VISIBLE);
						// An auction counts as expired or sold once ende reaches 0. It is sold
						// when a bidder exists.
						if (spieler.ende <= 0) {
							if (spieler.bieterid == 0)
								s2 = languageDict.getText("mfc.markt.abgelaufen");
							else
								s2 = languageDict.getText("mfc.markt.verkauft");
							mytext.setTextColor(getResources().getColor(R.color.gray));
						} else {
							// ende is the remaining time in seconds. Example: 3725 is shown as
							// 01:02:05. Hours are not capped, so 100 hours shows as 100:00:00.
							int h = (int) (spieler.ende / 3600);
							int m = (int) (spieler.ende - h * 3600) / 60;
							if (m < 0) m = 0;
							int s3 = (int) (spieler.ende % 60);
							s2 = String.format("%02d:%02d:%02d", h, m, s3);
							mytext.setTextColor(getResources().getColor(R.color.black));
						}
						mytext.setText(s2);

						mytext = viewHolder.text6;
						if (spieler.bieterid != 0) {
							mytext.setText(spieler.bietername);
							// The user's own leading bid is shown in green.
							if (spieler.bieterid == user.userid)
								mytext.setTextColor(getResources().getColor(R.color.green));
							else
								mytext.setTextColor(getResources().getColor(R.color.black));
						} else {
							mytext.setText(languageDict.getText("mfc.markt.keingebot"));
							mytext.setTextColor(getResources().getColor(R.color.gray));
						}
						mytext.setVisibility(View.VISIBLE);
						viewHolder.img15.setVisibility(View.INVISIBLE);
						viewHolder.but1.setVisibility(View.INVISIBLE);

						viewHolder.img8.setVisibility(View.VISIBLE);
						break;
				}
			}
			else {
				viewHolder.but1.setVisibility(View.INVISIBLE);
				viewHolder.img15.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String description = "Mobile FC notification";

            // Notifications must be posted with channelid to appear in this channel. Below API 26
            // no channel is created.
            NotificationChannel channel = new NotificationChannel(channelid, "Mobile FC", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns how much of the player's year until his next birthday has passed, as a percentage,
     * on a 22-matchday cycle. Example: aktspieltag 10 and geburtsspieltag 14 give tag 15, so 5
     * days remain and the result is 100 - 5*100/22 = 77.3.
     */
    public double getAlterProzent(int geburtsspieltag)
	{
		int realtag = user.aktspieltag;

		// While liveStatus is 5 the following matchday counts as current, wrapping from 22 back to
		// 1.
		if (user.liveStatus == 5) {
			realtag++;
			if (realtag > 22) {
				realtag = 1;
			}
		}
		int tag = geburtsspieltag + 1;
		// The birthday matchday itself counts as a full 22 days away, so the bar restarts at 0
		// rather than showing 100.
		if (tag == realtag) {
			tag = 22;
		}
		else {
			if (tag > realtag) {
				tag = tag - realtag;
			}
			else {
				// The birthday has already passed this cycle. Example: realtag 10 and tag 5 give 5
				// + 12 = 17 days, which is 22.7 percent.
				tag += 22 - realtag;
			}
		}
		return 100.0 - (tag * 100.0  / 22.0);
	}

	/**
	 * Always divides by 11, so an empty or unknown position still counts as zero strength. Index i
	 * of e.feld is paired with index i of the system's was list.
	 */
	public int getDurchschnittsStr(Aufstellung e)
	{
		int liveStatus = user.liveRunning() ? 1 : 0;
		double s = 0;
		CVerein verein = user.verein;
		Spielsystem sp = user.spielsysteme.get(e.spielsystem);
		for (int i = 0; i < e.feld.size(); i++) {
			CSpieler spieler = verein.getSpielerByID(e.feld.get(i));
			if (spieler == null) continue;
			int h = sp.was.get(i);
			// Booster strength is counted only while a live match is running.
			if (liveStatus == 0)
				s += verein.getStrengthForSpieler(spieler, sp.getPos(h));
			else
				s += verein.getStrengthForSpielermitBooster(spieler, sp.getPos(h));
		}
		return (int) (s / 11.0);
	}

	/**
	 * Returns true as soon as any stadium type reports a construction in progress for e, and false
	 * for an empty list.
	 */
	public boolean bauImGang(Erweiterung e)
	{
		for (int i = 0; i < stadien.size(); i++) {
			StadionTyp s = stadien.get(i);
			if (s.bauImGang(e))
				return true;
		}
		return false;
	}

}
