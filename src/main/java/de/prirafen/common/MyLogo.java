/*
 * Shows a club crest in an ImageView, either drawn at once on the calling thread or built on a
 * background task and then cached. Both public entry points copy the club's crest parts into
 * setCrestBitmap. On the background path the view first shows a tiny placeholder inside an
 * AsyncDrawable that weakly points at its BitmapWorkerTask. The finished bitmap is applied only if
 * the view still points at that same task, so a reused view never gets an older crest. Finished
 * crests go into the World memory cache under a key built from the pixel size and the crest parts.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansanor.fussballmanager.World;

import de.prirafen.database.Verein;

import java.lang.ref.WeakReference;

public class MyLogo extends ImageView {
	Bitmap logo;

	public MyLogo(Context c) {
		super(c);
	}

	public MyLogo(Context c, AttributeSet a) {
		super(c, a);
	}

	public MyLogo(Context c, AttributeSet a, int dom) {
		super(c, a, dom);
	}

	/**
	 * Background, cached path. A logoOben of -1 is treated as 0. threadid is the request id handed
	 * to cancelPotentialWork and to the task.
	 */
	public void getWappenImg(int groesse, Verein team, int threadid) {
		int logooben = team.logoOben;

		if (logooben == -1)
			logooben = 0;

		setCrestBitmap(false, getSize(groesse), team.logoForm, team.logoFormFarbe, team.logoMuster, team.logoMusterFarbe, team.logoSymbol, team.logoSymbolFarbe,
				logooben, threadid);

	}

	/**
	 * Same inputs as getWappenImg, but the crest is drawn synchronously at the getSize value, with
	 * no screen scaling and no cache.
	 */
	public void getWappenImgDirekt(int groesse, Verein team, int threadid) {
		int logooben = team.logoOben;

		if (logooben == -1)
			logooben = 0;

		setCrestBitmap(true, getSize(groesse), team.logoForm, team.logoFormFarbe, team.logoMuster, team.logoMusterFarbe, team.logoSymbol, team.logoSymbolFarbe,
				logooben, threadid);

	}

	/**
	 * Returns the task behind the view's current drawable. Returns null when the view is null,
	 * holds no AsyncDrawable, or the weakly held task has been collected.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {

		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}

		return null;

	}

	/**
	 * Returns false only when a running task already carries the same nonzero id. Otherwise any
	 * old task is cancelled, and true tells the caller to start a new one.
	 */
	public static boolean cancelPotentialWork(int data, ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final int bitmapData = bitmapWorkerTask.data;
			if (bitmapData == 0 || bitmapData != data) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;

	}

	/**
	 * Maps a size code to a base size: 20 gives 44, 40 gives 88, and any other value gives 176.
	 */
	public static int getSize(int size) {
		int groesse = 176;

		switch (size) {
		case 20:
			groesse = 44;
			break;
		case 40:
			groesse = 88;
			break;
		default:
			groesse = 176;
			break;
		}

		return groesse;
	}

	void setCrestBitmap(boolean direkt, int size, int form, int formfarbe, int muster, int musterfarbe, int symbol, int symbolfarbe, int logooben,
			int threadid) {
		if (logooben == -1)
			logooben = 0;

		if (direkt) {
			SocCrestFactory factory = new SocCrestFactory();
			factory.Setup();
			logo = factory.CreateCrestImageOldStyle(size, form, formfarbe, muster, musterfarbe, symbol, symbolfarbe, logooben);
			this.setImageBitmap(logo);
		} else {
			// The base size is scaled by screen class: 88 on screenSize 3 becomes 176, and on 2 it
			// becomes 132, before dp2px. Other classes keep it unchanged.
			float zoom = (float) size;

			World world = World.getInstance();

			// scale up for larger screens
			switch ((int) world.mainLayout.screenSize) {
			case 2:
				zoom = zoom * 1.5f;
				break;
			case 3:
				zoom = zoom * 2.0f;
				break;
			}

			int dp = Tools.dp2px(zoom);

			// The key is fixed width and zero padded, so dp 88 with form 5 starts as 0088005.
			// onPostExecute rebuilds the same format to store the bitmap, so the two formats must
			// stay identical.
			Bitmap bitmap = world.getBitmapFromMemCache(String.format("%04d%03d%03d%03d%03d%03d%03d%03d", dp, form, formfarbe, muster, musterfarbe, symbol,
					symbolfarbe, logooben));

			if (bitmap != null) {
				this.setImageBitmap(bitmap);
			} else {
				SocCrestFactory factory = new SocCrestFactory();
				factory.Setup();
				// A size-1 placeholder is drawn here and shown until the background task delivers
				// the full crest.
				logo = factory.CreateCrestImageOldStyle(1, form, formfarbe, muster, musterfarbe, symbol, symbolfarbe, logooben);

				if (cancelPotentialWork(threadid, this)) {
					final BitmapWorkerTask task = new BitmapWorkerTask(this, logo);
					// The task stays in world.threadlist until its onPostExecute or onCancelled removes it.
					world.threadlist.add(task);
					// Setting this drawable ties the view to the task, which getBitmapWorkerTask
					// later reads back.
					final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), logo, task);
					this.setImageDrawable(asyncDrawable);
					// The argument order must match indices 0 to 8 read in doInBackground.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dp, form, formfarbe, muster, musterfarbe, symbol, symbolfarbe, logooben, threadid);
				}
			}
		}

	}

	public void setWappenImg(Bitmap wappen) {
		setImageBitmap(wappen);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (logo != null)
			logo = null;
	}

	public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private int dp = 0;
		private int form = 0;
		private int formfarbe = 0;
		private int muster = 0;
		private int musterfarbe = 0;
		private int symbol = 0;
		private int symbolfarbe = 0;
		private int logo = 0;
		private int data = 0;

		BitmapWorkerTask(ImageView imageView, Bitmap bitmap) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// Build crest image in background.
		@Override
		protected Bitmap doInBackground(Integer... params) {
			dp = params[0];
			form = params[1];
			formfarbe = params[2];
			muster = params[3];
			musterfarbe = params[4];
			symbol = params[5];
			symbolfarbe = params[6];
			logo = params[7];
			data = params[8];

			SocCrestFactory factory = new SocCrestFactory();
			factory.Setup();
			return factory.CreateCrestImageOldStyle(dp, form, formfarbe, muster, musterfarbe, symbol, symbolfarbe, logo);
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			World world = World.getInstance();

			// A cancelled task drops its result, so it is neither shown nor cached.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
				// A newer request replaces the view's drawable, so an older task that finishes
				// late fails this check and leaves the view alone.
				if (this == bitmapWorkerTask && imageView != null) {
					imageView.setImageBitmap(bitmap);
					world.addBitmapToMemoryCache(String.format("%04d%03d%03d%03d%03d%03d%03d%03d", dp, form, formfarbe, muster, musterfarbe, symbol, symbolfarbe,
							logo), bitmap);
				}
			}

			if (world != null) {
				world.threadlist.remove(this);
			}
		}

		// A cancelled task skips onPostExecute, so it leaves the list here.
		@Override
		protected void onCancelled(Bitmap bitmap) {
			World world = World.getInstance();

			if (world != null) {
				world.threadlist.remove(this);
			}
		}
	}

	/**
	 * Wraps the placeholder bitmap and holds only a weak reference to its task, so the view can
	 * name its pending load without keeping the task alive.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

}
