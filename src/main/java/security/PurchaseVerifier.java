/*
 * Checks that a purchase's data was signed with the private key matching the app's public key. The
 * Base64 X.509 key becomes an RSA PublicKey, the signature is Base64-decoded, and Signature with
 * SHA1withRSA verifies it over the data's bytes. Missing inputs, a badly encoded signature and
 * verification errors all return false. A malformed key throws IOException, and a missing
 * algorithm throws RuntimeException.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a purchase's signed data (SHA1withRSA) with the app's Base64 public licence key. The key
 * is not part of this source tree, so no purchase passes.
 */
public final class PurchaseVerifier {
    private static final String TAG = "PurchaseVerifier";
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    public static boolean verify(String signedData, String signature) throws IOException {
        // An empty data string, key or signature returns false before any decoding is tried.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY)
                || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
        return verify(key, signedData, signature);
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            // X509EncodedKeySpec expects the key in DER SubjectPublicKeyInfo form.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // Bad Base64 (IllegalArgumentException) and a bad key structure both reach the caller
            // of verify as IOException.
            throw new IOException("Invalid key specification: " + e);
        }
    }

    private static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(publicKey);
            // getBytes uses the platform default charset, so the data must encode to the same
            // bytes that were signed.
            signatureAlgorithm.update(signedData.getBytes());
            return signatureAlgorithm.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            Log.w(TAG, "Signature verification failed: " + e);
        }
        // Reached only after an InvalidKeyException or SignatureException has been logged.
        return false;
    }
}
