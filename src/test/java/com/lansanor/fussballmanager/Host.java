package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
	 * A restart of the app: this activity ends, World starts again as in a new process (its
	 * preferences and files stay) and a new MainActivity logs in to the same stand-in, whose state
	 * stays. Use the returned Host from then on.
	 */
	public Host neustart() throws Exception {
		controller.pause().stop().destroy();
		World.getInstance().mainloop.setRunning(false);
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

	/** The visible view with this id name, else with this text; the topmost window wins. */
	public View find(String what) {
		List<View> rs = roots();
		for (int r = rs.size() - 1; r >= 0; r--) {
			List<View> all = new ArrayList<>();
			collect(rs.get(r), all);
			for (View v : all)
				if (what.equals(idName(v)))
					return v;
		}
		return findText(what);
	}

	/** A tap: the view's click listener, a list row's item click, or a touch down and up on it. */
	public void tap(String what) {
		tap(find(what));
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
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
		waitSeconds(0.3);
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
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dx = 0, dy = 0;
		switch (richtung) {
			case "left": dx = -300; break;
			case "right": dx = 300; break;
			case "up": dy = -300; break;
			default: dy = 300;
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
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

	public void type(String what, String text) {
		((TextView) find(what)).setText(text);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

	/** Whether a visible view shows this text, in any window. */
	public boolean shows(String text) {
		return show().contains(text);
	}

	public void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** One typed command: tap X, type X TEXT, back, wait N, show, shot FILE. */
	public String run(String line) throws Exception {
		String[] w = line.trim().split("\\s+", 3);
		switch (w[0]) {
			case "tap":
				tap(line.trim().substring(4).trim());
				return "";
			case "press":
				press(line.trim().substring(6).trim());
				return "";
			case "swipe":
				swipe(find(w[1]), w[2]);
				return "";
			case "done":
				done(w[1]);
				return "";
			case "type":
				type(w[1], w.length > 2 ? w[2] : "");
				return "";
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
				return "commands: tap ID|TEXT, press ID|TEXT, type ID TEXT, swipe ID left|right|up|down, done ID, back, wait N, show, shot FILE\n";
		}
	}

	public void stop() {
		controller.pause().stop().destroy();
		server.stop();
	}
}
