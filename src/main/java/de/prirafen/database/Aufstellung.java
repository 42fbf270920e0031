/*
 * Models a team lineup as two lists of player ids, feld and bank, where 0 marks an empty slot,
 * plus a set of tactical settings. setAufstellung loads both lists and the settings from JSON,
 * copyFrom duplicates another lineup, and fire, dabei, istErsatz and changeSpieler search or edit
 * slots by player id. changeSpieler writes with set, so the lists must already hold their slots,
 * as they do after setAufstellung has added 11 feld and 5 bank entries.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Aufstellung {

    public ArrayList<Integer> feld = new ArrayList<Integer>();
    public ArrayList<Integer> bank = new ArrayList<Integer>();

    public boolean dirty = true;
    public int spielsystem;
    int spielsystemStart;
    public int distanz;
    public int passlaenge;
    public int passhoehe;
    public int aufstellung;
    public int einsatz;
    public int haerte;
    public int seite;
    public int typ = 0;
    public int belegt = 1;

    /**
     * Reads bank0 to bank4 and feld0 to feld10 in that order, so on success bank has 5 entries and
     * feld 11. A missing or non-integer key throws, which is caught and logged; since the lists
     * were cleared first, they then hold only the entries added before the failure, and later
     * fields keep their old values.
     */
    void setAufstellung(JSONObject obj, JSONObject params) {
        try {
            feld.clear();
            bank.clear();
            int i = obj.getInt("bank0");
            bank.add(i);
            i = obj.getInt("bank1");
            bank.add(i);
            i = obj.getInt("bank2");
            bank.add(i);
            i = obj.getInt("bank3");
            bank.add(i);
            i = obj.getInt("bank4");
            bank.add(i);
            i = obj.getInt("feld0");
            feld.add(i);
            i = obj.getInt("feld1");
            feld.add(i);
            i = obj.getInt("feld2");
            feld.add(i);
            i = obj.getInt("feld3");
            feld.add(i);
            i = obj.getInt("feld4");
            feld.add(i);
            i = obj.getInt("feld5");
            feld.add(i);
            i = obj.getInt("feld6");
            feld.add(i);
            i = obj.getInt("feld7");
            feld.add(i);
            i = obj.getInt("feld8");
            feld.add(i);
            i = obj.getInt("feld9");
            feld.add(i);
            i = obj.getInt("feld10");
            feld.add(i);
            spielsystem = obj.getInt("spielsystem");
            spielsystemStart = obj.getInt("ssStart");

            // The tactical settings come from the second object, params, not from obj.
            distanz = params.getInt("distanz");
            passlaenge = params.getInt("passlaenge");
            passhoehe = params.getInt("passhoehe");
            aufstellung = params.getInt("aufstellung");
            einsatz = params.getInt("einsatz");
            haerte = params.getInt("haerte");
            seite = params.getInt("seite");

            typ = obj.getInt("type");

        } catch (Exception ex) {
            Tools.logEx(ex);
        }
    }

    /**
     * Copies each list element by element into this instance's own lists, so later edits to one
     * lineup do not change the other; dirty is not copied and belegt is always set to 1.
     */
    public void copyFrom(Aufstellung aufstellung) {
        feld.clear();
        bank.clear();
        for (int i = 0; i < aufstellung.feld.size(); i++) {
            Integer obj = aufstellung.feld.get(i);
            feld.add(obj);
        }
        for (int i = 0; i < aufstellung.bank.size(); i++) {
            Integer obj = aufstellung.bank.get(i);
            bank.add(obj);
        }
        spielsystem = aufstellung.spielsystem;
        distanz = aufstellung.distanz;
        passlaenge = aufstellung.passlaenge;
        passhoehe = aufstellung.passhoehe;
        this.aufstellung = aufstellung.aufstellung;
        einsatz = aufstellung.einsatz;
        haerte = aufstellung.haerte;
        seite = aufstellung.seite;

        typ = aufstellung.typ;
        spielsystemStart = aufstellung.spielsystemStart;
        belegt = 1;
    }

    /**
     * Sets every slot holding id to 0 in both lists, so duplicates are all cleared; the comparison
     * unboxes the Integer, so values are compared, not references.
     */
    public void fire(int id) {
        for (int i = 0; i < feld.size(); i++) {
            if (feld.get(i) == id) {
                feld.set(i, 0);
            }
        }
        for (int i = 0; i < bank.size(); i++) {
            if (bank.get(i) == id) {
                bank.set(i, 0);
            }
        }
    }

    /**
     * Returns true if id sits in any feld or bank slot; because empty slots hold 0, dabei(0) is
     * true whenever a slot is free.
     */
    public boolean dabei(int id) {
        for (int i = 0; i < feld.size(); i++) {
            if (feld.get(i) == id) {
                return true;
            }
        }
        for (int i = 0; i < bank.size(); i++) {
            if (bank.get(i) == id) {
                return true;
            }
        }
        return false;
    }

    public boolean istErsatz(int id) {
        for (int i = 0; i < bank.size(); i++) {
            if (bank.get(i) == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts id into slot pos of bank or feld and moves spieler into the slot id held before, or
     * clears that slot when spieler is null. Example: feld [5, 7], bank [9], changeSpieler(5,
     * player with spielerid 9, true, 0) finds 5 at feld index 0, sets bank to [5] and then feld to
     * [9, 7].
     */
    public void changeSpieler(int id, CSpieler spieler, boolean bank, int pos) {
        int alt = 0;
        boolean altBank = false;
        boolean altFeld = false;

        for (int i = 0; i < this.bank.size(); i++) {
            if (this.bank.get(i) == id) {
                altBank = true;
                alt = i;
                break;
            }
        }
        // a hit on the field overrides the old position found on the bench
        for (int i = 0; i < feld.size(); i++) {
            if (feld.get(i) == id) {
                altFeld = true;
                alt = i;
                break;
            }
        }

        // A pos outside the chosen list's current size throws IndexOutOfBoundsException, which
        // this method does not catch.
        if (bank) {
            this.bank.set(pos, new Integer(id));
        } else {
            feld.set(pos, new Integer(id));
        }
        if (spieler == null) {
            if (altBank) {
                this.bank.set(alt, 0);
            }
            if (altFeld) {
                feld.set(alt, 0);
            }
        } else {
            if (altBank) {
                this.bank.set(alt, new Integer(spieler.spielerid));
            }
            if (altFeld) {
                feld.set(alt, new Integer(spieler.spielerid));
            }
        }
    }

}
