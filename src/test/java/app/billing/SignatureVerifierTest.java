/*
 * Checks verifySignature against a freshly generated RSA key pair. Data signed with the private
 * half verifies under the Base64 public key. Altered data, an invalid or empty signature, an empty
 * key and empty data all give false. A key that decodes from Base64 but is not a public key throws
 * IOException.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    static final String DATA = "{\"productId\":\"monthly_subscription\",\"purchaseToken\":\"token-1\"}";

    @Test
    public void onlyDataSignedWithTheKeysPrivateHalfVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The first assert passes only if the verifier checks the signature with this same
        // algorithm.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        // getEncoded gives an RSA public key in its X.509 encoding, and the verifier takes that
        // encoding in Base64.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(SignatureVerifier.verifySignature(key, DATA, signature));
        // Changing one word of the data leaves the signature readable but no longer matching, so
        // verification gives false instead of throwing.
        assertFalse(SignatureVerifier.verifySignature(key, DATA.replace("monthly", "weekly"), signature));
        assertFalse(SignatureVerifier.verifySignature(key, DATA, "not base64!"));
        // The empty key, data and signature cases give false, unlike the non-key bytes in the next
        // test, which throw.
        assertFalse(SignatureVerifier.verifySignature("", DATA, signature));
        assertFalse(SignatureVerifier.verifySignature(key, "", signature));
        assertFalse(SignatureVerifier.verifySignature(key, DATA, ""));
    }

    @Test(expected = IOException.class)
    public void aKeyThatIsNotAPublicKeyIsRefused() throws Exception {
        // These bytes pass Base64 decoding but are not a key, so the failure comes from building
        // the key and is expected as IOException.
        SignatureVerifier.verifySignature(Base64.encodeToString("no key".getBytes(), Base64.DEFAULT), DATA, "c2lnbmF0dXJl");
    }
}
