// Stand-in for Google Play's APK expansion library (zip_file): reads the expansion file (a plain
// zip) through java.util.zip. A later added patch file's entries replace the main file's.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	static class Eintrag {
		File datei;
		ZipFile zip;
		ZipEntry entry;
		// where the entry's local header starts in the file (from the central directory)
		long kopfOffset;
	}

	private final HashMap<String, Eintrag> eintraege = new HashMap<>();

	public ZipResourceFile(String zipFileName) throws IOException {
		addPatchFile(zipFileName);
	}

	void addPatchFile(String zipFileName) throws IOException {
		File datei = new File(zipFileName);
		ZipFile zip = new ZipFile(datei);
		RandomAccessFile f = new RandomAccessFile(datei, "r");
		try {
			// The end of central directory record is the last "PK\5\6" in the file; a comment of up
			// to 65535 bytes may follow it.
			long laenge = f.length();
			int max = (int) Math.min(laenge, 22 + 65535);
			byte[] ende = new byte[max];
			f.seek(laenge - max);
			f.readFully(ende);
			ByteBuffer e = ByteBuffer.wrap(ende).order(ByteOrder.LITTLE_ENDIAN);
			int pos = max - 22;
			while (pos >= 0 && e.getInt(pos) != 0x06054b50) pos--;
			if (pos < 0) throw new ZipException("no end of central directory: " + zipFileName);
			int anzahl = e.getShort(pos + 10) & 0xffff;
			byte[] verzeichnis = new byte[e.getInt(pos + 12)];
			f.seek(e.getInt(pos + 16) & 0xffffffffL);
			f.readFully(verzeichnis);
			ByteBuffer v = ByteBuffer.wrap(verzeichnis).order(ByteOrder.LITTLE_ENDIAN);
			int p = 0;
			for (int i = 0; i < anzahl; i++) {
				int nameLaenge = v.getShort(p + 28) & 0xffff;
				String name = new String(verzeichnis, p + 46, nameLaenge, StandardCharsets.UTF_8);
				Eintrag eintrag = new Eintrag();
				eintrag.datei = datei;
				eintrag.zip = zip;
				eintrag.entry = zip.getEntry(name);
				eintrag.kopfOffset = v.getInt(p + 42) & 0xffffffffL;
				eintraege.put(name, eintrag);
				p += 46 + nameLaenge + (v.getShort(p + 30) & 0xffff) + (v.getShort(p + 32) & 0xffff);
			}
		} finally {
			f.close();
		}
	}

	/**
	 * The entry's data, unpacked; null when the expansion file has no such entry.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		Eintrag eintrag = eintraege.get(assetPath);
		if (eintrag == null) return null;
		return eintrag.zip.getInputStream(eintrag.entry);
	}

	/**
	 * A descriptor over the entry's bytes inside the zip file, for MediaPlayer and SoundPool. Only
	 * stored (uncompressed) entries have one; null for a compressed or missing entry.
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		Eintrag eintrag = eintraege.get(assetPath);
		if (eintrag == null || eintrag.entry.getMethod() != ZipEntry.STORED) return null;
		try {
			// The data follows the local header (30 bytes), its name and its extra field, whose
			// lengths can differ from the central directory's.
			byte[] kopf = new byte[30];
			RandomAccessFile f = new RandomAccessFile(eintrag.datei, "r");
			try {
				f.seek(eintrag.kopfOffset);
				f.readFully(kopf);
			} finally {
				f.close();
			}
			ByteBuffer k = ByteBuffer.wrap(kopf).order(ByteOrder.LITTLE_ENDIAN);
			long datenOffset = eintrag.kopfOffset + 30 + (k.getShort(26) & 0xffff) + (k.getShort(28) & 0xffff);
			ParcelFileDescriptor pfd = ParcelFileDescriptor.open(eintrag.datei, ParcelFileDescriptor.MODE_READ_ONLY);
			return new AssetFileDescriptor(pfd, datenOffset, eintrag.entry.getSize());
		} catch (IOException e) {
			Log.w("zipro", "no descriptor for " + assetPath, e);
			return null;
		}
	}
}
