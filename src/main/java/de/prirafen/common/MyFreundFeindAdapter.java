/*
 * Fills a list row for each UserSettings entry, showing club name, user name and crest, for either
 * a friend list or an ignore list chosen by isFreund. Tapping a row background opens the club
 * popup for that entry. Tapping its minus icon sends a Net update for that user. All taps go
 * through one onClick and are told apart by the MyTag on the tapped view. Results come back
 * through deletenReturn and addenReturn, which show a confirmation naming the club kept in action
 * and request the list again. Taps are dropped while a popup is loading or open, while a screen is
 * loading, or while Net is waiting.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.Vereinspopup;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;

import java.util.List;

public class MyFreundFeindAdapter extends ArrayAdapter<UserSettings> implements View.OnClickListener
{
    Context context;
    /**
     * Stored in MyTag.tag1 so onClick can tell a background tap from a minus tap. tag2 holds the
     * row position.
     */
    private static final int CLICK_VEREINPRESSED    = 2;
    private static final int CLICK_MINUS            = 1;

    List<UserSettings> data;
    /**
     * Chooses between ignore and friend requests in addDelete. It is false unless the caller sets
     * it.
     */
    public boolean isFreund;

    /**
     * The last popup opened from a row. positiv forwards to it, and onClick ignores taps while it
     * is open.
     */
    private Vereinspopup vpopup     = null;
    /**
     * The club name of the last row sent to Net, inserted into the confirmation text.
     */
    private String action;
    World W = World.getInstance();

    public MyFreundFeindAdapter(Context context, int layoutResourceId, List<UserSettings> userSettings)
    {
        super(context, layoutResourceId, userSettings);
        this.context = context;
        this.data = userSettings;
    }

    /** Nach der langen Aktion ein positiv an das Popup schicken*/
    public void positiv(int requestcode)
    {
        /* Popup existiert nicht*/
        if(vpopup==null)
            return;

        // Only request codes 10004 and 10012 are passed on to the popup. Any other code is
        // dropped.
        switch(requestcode)
        {
            case 10004:
                vpopup.positiv(requestcode);
                break;

            case 10012:
                vpopup.positiv(requestcode);
                break;
        }
    }

    @Override
    public View getView(int pos, View listItem, ViewGroup viewGroup)
    {
        ViewHolder holder;
        UserSettings settings = data.get(pos);

        // A new row is inflated only when there is no recycled view. The background bitmap is
        // loaded once per inflated row.
        if(listItem == null)
        {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            listItem = inflater.inflate(R.layout.my_freundfeind_zeile, viewGroup, false);
            holder = new ViewHolder();

            holder.verein = (MyFontTextView)listItem.findViewById(R.id.freundfeind_text_verein);
            holder.user = (MyFontTextView)listItem.findViewById(R.id.freundfeind_text_user);
            holder.wappen = (MyLogo)listItem.findViewById(R.id.freundfeind_img_wappen);
            holder.minus = (MyImageView)listItem.findViewById(R.id.freundfeind_but_minus);
            holder.bg = (MyImageView)listItem.findViewById(R.id.freundfeind_img_bg);
            Bitmap img_b = Tools.getExpansionFile("row_freunde");
            holder.bg.setImageBitmap(img_b);

            listItem.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) listItem.getTag();
        }

        // Listeners and tags are set on every bind because a recycled row may have shown another
        // position.
        listItem.setClickable(true);
        holder.bg.setOnClickListener(this);
        MyTag dc2 = new MyTag();
        dc2.tag1 = CLICK_VEREINPRESSED;
        dc2.tag2 = pos;
        holder.bg.setTag(dc2);

        holder.verein.setText(settings.vereinname);
        holder.user.setText(settings.username);
        // A temporary Verein is filled from the settings only so the logo view can draw the crest
        // at size 40.
        Verein verein = new Verein();
        verein.setWappen(settings);
        holder.wappen.getWappenImg(40, verein, pos);

        holder.minus.setOnClickListener(this);
        MyTag dc = new MyTag();
        dc.tag1 = CLICK_MINUS;
        dc.tag2 = pos;
        holder.minus.setTag(dc);

        return listItem;
    }

    private void addDelete(int pos)
    {
        // Returns while an earlier request is pending, so action is not replaced before its reply
        // arrives.
        if(Net.isWaiting()) return;

        UserSettings settings = data.get(pos);
        action = settings.vereinname;
        // With isFreund false, this sends Net.updateIgnore with code 42. With isFreund true, it
        // sends Net.updateFriend with code 74. Both pass 0 as the second argument.
        if(!isFreund)
        {
            Net.updateIgnore(settings.userid, 0, 42);
        }
        else
        {
            Net.updateFriend(settings.userid, 0, 74);
        }
    }

    /**
     * Runs only when errorDetected finds no error. The club name in action fills the format, then
     * the ignore list is requested with code 72.
     */
    public void deletenReturn(String returnlist)
                {
                    if(!W.errorDetected(returnlist, true, false))
                    {
                        String prog = W.languageDict.getText("mfc.clubinfo.ignorierenok2");
                        String progfinal = String.format(Tools.convertToAndroid(prog), action);

                        W.makeAlertOK("", progfinal, 0);
                        Net.getIgnoreList(72);
                    }
                }

    /**
     * Same flow as deletenReturn, but with the friend text, and it requests the friend list with
     * code 71.
     */
    public void addenReturn(String returnlist)
                {
                    if(!W.errorDetected(returnlist, true, false))
                    {
                        String prog = W.languageDict.getText("mfc.clubinfo.befreundenok2");
                        String progfinal = String.format(Tools.convertToAndroid(prog), action);

                        W.makeAlertOK("", progfinal, 0);
                        Net.getFriendList(71);
                    }
                }

    private void vereinpressed(int pos)
    {
        if(Net.isWaiting()) return;

        UserSettings userSettings = data.get(pos);

        // A user id of 0 gets a computer-club alert instead of a popup.
        if(userSettings.userid==0)
        {
            W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
        }
        else
        {
            vpopup = W.initVereinsPopup(userSettings.vereinid, R.id.content_popup1, 1);
        }
    }

    @Override
    public void onClick(View v)
    {
        /* Popup Nachricht wird geladen*/
        if (W.popuploading)
            return;

        /* Popup bereits geöffnet*/
        if(vpopup!=null)
        {
            if(vpopup.isOpen==true)
                return;
        }

        /* Screen wird geladen*/
        if(W.screenloading==true)
            return;

        // Every view wired to this listener gets a MyTag in getView.
        MyTag dc = (MyTag)v.getTag();
        switch(dc.tag1)
        {
            case CLICK_MINUS:
                addDelete(dc.tag2);
                break;

            case CLICK_VEREINPRESSED:
                vereinpressed(dc.tag2);
                break;
        }
    }

    /**
     * Rows are not selectable as a whole. Clicks come only from the background and minus
     * listeners.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    /**
     * After this call, getView and the click handlers cannot run, because data and W are null.
     */
    public void destroy()
    {
        if(vpopup!=null)
        {
            vpopup.destroy();
        }
        context = null;
        data = null;
        W = null;
        vpopup = null;
    }

    public static class ViewHolder
    {
        MyImageView bg;
        MyLogo wappen;
        MyImageView minus;
        MyFontTextView verein, user;
    }
}
