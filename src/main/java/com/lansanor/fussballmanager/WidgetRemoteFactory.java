/*
 * Supplies the rows of a home-screen widget's league table list, one row per entry of a private
 * copy of the static list that WidgetService fills from the server. The constructor and
 * onDataSetChanged both refresh that copy, and onDataSetChanged also writes the static matchday
 * number into the widget header once it is no longer -1. onCreate puts the app name into the
 * header of every widget instance of MfcWidgetProvider. getViewAt turns one entry into a row,
 * choosing the rank badge from the entry's state and alternating the row background.
 */
package com.lansanor.fussballmanager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.prirafen.common.Tools;

import java.util.ArrayList;

/*
    Verantwortlich für das Abfüllen der Listview-Items
 */
public class WidgetRemoteFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private ArrayList<WidgetInterface> widgetList; // Work-Copy der Hauptliste in @WidgetService

    public WidgetRemoteFactory(Context context, Intent intent)
    {
        Tools.logger("RemoteFactory Konstruktor");
        this.context = context;
        populateListItem(); // Work-Liste befüllen
    }

    private void populateListItem()
    {
        if (WidgetService.widgetList != null)
        {
            // ArrayList.clone is a shallow copy: the entries are shared, but later clear() or
            // add() calls on the static list do not change the rows being rendered.
            widgetList = (ArrayList<WidgetInterface>) WidgetService.widgetList.clone();
        }
        else
        {
            widgetList = new ArrayList<WidgetInterface>();
            Tools.logger("Liste war NULL!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    @Override
    public void onCreate() {
        Tools.logger("RemoteFactory OnCreate");
        // A partial update only changes the views set here, so the rest of the widget layout is
        // kept.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
        String title = context.getResources().getString(R.string.app_name);
        remoteViews.setTextViewText(R.id.widget_text_mfc, title);
        // Widget-Manager holen
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, MfcWidgetProvider.class);
        man.partiallyUpdateAppWidget(man.getAppWidgetIds(widget), remoteViews);
    }

    @Override
    public void onDataSetChanged() {
        int spieltag = WidgetService.spieltag;
        Tools.logger("RemoteFactory OnDataChanged mit Spieltag "+spieltag);
        populateListItem(); // diesmal zusätzlich Daten befüllen
        // -1 is the initial value and means no successful response has been parsed yet; in that
        // case the header text is left as it was.
        if (spieltag!=-1) // Spieltag ist schon geladen
        {
            String sp = ""+spieltag+". "+context.getResources().getString(R.string.widget_spieltag);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
            remoteViews.setTextViewText(R.id.widget_text_spieltag, sp);
            AppWidgetManager man = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, MfcWidgetProvider.class);
            man.partiallyUpdateAppWidget(man.getAppWidgetIds(widget), remoteViews);
        }

    }

    @Override
    public void onDestroy() {
        Tools.logger("RemoteFactory onDestroy");
        if (null != widgetList) {
            widgetList.clear();
        }
    }

    @Override
    public int getCount() {
        // Zero when the static list was null at copy time, so the list then shows no rows.
        return widgetList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews row = new RemoteViews(context.getPackageName(),
                R.layout.widget2);
        if (position==1)
        {
            Tools.logger("Position1 Spieltag: "+WidgetService.spieltag);
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
            if (WidgetService.spieltag != -1) {
                String sp = "" + WidgetService.spieltag;
                remoteViews.setTextViewText(R.id.widget_text_spieltag, sp + ". " + context.getResources().getString(R.string.widget_spieltag));
            }
        }

        // The position must be below getCount(), otherwise get() throws.
        WidgetInterface item = widgetList.get(position);
        // platz is the 1-based rank assigned in WidgetService.fillList in response order.
        row.setTextViewText(R.id.widget_text_platz, String.valueOf(item.platz));
        row.setTextViewText(R.id.widget_text_vereinsname, item.vereinsname);
        row.setTextViewText(R.id.widget_text_punkte, String.valueOf(item.punkte));

        Bitmap bitmap;
        // States 1 and 2 get the "auf" badge with white text, 3 gets the "mitte" badge with black
        // text, and any other value, including 0, gets the "ab" badge with white text.
        switch (item.state) {
            case 1:
            case 2:
            bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appwidget_pos_auf);
            row.setTextColor(R.id.widget_text_platz,context.getResources().getColor(R.color.white));
               break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appwidget_pos_mitte);
                row.setTextColor(R.id.widget_text_platz,context.getResources().getColor(R.color.black));
                break;
            default:
        bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appwidget_pos_ab);
        row.setTextColor(R.id.widget_text_platz,context.getResources().getColor(R.color.white));
    }
        row.setImageViewBitmap(R.id.widget_img_platz,bitmap);
        Bitmap b1;
        // Backgrounds alternate by position: positions 0, 2 and 4 use appwidget_row1, while
        // positions 1 and 3 use appwidget_row0.
        if (position%2==0) b1=BitmapFactory.decodeResource(context.getResources(),R.drawable.appwidget_row1);
        else b1=BitmapFactory.decodeResource(context.getResources(),R.drawable.appwidget_row0);
        row.setImageViewBitmap(R.id.widget_img_row_bg,b1);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the framework show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions and hasStableIds is false, so a row's ID changes whenever the
        // list order changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
