/*
 * Checks a SHA1withRSA signature over a string against a base64-encoded X.509 RSA public key.
 * Empty inputs, an undecodable signature, an unusable key or a mismatch all yield false. A
 * malformed key spec raises IOException, and a missing algorithm raises RuntimeException.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import playbilling.PurchaseCallback;

public final class SignatureVerifier implements PurchaseCallback {
    /**
     * Verifies that the data was signed with the private key that matches
     * the given public key.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the base64-encoded signature for the data, signed with the private key
     * @return true if the signature matches the data
     * @throws IOException if the public key specification is invalid
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) throws IOException {
        boolean empty = TextUtils.isEmpty(signedData);
        boolean verified = false;
        // All three inputs must be non-empty, and TextUtils treats null as empty; otherwise the
        // method returns false without decoding anything.
        if (!empty && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            PublicKey key;
            try {
                // Flag 0 selects default Base64 decoding; invalid base64 in the key throws
                // IllegalArgumentException, which is not caught here and reaches the caller.
                byte[] keyBytes = Base64.decode(base64PublicKey, 0);
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                String message = "Invalid key specification: " + e;
                throw new IOException(message);
            }

            byte[] signatureBytes;
            try {
                signatureBytes = Base64.decode(signature, 0);
            } catch (IllegalArgumentException e) {
                // A signature that is not valid base64 returns false instead of throwing.
                return verified;
            }

            try {
                Signature instance = Signature.getInstance("SHA1withRSA");
                instance.initVerify(key);
                // getBytes uses the platform default charset, so these bytes must equal the ones
                // that were originally signed.
                instance.update(signedData.getBytes());
                if (instance.verify(signatureBytes)) {
                    verified = true;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException | SignatureException e) {
                // an unusable key or signature counts as not verified
            }
            return verified;
        }
        return false;
    }
}
