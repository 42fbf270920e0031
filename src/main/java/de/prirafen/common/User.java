/*
 * Plain mutable record of one user's account data, price values and search-filter bounds, read and
 * written directly through its fields by other code. String fields start as a single space rather
 * than null, and resetSuche returns the search state to its defaults without touching anything
 * else.
 */
package de.prirafen.common;

@SuppressWarnings("ALL")
public class User {
    public int userid;
    public int parentid;
    public int serverid;
    /**
     * Each String field starts as a single space, so a freshly created User never yields null from
     * these fields before they are assigned.
     */
    public String username = " ";
    public String vereinsname = " ";
    public String advertiserid = " ";
    public String password = " ";
    public String email = " ";
    public String url = " ";
    public String http = " ";
    public String vorname = " ";
    protected String nachname = " ";
    public String geworben = " ";
    public String deviceAID = " ";
    public int vereinid;
    public int einstellungen;
    public int credits;
    public boolean suche_user;
    public int suche_pos;
    public int suche_sort;
    public int suche_altermin;
    public int suche_altermax;
    public int suche_gebotmin;
    public int suche_gebotmax;
    public int suche_gehaltmin;
    public int suche_gehaltmax;
    public int suche_strmin;
    public int suche_strmax;
    public int suche_talentmin;
    public int suche_talentmax;
    public int namegewechselt;
    public int preis_muster;
    public int preis_verein;
    public int preis_symbol;
    public int preis_user;
    public int preis_form;

    public int passwordsize;
    protected long datumlogin;
    protected long datumseit;

    /**
     * Sets all thirteen suche_ fields back to false or 0; account, price and date fields are left
     * as they are.
     */
    public void resetSuche() {
        suche_user = false;
        suche_pos = 0;
        suche_sort = 0;
        suche_altermin = 0;
        suche_altermax = 0;
        suche_gebotmin = 0;
        suche_gebotmax = 0;
        suche_gehaltmin = 0;
        suche_gehaltmax = 0;
        suche_strmin = 0;
        suche_strmax = 0;
        suche_talentmin = 0;
        suche_talentmax = 0;
    }
}
