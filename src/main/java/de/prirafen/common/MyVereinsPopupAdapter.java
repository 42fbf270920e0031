/*
 * Shows a list of CSpieler entries for a club popup, using the shared ViewHolder and the
 * my_auktionen_zeile row layout. Each row holds two overlaid layouts. Entries whose count is not
 * -1 show the summary layout rl2 with position and count. All other entries show the full player
 * layout rl1, filled by World.makeSpielerInfo.
 */
package de.prirafen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.ViewHolder;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.CSpieler;

import java.util.List;

@SuppressLint("InflateParams")
public class MyVereinsPopupAdapter extends ArrayAdapter<CSpieler>
{
    private List<CSpieler> spielerData;
    private Context context;

    World W;

    public MyVereinsPopupAdapter(Context context, int resource, List<CSpieler> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.spielerData = objects;
        W = World.getInstance();
    }

    @SuppressLint({ "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.my_auktionen_zeile, parent, false);

            holder = new ViewHolder();

            // ViewHolder.init looks up the row's views once, and recycled rows reuse them through
            // the tag.
            holder.init(convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        CSpieler s;
        // With no list, s stays null and the row takes the player branch below.
        if (spielerData != null)
            s = spielerData.get(position);
        else
            s = null;

        // A count of -1 selects the full player layout, and any other value the summary; e.g.
        // count 3 shows "3" next to the short and long position text.
        if ((spielerData != null) && (s.count != -1))
        {
            holder.rl1.setVisibility(View.INVISIBLE);
            holder.rl2.setVisibility(View.VISIBLE);

            MyFontTextView text;
            String t;

            text = holder.text4;
            t = String.format("(%s) %s", W.languageDict.getKurzPos(s.hauptposition), W.languageDict.getPostext(s.hauptposition));
            text.setTextColor(World.mainActivity.getResources().getColor(R.color.black));
            text.setText(t);

            text = holder.text5;
            t = String.format("%d", s.count);
            text.setTextColor(World.mainActivity.getResources().getColor(R.color.black));
            text.setText(t);
        }
        else
        {
            holder.rl1.setVisibility(View.VISIBLE);
            holder.rl2.setVisibility(View.INVISIBLE);

            // makeSpielerInfo is skipped once W is null, as it is after destroy.
            if (W != null)
                W.makeSpielerInfo(convertView, s, 3, -1, null);
        }

        convertView.setClickable(false);

        return convertView;
    }

    /**
     * Drops the held references; getView relies on them for its data and text lookups.
     */
    public void destroy()
    {
        context = null;
        spielerData = null;
        W = null;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }
}
