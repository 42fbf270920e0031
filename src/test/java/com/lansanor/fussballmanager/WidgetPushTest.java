/*
 * Tests the home-screen widget and push messages against a running Host with its server state. The
 * widget test creates a widget, starts WidgetService, and reads rows from its view factory to
 * compare against host.server.state. The push test delivers messages through FcmIntentService:
 * first while the app is in front, where they show an alert, then while it is paused, where they
 * post a notification whose action is fired by hand.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.NotificationCompat;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubs.server.State;

/** The home-screen widget (through Robolectric's AppWidgetManager) and a push with its notification action. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPushTest {
	/**
	 * Built anew in starten and stopped in stoppen, so each test gets its own host.server.state.
	 */
	private Host host;

	@Before
	public void starten() throws Exception {
		host = new Host();
	}

	@After
	public void stoppen() {
		host.stop();
	}

	/** The widget as the home screen shows it: the provider, the service asking the stand-in, the rows from the factory. */
	@Test
	public void widgetZeigtTabelle() {
		Context ctx = World.getInstance();
		ShadowAppWidgetManager man = shadowOf(AppWidgetManager.getInstance(ctx));
		int id = man.createWidget(MfcWidgetProvider.class, R.layout.widget1);
		Intent svc = new Intent(ctx, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetService service = Robolectric.buildService(WidgetService.class, svc).create().startCommand(0, 1).get();
		// Gives the service time to get its data from the server before the factory is read.
		host.waitSeconds(2);

		// The home screen binds the list to the service's factory (the remote adapter set in onUpdate).
		RemoteViewsService.RemoteViewsFactory f = service.onGetViewFactory(svc);
		// Called in the order a list adapter uses before it asks for rows.
		f.onCreate();
		f.onDataSetChanged();
		assertEquals(host.server.state.spieltag, WidgetService.spieltag);
		assertEquals(State.VEREINE_JE_LIGA, f.getCount());
		String eigener;
		int platz;
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			eigener = v.name;
			// platz is a 0-based index, so a club at index 3 shows "4" in widget_text_platz.
			platz = v.liga.tabelle().indexOf(v);
		}
		View zeile = f.getViewAt(platz).apply(ctx, new FrameLayout(ctx));
		assertEquals(eigener, ((TextView) zeile.findViewById(R.id.widget_text_vereinsname)).getText().toString());
		assertEquals(String.valueOf(platz + 1), ((TextView) zeile.findViewById(R.id.widget_text_platz)).getText().toString());
	}

	/**
	 * Arguments alternate key and value, so an even count is needed; ("alert", "1") adds the data
	 * entry alert=1.
	 */
	private void push(String... keyWert) {
		RemoteMessage.Builder b = new RemoteMessage.Builder("app");
		for (int i = 0; i < keyWert.length; i += 2)
			b.addData(keyWert[i], keyWert[i + 1]);
		// Each push creates a fresh service and calls onMessageReceived directly.
		Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(b.build());
		host.waitSeconds(1);
	}

	/** In the app: an alert; a message without "alert" shows nothing. In the background: a notification whose action accepts the friendly match. The token goes to the stand-in. */
	@Test
	public void pushUndToken() {
		push("loc-key", "TRAINING", "loc-args", "Max");
		assertTrue(!host.shows("Training: Max"));
		push("alert", "1", "loc-key", "TRAINING", "loc-args", "Max");
		assertTrue(host.shows("Training: Max"));
		host.tap("button1");

		// With the activity paused, the next push must become a system notification instead of an
		// in-app alert.
		host.controller.pause();
		push("alert", "1", "loc-key", "FORDERN", "loc-args", "FC Nord 1", "id1", "77", "id2", "5");
		Context ctx = World.getInstance();
		ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, nm.size());
		Notification n = nm.getAllNotifications().get(0);
		assertEquals("FC Nord 1 challenges you to a friendly match.", n.extras.getString(Notification.EXTRA_TEXT));
		NotificationCompat.Action annehmen = new NotificationCompat.WearableExtender(n).getActions().get(0);
		// Hands the action's saved intent straight to the receiver, as tapping the action would.
		// The server should then record id1 (77) as accepted.
		new WearableActionReceiver().onReceive(ctx, shadowOf(annehmen.getActionIntent()).getSavedIntent());
		host.waitSeconds(1);
		// Handling the action removes the notification.
		assertEquals(0, nm.size());
		synchronized (host.server.state) {
			assertEquals(List.of(77), host.server.state.fsAngenommen);
		}
		host.controller.resume();

		// The new token must end up in the app's preferences under "pushtoken".
		Robolectric.buildService(FcmIntentService.class).create().get().onNewToken("token-1");
		host.waitSeconds(1);
		assertEquals("token-1", ctx.getSharedPreferences(ctx.getPackageName(), 0).getString("pushtoken", null));
	}
}
