/*
 * Base fragment for the game's screens, with default handlers for the network, header and footer
 * callbacks. The constructor registers the screen with the header, and load, load with header and
 * footer, or loadScreen place it in the content_screen container. The header and footer handlers
 * switch screens by setting a menu number with W.setAktMenu and calling World.mainMenu.loadScreen.
 * The many empty or constant methods are hooks for subclasses. World flags are shared:
 * onCreateView clears screenloading, which the adapters check before handling clicks, and
 * onDestroyView cancels World's threads.
 */
package de.prirafen.common;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansanor.fussballmanager.Header;
import com.lansanor.fussballmanager.MainActivity;
import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.LiveEreignis;

public class Screen extends Fragment
    implements INetInterface, IFooterInterface, IHeaderInterface
{
    public World W = World.getInstance();
    public boolean loading = false;
    public boolean fromHGD;

    /**
     * Registration is skipped when World has no header yet.
     */
    public Screen()
    {
        super();
        loading = false;
        if (W.header != null)
            W.header.registerCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Clearing screenloading here lets the list adapters accept clicks again once the view is
        // created.
        View theView = super.onCreateView(inflater, container, savedInstanceState);
        W.screenloading = false;
        return theView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void load()
    {
        // Adds and commits in one step, then shows the content container.
        MainActivity.fragmentManager.beginTransaction().add(R.id.content_screen, this).commit();
        W.showFragment(R.id.content_screen);
    }

    /**
     * Header, screen and footer go into one transaction and appear together on commit.
     */
    public void load(Header header, Footer footer)
    {
        FragmentTransaction trans = MainActivity.fragmentManager.beginTransaction();
        trans.add(R.id.header, header);
        trans.add(R.id.content_screen, this);
        W.showFragment(R.id.content_screen);
        trans.add(R.id.footer, footer);
        trans.commit();
    }

    /**
     * Only queues a replace, so the caller must commit the transaction.
     */
    public void loadScreen(FragmentTransaction trans)
    {
        trans.replace(R.id.content_screen, this);
        W.showFragment(R.id.content_screen);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Cancels World's threads when the view goes away.
        W.cancelThreads();
    }

    public void changePlayer(double sek)
    {

    }

    public void updateTime()
    {

    }

    public void pushda()
    {

    }

    public void fileDownloaded(boolean error, boolean serverDirty)
    {

    }

    public void playVideo(LiveEreignis ereignis)
    {
    }

    /**
     * Defaults: no video is playing, and checkIsEnde reports true.
     */
    public boolean videoPlaying()
    {
        return false;
    }

    public void videoEnded()
    {

    }

    public void enterBackground()
    {

    }

    public void updateDirty(int nr)
    {

    }

    public boolean checkIsEnde()
    {
        return true;
    }

    public void liveStatusChanged()
    {

    }

    public void updateLive(int nr)
    {

    }

    public void updateMaintance()
    {

    }

    public void setSpielernr(int spielernr)
    {

    }

    public void jumpto(int pos)
    {

    }

    @Override
    public void newsPressed()
    {
        // The nested tests skip the change when menu 3 or 21 is current; from menu 21, for
        // example, nothing happens.
        if (W.gamevars.aktMenu != 3)
        if (W.gamevars.aktMenu != 21)
        {
            World.mainMenu.changeFooter(0);
            W.setAktMenu(3);
            World.mainMenu.loadScreen();
        }
    }

    @Override
    public void ballPressed()
    {
        // The same guard, with menus 4 and 21.
        if (W.gamevars.aktMenu != 4)
        if (W.gamevars.aktMenu != 21)
        {
            // on this server address, jump straight into live mode
            if (Globals.ADMIN_SERVER_URL.contains("192.168.2.2323"))
            {
                W.startLiveMode();
            }
            else
            {
                World.mainMenu.changeFooter(0);
                W.setAktMenu(4);
                World.mainMenu.loadScreen();
                // The jump target is cleared after the screen load.
                W.gamevars.jumpspieltag = -1;
            }
        }
    }

    @Override
    public void cashPressed()
    {
        if (W.gamevars.aktMenu != 43)
        {
            W.gamevars.jumpspieltag = -1;
            W.setAktMenu(43);
            World.mainMenu.loadScreen();
        }
    }

    @Override
    public void wappenPressed()
    {
        // Has no current-menu guard, so every press stops the timer and reloads menu 25 with these
        // selection values.
        W.gamevars.jumpvereinwahl = 12;
        W.gamevars.vereinswahl = 1;
        W.stopTimer();
        W.startBereich = 7;
        W.spieleinstiegEnde = false;
        W.setAktMenu(25);
        World.mainMenu.loadScreen();
    }

    @Override
    public void livePressed()
    {
        if (W.gamevars.aktMenu != 29)
        {
            W.setAktMenu(29);
            // Resets the ticker game id and both jump values to their defaults before loading.
            W.tickerSpielID = -1;
            W.gamevars.jumpspieltag = -1;
            W.gamevars.jumpmenu = 0;
            World.mainMenu.loadScreen();
        }
    }

    public void spezial(int nr1, int nr2)
    {

    }

    public void spezial2(int nr1)
    {

    }

    @Override
    public void nextPressed()
    {

    }

    @Override
    public void prevPressed()
    {

    }

    @Override
    public void screenChanged(int nr)
    {

    }

    /**
     * Hooks for list clicks; the base versions do nothing.
     */
    public void listenClick(MyTag tag)
    {

    }

    public void listenClick2(MyTag tag)
    {

    }

    public void positiv(int nr)
    {

    }

    public void negativ(int nr)
    {

    }

    @Override
    public void receiveData(int id, String response)
    {
    }
}
