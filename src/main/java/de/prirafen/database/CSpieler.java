/*
 * Player model built on Spieler that fills its fields from a JSON object keyed mostly by numeric
 * strings, from a smaller live update, or from an Auktion, and derives display values from the
 * stored skills. The strength for a position code 1–7 is a weighted mean of seven skills,
 * optionally with the m_ values added. Position code 0 means "best position", which is resolved by
 * scoring all seven codes. Labels, short names, text colours, XP levels and match eligibility all
 * build on these position and skill codes, with localized text and injury length coming from the
 * World singleton.
 */
package de.prirafen.database;

import android.content.res.Resources;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class CSpieler extends Spieler {
    /**
     * Position codes 1–7, used as the cases of getStr, getPosString and the pos argument of
     * getTextColor.
     */
    public static final int AUSSENSTUERMER = 7;
    public static final int AUSSENVERTEIDIGER = 3;
    public static final int FLUEGELSPIELER = 5;
    public static final int INNENVERTEIDIGER = 2;
    public static final int MITTELFELD = 4;
    public static final int STUERMER = 6;
    /**
     * Skill codes 1–7, matching the cases of getSkillValue and the what argument of getTextColor.
     */
    public static final int S_BALLSICHERHEIT = 4;
    public static final int S_KOPFBALL = 6;
    public static final int S_SCHNELLIGKEIT = 2;
    public static final int S_SCHUSSKRAFT = 5;
    public static final int S_TORWART = 7;
    public static final int S_UEBERSICHT = 3;
    public static final int S_ZWEIKAMPF = 1;
    public static final int TORWART = 1;
    /**
     * Reset to -1 by each init method.
     */
    public int count;
    /**
     * Set only when the JSON carries a "g" key; the full init otherwise keeps the previous value.
     */
    public int gelbe;
    private double live_fitness;
    private double live_spielpraxis;
    private double live_str;
    public long mw;
    public int premiumpreis;

    /**
     * Starts the cup counters (the p-suffixed fields) at zero, because initWithDictionary fills
     * them only when "pokal" is 1.
     */
    public CSpieler() {
        this.count = -1;
        this.headercount = 0;
        this.kartenlastmatchp = 0;
        this.einsaetzesaisonp = 0;
        this.vorlagensaisonp = 0;
        this.toresaisonp = 0;
        this.kartensperrebisp = 0;
        this.gelbesaisonp = 0;
        this.rotesaisonp = 0;
        this.gelbrotesaisonp = 0;
    }

    /**
     * Each getInt/getDouble throws if its key is absent, and the catch only logs it, so a missing
     * required key leaves every field read before it updated and the rest unchanged. Only "3"/"4",
     * "51", "g", "vt", "vtd" and the m_torwart group are optional.
     */
    public void initWithDictionary(JSONObject dict) {
        try {
            this.count = -1;
            this.spielerid = dict.getInt("1");
            this.vereinid = dict.getInt("2");
            // Keys "3" and "4" are read as a pair: when "3" exists, "4" must too.
            if (dict.has("3")) {
                this.name = dict.getString("3");
                this.vorname = dict.getString("4");
            } else {
                this.name = "";
                this.vorname = "";
            }
            this.nummer = dict.getInt("5");
            this.talent = dict.getInt("6");
            this.s_torwart = dict.getDouble("7");
            this.s_zweikampf = dict.getDouble("8");
            this.s_uebersicht = dict.getDouble("9");
            this.s_schusskraft = dict.getDouble("10");
            this.s_schnelligkeit = dict.getDouble("11");
            this.s_ballsicherheit = dict.getDouble("12");
            this.s_kopfball = dict.getDouble("13");
            this.s_fitness = dict.getDouble("14");
            this.s_spielpraxis = dict.getDouble("15");
            this.s_standards = dict.getDouble("16");
            this.hauptposition = dict.getInt("17");
            this.kartensperrebis = dict.getInt("18");
            this.verletzungspunkte = dict.getInt("19");
            this.position = dict.getInt("20");
            this.age = dict.getInt("21");
            this.geburtsspieltag = dict.getInt("22");
            this.nationalitaet = dict.getInt("23");
            this.toregesamt = dict.getInt("24");
            this.toresaison = dict.getInt("25");
            this.vorlagengesamt = dict.getInt("26");
            this.vorlagensaison = dict.getInt("27");
            this.einsaetzegesamt = dict.getInt("28");
            this.einsaetzesaison = dict.getInt("29");
            this.gehalt = dict.getInt("30");
            this.spezial = dict.getInt("31");
            this.kartenlastmatch = dict.getInt("32");
            this.tagestraining = dict.getInt("33");
            this.premiumtraining = dict.getInt("34");
            this.xp = dict.getDouble("36");
            this.transferliste = dict.getInt("37");
            this.gelbesaison = dict.getInt("38");
            this.rotesaison = dict.getInt("39");
            this.gelbrotesaison = dict.getInt("40");
            this.portrait = dict.getInt("42");
            this.gealtert = dict.getInt("50");
            if (dict.has("51")) {
                this.land = dict.getString("51");
            } else {
                this.land = "";
            }
            this.namegewechselt = dict.getInt("52");
            this.live_fitness = dict.getDouble("l1");
            this.live_spielpraxis = dict.getDouble("l2");
            this.live_str = dict.getDouble("l3");
            if (dict.has("g")) {
                this.gelbe = dict.getInt("g");
            }
            if (dict.has("vt")) {
                this.vereinstreue = dict.getInt("vt");
            } else {
                this.vereinstreue = 0;
            }
            if (dict.has("vtd")) {
                this.vereinstreuedauer = dict.getInt("vtd");
            } else {
                this.vereinstreuedauer = 0;
            }
            // The presence of the "m_torwart" key decides whether the seven m_ values come from
            // keys "7b" to "13b" or are reset to 0. These are the values getStr adds when asked
            // for the absolute strength.
            if (dict.has("m_torwart")) {
                this.m_torwart = dict.getDouble("7b");
                this.m_zweikampf = dict.getDouble("8b");
                this.m_uebersicht = dict.getDouble("9b");
                this.m_schusskraft = dict.getDouble("10b");
                this.m_schnelligkeit = dict.getDouble("11b");
                this.m_ballsicherheit = dict.getDouble("12b");
                this.m_kopfball = dict.getDouble("13b");
            } else {
                this.m_torwart = 0.0d;
                this.m_zweikampf = 0.0d;
                this.m_uebersicht = 0.0d;
                this.m_schusskraft = 0.0d;
                this.m_schnelligkeit = 0.0d;
                this.m_ballsicherheit = 0.0d;
                this.m_kopfball = 0.0d;
            }
            // The live values from "l1" and "l2" overwrite the fitness and practice read from "14"
            // and "15" above.
            this.s_fitness = this.live_fitness;
            this.s_spielpraxis = this.live_spielpraxis;
            // A missing "pokal" key throws here, after all league fields are set, so only the cup
            // fields keep their earlier values.
            if (dict.getInt("pokal") == 1) {
                this.kartenlastmatchp = dict.getInt("32p");
                this.einsaetzesaisonp = dict.getInt("29p");
                this.vorlagensaisonp = dict.getInt("27p");
                this.toresaisonp = dict.getInt("25p");
                this.kartensperrebisp = dict.getInt("18p");
                this.gelbesaisonp = dict.getInt("38p");
                this.rotesaisonp = dict.getInt("39p");
                this.gelbrotesaisonp = dict.getInt("40p");
            }
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Partial refresh that touches only suspension, injury, live fitness, practice, strength and
     * "g". Unlike the full init, "g" is required here, so its absence skips nothing else because
     * it is read last before the fitness copy.
     */
    void initWithDictionaryLive(JSONObject dict) {
        try {
            this.count = -1;
            this.spielerid = dict.getInt("1");
            this.kartensperrebis = dict.getInt("18");
            this.verletzungspunkte = dict.getInt("19");
            this.live_fitness = dict.getDouble("l1");
            this.live_spielpraxis = dict.getDouble("l2");
            this.live_str = dict.getDouble("l3");
            this.gelbe = dict.getInt("g");
            this.s_fitness = this.live_fitness;
            this.s_spielpraxis = this.live_spielpraxis;
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    public int getStrength() {
        // Without detailed skills only the stored overall strength is known
        if (this.s_torwart + this.s_schusskraft + this.s_schnelligkeit == 0.0d) {
            return this.str;
        }
        // Position 0 here resolves to the best position.
        return getStrForPositionSimple(this.hauptposition);
    }

    /**
     * Truncates the double strength toward zero, e.g. 65.45 becomes 65.
     */
    public int getStrForPositionSimple(int pos) {
        if (pos == 0) {
            pos = getBestPosition();
        }
        return (int) getStr(pos, false);
    }

    /**
     * Same as above but keeps the fraction and lets the caller add the m_ values.
     */
    double getdoubleStrForPositionSimple(int pos, boolean isAbstoluteStärke) {
        if (pos == 0) {
            pos = getBestPosition();
        }
        return getStr(pos, isAbstoluteStärke);
    }

    /**
     * Scores codes 1–7 without the m_ values and keeps the first strict maximum, so ties go to the
     * lower code. Since best starts at 1.0, a player scoring at most 1.0 everywhere gets 0, for
     * which getStr returns 0 and getPosString the bench text. It never passes 0 on, so it does not
     * recurse.
     */
    private int getBestPosition() {
        double best = 1.0d;
        int bestPos = 0;

        for (int pos = 1; pos <= 7; pos++) {
            double result = getdoubleStrForPositionSimple(pos, false);
            if (result > best) {
                best = result;
                bestPos = pos;
            }
        }

        return bestPos;
    }

    /**
     * Each case weights four skills 5, 3, 2 and 1 and divides by 11, giving a weighted mean on the
     * skill scale. Example for code 1 with torwart 80, ballsicherheit 60, schnelligkeit 50,
     * uebersicht 40: (400+180+100+40)/11 = 720/11 ≈ 65.45. Any code outside 1–7 returns 0.
     */
    public double getStr(int pos, boolean isAbstoluteStärke) {
        double i_zweikampf = 0.0d;
        double i_uebersicht = 0.0d;
        double i_schusskraft = 0.0d;
        double i_schnelligkeit = 0.0d;
        double i_ballsicherheit = 0.0d;
        double i_kopfball = 0.0d;
        double i_torwart = 0.0d;
        // With the flag false all i_ values stay 0, so only the s_ skills count.
        if (isAbstoluteStärke) {
            i_torwart = this.m_torwart;
            i_zweikampf = this.m_zweikampf;
            i_uebersicht = this.m_uebersicht;
            i_schusskraft = this.m_schusskraft;
            i_schnelligkeit = this.m_schnelligkeit;
            i_ballsicherheit = this.m_ballsicherheit;
            i_kopfball = this.m_kopfball;
        }
        double result = 0.0d;
        switch (pos) {
            case 1:
                result = (((this.s_torwart + i_torwart) * 5.0d) + ((this.s_ballsicherheit + i_ballsicherheit) * 3.0d) + ((this.s_schnelligkeit + i_schnelligkeit) * 2.0d) + this.s_uebersicht + i_uebersicht) / 11.0d;
                break;
            case 2:
                result = (((this.s_zweikampf + i_zweikampf) * 5.0d) + ((this.s_kopfball + i_kopfball) * 3.0d) + ((this.s_ballsicherheit + i_ballsicherheit) * 2.0d) + this.s_uebersicht + i_uebersicht) / 11.0d;
                break;
            case 3:
                result = (((this.s_zweikampf + i_zweikampf) * 5.0d) + ((this.s_schnelligkeit + i_schnelligkeit) * 3.0d) + ((this.s_uebersicht + i_uebersicht) * 2.0d) + this.s_kopfball + i_kopfball) / 11.0d;
                break;
            case 4:
                result = (((this.s_uebersicht + i_uebersicht) * 5.0d) + ((this.s_ballsicherheit + i_ballsicherheit) * 3.0d) + ((this.s_zweikampf + i_zweikampf) * 2.0d) + this.s_schusskraft + i_schusskraft) / 11.0d;
                break;
            case 5:
                result = (((this.s_schnelligkeit + i_schnelligkeit) * 5.0d) + ((this.s_uebersicht + i_uebersicht) * 3.0d) + ((this.s_schusskraft + i_schusskraft) * 2.0d) + this.s_ballsicherheit + i_ballsicherheit) / 11.0d;
                break;
            case 6:
                result = (((this.s_schusskraft + i_schusskraft) * 5.0d) + ((this.s_kopfball + i_kopfball) * 3.0d) + ((this.s_schnelligkeit + i_schnelligkeit) * 2.0d) + this.s_ballsicherheit + i_ballsicherheit) / 11.0d;
                break;
            case 7:
                result = (((this.s_schusskraft + i_schusskraft) * 5.0d) + ((this.s_schnelligkeit + i_schnelligkeit) * 3.0d) + ((this.s_ballsicherheit + i_ballsicherheit) * 2.0d) + this.s_uebersicht + i_uebersicht) / 11.0d;
                break;
        }
        return result;
    }

    /**
     * Result comes from the World singleton using injury points and age; kannSpielen treats 0 as
     * fit.
     */
    public int getVerletzungsdauer() {
        return World.getInstance().getVerletzungsDauer(this.verletzungspunkte, this.age);
    }

    public String posString(int pos) {
        if (pos == 0) {
            pos = getBestPosition();
        }
        return getPosString(pos);
    }

    /**
     * Colours skill code what by its weight in the formula getStr uses for hauptposition. Orange
     * marks the weight-5 skill, skill2color any other skill in that formula, and white a skill the
     * formula ignores. Example: what 2 (schnelligkeit) is orange for code 5, where it weighs 5,
     * skill2color for codes 1, 3, 6 and 7, and white for codes 2 and 4.
     */
    public int getTextColor(int what) {
        World world = World.getInstance();
        Resources res = world.getResources();
        int pos = this.hauptposition;
        switch (what) {
            case 1:
                return pos == 4 ? res.getColor(R.color.skill2color) : (pos == 2 || pos == 3) ? res.getColor(R.color.orange) : res.getColor(R.color.white);
            case 2:
                return (pos == 1 || pos == 3 || pos == 6 || pos == 7) ? res.getColor(R.color.skill2color) : pos == 5 ? res.getColor(R.color.orange) : res.getColor(R.color.white);
            case 3:
                return (pos == 1 || pos == 2 || pos == 3 || pos == 5 || pos == 7) ? res.getColor(R.color.skill2color) : pos == 4 ? res.getColor(R.color.orange) : res.getColor(R.color.white);
            case 4:
                return (pos == 1 || pos == 2 || pos == 4 || pos == 5 || pos == 6 || pos == 7) ? res.getColor(R.color.skill2color) : res.getColor(R.color.white);
            case 5:
                return (pos == 4 || pos == 5) ? res.getColor(R.color.skill2color) : (pos == 6 || pos == 7) ? res.getColor(R.color.orange) : res.getColor(R.color.white);
            case 6:
                return (pos == 2 || pos == 6 || pos == 3) ? res.getColor(R.color.skill2color) : res.getColor(R.color.white);
            case 7:
                return pos == 1 ? res.getColor(R.color.orange) : res.getColor(R.color.white);
            default:
                return res.getColor(R.color.white);
        }
    }

    /**
     * Uses its own index scheme, 0 and 5–11, not the 1–7 skill codes. 0 gives the best-position
     * strength and any other index gives 0.
     */
    public double getSkill(int position) {
        double sk = 0.0d;
        switch (position) {
            case 0:
                return getStr(getBestPosition(), false);
            case 5:
                return this.s_kopfball;
            case 6:
                return this.s_uebersicht;
            case 7:
                return this.s_zweikampf;
            case 8:
                return this.s_torwart;
            case 9:
                return this.s_schnelligkeit;
            case 10:
                return this.s_ballsicherheit;
            case 11:
                return this.s_schusskraft;
            default:
                return sk;
        }
    }

    /**
     * Indexed by the S_ skill codes 1–7; any other value gives 0.
     */
    public double getSkillValue(int position) {
        double sk = 0.0d;
        switch (position) {
            case 1:
                return this.s_zweikampf;
            case 2:
                return this.s_schnelligkeit;
            case 3:
                return this.s_uebersicht;
            case 4:
                return this.s_ballsicherheit;
            case 5:
                return this.s_schusskraft;
            case 6:
                return this.s_kopfball;
            case 7:
                return this.s_torwart;
            default:
                return sk;
        }
    }

    /**
     * Any code outside 1–7, including 0, maps to the bench text.
     */
    private String getPosString(int position) {
        World world = World.getInstance();
        switch (position) {
            case 1:
                return world.languageDict.getText("mfc.kadersort.torwart");
            case 2:
                return world.languageDict.getText("mfc.kadersort.innenverteidiger");
            case 3:
                return world.languageDict.getText("mfc.kadersort.aussenverteidiger");
            case 4:
                return world.languageDict.getText("mfc.kadersort.mittelfeldspieler");
            case 5:
                return world.languageDict.getText("mfc.kadersort.fluegelspieler");
            case 6:
                return world.languageDict.getText("mfc.kadersort.stuermer");
            case 7:
                return world.languageDict.getText("mfc.kadersort.aussenstuermer");
            default:
                return world.languageDict.getText("mfc.ersatzbank");
        }
    }

    /**
     * The short label itself comes from the language dictionary; only 0 is resolved here.
     */
    public String getKurzPos(int position) {
        World world = World.getInstance();
        if (position == 0) {
            position = getBestPosition();
        }
        return world.languageDict.getKurzPos(position);
    }

    /**
     * Levels 1–10 from fixed XP thresholds checked from the top, e.g. xp 200 is below 225 but at
     * least 125, so the level is 4; anything under 15 is level 1.
     */
    public int getXPLevel() {
        if (this.xp >= 1000.0d) {
            return 10;
        }
        if (this.xp >= 825.0d) {
            return 9;
        }
        if (this.xp >= 675.0d) {
            return 8;
        }
        if (this.xp >= 525.0d) {
            return 7;
        }
        if (this.xp >= 375.0d) {
            return 6;
        }
        if (this.xp >= 225.0d) {
            return 5;
        }
        if (this.xp >= 125.0d) {
            return 4;
        }
        if (this.xp >= 55.0d) {
            return 3;
        }
        return this.xp >= 15.0d ? 2 : 1;
    }

    // Fractional part of the skill value, scaled to hundredths
    public double getRest(int position) {
        // Same index scheme as getSkill; unknown indices leave sk at 0 and return 0.
        double sk = 0.0d;
        switch (position) {
            case 0:
                sk = getStr(getBestPosition(), false);
                break;
            case 5:
                sk = this.s_kopfball;
                break;
            case 6:
                sk = this.s_uebersicht;
                break;
            case 7:
                sk = this.s_zweikampf;
                break;
            case 8:
                sk = this.s_torwart;
                break;
            case 9:
                sk = this.s_schnelligkeit;
                break;
            case 10:
                sk = this.s_ballsicherheit;
                break;
            case 11:
                sk = this.s_schusskraft;
                break;
        }
        // The cast truncates, so 65.45 gives about 45.0, within floating-point error.
        return (sk - ((double) ((int) sk))) * 100.0d;
    }

    /**
     * Type 1 checks the league suspension field and type 2 the cup field filled from the "p" keys;
     * any other type checks only injury. Each case also requires an injury length of 0.
     */
    public boolean kannSpielen(int kartensperrenTyp) {
        boolean kann = false;
        switch (kartensperrenTyp) {
            case 1:
                if (this.kartensperrebis == 0 && getVerletzungsdauer() == 0) {
                    kann = true;
                }
                break;
            case 2:
                if (this.kartensperrebisp == 0 && getVerletzungsdauer() == 0) {
                    kann = true;
                }
                break;
            default:
                if (getVerletzungsdauer() == 0) {
                    kann = true;
                }
                break;
        }
        return kann;
    }

    /**
     * Copies the auction's summary fields but no individual skills, so if the goalkeeper, shooting
     * and speed skills still sum to 0, getStrength falls back to the copied str. Any exception,
     * such as a null auction, is only logged.
     */
    public void initWithAuktion(Auktion auktion) {
        try {
            this.count = -1;
            this.auktionid = auktion.auktionid;
            this.spielerid = auktion.spielerid;
            this.userid = auktion.userid;
            this.parentid = auktion.parentid;
            this.uservereinsname = auktion.uservereinsname;
            this.ende = auktion.ende;
            this.gebot = auktion.gebot;
            this.bieterid = auktion.bieterid;
            this.bietername = auktion.bietername;
            this.name = auktion.name;
            this.land = auktion.land;
            this.vorname = auktion.vorname;
            this.hp = auktion.hp;
            this.age = auktion.alter;
            this.gehalt = auktion.gehalt;
            this.talent = auktion.talent;
            this.str = auktion.str;
            this.s_fitness = auktion.s_fitness;
            this.s_spielpraxis = auktion.s_spielpraxis;
            this.s_standards = auktion.s_standards;
            this.kartensperrebis = auktion.kartensperrebis;
            this.verletzungspunkte = auktion.verletzungspunkte;
            this.kartenlastmatch = auktion.kartenlastmatch;
            this.gelbesaison = auktion.gelbesaison;
            this.portrait = auktion.portrait;
            this.geburtsspieltag = auktion.geburtsspieltag;
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }
}
