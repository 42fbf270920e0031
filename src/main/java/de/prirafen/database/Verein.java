/*
 * Holds a club's state: account, strength and tactic values, league standing, eight crest values
 * and six lineups. The setWappen methods copy crest values from user settings, friendly-match
 * data, club data or one side of a matchday, each in the same order. getFarbwert turns those crest
 * colors into kit colors for a two-team match through getColor's palette. setAufstellung and
 * copySpielsystem route slot numbers 1 to 6 to the Aufstellung fields.
 */
package de.prirafen.database;

import org.json.JSONObject;

public class Verein {

    /**
     * These are the kit part ids getFarbwert accepts: 1 to 6 for team 0 and 9 to 14 for team 1. No
     * constant uses 7 or 8, so those ids fall through and give 0.
     */
    private static final int SCID_TEAM0SHIRT = 1;
    private static final int SCID_TEAM0TROUSER = 2;
    private static final int SCID_TEAM0SOCS = 3;
    private static final int SCID_TEAM0KEEPERSHIRT = 4;
    private static final int SCID_TEAM0KEEPERSOCS = 6;
    private static final int SCID_TEAM0KEEPERTROUSER = 5;
    private static final int SCID_TEAM1SHIRT = 9;
    private static final int SCID_TEAM1TROUSER = 10;
    private static final int SCID_TEAM1SOCS = 11;
    private static final int SCID_TEAM1KEEPERSHIRT = 12;
    private static final int SCID_TEAM1KEEPERSOCS = 14;
    private static final int SCID_TEAM1KEEPERTROUSER = 13;

    public int vereinid;
    public int userid;
    public long kontostand;


    public String name = " ";
    String namekurz = " ";
    public int staerke;
    public int staerke_t;
    public int staerke_p;
    public int fitness;
    public int standards;
    public int spielpraxis;
    public int mannschaftstraining;
    public int ligaid;
    public int platz;
    public int punkte;
    public int logogewechselt;
    public int namegewechselt;
    int warning;
    int t_seite;
    int t_distanz;
    int t_ballhoehe;
    int t_einsatz;
    int t_haerte;
    int t_passlaenge;
    int t_ausrichtung;
    public int fs_gewonnen;
    public int fs_remis;
    public int fs_verloren;
    public int gs_gewonnen;
    public int gs_remis;
    public int gs_verloren;
    int meister;
    int meisterul;
    int vize;



    public int nummer;
    public int spielsystem;

    /**
     * logoForm through logoUnten receive logo1 to logo8, in that order, in every setWappen method.
     * logoFormFarbe and logoMusterFarbe also drive the kit colors in getFarbwert.
     */
    public int logoForm;
    public int logoFormFarbe;
    public int logoMuster;
    public int logoMusterFarbe;
    public int logoSymbol;
    public int logoSymbolFarbe;
    public int logoOben;
    public int logoUnten;

    /**
     * There is one lineup per slot number: 1 is auf_spiel, 2 auf_pokal, 3 auf_testspiel, and 4 to
     * 6 are auf_indi1 to auf_indi3.
     */
    public Aufstellung auf_spiel = new Aufstellung();
    public Aufstellung auf_pokal = new Aufstellung();
    public Aufstellung auf_testspiel = new Aufstellung();
    public Aufstellung auf_indi1 = new Aufstellung();
    public Aufstellung auf_indi2 = new Aufstellung();
    public Aufstellung auf_indi3 = new Aufstellung();


    public Verein() {

    }

    /**
     * Loads both JSON objects into the slot's lineup, then stamps typ with the slot number. A
     * which outside 1 to 6 changes nothing.
     */
    public void setAufstellung(int which, JSONObject a, JSONObject b) {

        switch (which) {
            case 1:
                auf_spiel.setAufstellung(a, b);
                auf_spiel.typ = 1;
                break;
            case 2:
                auf_pokal.setAufstellung(a, b);
                auf_pokal.typ = 2;
                break;
            case 3:
                auf_testspiel.setAufstellung(a, b);
                auf_testspiel.typ = 3;
                break;
            case 4:
                auf_indi1.setAufstellung(a, b);
                auf_indi1.typ = 4;
                break;
            case 5:
                auf_indi2.setAufstellung(a, b);
                auf_indi2.typ = 5;
                break;
            case 6:
                auf_indi3.setAufstellung(a, b);
                auf_indi3.typ = 6;
                break;
        }
    }

    /**
     * Copies the source slot's lineup into the target slot, then sets the target's typ to ziel.
     * Any ziel outside 1 to 5 selects auf_indi3. An unknown quelle copies nothing, but typ is
     * still overwritten. For example, copySpielsystem(1, 9) copies auf_spiel into auf_indi3 and
     * leaves that lineup's typ at 9.
     */
    public void copySpielsystem(int quelle, int ziel) {

        Aufstellung dst;
        switch (ziel) {
            case 1:
                dst = auf_spiel;
                break;
            case 2:
                dst = auf_pokal;
                break;
            case 3:
                dst = auf_testspiel;
                break;
            case 4:
                dst = auf_indi1;
                break;
            case 5:
                dst = auf_indi2;
                break;
            default:
                dst = auf_indi3;
                break;
        }

        switch (quelle) {
            case 1:
                dst.copyFrom(auf_spiel);
                break;
            case 2:
                dst.copyFrom(auf_pokal);
                break;
            case 3:
                dst.copyFrom(auf_testspiel);
                break;
            case 4:
                dst.copyFrom(auf_indi1);
                break;
            case 5:
                dst.copyFrom(auf_indi2);
                break;
            case 6:
                dst.copyFrom(auf_indi3);
                break;
            default:
                break;
        }

        dst.typ = ziel;

    }


    /**
     * Takes the eight logo values of a parsed UserSettings; they are all 0 when that record had no
     * parentid.
     */
    public void setWappen(UserSettings u) {

        logoForm = u.logo1;
        logoFormFarbe = u.logo2;
        logoMuster = u.logo3;
        logoMusterFarbe = u.logo4;
        logoSymbol = u.logo5;
        logoSymbolFarbe = u.logo6;
        logoOben = u.logo7;
        logoUnten = u.logo8;
    }


    public void setWappen(int logo1, int logo2, int logo3, int logo4, int logo5, int logo6, int logo7, int logo8) {
        logoForm = logo1;
        logoFormFarbe = logo2;
        logoMuster = logo3;
        logoMusterFarbe = logo4;
        logoSymbol = logo5;
        logoSymbolFarbe = logo6;
        logoOben = logo7;
        logoUnten = logo8;
    }


    /**
     * Takes the friendly match's first crest set; setWappenWithFSpiel2 takes the logo2 set in the
     * same order.
     */
    public void setWappenWithFSpiel(Freundschaftspiel f) {
        logoForm = f.logoForm;
        logoFormFarbe = f.logoFormFarbe;
        logoMuster = f.logoMuster;
        logoMusterFarbe = f.logoMusterFarbe;
        logoSymbol = f.logoSymbol;
        logoSymbolFarbe = f.logoSymbolFarbe;
        logoOben = f.logoOben;
        logoUnten = f.logoUnten;
    }

    public void setWappenWithFSpiel2(Freundschaftspiel f) {
        logoForm = f.logo2Form;
        logoFormFarbe = f.logo2FormFarbe;
        logoMuster = f.logo2Muster;
        logoMusterFarbe = f.logo2MusterFarbe;
        logoSymbol = f.logo2Symbol;
        logoSymbolFarbe = f.logo2SymbolFarbe;
        logoOben = f.logo2Oben;
        logoUnten = f.logo2Unten;
    }

    public void setWappenWithClubData(ClubData c) {
        logoForm = c.logo1;
        logoFormFarbe = c.logo2;
        logoMuster = c.logo3;
        logoMusterFarbe = c.logo4;
        logoSymbol = c.logo5;
        logoSymbolFarbe = c.logo6;
        logoOben = c.logo7;
        logoUnten = c.logo8;
    }

    /**
     * heim selects the matchday's h1 to h8 values; otherwise the g1 to g8 values are used.
     */
    public void setWappen(SpieltagData s, boolean heim) {

        if (heim) {
            logoForm = s.h1;
            logoFormFarbe = s.h2;
            logoMuster = s.h3;
            logoMusterFarbe = s.h4;
            logoSymbol = s.h5;
            logoSymbolFarbe = s.h6;
            logoOben = s.h7;
            logoUnten = s.h8;

        } else {

            logoForm = s.g1;
            logoFormFarbe = s.g2;
            logoMuster = s.g3;
            logoMusterFarbe = s.g4;
            logoSymbol = s.g5;
            logoSymbolFarbe = s.g6;
            logoOben = s.g7;
            logoUnten = s.g8;
        }
    }


    /**
     * Returns the color for one of the SCID kit part ids; any other id yields 0. gegner is read
     * only for team 1 shirt and socks, so it is never dereferenced for the other ids.
     */
    public int getFarbwert(int which, Verein gegner) {

        int farbwert = 0;

        switch (which) {
            case SCID_TEAM0SHIRT:
                farbwert = getColor(logoFormFarbe);
                break;

            // Keeper parts ignore the crest and use palette 15 for team 0 and 16 for team 1.
            case SCID_TEAM0KEEPERSHIRT:
            case SCID_TEAM0KEEPERSOCS:
            case SCID_TEAM0KEEPERTROUSER:
                farbwert = getColor(15);
                break;


            // Trousers follow logoMusterFarbe: 2 picks palette 13, and anything else picks 14.
            // getColor has no case for 14, so it returns its default value.
            case SCID_TEAM0TROUSER:
                if (logoMusterFarbe == 2)
                    farbwert = getColor(13);
                else
                    farbwert = getColor(14);
                break;

            case SCID_TEAM0SOCS:
                farbwert = getColor(logoFormFarbe);
                break;

            case SCID_TEAM1SHIRT:
            case SCID_TEAM1SOCS:
                // This is the clash rule for team 1. If both clubs share logoFormFarbe, team 1
                // switches to palette 14, or to 13 when the shared value is itself 14. For
                // example, if both are 4, the result is getColor(14), the default color; if both
                // are 14, the result is getColor(13).
                if (logoFormFarbe == gegner.logoFormFarbe) // gleich
                {
                    if (logoFormFarbe == 14)
                        farbwert = getColor(13);
                    else
                        farbwert = getColor(14);
                } else {
                    farbwert = getColor(logoFormFarbe);
                }
                break;
            case SCID_TEAM1TROUSER:
                if (logoMusterFarbe == 2)
                    farbwert = getColor(13);
                else
                    farbwert = getColor(14);
                break;

            case SCID_TEAM1KEEPERSHIRT:
            case SCID_TEAM1KEEPERSOCS:
            case SCID_TEAM1KEEPERTROUSER:
                farbwert = getColor(16);
                break;
        }
        return farbwert;
    }


    /**
     * Maps a palette number to a color int. Numbers 9 and 11 return the value set before the
     * switch. Numbers 14, 0 and any other number without a case take the default branch, so
     * getColor(14) equals getColor(99).
     */
    public int getColor(int nummer) {
        int color = 0xff387c2b;

        switch (nummer) {
            case 1:
                color = 0xfffbba00;
                break;
            case 2:
                color = 0xffee7203;
                break;
            case 3:
                color = 0xffd7490c;
                break;
            case 4:
                color = 0xffaf1917;
                break;
            case 5:
                color = 0xffb14191;
                break;
            case 6:
                color = 0xff892a81;
                break;
            case 7:
                color = 0xff003f73;
                break;
            case 8:
                color = 0xff005ca9;
                break;

            case 9:
            case 11:
                // keeps the initial color
                break;

            case 10:
                color = 0xff006e79;
                break;

            case 12:
                color = 0xff65b32e;
                break;

            case 13:
                color = 0xffe3e3e3;
                break;

            case 15:
                color = 0xff00ff73;
                break;

            case 16:
                color = 0xfff3ff03;
                break;

            default:

                color = 0xff333333;

                break;
        }

        return color;

    }


}
