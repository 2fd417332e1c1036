package app.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.PasswordHasher.HashAlgorithm;
import com.google.common.io.BaseEncoding;
import de.rtner.security.auth.spi.PBKDF2Engine;
import de.rtner.security.auth.spi.PBKDF2Parameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordHasherTest {

    @Test
    public void bcryptHashVerifies() {
        String hash = PasswordHasher.hashPassword(HashAlgorithm.BCRYPT, "s3cret", 6);
        assertTrue(hash.startsWith("bcrypt$$2a$06$"));
        assertTrue(BCrypt.checkpw("s3cret", hash.substring("bcrypt$".length())));
        assertFalse(BCrypt.checkpw("s3cre", hash.substring("bcrypt$".length())));
    }

    @Test
    public void pbkdf2HashVerifies() {
        String hash = PasswordHasher.hashPassword(HashAlgorithm.PKDF2_SHA256, "s3cret", 1000);
        // pbkdf2_sha256$<iterations>$<salt>$<base64 key>
        String[] parts = hash.split("\\$");
        assertEquals(4, parts.length);
        assertEquals("pbkdf2_sha256", parts[0]);
        PBKDF2Parameters params = new PBKDF2Parameters("HmacSHA256", "UTF-8",
            parts[2].getBytes(UTF_8), Integer.parseInt(parts[1]), BaseEncoding.base64().decode(parts[3]));
        assertEquals(1000, params.getIterationCount());
        assertTrue(new PBKDF2Engine(params).verifyKey("s3cret"));
        assertFalse(new PBKDF2Engine(params).verifyKey("S3cret"));
    }
}
