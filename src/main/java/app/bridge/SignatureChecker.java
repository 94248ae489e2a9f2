package app.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the app's signing certificate: verifySignature() is true only if the SHA-1 of one of
 * the certificates the app is signed with equals the expected value (hex; case and ':' separators
 * do not matter). No certificate, no expected value or no match refuses.
 */
public class SignatureChecker {

    private final Context context;
    private final String expectedSha1;

    public SignatureChecker(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    public boolean verifySignature() {
        String expected = normalize(expectedSha1);
        if (expected.isEmpty()) {
            return false;
        }
        Signature[] signatures;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (signatures == null) {
            return false;
        }
        for (Signature signature : signatures) {
            if (signature != null && expected.equals(sha1(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    private static String normalize(String sha1) {
        return sha1 == null ? "" : sha1.replace(":", "").trim().toLowerCase();
    }

    private static String sha1(byte[] certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
