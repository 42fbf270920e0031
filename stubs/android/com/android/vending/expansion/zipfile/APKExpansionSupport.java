// Stand-in for Google Play's APK expansion library (zip_file): finds the app's expansion files
// where Play puts them and the library looks, <external storage>/Android/obb/<package>/ with the
// names main.<version>.<package>.obb and patch.<version>.<package>.obb.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class APKExpansionSupport {

	/**
	 * The paths of the expansion files that exist, main first; a version of 0 or less is not
	 * looked for.
	 */
	public static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
		String packageName = ctx.getPackageName();
		File ordner = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		ArrayList<String> pfade = new ArrayList<>();
		if (mainVersion > 0) {
			File main = new File(ordner, "main." + mainVersion + "." + packageName + ".obb");
			if (main.isFile()) pfade.add(main.getPath());
		}
		if (patchVersion > 0) {
			File patch = new File(ordner, "patch." + patchVersion + "." + packageName + ".obb");
			if (patch.isFile()) pfade.add(patch.getPath());
		}
		return pfade.toArray(new String[0]);
	}

	/**
	 * The main file with the patch file over it; null when there is no expansion file.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
		ZipResourceFile datei = null;
		for (String pfad : getAPKExpansionFiles(ctx, mainVersion, patchVersion)) {
			if (datei == null) datei = new ZipResourceFile(pfad);
			else datei.addPatchFile(pfad);
		}
		return datei;
	}
}
