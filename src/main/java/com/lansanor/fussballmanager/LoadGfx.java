/*
 * Downloads the videos listed in world.videofiles one at a time into the app's files directory.
 * startLoadingVideoBackground fetches the entry at count. On success, nextVideo saves that entry
 * to shared preferences, advances count and starts the next download. After the last entry,
 * endVideo rebuilds the list from server entries that fail checkData. count, isDownloading and
 * isVideos are shared with the callbacks, so start() must run first; otherwise a success callback
 * stops the chain.
 */
package com.lansanor.fussballmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import de.prirafen.common.Tools;
import de.prirafen.database.VideoData;

import java.io.File;
import java.io.IOException;

public class LoadGfx {

	public boolean isDownloading = false;
	int				count = 0;
	int				sollbytes = 100;
	int				istbytes = 0;
	boolean			loadBackground;
	int				isVideos = 0;
	/**
	 * Static, so each new LoadGfx replaces the client used by every instance.
	 */
	private static AsyncHttpClient	client;
	private World   world = World.getInstance();
	String path = "iPad.zip";

	public LoadGfx()
	{
		client = new AsyncHttpClient();
	}

	public void start() {
		count = 0;
		sollbytes = 100;
		istbytes = 0;
		isDownloading = true;
	}

	/**
	 * Returns null when the canonical path leaves the files directory (for example "../x") or
	 * cannot be resolved, so callers treat null as a failed download.
	 */
	private File fileInFilesDir(String fileName) {
		File dir = World.mainActivity.getFilesDir();
		File f = new File(dir, fileName);
		try {
			String basePath = dir.getCanonicalPath();
			String filePath = f.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (filePath.startsWith(prefix)) {
				return f;
			}
		} catch (IOException e) {
			Tools.logger("Invalid file name: " + fileName);
		}
		return null;
	}

	private void deleteOldFile(String fileName) {
		File oldfile;

		oldfile = fileInFilesDir(fileName);
		if (oldfile != null && oldfile.exists()) {
			oldfile.delete();
		}
	}

	/**
	 * count must index an entry of world.videofiles. isVideos = 1 is checked by the callbacks
	 * before continuing the chain.
	 */
	void startLoadingVideoBackground() {
		VideoData vd;
		isVideos = 1;

		loadBackground = true;
		vd = world.videofiles.get(count);
		String url = String.format("http://downloads.example/SocVideos/%s", vd.filename);
		path = vd.filename;
		File f = fileInFilesDir(path);
		if (f == null) {
			count = 0;
			world.returnFromUpdate(true, true, true);
			Tools.logger("Failed downloading " + path);
			return;
		}
		// Removing any earlier copy first means the handler writes a fresh file.
		deleteOldFile(path);
		client.get(url, null, new FileAsyncHttpResponseHandler(f) {
			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, File file) {
				// Any failure resets count and reports to world with all three flags set.
				count = 0;
				world.returnFromUpdate(true, true, true);
				Tools.logger("Failed downloading " + file.getName());
			};

			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
				Tools.logger("File downloaded: " + file.length() + "  " + file.getName());
				if (!isDownloading || (isVideos != 1))
					return;
				nextVideo();
			};
		});
		Tools.logger("Lade: " + url);
	}

	void endVideo()
	{
		Tools.logger("Ende Downloads!");
		count = 0;
		isDownloading = false;

		// Nacharbeiten
		world.videofiles.clear();
		// Entries that still fail checkData are collected again for a later run.
		for(int i=0;i < world.serverfiles.size();i++)
		{
			VideoData vd = world.serverfiles.get(i);
			if (!world.checkData(vd, vd.filename)) {
				world.videofiles.add(vd);
			}
		}

		world.returnFromUpdate(true, true, false);
	}

	void nextVideo()
	{
		if (count < world.videofiles.size()) {
			SharedPreferences prefs;
			SharedPreferences.Editor editor;
			// The entry at count is the one just finished, so it is saved before count moves on.
			prefs = world.getMainActivity().getSharedPreferences("com.lansanor.fussballmanager",	Context.MODE_PRIVATE);
			editor = prefs.edit();
			VideoData d = world.videofiles.get(count);
			d.save(editor);
			editor.apply();
		}
		count++;
		if (world.videofiles.size() > count) {
			VideoData vd = world.videofiles.get(count);

			String url = String.format("http://downloads.example/SocVideos/%s", vd.filename);
			path = vd.filename;
			File f = fileInFilesDir(path);
			if (f == null) {
				count = 0;
				world.returnFromUpdate(true, true, true);
				Tools.logger("Failed downloading " + path);
				return;
			}
			deleteOldFile(path);
			client.get(url, null, new FileAsyncHttpResponseHandler(f) {
				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, File file) {
					count = 0;
					world.returnFromUpdate(true, true, true);
					Tools.logger("Failed downloading " + file.getName());
				}

				;

				@Override
				public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
					Tools.logger("File downloaded next: " + file.length() + "  " + file.getName());
					if (!isDownloading || (isVideos != 1))
						return;
					// This callback continues through world.nextVideo() rather than calling this
					// object directly.
					world.nextVideo();
				}

				;
			});
			// Reports progress to world without the finished or failed flags.
			world.returnFromUpdate(true, false, false);
			Tools.logger("Lade next: " + url);
		}
		else {
			endVideo();
		}
	}
}
