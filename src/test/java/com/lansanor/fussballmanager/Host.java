package com.lansanor.fussballmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.support.v4.app.NotificationCompat;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.GameServer;

/**
 * The host's part: starts the stand-in game server, puts the placeholder expansion file in place,
 * starts MainActivity under Robolectric and acts on the screen as a user would (the README's start
 * and the tests both use it). No game logic lives here.
 */
public class Host {
	public final GameServer server;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Host() throws Exception {
		this(null);
	}

	/** As Host(), with the stand-in's state set up before the app starts (e.g. State.vereinFuerNeuesGeraet). */
	public Host(java.util.function.Consumer<stubs.server.State> vorStart) throws Exception {
		server = GameServer.start();
		if (vorStart != null)
			vorStart.accept(server.state);
		System.setProperty("fussballmanager.server", server.url());
		placeExpansionFile();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitSeconds(3);
	}

	/**
	 * A restart of the app: it goes to the background (its state saved) and its process ends there,
	 * as Android ends it: without onDestroy, its windows and pending work gone. World starts again as
	 * in a new process (its preferences and files stay) and a new MainActivity logs in to the same
	 * stand-in, whose state stays. Use the returned Host from then on.
	 */
	public Host neustart() throws Exception {
		hintergrund(true);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof World.GameThread || t.getName().startsWith("Timer-")) // the app's threads and timers
				t.stop();
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames())
			g.removeView(g.getRootView(name), true);
		java.lang.reflect.Field h = World.class.getDeclaredField("handler");
		h.setAccessible(true);
		((android.os.Handler) h.get(null)).removeCallbacksAndMessages(null);
		World.getInstance().onCreate();
		return new Host(server, true);
	}

	private Host(GameServer laufend, boolean neustart) throws Exception {
		server = laufend;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitSeconds(3);
	}

	private static void placeExpansionFile() throws Exception {
		String pkg = World.getInstance().getPackageName();
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + pkg + "/main." + de.prirafen.common.Globals.OBB_NUMMER + "." + pkg + ".obb");
		if (obb.exists())
			return;
		obb.getParentFile().mkdirs();
		Process p = new ProcessBuilder("python3", "stubs/make-obb.py", obb.getPath()).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("make-obb.py failed");
	}

	/** Whether waitSeconds draws the screen as a display would (the start sets it), so view animations run on. */
	public boolean zeichnen;

	/** Runs the main looper for the given time, so that replies, timers and animations arrive. */
	public void waitSeconds(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			diensteLaufen();
			if (zeichnen)
				draw();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	/** The services the app started (the widget's WidgetService), created once each and started as Android does. */
	private final java.util.Map<String, ServiceController<? extends Service>> dienste = new java.util.HashMap<>();
	private int startId;

	private void diensteLaufen() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			try {
				ServiceController<? extends Service> d = dienste.get(i.getComponent().getClassName());
				if (d == null) {
					d = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create();
					dienste.put(i.getComponent().getClassName(), d);
				}
				d.withIntent(i).startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private int widgetId;
	private RemoteViewsService.RemoteViewsFactory widgetListe;

	/**
	 * The home screen's part for the widget: places it once (its provider's update starts the
	 * service), taps its refresh if asked, and gives what it shows: its texts, then its list's rows
	 * from the factory that its remote adapter names.
	 */
	public String widget(boolean aktualisieren) {
		Context ctx = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager man = shadowOf(AppWidgetManager.getInstance(ctx));
		if (widgetId == 0) {
			widgetId = man.createWidget(MfcWidgetProvider.class, R.layout.widget1);
			Intent svc = new Intent(ctx, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			ctx.startService(svc);
			waitSeconds(0.2);
			widgetListe = ((WidgetService) dienste.get(WidgetService.class.getName()).get()).onGetViewFactory(svc);
			widgetListe.onCreate();
		}
		if (aktualisieren)
			man.getViewFor(widgetId).findViewById(R.id.widget_img_refresh).performClick();
		waitSeconds(2);
		widgetListe.onDataSetChanged();
		String kopf = texte(man.getViewFor(widgetId), " | ");
		StringBuilder sb = new StringBuilder(kopf.isEmpty() ? "" : kopf + "\n");
		for (int i = 0; i < widgetListe.getCount(); i++)
			sb.append(texte(widgetListe.getViewAt(i).apply(ctx, new FrameLayout(ctx)), " ")).append('\n');
		return sb.toString();
	}

	/**
	 * The home screen's part in updates for the provider (AppWidgetManager.updateAppWidget(ComponentName,
	 * RemoteViews): the widget's title and matchday): applied to its placed widgets, as to those by id.
	 * Robolectric's shadow applies only the latter (robolectric.properties names this one).
	 */
	@Implements(AppWidgetManager.class)
	public static class Startbildschirm extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** The texts of a view that no window holds (the home screen's widget), visible ones only. */
	private String texte(View v, String trenner) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texte(((ViewGroup) v).getChildAt(i), trenner);
			sb.append(sb.length() > 0 && !t.isEmpty() ? trenner : "").append(t);
		}
		return sb.toString();
	}

	/** A push as the push service delivers it: key=value pairs (a value may hold spaces) to FcmIntentService. */
	public void push(String paare) {
		RemoteMessage.Builder b = new RemoteMessage.Builder("app");
		String[] teile = paare.trim().split(" (?=[^ =]+=)");
		for (String t : teile)
			b.addData(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
		Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(b.build());
		waitSeconds(1);
	}

	private NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The notifications shown, numbered from 1, with their texts and their actions' titles. */
	public String notificationsZeigen() {
		StringBuilder sb = new StringBuilder();
		List<Notification> ns = shadowOf(notifications()).getAllNotifications();
		for (int i = 0; i < ns.size(); i++) {
			Notification n = ns.get(i);
			sb.append(i + 1).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
			for (NotificationCompat.Action a : new NotificationCompat.WearableExtender(n).getActions())
				sb.append(" [").append(a.getTitle()).append(']');
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Takes the action of that title of notification n (1 the first), as the notification shade does. */
	public void notificationAktion(int n, String titel) throws Exception {
		Notification no = shadowOf(notifications()).getAllNotifications().get(n - 1);
		for (NotificationCompat.Action a : new NotificationCompat.WearableExtender(no).getActions())
			if (a.getTitle().toString().equals(titel))
				a.getActionIntent().send();
		waitSeconds(1);
	}

	private boolean imHintergrund;

	/** The app goes to the background (home key) or comes back to the front; going, it saves its state as Android does. */
	public void hintergrund(boolean hinein) {
		if (hinein == imHintergrund)
			return;
		imHintergrund = hinein;
		if (hinein)
			controller.pause().saveInstanceState(new Bundle()).stop();
		else
			controller.restart().resume();
		waitSeconds(1);
	}

	/** Every window's root view, the activity's first, then dialogs and popups on top. */
	public List<View> roots() {
		List<View> out = new ArrayList<>();
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name);
			if (v != null && v.isShown())
				out.add(v);
		}
		return out;
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x01000000)
			return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void collect(View v, List<View> out) {
		if (!v.isShown())
			return;
		out.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), out);
		}
	}

	/**
	 * The visible view with this id name, else with this text (the topmost window wins), else the
	 * current screen's field of this name: a view with neither, such as the lineup's smWechsel.
	 */
	public View find(String what) {
		List<View> rs = roots();
		for (int r = rs.size() - 1; r >= 0; r--) {
			List<View> all = new ArrayList<>();
			collect(rs.get(r), all);
			for (View v : all)
				if (what.equals(idName(v)))
					return v;
		}
		try {
			return findText(what);
		} catch (IllegalArgumentException e) {
			Object screen = World.mainMenu == null ? null : World.mainMenu.currentScreen;
			for (Class<?> c = screen == null ? null : screen.getClass(); c != null; c = c.getSuperclass()) {
				try {
					java.lang.reflect.Field f = c.getDeclaredField(what);
					f.setAccessible(true);
					if (f.get(screen) instanceof View && ((View) f.get(screen)).isShown())
						return (View) f.get(screen);
				} catch (ReflectiveOperationException keinFeld) {
					// not in this class: its superclass may hold it
				}
			}
			throw e;
		}
	}

	/**
	 * A tap: the view's click listener, a list row's item click, or a finger's touch down and up at its
	 * place in the window. A text that takes no clicks (a word over a button) gets a finger's touch at its
	 * place: what lies under it there takes it, as on the phone.
	 */
	public void tap(String what) {
		View v = find(what);
		if (v instanceof TextView && !what.equals(idName(v)) && !v.isClickable() && !v.hasOnClickListeners())
			fingerTap(v);
		else
			tap(v);
	}

	public void tap(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			ViewParent p = c.getParent();
			if (c.hasOnClickListeners()) {
				c.performClick();
				waitSeconds(0.5);
				return;
			}
			if (p instanceof AdapterView && ((AdapterView<?>) p).getOnItemClickListener() != null) {
				AdapterView<?> a = (AdapterView<?>) p;
				int pos = a.getPositionForView(c);
				a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
				waitSeconds(0.5);
				return;
			}
		}
		fingerTap(v);
	}

	/** A finger's touch down and up at the view's place in its window: what lies on top there takes it. */
	public void fingerTap(View v) {
		float[] p = mitte(v);
		long down = SystemClock.uptimeMillis();
		finger(v.getRootView(), down, MotionEvent.ACTION_DOWN, p[0], p[1]);
		finger(v.getRootView(), down, MotionEvent.ACTION_UP, p[0], p[1]);
		waitSeconds(0.3);
	}

	/** The view's visible centre in its window's coordinates, once scrolled into sight as a user would. */
	private float[] mitte(View v) {
		zeigen(v);
		return imFenster(v);
	}

	/** Scrolls the views' ScrollView as a user would, if one is out of sight: their middle to its centre. */
	private void zeigen(View... vs) {
		for (ViewParent sv = vs[0].getParent(); sv instanceof View; sv = sv.getParent()) {
			if (sv instanceof android.widget.ScrollView) {
				View s = (View) sv;
				float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
				for (View v : vs) {
					min = Math.min(min, imFenster(v)[1] - ecke(s)[1]);
					max = Math.max(max, imFenster(v)[1] - ecke(s)[1]);
				}
				if (min < 0 || max >= s.getHeight())
					s.scrollBy(0, (int) (min + max) / 2 - s.getHeight() / 2);
			}
		}
		waitSeconds(0.1);
	}

	private static int[] ecke(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		return p;
	}

	private static float[] imFenster(View v) {
		int[] p = ecke(v);
		return new float[] { p[0] + v.getWidth() * v.getScaleX() / 2f, p[1] + v.getHeight() * v.getScaleY() / 2f };
	}

	/** One touch event of a finger, dispatched through the window as the screen does, at x, y of the window. */
	private void finger(View fenster, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		fenster.dispatchTouchEvent(e);
		e.recycle();
		waitSeconds(0.2);
	}

	/**
	 * A substitution by finger on the lineup screen of a running match: the bench, the player on
	 * (rein) dragged onto the player off (raus), Ausfuehren and its OK, with polls coming in between.
	 */
	public void wechseln(String rein, String raus) {
		tap("Bank");
		drag(find(rein), find(raus));
		waitSeconds(3);
		tap("Ausfuehren");
		waitSeconds(3);
		tap("OK");
		waitSeconds(3);
	}

	/**
	 * A drag as a finger makes it: down on A, a move towards B, then on so that the picture that
	 * follows the finger (A's player, or a card lifted from A) lands with its centre on B's, or on
	 * that of B's nearest parent of the picture's kind (the player that shows B's name), and up.
	 * In a scrolling list or panel the finger goes from A's place to B's, so that A comes where B was.
	 */
	public void drag(View a, View b) {
		View fenster = a.getRootView();
		zeigen(a, b);
		float[] nach = imFenster(b), von = imFenster(a);
		long down = SystemClock.uptimeMillis();
		finger(fenster, down, MotionEvent.ACTION_DOWN, von[0], von[1]);
		// The first move lifts (a lifted card gets its size only then), the second settles, the third tells.
		finger(fenster, down, MotionEvent.ACTION_MOVE, von[0] + (nach[0] - von[0]) / 4, von[1] + (nach[1] - von[1]) / 4);
		float x = (von[0] + nach[0]) / 2, y = (von[1] + nach[1]) / 2;
		finger(fenster, down, MotionEvent.ACTION_MOVE, x, y);
		List<View> alle = new ArrayList<>();
		collect(fenster, alle);
		List<int[]> vorher = new ArrayList<>();
		for (View v : alle)
			vorher.add(ecke(v));
		float x2 = von[0] + (nach[0] - von[0]) * 3 / 4, y2 = von[1] + (nach[1] - von[1]) * 3 / 4;
		finger(fenster, down, MotionEvent.ACTION_MOVE, x2, y2);
		// The largest view whose corner moved as the finger did is the picture in the hand.
		View bild = null;
		for (int i = 0; i < alle.size(); i++) {
			View v = alle.get(i);
			int[] jetzt = ecke(v);
			if (v.isShown() && Math.abs(jetzt[0] - vorher.get(i)[0] - (x2 - x)) < 2 && Math.abs(jetzt[1] - vorher.get(i)[1] - (y2 - y)) < 2
					&& (bild == null || v.getWidth() * v.getHeight() > bild.getWidth() * bild.getHeight()))
				bild = v;
		}
		// What moved inside a scrolling list or panel is its content, not a picture in the hand: the finger just goes on to B.
		for (View c = bild; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
			if (c instanceof android.widget.AbsListView || c instanceof android.widget.ScrollView) {
				bild = null;
				break;
			}
		float fx = nach[0], fy = nach[1];
		if (bild != null)
			for (View c = b; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
				if (c.getClass() == bild.getClass()) {
					nach = imFenster(c);
					break;
				}
		// Finger to the target, then corrected (twice, as the picture may scale on the way) until the picture's centre is on it.
		for (int i = 0; i < 3; i++) {
			finger(fenster, down, MotionEvent.ACTION_MOVE, fx, fy);
			if (bild != null) {
				fx += nach[0] - imFenster(bild)[0];
				fy += nach[1] - imFenster(bild)[1];
			}
		}
		finger(fenster, down, MotionEvent.ACTION_UP, fx, fy);
		waitSeconds(1);
	}

	/** A tap on the clickable view inside X or, failing that, inside X's nearest parent that holds one (an image button under its label). */
	public void press(String what) {
		for (View c = find(what); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			List<View> all = new ArrayList<>();
			collect(c, all);
			for (View v : all) {
				if (v.hasOnClickListeners()) {
					tap(v);
					return;
				}
			}
		}
		tap(what);
	}

	/** A fling across the view: left, right, up or down (the way the finger moves). */
	public void swipe(View v, String richtung) {
		swipe(v, richtung, false);
	}

	/**
	 * A swipe across the view: a fling, or a short one (kurz): past the touch slop, then slowly
	 * 0.4 of the view and held before the finger lifts, which moves a carousel by one card.
	 */
	public void swipe(View v, String richtung, boolean kurz) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, weit = kurz ? v.getWidth() * 0.4f : 300, dx = 0, dy = 0;
		switch (richtung) {
			case "left": dx = -1; break;
			case "right": dx = 1; break;
			case "up": dy = -1; break;
			default: dy = 1;
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (kurz) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx * 20, y + dy * 20, 0));
			for (int i = 1; i <= 3; i++)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + i * 300, MotionEvent.ACTION_MOVE, x + dx * (20 + weit), y + dy * (20 + weit), 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx * (20 + weit), y + dy * (20 + weit), 0));
		} else {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx * weit / 2, y + dy * weit / 2, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx * weit, y + dy * weit, 0));
		}
		waitSeconds(1);
	}

	/** The keyboard's Done in the text field X (its editor action). */
	public void done(String what) {
		((TextView) find(what)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		waitSeconds(0.5);
	}

	/** Draws every window once, as a screen frame would: view animations (android.view.animation) move on only when drawn. */
	public Bitmap draw() {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		for (View r : roots()) {
			r.draw(c);
			animationen(r);
		}
		return b;
	}

	private void animationen(View v) {
		if (v.getVisibility() != View.VISIBLE && v.getAnimation() == null)
			return;
		if (v.getAnimation() != null)
			v.getAnimation().getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(),
					new android.view.animation.Transformation());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				animationen(((ViewGroup) v).getChildAt(i));
	}

	/** Runs the main looper until the condition holds, at most maxSeconds; whether it holds. */
	public boolean waitUntil(java.util.function.BooleanSupplier condition, double maxSeconds) {
		long end = System.currentTimeMillis() + (long) (maxSeconds * 1000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			waitSeconds(0.2);
		}
		return true;
	}

	/** One touch event (MotionEvent.ACTION_DOWN, _MOVE, _UP) at x, y in v's own coordinates, e.g. to drag a card. */
	public void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		waitSeconds(0.2);
	}

	/** A drag of v through its own touch handling: down at x, y (v's coordinates), four moves by dx, dy in all, up (e.g. a player onto another slot). */
	public void drag(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++)
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** A touch down and up at a point of the view, given as fractions of its width and height (e.g. a carousel's side image). */
	public void tapAt(String what, float xAnteil, float yAnteil) {
		View v = find(what);
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * xAnteil, v.getHeight() * yAnteil);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() * xAnteil, v.getHeight() * yAnteil);
		waitSeconds(0.6);
	}

	/** Types into the field as a user does: it takes the focus first, then the text; a disabled field takes neither (says so). */
	public String type(String what, String text) {
		TextView t = (TextView) find(what);
		if (!t.isEnabled())
			return what + " is disabled: nothing typed\n";
		t.requestFocus();
		waitSeconds(0.2);
		t.setText(text);
		return "";
	}

	/** The back key: to the topmost window's decor, which hands it to its dialog (it closes it) or activity. */
	public void back() {
		List<View> rs = roots();
		View oben = rs.isEmpty() ? activity.getWindow().getDecorView() : rs.get(rs.size() - 1);
		oben.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		oben.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.5);
	}

	/** The visible text view showing this text (direction marks aside); the topmost window wins. */
	public View findText(String text) {
		List<View> rs = roots();
		for (int r = rs.size() - 1; r >= 0; r--) {
			List<View> all = new ArrayList<>();
			collect(rs.get(r), all);
			for (View v : all)
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString().replace("\u200e", "").trim()))
					return v;
		}
		throw new IllegalArgumentException("no visible view: " + text);
	}

	/** The visible texts of every window, one a line, with their view's id name. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		for (View r : roots()) {
			List<View> all = new ArrayList<>();
			collect(r, all);
			for (View v : all) {
				if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
					String id = idName(v);
					sb.append(id == null ? "-" : id).append(": ").append(((TextView) v).getText()).append('\n');
				}
			}
		}
		return sb.toString();
	}

	/** True when the view is shown with its size, wholly within the window. */
	public boolean imBild(String what) {
		View v = find(what);
		int[] p = ecke(v);
		View fenster = v.getRootView();
		return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && p[0] >= 0 && p[1] >= 0
				&& p[0] + v.getWidth() <= fenster.getWidth() && p[1] + v.getHeight() <= fenster.getHeight();
	}

	/** True when the view lies whole in sight as the screen is scrolled: cut by no parent, above the footer. */
	public boolean ganzImBild(String what) {
		return ganzImBild(find(what));
	}

	public boolean ganzImBild(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		View footer = activity.findViewById(R.id.footer);
		return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight()
				&& (footer == null || !footer.isShown() || r.bottom <= ecke(footer)[1]);
	}

	/** True when b stands beside a: their tops less than a's height apart. */
	public boolean nebeneinander(String a, String b) {
		return Math.abs(ecke(find(a))[1] - ecke(find(b))[1]) < find(a).getHeight();
	}

	/** Whether a visible view shows this text, in any window. */
	public boolean shows(String text) {
		return show().contains(text);
	}

	public void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** One typed command of the README's table ("restart" is the start's own). */
	public String run(String line) throws Exception {
		String[] w = line.trim().split("\\s+", 3);
		switch (w[0]) {
			case "drag": {
				// A and B: an id, a text, or a text with spaces in quotes ("SG Wald 2")
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line.trim().substring(4));
				List<String> ab = new ArrayList<>();
				while (m.find())
					ab.add(m.group(1) != null ? m.group(1) : m.group(2));
				drag(find(ab.get(0)), find(ab.get(1)));
				return "";
			}
			case "widget":
				return widget(w.length > 1 && w[1].equals("refresh"));
			case "push":
				push(line.trim().substring(5));
				return "";
			case "notifications":
				return notificationsZeigen();
			case "notification":
				notificationAktion(Integer.parseInt(w[1]), w[2]);
				return "";
			case "later":
				server.state.spaeter(Long.parseLong(w[1]));
				return "";
			case "background":
				hintergrund(true);
				return "";
			case "foreground":
				hintergrund(false);
				return "";
			case "tap":
				tap(line.trim().substring(4).trim());
				return "";
			case "press":
				press(line.trim().substring(6).trim());
				return "";
			case "swipe":
				swipe(find(w[1]), w[2].split(" ")[0], w[2].endsWith(" short"));
				return "";
			case "done":
				done(w[1]);
				return "";
			case "type":
				return type(w[1], w.length > 2 ? w[2] : "");
			case "back":
				back();
				return "";
			case "wait":
				waitSeconds(Double.parseDouble(w[1]));
				return "";
			case "show":
				return show();
			case "shot":
				shot(w[1]);
				return "saved " + w[1] + "\n";
			default:
				return "commands: tap ID|TEXT, press ID|TEXT, drag ID|TEXT ID|TEXT, type ID TEXT, swipe ID left|right|up|down [short],"
						+ " done ID, back, wait N, show, shot FILE, widget [refresh], push KEY=VALUE..., notifications,"
						+ " notification N ACTION, background, foreground, later N, restart\n";
		}
	}

	/**
	 * A test's end: the app goes to the background (its state saved), then its activity is destroyed,
	 * so that no timer of its screens runs on into the next test. (The start's end leaves it in the
	 * background: its process ends there, as Android ends it, without onDestroy.)
	 */
	public void stop() {
		hintergrund(true);
		controller.destroy();
		server.stop();
	}
}
