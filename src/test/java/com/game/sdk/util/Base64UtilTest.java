/*
 * Checks Base64Util under Robolectric. Text with non-ASCII characters and a space must survive an
 * encode/decode round trip and encode to standard Base64 characters only. The random generator
 * must give exactly the length asked for, using digits and only letters with even character codes,
 * and an empty string for zero.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilTest {

    @Test
    public void roundTripAndRandomAlphabet() {
        String encoded = Base64Util.encode("user:密码 1");
        assertEquals("user:密码 1", new String(Base64Util.decode(encoded)));
        // The pattern allows only the standard alphabet and '=' padding, so '-', '_' or a line
        // break in the output would fail this.
        assertTrue(encoded.matches("[A-Za-z0-9+/=]+"));

        String random = Base64Util.createBigSmallLetterStrOrNumberRadom(400);
        assertEquals(400, random.length());
        for (char c : random.toCharArray()) {
            // Letters come only from even codes; the rest are digits.
            assertTrue(String.valueOf(c), Character.isDigit(c)
                    || ((c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') && c % 2 == 0));
        }
        assertEquals("", Base64Util.createBigSmallLetterStrOrNumberRadom(0));
    }
}
