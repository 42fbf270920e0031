/*
 * Supplies the expansion-file DownloaderService with the public key, salt and alarm receiver class
 * name it asks for through these three overrides.
 */
package de.prirafen.common;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class Downloader extends DownloaderService {

    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
            16, 17, 18, 19, 20 };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return AlarmReceiver.class.getName();
    }
}
