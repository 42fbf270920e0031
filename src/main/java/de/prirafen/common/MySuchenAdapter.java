/*
 * Fills the rows of a user search list and handles the friend and ignore buttons on each row.
 * getView binds each UserSettings entry and tags the background, ignore and friend views with a
 * MyTag that holds the click kind and the row position. onClick routes on that tag to befreunden,
 * ignore or vereinpressed. Those methods store the pending target in the action fields and send a
 * network request. The matching receive method later reads the same fields to show a confirmation
 * and write the new fstatus into W.aktSuche; fstatus 1 selects the friend button's alternate image
 * and 2 the ignore button's.
 */
package de.prirafen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.Vereinspopup;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;

import java.util.List;

@SuppressLint("InflateParams")
public class MySuchenAdapter extends ArrayAdapter<UserSettings> implements OnClickListener
{
    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    public static class ViewHolder
    {
        MyImageView bg;
        MyFontTextView verein;
        MyFontTextView user;
        MyLogo wappen;
        MyImageView butignore;
        MyImageView butfreund;

    }

    Context  context;
    /**
     * Same list the superclass was given; getView reads rows from it, while click handling reads
     * W.aktSuche at the same position.
     */
    List<UserSettings> data;

    /**
     * Click kinds stored in MyTag.tag1 and dispatched by onClick.
     */
    final static int CLICK_IGNORE = 0;
    final static int CLICK_FREUND = 1;
    final static int CLICK_VEREINPRESSED = 2;

    /**
     * Club popup opened by vereinpressed; while it is open onClick drops all row clicks, and
     * positiv forwards to it.
     */
    Vereinspopup vpopup = null;

    World W = World.getInstance();

    public MySuchenAdapter(Context context, int resource, List<UserSettings> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        UserSettings theData = (UserSettings) data.get(position);

        // A new row is inflated and its views are looked up once; the background bitmap is set
        // only here, so recycled rows keep theirs.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.my_suchen_zeile, parent, false);

            holder = new ViewHolder();

            holder.verein = (MyFontTextView) convertView.findViewById(R.id.suchenzeile_text_verein);
            holder.user = (MyFontTextView) convertView.findViewById(R.id.suchenzeile_text_user);
            holder.wappen = (MyLogo)convertView.findViewById(R.id.suchenzeile_img_wappen);
            holder.butignore = (MyImageView)convertView.findViewById(R.id.suchenzeile_but_ignore);
            holder.butfreund = (MyImageView)convertView.findViewById(R.id.suchenzeile_but_freund);
            holder.bg = (MyImageView)convertView.findViewById(R.id.suchenzeile_img_bg);

            Bitmap bm = Tools.getExpansionFile("row_freunde");
            holder.bg.setImageBitmap(bm);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setClickable(true);

        // Listeners and tags are reset on every call because a recycled row may still carry the
        // position it showed before; a view reused for position 3 gets the tags (2,3), (0,3) and
        // (1,3).
        holder.bg.setOnClickListener(this);
        MyTag tag = new MyTag();
        tag.tag1 = CLICK_VEREINPRESSED;
        tag.tag2 = position;
        holder.bg.setTag(tag);

        holder.verein.setText(theData.vereinname);
        holder.user.setText(theData.username);

        // A temporary Verein carries the crest data from the search entry to the logo view.
        Verein verein = new Verein();
        verein.setWappen(theData);
        holder.wappen.getWappenImg(40, verein, position);

        holder.butignore.setOnClickListener(this);
        MyTag tag2 = new MyTag();
        tag2.tag1 = CLICK_IGNORE;
        tag2.tag2 = position;
        holder.butignore.setTag(tag2);
        // fstatus 2 shows the ignore button's alternate image, and any other value shows the
        // default one.
        if (theData.fstatus == 2)
        {
            holder.butignore.setImageDrawable(W.getResources().getDrawable(R.drawable.button_ignore_b));
        }
        else
        {
            holder.butignore.setImageDrawable(W.getResources().getDrawable(R.drawable.button_ignore_a));
        }

        //Verwandte nicht ignorieren!!!
        if (Tools.isVerwandt(W.user.userid, theData.userid, W.user.parentid, theData.parentid))
        {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            holder.butignore.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.butignore.setVisibility(View.VISIBLE);
        }

        holder.butfreund.setOnClickListener(this);
        MyTag tag3 = new MyTag();
        tag3.tag1 = CLICK_FREUND;
        tag3.tag2 = position;
        holder.butfreund.setTag(tag3);
        // fstatus 1 shows the friend button's alternate image.
        if (theData.fstatus == 1)
        {
            holder.butfreund.setImageDrawable(W.getResources().getDrawable(R.drawable.button_freunde_b));
        }
        else
        {
            holder.butfreund.setImageDrawable(W.getResources().getDrawable(R.drawable.button_freunde_a));
        }
        //Verwandte nicht befreunden!!!
        if (Tools.isVerwandt(W.user.userid, theData.userid, W.user.parentid, theData.parentid))
        {
            holder.butfreund.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.butfreund.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Sends the request that toggles friendship for row nr and records what the reply handler
     * needs. Only one branch runs, because theData.fstatus is not changed here. From status 2 it
     * first sends an un-ignore, and receiveUnIgnore2 then sends the friend request, so
     * actionfstatus is already 1. The method returns at once while Net reports a pending request,
     * which keeps the shared action fields from being overwritten.
     */
    private void befreunden(final int nr)
    {
        if (Net.isWaiting()) return;

        UserSettings theData = W.aktSuche.get(nr);
        action = theData.vereinname;
        actionid = theData.userid;
        actionnr = nr;

        //von 0 auf 1
        if (theData.fstatus==0)
        {
            Net.updateFriend(theData.userid, 1, 51);
            actionfstatus = 1;
        }

        //von 1 auf 0
        if (theData.fstatus==1)
        {
            Net.updateFriend(theData.userid, 0, 49);
            actionfstatus = 0;
        }

        //von 2 auf 0 und 0 auf 1
        if (theData.fstatus==2)
        {
            Net.updateIgnore(theData.userid, 0, 50);
            actionfstatus = 1;
        }

    }

    public void receiveFriend(String response)
    {
        // The alert and the new status come only when errorDetected finds no error. The language
        // text is a format string with the club name as its argument.
        if (!W.errorDetected(response, true, false))
        {
            String s = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.befreundenok"));
            String t = String.format(s, action);
            W.makeAlertOK("",t, 0);
            W.aktSuche.get(actionnr).fstatus = actionfstatus;
        }
        // Runs even on error so the list redraws from the current fstatus values.
        notifyDataSetChanged();
    }

    /**
     * Pending action shared between the request methods and the receive methods: the club name for
     * the alert text, the target user id, the new status and the row index. Only one action is
     * kept, so a second request sent before the reply would replace it.
     */
    String action;
    int actionid;
    int actionfstatus;
    int actionnr;

    /**
     * Confirms an ended friendship with its own language text and stores the pending status.
     */
    public void receiveUnFriend(String response)
    {
        if (!W.errorDetected(response, true, false))
        {
            String s = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.befreundenok2"));
            String t = String.format(s, action);
            W.makeAlertOK("",t, 0);
            W.aktSuche.get(actionnr).fstatus = actionfstatus;
        }
        notifyDataSetChanged();
    }

    /**
     * Second step of the change from 2 to 1: after the un-ignore, sends the friend request for the
     * stored actionid.
     */
    public void receiveUnIgnore2()
    {
        Net.updateFriend(actionid, 1, 51);
    }

    /**
     * Sends the request that toggles ignoring for row nr, with the same single-branch and
     * pending-request rules as befreunden. From status 1 it first ends the friendship, and
     * receiveUnFriend2 then sends the ignore request, so actionfstatus is set to 2 straight away.
     */
    private void ignore(int nr)
    {
        if (Net.isWaiting()) return;

        UserSettings theData = W.aktSuche.get(nr);
        action = theData.vereinname;
        actionid = theData.userid;
        actionnr = nr;

        //von 2 auf 0
        if (theData.fstatus==2)
        {
            Net.updateIgnore(theData.userid, 0, 45);
            actionfstatus = 0;
        }

        //von 1 auf 2
        if (theData.fstatus==1)
        {
            Net.updateFriend(theData.userid, 0, 47);
            actionfstatus = 2;
        }

        //von 0 auf 2
        if (theData.fstatus==0)
        {
            Net.updateIgnore(theData.userid, 1, 46);
            actionfstatus = 2;
        }

    }

    /**
     * Confirms that a user is no longer ignored, using the same pending fields.
     */
    public void receiveUnIgnore(String response)
    {
        if (!W.errorDetected(response, true, false))
        {
            String s = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.ignorierenok2"));
            String t = String.format(s, action);
            W.makeAlertOK("",t, 0);
            W.aktSuche.get(actionnr).fstatus = actionfstatus;
        }
        notifyDataSetChanged();
    }

    /**
     * Second step of the change from 1 to 2: once the friendship has ended, sends the ignore
     * request for the stored actionid.
     */
    public void receiveUnFriend2()
    {
        Net.updateIgnore(actionid, 1, 46);
    }

    public void receiveIgnore(String response)
    {
        if (!W.errorDetected(response, true, false))
        {
            String s = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.ignorierenok"));
            String t = String.format(s, action);
            W.makeAlertOK("",t, 0);
            W.aktSuche.get(actionnr).fstatus = actionfstatus;
        }
        notifyDataSetChanged();
    }

    /**
     * A userid of 0 gets a text alert instead of a popup; any other entry opens the club popup by
     * vereinid and keeps it in vpopup.
     */
    private void vereinpressed(int nr)
    {
        if (Net.isWaiting()) return;

        UserSettings s = W.aktSuche.get(nr);
        if (s.userid == 0)
        {
            W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
        }
        else
        {
            vpopup = W.initVereinsPopup(s.vereinid, R.id.content_popup1, 1);
        }
    }

    /**
     * Passes only types 10004 and 10012 on to the open popup; other values, or no popup at all,
     * are ignored.
     */
    public void positiv(int type)
    {
        if (vpopup == null)
            return;

        switch (type)
        {
            case 10004:
            {
                vpopup.positiv(type);
                break;
            }
            case 10012:
            {
                vpopup.positiv(type);
                break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while a popup or screen is loading or while the club popup is open.
        if (W.popuploading) return;
        if ((vpopup != null) && (vpopup.isOpen == true))
            return;
        if (W.screenloading) return;

        // The tag set in getView decides the action, and tag2 is the row position.
        MyTag tag = (MyTag)v.getTag();
        switch (tag.tag1)
        {
            case CLICK_IGNORE:
            {
                ignore(tag.tag2);
                break;
            }
            case CLICK_FREUND:
            {
                befreunden(tag.tag2);
                break;
            }
            case CLICK_VEREINPRESSED:
            {
                vereinpressed(tag.tag2);
                break;
            }
        }
    }

    /**
     * Closes the popup and drops the held references; getView and onClick use these fields, so
     * this must be the last call on the adapter.
     */
    public void destroy()
    {
        if (vpopup != null)
            vpopup.destroy();
        context = null;
        data = null;
        W = null;
        vpopup = null;
    }

    /**
     * No row is enabled as a list item; clicks arrive only through the listeners on the row's
     * child views.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }
}
