/*
 * Holds a club's profile as plain fields with no behaviour: squad list, eight crest values,
 * stadium seats and boxes, header statistics, form values, the fordern values and manager details.
 * Nothing here fills or checks them; strings start as a single space and numbers at zero or false.
 */
package de.prirafen.database;

import java.util.ArrayList;

public class ClubData {
	
	public ArrayList<CSpieler> spieler = new ArrayList<CSpieler>();
	
	public int parentid;
	
	public int wertung;
	
	public int kopf_meister;
	public int kopf_vizemeister;
	public int kopf_fslost;
	public int kopf_fswin;
	public int kopf_fsdrawn;
	
	public int kopf_liga;
	
	public int kopf_platz;
	public int kopf_punkte;
	
	public int logo1;
	public int logo2;
	public int logo3;
	public int logo4;
	public int logo5;
	public int logo6;
	public int logo7;
	public int logo8;
	
	// Stadion
	public int sitzplaetze;
	public int stehplaetze;
	public int logen;
	
	public String kopf_land = " ";
	public String kopf_vname = " ";
	
	public int form_strength;
	public int form_fitness;
	public int form_standards;
	public int form_spielpraxis;

	// Kopf
	public int kopf_status;
	public int kopf_pokalsmall;
	public int kopf_pokalbig;
	
	public int fordern_userid;
	public String manager_name = " ";
	
	public int manager_seit;
	public int spiele;
	public int rang;
	public int fairplay;
	public int stufe;
	public int torkanonen;
	
	// fordern...
	public int fordern_spielpraxis;
	public int fordern_fitness;
	public int fordern_strength;
	public int fordern_standards;
	
	public int club_avgehalt;
	
	public int club_last0;
	public int club_last1;
	public int club_last2;
	public int club_last3;
	public int club_last4;
	
	public boolean arena;
}
