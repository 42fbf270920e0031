/*
 * Holds mutable navigation and game-state values as public fields with initial defaults and no
 * logic; other code reads and writes them directly. The jump fields do not share one initial
 * value: jumpBericht, jumpspieltag, jumpvereinwahl, jumpAGB and jumpTrainSpieler start at -1, the
 * others at 0.
 */
package de.prirafen.common;

import de.prirafen.database.Freundschaftspiel;

/**
 * @brief In dieser Klasse sind Sprungvariablen, Merkevariablen und andere GameVars gebunkert
 * 
 */
public class GameVars {
    public int jumpBericht = -1;
    public int jumpmenu = 0;
    public int jumpspieltag = -1;
    public int jumpbegegnung = 0;
    public int jumpvereinwahl = -1;
    public int vereinswahl = 0;
    public int jumpwerber = 0;
    public int jumpAGB = -1;
    public int jumpTrainSpieler = -1;

    public int stadionwahl = 0;
    public int subVerein = 0;

    public boolean bankOpen = false;

    public int spielType = 1; // 0=normal 1=KS 2=Pokal

    public int faqStatus = 0;
    public int merkeBooster = 0; // Prämie für täglichen Booster
                                 // Pack

    public int merkeBooster2 = 0; // Welche Prämie ein
                                  // Booster Pack enthalten
                                  // hat

    public int merkeBoosterPack = 0;

    public int ligaTabOffset = 0;

    public int scoutingreloadkosten = 0;
    public int aktBereich = 5; // 0=Mein Team 1=Liga 2=Manager 3=Ich
                               // 4=Freunde 5=Pokal
    public int aktMenu = 0; // 0=Mein Verein 1=Transfermarkt 2=Training
                            // 3=Tippspiel.Alert_Spieltag
    public int oldtab = -1; // Speichert alten Tab

    public int profiltabState = 0;

    public int liveVerbose = 0;

    public int textversion = 0;

    public int newuser = 0;

    /**
     * videosActivated starts true while the other boolean flags start false.
     */
    public boolean videosActivated = true;

    public boolean warpokal = false;
    public int pokalaktiv = 1;

    public int jumpPokalnr = -1;
    public int pokalstatus = -1;
    public int tabwahl = -1;
    public int viewlandnr = -1;
    public int chooserunde = -1;
    public int aufwertenpreis = 200000;
    public int empfehlungenaktiv = 0;
    public int newmanager = 0;
    public boolean fromIdentity = false;
    public int wsaktiv = 0;
    public long lle = 0;
    public int merkespielsystem = -1;
    public int fromlogin = 0;
    public int rewarddays = 0;
    public int rewardstatus = 0;
    public int closetutorial = 1;

    /**
     * The string defaults are a single space, not empty, so an isEmpty() check on an untouched
     * field is false.
     */
    public String oldlanguage = " ";
    public String oldca2 = " ";
    public String oldjson = " ";

    public String faqLink = " ";
    public String agbLink = " ";
    /**
     * @brief Tutorial
     */
    public int showtutorial;

    /**
     * Created eagerly, so merkeFS is non-null before anything assigns it.
     */
    public Freundschaftspiel merkeFS = new Freundschaftspiel();

}
