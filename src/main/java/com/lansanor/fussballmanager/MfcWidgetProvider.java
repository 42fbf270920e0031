/*
 * Home-screen widget provider that draws a list widget backed by WidgetService and reacts to its
 * own broadcasts. onEnabled and a refresh click start WidgetService. A DATA_FETCHED broadcast runs
 * onUpdate for every widget of this provider. onUpdate rebuilds each widget's RemoteViews, binds
 * the list to the service and wires the refresh icon back to this receiver. MAKE_TOAST shows a
 * no-answer message. Every branch in onReceive is checked, so one intent can fall through several
 * ifs before super.onReceive handles the standard widget actions.
 */
package com.lansanor.fussballmanager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.prirafen.common.Tools;

public class MfcWidgetProvider extends AppWidgetProvider
{
    /**
     * Custom broadcast actions sent to this provider; they are matched by string equality in
     * onReceive.
     */
    public static final String SYNC_CLICKED    = "com.lansanor.fussballmanager.MfcWidgetProvider.SYNC_CLICKED";
    public static final String MAKE_TOAST    = "com.lansanor.fussballmanager.MfcWidgetProvider.MAKE_TOAST";
    public static final String DATA_FETCHED    = "com.lansanor.fussballmanager.MfcWidgetProvider.DATA_FETCHED";
    public static final String UPDATE_APP    = "com.lansanor.fussballmanager.MfcWidgetProvider.UPDATE_APP";

	@Override
	public void onAppWidgetOptionsChanged(Context context,AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) 
	{
		super.onAppWidgetOptionsChanged(context,appWidgetManager,appWidgetId,newOptions);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) 
	{
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		
		Tools.logger("Provider onEnabled");
		// Starts the service as soon as the first widget instance is placed.
		context.startService(new Intent(context,WidgetService.class));
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The widget id is logged as -1 when the extras lack EXTRA_APPWIDGET_ID.
		if(intent.getExtras()==null)
			Tools.logger("OnReceive: "+intent.getAction()+" ohne Extras");
		else
			Tools.logger("OnReceive: "+intent.getAction()+" mit id: "+intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,-1));
		
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
        {
			Tools.logger("Soll löschen");
        }
		
		if (intent.getAction().equals(MAKE_TOAST) )
        {
			Toast.makeText(context, context.getResources().getString(R.string.widget_noanswer), Toast.LENGTH_LONG).show();
        }
		
		// The service is started with the id of the widget whose refresh icon was tapped, taken
		// from the extra that getPendingSelfIntent stored.
		if (intent.getAction().equals(SYNC_CLICKED) )
        {
			try 
            {
	        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        	ComponentName thisWidget = new ComponentName(context, MfcWidgetProvider.class);
	        	// appWidgetIds is read but only the clicked id is passed on.
	        	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        	
	        	Intent svcIntent = new Intent(context,WidgetService.class);
	            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,-1));
	            context.startService(svcIntent);
            } 
            catch (Exception e) 
            {
    			// Failures here are only logged, so a bad refresh intent does not crash the
    			// receiver.
    			Tools.logEx(e);
            }
        }

		if (intent.getAction().equals(DATA_FETCHED) )
        {
			try 
            {
	        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        	ComponentName thisWidget = new ComponentName(context, MfcWidgetProvider.class);
	        	if(appWidgetManager==null)
	        		Tools.logger("Null erwischt");
	        	
	        	Tools.logger("Fetching: "+appWidgetManager.getAppWidgetIds(thisWidget)[0]);
	        	// Rebuilds every widget of this provider, not only the one that asked, so all
	        	// lists are notified of new data.
	        	onUpdate(context,appWidgetManager,appWidgetManager.getAppWidgetIds(thisWidget));	        	
            } 
            catch (Exception e) 
            {
    			Tools.logEx(e);
            }
        }
		
		// Called after the custom branches so that standard actions such as APPWIDGET_UPDATE still
		// reach onUpdate and the other callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		Tools.logger("WidgetProvider OnUpdate...");
		for(int i=0;i<appWidgetIds.length;i++)
		{
			Tools.logger("...Notify wird aufgerufen ");
	        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
	        remoteViews.setOnClickPendingIntent(R.id.widget_img_refresh, getPendingSelfIntent(context, SYNC_CLICKED,appWidgetIds[i]));
	        	
	        Intent svcIntent = new Intent(context,WidgetService.class);
	        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetIds[i]);
	        // Storing the intent's own URI as its data makes intents for different widget ids
	        // unequal to Intent.filterEquals, which ignores extras. Without it the system could
	        // reuse one list adapter for every widget.
	        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
	        remoteViews.setRemoteAdapter(R.id.widget_listView, svcIntent);
	        
	        // Makes the list's remote views factory reload its data for this widget.
	        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_listView);
	        
	        Tools.logger("onupdate nr: "+appWidgetIds[i]);
	        appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
	}

	/**
	 * Builds a broadcast back to this provider that carries the widget id. The id is also the
	 * request code, so each widget gets its own PendingIntent. With flags 0 and a shared request
	 * code, an existing PendingIntent would be returned with the first widget's extras.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action,int id) 
    {
        Intent intent = new Intent(context, getClass());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, id, intent, 0);
    }
}
