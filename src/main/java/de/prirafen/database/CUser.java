/*
 * Holds the logged-in user's account, club and live-match state, and turns server JSON into that
 * state. initWithDictionary fills the account fields, addSpielsystemWithDictionary and
 * setSpieltagWithDictionary load formations and the match-day lineup, and updateSelf, updateGegner
 * and updateLiveErgebnisse refresh player lists and scores during a match. updateEreignisse and
 * updateEreignisseOld parse the event log, pass each event through formatText and append it to
 * live or liveOld. formatText reads spieltag, spielsysteme, verein, gegner, sa0 and sa1, so these
 * must be loaded before events are parsed. Every JSON-reading method catches any exception and
 * logs it through Tools.logEx, so a missing key leaves the state partly updated instead of
 * failing.
 */
package de.prirafen.database;

import com.lansanor.fussballmanager.World;

import de.prirafen.common.Tools;
import de.prirafen.common.User;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Extends the shared User fields with match and live data; all fields are public and are written
 * directly by the parsing methods below.
 */
public class CUser extends User
{
    /**
     * Set only when initWithDictionary finds a "Session" object; otherwise it keeps its previous
     * value.
     */
    public String   sessionid;
    public int      ligaid;
    public int      liganummer;
    public int      aktsaison;
    public int      aktspieltag;
    public String   viewLandid;
    public int      viewLiganummer;

    /**
     * liveStarted treats the values 1 to 4 as a started match, and liveRunning treats only 2 as a
     * running match.
     */
    public int      liveStatus;
    public int      liveType;
    /**
     * Cleared to an empty string by resetLive together with the live event list.
     */
    public String   liveHttp      = "";
    /**
     * These hold a single space until initWithDictionary replaces them with the "language" and
     * "country" strings.
     */
    public String   language      = " ";
    public String   country       = " ";

    public int      ligamin       = 0;
    public int      ligamax       = 0;
    public int      strmin        = 0;
    public int      strmax        = 0;
    /**
     * Overwritten only when the user JSON has a "boostermoney" key, so it stays 0 or keeps its
     * last value otherwise.
     */
    public int      lastboosterbuy = 0;

    /**
     * Read as ints from "bonus_email", "bonus_pw", "gc" and "agb_gelesen" in initWithDictionary.
     */
    public int      emailpremium;
    public int      pwpremium;
    public int      googleconnected;
    public int      agb_gelesen;

    /**
     * verein is the user's own club and gegner is the current opponent; formatText swaps their
     * roles when spieltag.heimspiel is not positive.
     */
    public CVerein      verein      = new CVerein();
    public StadionKapazitaet stadion = new StadionKapazitaet();
    public CVerein      gegner      = new CVerein();
    /**
     * live collects events from updateEreignisse; liveOld collects replayed events from
     * updateEreignisseOld.
     */
    public LiveVerlauf  live        = new LiveVerlauf();
    public LiveVerlauf  liveOld     = new LiveVerlauf();
    public Spieltag     spieltag    = new Spieltag();
    /**
     * Filled from "v0" and "v1" in updateEreignisseOld; they supply team names and formations for
     * old-match texts and are the last fallback in getSpielername.
     */
    public Startaufstellung sa0      = new Startaufstellung();
    public Startaufstellung sa1      = new Startaufstellung();
    /**
     * formatText indexes this list by a lineup's spielsystem number, so the order of
     * addSpielsystemWithDictionary calls decides which index names which formation.
     */
    public ArrayList<Spielsystem> spielsysteme = new ArrayList<Spielsystem>();

    /**
     * With direct true, data is the user object itself; otherwise the user object is read from the
     * "User" key. Each required key goes through getInt, getString or getLong, which throw on a
     * missing key, so the fields assigned before the failing key keep their new values and the
     * later ones keep their old values.
     */
    public void initWithDictionary( JSONObject data, boolean direct )
    {
        try
        {
            JSONObject userinfo;

            if ( direct )
            {
                userinfo = data;
            }
            else
            {
                userinfo = data.getJSONObject( "User" );
            }

            userid          = userinfo.getInt( "userid" );
            parentid        = userinfo.getInt( "parentid" );

            username        = userinfo.getString( "username" );
            vereinsname     = userinfo.getString( "vereinsname" );
            vorname         = userinfo.getString( "vorname" );
            nachname        = userinfo.getString( "nachname" );
            geworben        = userinfo.getString( "werber" );
            
            username        = userinfo.getString( "username" );
            advertiserid    = userinfo.getString( "deviceid" );

            serverid        = userinfo.getInt( "serverid" );

            password        = userinfo.getString( "password" );
            email           = userinfo.getString( "email" );
            datumseit       = userinfo.getLong( "datumseit" );
            datumlogin      = userinfo.getLong( "datumlogin" );
            credits         = userinfo.getInt( "credits" );
            namegewechselt  = userinfo.getInt( "namegewechselt" );
            vereinid        = userinfo.getInt( "vereinid" );

            url             = userinfo.getString( "url" );
            http            = userinfo.getString( "http" );
            einstellungen   = userinfo.getInt( "einstellungen" );
            passwordsize    = userinfo.getInt( "passwordsize" );
            language        = userinfo.getString( "language" );
            country         = userinfo.getString( "country" );

            emailpremium    = userinfo.getInt( "bonus_email" );
            pwpremium       = userinfo.getInt( "bonus_pw" );
            googleconnected = userinfo.getInt( "gc" );
            agb_gelesen     = userinfo.getInt( "agb_gelesen" );
            
            // boostermoney is optional, unlike every key above it.
            if ( userinfo.has( "boostermoney" ) )
            {
                lastboosterbuy = userinfo.getInt( "boostermoney" );
            }

            // "Session" is looked up on data, not on userinfo, so with direct true the session
            // must be a key of the user object itself.
            if ( data.has( "Session" ) )
            {
                JSONObject sessioninfo  = data.getJSONObject( "Session" );
                sessionid               = sessioninfo.getString( "sessionid" );
            }
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Reads a formation name and eleven positions from the keys x0..x10, y0..y10 and was0..was10.
     * The Spielsystem is appended only after all 33 values are read, so a missing key leaves
     * spielsysteme unchanged instead of adding a partial formation.
     */
    public void addSpielsystemWithDictionary( JSONObject data )
    {
        try
        {
            Spielsystem ss  = new Spielsystem();
            ss.name         = data.getString( "name" );

            for ( int i = 0; i < 11; i++ )
            {
                Integer iob;
                iob = Integer.valueOf(data.getInt( "x" + i ));
                ss.posx.add( iob );
                iob = Integer.valueOf(data.getInt( "y" + i ));
                ss.posy.add( iob );
                iob = Integer.valueOf(data.getInt( "was" + i ));
                ss.was.add( iob );
            }

            spielsysteme.add( ss );
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Builds a new Spieltag from the flat lineup JSON and replaces the current one, which also
     * drops its earlier liveErgebnisse. Because spieltag is assigned only after every key is read,
     * a missing key keeps the old match day; the club lineups are set only after that assignment.
     */
    public void setSpieltagWithDictionary( JSONObject data )
    {
        try
        {
            Spieltag _spieltag  = new Spieltag();

            _spieltag.heimspiel     = data.getInt( "heim" );

            _spieltag.e.spielsystem = data.getInt( "spielsystem" );

            // The lists are cleared before filling so that the lineup holds exactly 5 bench
            // entries (bank0..bank4) and 11 field entries (feld0..feld10), whatever the new
            // Spieltag started with.
            _spieltag.e.bank.clear();
            _spieltag.e.feld.clear();

            Integer iob;

            iob = Integer.valueOf(data.getInt( "bank0" ));
            _spieltag.e.bank.add( iob );
            iob = Integer.valueOf(data.getInt( "bank1" ));
            _spieltag.e.bank.add( iob );
            iob = Integer.valueOf(data.getInt( "bank2" ));
            _spieltag.e.bank.add( iob   );
            iob = Integer.valueOf(data.getInt( "bank3" ));
            _spieltag.e.bank.add( iob   );
            iob = Integer.valueOf(data.getInt( "bank4" ));
            _spieltag.e.bank.add( iob );

            iob = Integer.valueOf(data.getInt( "feld0" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld1" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld2" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld3" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld4" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld5" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld6" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld7" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld8" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld9" ));
            _spieltag.e.feld.add( iob );
            iob = Integer.valueOf(data.getInt( "feld10" ));
            _spieltag.e.feld.add( iob );

            _spieltag.e.distanz     = data.getInt( "distanz" );
            _spieltag.e.passlaenge  = data.getInt( "passlaenge" );
            _spieltag.e.passhoehe   = data.getInt( "passhoehe" );
            _spieltag.e.aufstellung = data.getInt( "aufstellung" );
            _spieltag.e.einsatz     = data.getInt( "einsatz" );
            _spieltag.e.haerte      = data.getInt( "haerte" );
            _spieltag.e.seite       = data.getInt( "seite" );
            // typ is fixed to 1 here rather than read from the JSON.
            _spieltag.e.typ         = 1;

            spieltag = _spieltag;
            
            // Slot 1 is always set from the same data. Slots 2 to 6 are each paired with the field
            // checked before them (2 with auf_pokal, 3 with auf_testspiel, 4 to 6 with auf_indi1
            // to auf_indi3) and are overwritten only while that lineup's typ is 0, and then belegt
            // is set to 0.
            verein.setAufstellung( 1, data, data );

            if ( verein.auf_pokal.typ == 0 )
            {
                verein.setAufstellung( 2, data, data );
                verein.auf_pokal.belegt = 0;
            }

            if ( verein.auf_testspiel.typ == 0 )
            {
                verein.setAufstellung( 3, data, data );
                verein.auf_testspiel.belegt = 0;
            }

            if ( verein.auf_indi1.typ == 0 )
            {
                verein.setAufstellung( 4, data, data );
                verein.auf_indi1.belegt = 0;
            }

            if ( verein.auf_indi2.typ == 0 )
            {
                verein.setAufstellung( 5, data, data );
                verein.auf_indi2.belegt = 0;
            }

            if ( verein.auf_indi3.typ == 0 )
            {
                verein.setAufstellung( 6, data, data );
                verein.auf_indi3.belegt = 0;
            }
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Status 0 or any value outside 1..4 counts as not started.
     */
    public boolean liveStarted()
    {
        return  liveStatus == 1 ||
                liveStatus == 2 ||
                liveStatus == 3 ||
                liveStatus == 4;
    }

    public boolean liveRunning()
    {
        return  liveStatus == 2;
    }

    /**
     * Returns true when the live data flags a reset, when no opponent players are loaded, or when
     * any opponent player still has no name.
     */
    public boolean checkObReset()
    {
        if ( live.resetValues )
        {
            return true;
        }

        if ( gegner.spieler.size() == 0 )
        {
            return true;
        }

        for ( int i = 0; i < gegner.spieler.size(); i++ )
        {
            Spieler s = gegner.spieler.get( i );

            if ( s.name == null )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the live source string and all live data in one step.
     */
    public void resetLive()
    {
        liveHttp = "";

        live.resetAll();
    }

    /**
     * The key "spiel0" marks a full result list, so old results are cleared first; without it, new
     * results are appended. Keys spiel0..spiel5 are each checked on their own, so gaps are
     * skipped. For example, data with only spiel1 and spiel3 appends two results and keeps the old
     * ones.
     */
    public void updateLiveErgebnisse( JSONObject data )
    {
        try
        {
            if ( data.has( "spiel0" ) )
            {
                spieltag.liveErgebnisse.clear();
            }

            JSONObject ergebnis;
            LiveErgebnis le;

            // Only six result slots are read; any "spiel6" or higher is ignored.
            for ( int i = 0; i < 6; i++ )
            {
                String key = "spiel" + i;

                if ( data.has( key ) )
                {
                    ergebnis    = data.getJSONObject( key );
                    le          = new LiveErgebnis();

                    le.spielid  = ergebnis.getInt( "id" );
                    le.tore0    = ergebnis.getInt( "t0" );
                    le.tore1    = ergebnis.getInt( "t1" );

                    spieltag.liveErgebnisse.add( le );
                }
            }

        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * A "name" key on the opponent object marks complete data: the player list is cleared and
     * rebuilt with addSpielerWithDictionary. Without it, the existing players are updated through
     * updateSpielerWithDictionaryLive.
     */
    public void updateGegner( JSONObject data )
    {
        try
        {
            if ( data.has( "gegner" ) )
            {
                JSONObject gegnerdata = data.getJSONObject( "gegner" );
                JSONObject spielerdata;
                int i = 0;

                boolean completeData = gegnerdata.has( "name" );

                if ( completeData )
                {
                    gegner.spieler.clear();
                }

                // Reads Spieler0, Spieler1 and so on, and stops at the first missing index, so
                // keys Spieler0, Spieler1 and Spieler3 process only the first two.
                do
                {
                    String key = "Spieler" + i;

                    if ( gegnerdata.has( key ) )
                    {
                        spielerdata = gegnerdata.getJSONObject( key );
                        i++;

                        if ( completeData )
                        {
                            gegner.addSpielerWithDictionary( spielerdata );
                        }
                        else
                        {
                            gegner.updateSpielerWithDictionaryLive( spielerdata );
                        }
                    }
                    else
                    {
                        spielerdata = null;
                    }
                }
                while ( spielerdata != null );
            }
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Works like updateGegner but reads the "self" object into the user's own club.
     */
    public void updateSelf( JSONObject data )
    {
        try
        {
            if ( data.has( "self" ) )
            {
                JSONObject selfdata = data.getJSONObject( "self" );
                JSONObject spielerdata;
                int i = 0;

                boolean completeData = selfdata.has( "name" );

                if ( completeData )
                {
                    verein.spieler.clear();
                }

                do
                {
                    String key = "Spieler" + i;

                    if ( selfdata.has( key ) )
                    {
                        spielerdata = selfdata.getJSONObject( key );
                        i++;

                        if ( completeData )
                        {
                            verein.addSpielerWithDictionary( spielerdata );
                        }
                        else
                        {
                            verein.updateSpielerWithDictionaryLive( spielerdata );
                        }
                    }
                    else
                    {
                        spielerdata = null;
                    }
                }
                while ( spielerdata != null );
            }
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Parses the event log under "simlog" from keys e1, e2 and onward, starting at 1 rather than 0
     * and stopping at the first missing key. Each event is formatted as live text and appended to
     * live. The method returns the total number of '|'-separated parts across all event texts; if
     * parsing fails midway, the events already added stay and the count so far is returned.
     */
    public int updateEreignisse( String data )
    {
        int subs = 0;
        World world = World.getInstance();

        try
        {
            JSONObject subdata = new JSONObject(data);

            JSONObject logdata = subdata.getJSONObject( "simlog" );

            LiveEreignis ereignis;
            JSONObject   ereignisdata;
            int i = 1;

            do
            {
                String key = "e" + i;

                if ( logdata.has( key ) )
                {
                    ereignisdata = logdata.getJSONObject( key );

                    ereignis = new LiveEreignis();
                    ereignis.initWithDictionary( ereignisdata );

                    // checkVideo is asked only for events with a nonzero videonr, because the &&
                    // skips it otherwise; the result chooses videotext over text in formatText.
                    boolean vi = ereignis.videonr != 0 && world.checkVideo( ereignis );

                    formatText( ereignis, false, vi );

                    live.addEreignis( ereignis );

                    // Three events whose texts have 0, 1 and 2 '|' characters add 1 + 2 + 3 = 6.
                    subs += getSubCount( ereignis.fText );
                }
                else
                {
                    ereignisdata = null;
                }

                i++;
            }
            while ( ereignisdata != null );

        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }

        return subs;
    }

    /**
     * Replays an old match: "v0" and "v1" are read into sa0 and sa1 first, because formatText in
     * old mode takes team names and formations from them. If either key is missing, no event is
     * added. Unlike updateEreignisse, it returns no part count.
     */
    public void updateEreignisseOld( String data )
    {
        World world = World.getInstance();

        try
        {
            JSONObject subdata = new JSONObject(data);
            JSONObject V0data = subdata.getJSONObject( "v0" );
            sa0.initWithDictionary( V0data );
            
            JSONObject V1data = subdata.getJSONObject( "v1" );
            sa1.initWithDictionary( V1data );
            
            JSONObject logdata = subdata.getJSONObject( "simlog" );

            LiveEreignis ereignis;
            JSONObject   ereignisdata;
            int i = 1;

            do
            {
                String key = "e" + i;

                if ( logdata.has( key ) )
                {
                    ereignisdata = logdata.getJSONObject( key );

                    ereignis = new LiveEreignis();
                    ereignis.initWithDictionary( ereignisdata );

                    boolean vi = false;
                    
                    if ( ereignis.videonr != 0 )
                    {
                        vi = world.checkVideo( ereignis );
                    }

                    formatText( ereignis, true, vi );

                    liveOld.addEreignis( ereignis );
                }
                else
                {
                    ereignisdata = null;
                }

                i++;
            }
            while ( ereignisdata != null );
            
        }
        catch ( Exception ex )
        {
            Tools.logEx( ex );
        }
    }

    /**
     * Translates text and videotext through the language dictionary, converts them with
     * Tools.convertToAndroid, picks one as fText and replaces every placeholder in it. It then
     * records a ColorInfo for each player name that was inserted. This method catches nothing, so
     * an exception ends the caller's event loop.
     */
    private void formatText( LiveEreignis ereignis, boolean isOld, boolean isVideo )
    {
        World world = World.getInstance();

        ereignis.text = world.languageDict.getText( ereignis.text );
        ereignis.text = Tools.convertToAndroid( ereignis.text );

        ereignis.videotext = world.languageDict.getText( ereignis.videotext );
        ereignis.videotext = Tools.convertToAndroid( ereignis.videotext );

        String Sname    = null;
        String Gname    = null;
        String WPname   = null;
        String WMname   = null;
        String VOname   = null;
        String SGname   = null;

        // Color codes are 1 when the event's werid equals this user's vereinid and 2 otherwise;
        // the %G name is coded the other way round because it names the opposing player.
        int clS     = 0;
        int clSG    = 1;
        int clG     = 0;
        int clWP    = 0;
        int clWM    = 0;
        int clVO    = 0;

        CVerein     vS = null;
        CVerein     vG = null;
        Aufstellung aS = null;
        Aufstellung aG = null;

        // With heimspiel > 0, side 0 (%V0, %SS0) is the own club and lineup e. Otherwise the sides
        // are swapped: with heimspiel 0, %V0 becomes gegner.name and %SS0 uses the formation of
        // spieltag.f.
        if ( spieltag.heimspiel > 0 )
        {
            vS = verein;
            vG = gegner;
            aS = spieltag.e;
            aG = spieltag.f;
        }
        else
        {
            // Liveschalte ist gedreht
            vS = gegner;
            vG = verein;
            aS = spieltag.f;
            aG = spieltag.e;
        }  
        
        if ( isVideo )
        {
            ereignis.fText = ereignis.videotext;
        }
        else
        {
            ereignis.fText = ereignis.text;
        }

        // Old replays take team names and formations from sa0 and sa1 instead of the live clubs.
        if ( isOld )
        {
            if ( ereignis.contains( "%V0", isVideo ) )
            {
                String str  = sa0.vereinsname;
                ereignis.fText = ereignis.fText.replace( "%V0", str );
            }

            if ( ereignis.contains( "%V1", isVideo ) )
            {
                String str  = sa1.vereinsname;
                ereignis.fText = ereignis.fText.replace( "%V1", str );
            }

            if ( ereignis.contains( "%SS0", isVideo ) )
            {
                // A spielsystem number outside the spielsysteme list throws
                // IndexOutOfBoundsException, which the caller's catch logs, and that ends the
                // event loop.
                String str = spielsysteme.get( sa0.spielsystem ).name;
                ereignis.fText = ereignis.fText.replace( "%SS0", str );
            }

            if ( ereignis.contains( "%SS1", isVideo ) )
            {
                String str = spielsysteme.get( sa1.spielsystem ).name;
                ereignis.fText = ereignis.fText.replace( "%SS1", str );
            }
        }
        else
        {
            if ( ereignis.contains( "%V0", isVideo ) )
            {
                String str = vS.name;
                ereignis.fText = ereignis.fText.replace( "%V0", str );
            }

            if ( ereignis.contains( "%V1", isVideo ) )
            {
                String str = vG.name;
                ereignis.fText = ereignis.fText.replace( "%V1", str );
            }

            if ( ereignis.contains( "%SS0", isVideo ) )
            {
                String str = spielsysteme.get( aS.spielsystem ).name;
                ereignis.fText = ereignis.fText.replace( "%SS0", str );
            }

            if ( ereignis.contains( "%SS1", isVideo ) )
            {
                String str = spielsysteme.get( aG.spielsystem ).name;
                ereignis.fText = ereignis.fText.replace( "%SS1", str );
            }
        }

        // %SG and the %SS placeholders are replaced before %S, because "%S" is a prefix of both;
        // replacing %S first would leave a stray "G" or "S0" after the name.
        if ( ereignis.contains( "%SG", isVideo ) )
        {
            // The season goal count is appended only in old mode, when saisontor is not -1 and
            // spielerwert is 1; for example, with saisontor 3 the format gives the name followed
            // by "S(3)".
            if ( isOld && ereignis.saisontor != -1 && ereignis.spielerwert == 1 )
            {
                SGname = String.format( "%sS(%d)",
                        getSpielername( ereignis.spielerid ),
                        ereignis.saisontor );
            }
            else
            {
                SGname = String.format( "%sS",
                        getSpielername( ereignis.spielerid ) );
            }

            if ( ereignis.werid == vereinid )
            {
                clSG = 1;
            }
            else
            {
                clSG = 2;
            }

            ereignis.fText = ereignis.fText.replace( "%SG", SGname );
        }

        // The %S name uses the same season-goal rule as %SG but without the literal "S" suffix.
        if ( ereignis.contains( "%S", isVideo ) )
        {
            if ( isOld && ereignis.saisontor != -1 && ereignis.spielerwert == 1 )
            {
                Sname = String.format( "%sS(%d)",
                        getSpielername( ereignis.spielerid ),
                        ereignis.saisontor );
            }
            else
            {
                Sname = getSpielername( ereignis.spielerid );
            }

            if ( ereignis.werid == vereinid )
            {
                clS = 1;
            }
            else
            {
                clS = 2;
            }

            ereignis.fText = ereignis.fText.replace( "%S", Sname );
        }

        if ( ereignis.contains( "%G", isVideo ) )
        {
            Gname = getSpielername( ereignis.gegnerid );

            if ( ereignis.werid == vereinid )
            {
                clG = 2;
            }
            else
            {
                clG = 1;
            }

            ereignis.fText = ereignis.fText.replace( "%G", Gname );
        }

        // %W+ names the event's spielerid and %W- its gegnerid, and both are colored 1 for the own
        // club and 2 otherwise, unlike %G.
        if ( ereignis.contains( "%W+", isVideo ) )
        {
            WPname = getSpielername( ereignis.spielerid );

            if ( ereignis.werid == vereinid )
            {
                clWP = 1;
            }
            else
            {
                clWP = 2;
            }

            ereignis.fText = ereignis.fText.replace( "%W+", WPname );
        }

        if ( ereignis.contains( "%W-", isVideo ) )
        {
            WMname = getSpielername( ereignis.gegnerid );

            if ( ereignis.werid == vereinid )
            {
                clWM = 1;
            }
            else
            {
                clWM = 2;
            }

            ereignis.fText = ereignis.fText.replace( "%W-", WMname );
        }

        if ( ereignis.contains( "%VO", isVideo ) )
        {
            VOname = getSpielername( ereignis.vorlageid );

            if ( ereignis.werid == vereinid )
            {
                clVO = 1;
            }
            else
            {
                clVO = 2;
            }

            ereignis.fText = ereignis.fText.replace( "%VO", VOname );
        }

        // In old mode, wer 0 selects sa0's name and any other value selects sa1's. In live mode,
        // the acting club is the own club exactly when werid equals vereinid.
        if ( ereignis.contains( "%VS", isVideo ) )
        {
            if ( isOld )
            {
                if ( ereignis.wer == 0 )
                {
                    ereignis.fText = ereignis.fText.replace( "%VS", sa0.vereinsname );
                }
                else
                {
                    ereignis.fText = ereignis.fText.replace( "%VS", sa1.vereinsname );
                }
            }
            else if ( vereinid == ereignis.werid )
            {
                ereignis.fText = ereignis.fText.replace( "%VS", verein.name );
            }
            else
            {
                ereignis.fText = ereignis.fText.replace( "%VS", gegner.name );
            }
        }

        // %VG names the other side from %VS: in old mode wer 0 gives sa1's name, and in live mode
        // the own club's werid gives the opponent's name.
        if ( ereignis.contains( "%VG", isVideo ) )
        {
            if ( isOld )
            {
                if ( ereignis.wer == 0 )
                {
                    ereignis.fText = ereignis.fText.replace( "%VG", sa1.vereinsname );
                }
                else
                {
                    ereignis.fText = ereignis.fText.replace( "%VG", sa0.vereinsname );
                }
            }
            else if ( vereinid == ereignis.werid )
            {
                ereignis.fText = ereignis.fText.replace( "%VG", gegner.name );
            }
            else
            {
                ereignis.fText = ereignis.fText.replace( "%VG", verein.name );
            }
        }

        if ( ereignis.contains( "%T0", isVideo ) )
        {
            String str  = String.format( "%d", ereignis.tore0 );
            ereignis.fText = ereignis.fText.replace( "%T0", str );
        }

        if ( ereignis.contains( "%T1", isVideo ) )
        {
            String str  = String.format( "%d", ereignis.tore1 );
            ereignis.fText = ereignis.fText.replace( "%T1", str );
        }

        // %Z inserts spielerwert as a decimal number.
        if ( ereignis.contains( "%Z", isVideo ) )
        {
            String str  = String.format( "%d", ereignis.spielerwert );
            ereignis.fText = ereignis.fText.replace( "%Z", str );
        }

        // Farben
        String tempstring = ereignis.fText.replace( "|", "" );

        // Only the first occurrence of each name is found; a name not found still adds a
        // ColorInfo, with location -1 and length 0. Entries are added in the order S, G, W+, W-,
        // VO, SG.
        NSRange range;

        if ( Sname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, Sname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clS );

            ereignis.colorInfo.add( cl );
        }

        if ( Gname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, Gname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clG );

            ereignis.colorInfo.add( cl );
        }

        if ( WPname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, WPname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clWP );

            ereignis.colorInfo.add( cl );
        }

        if ( WMname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, WMname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clWM );

            ereignis.colorInfo.add( cl );
        }

        if ( VOname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, VOname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clVO );

            ereignis.colorInfo.add( cl );
        }

        if ( SGname != null )
        {
            range = new NSRange();
            range.rangeofString( tempstring, SGname );

            ColorInfo cl = new ColorInfo();
            cl.set( range.location, range.length, clSG );

            ereignis.colorInfo.add( cl );
        }
    }

    /**
     * Returns " " for id 0 or an unknown id. The own club and the opponent are searched first, and
     * those names are built from the first letter of vorname, ". " and name, so vorname K... with
     * name Berg gives "K. Berg"; such a vorname must not be empty or substring throws. The sa0 and
     * sa1 starters are searched last, and their stored name is returned unchanged.
     */
    private String getSpielername( int spielerid )
    {
        if ( spielerid == 0 )
        {
            return " ";
        }

        for ( int i = 0; i < verein.spieler.size(); i++ )
        {
            Spieler s = verein.spieler.get( i );

            if ( s.spielerid == spielerid )
            {
                return String.format( "%s. %s", s.vorname.substring( 0, 1 ), s.name );
            }
        }

        for ( int i = 0; i < gegner.spieler.size(); i++ )
        {
            Spieler s = gegner.spieler.get( i );

            if ( s.spielerid == spielerid )
            {
                return String.format( "%s. %s", s.vorname.substring( 0, 1 ), s.name );
            }
        }

        for ( int i = 0; i < sa0.spieler.size(); i++ )
        {
            StartSpieler s = sa0.spieler.get( i );

            if ( s.spielerid == spielerid )
            {
                return s.name;
            }
        }

        for ( int i = 0; i < sa1.spieler.size(); i++ )
        {
            StartSpieler s = sa1.spieler.get( i );

            if ( s.spielerid == spielerid )
            {
                return s.name;
            }
        }

        return " ";
    }

    /**
     * Counts the '|' characters and adds one, giving the number of parts: "a|b|c" gives 3 and an
     * empty string gives 1. Empty parts count too, so "a||b" gives 3, whereas getSubs returns 2
     * tokens for it.
     */
    public int  getSubCount( String str )
    {
        int    suchpos = 0;
        int    count   = 0;

        while ( suchpos != -1 )
        {
            suchpos = str.indexOf( "|", suchpos );

            if ( suchpos != -1 )
            {
                count++;
                // Moving past the found '|' keeps indexOf from finding the same position again
                // forever.
                suchpos +=1;
            }
        }

        count++;
        return count;
    }
    
    /**
     * StringTokenizer skips empty tokens, so leading, trailing or doubled '|' characters yield no
     * empty entries.
     */
    public ArrayList<String> getSubs( String str )
    {
        ArrayList<String> liste = new ArrayList<String>();

        StringTokenizer st = new StringTokenizer( str, "|" );
        
        while ( st.hasMoreTokens() )
        {
            liste.add( st.nextToken() );
        }

        return liste;
    }
    
    /**
     * Stores the position and length of str2's first occurrence in str1, or -1 and 0 when it does
     * not occur.
     */
    private class NSRange
    {
        int location;
        int length;

        void rangeofString( String str1, String str2 )
        {
            int pos = str1.indexOf( str2 );

            if ( pos == -1 )
            {
                location    = -1;
                length      =  0;
            }
            else
            {
                location    = pos;
                length      = str2.length();
            }
        }

    }

}
