/*
 * Computes a Base64 SHA digest of the app's signing certificate, read from PackageManager, to send
 * as the "Hashkey" header. Failures are recorded and leave the value empty.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import crash.CrashReporter;

/**
 * The app's signing-certificate hash (SHA, Base64), sent as the "Hashkey" header; empty when the
 * package has no signature.
 */
public final class HashKeyUtil {

    public static String getHashKey(Context context) {
        String hashKey = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                // With several signatures, each digest overwrites the one before, so the last
                // signature's hash is returned.
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // NO_WRAP keeps the value on one line, as a header value must be.
                    hashKey = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
        return hashKey;
    }
}
