/*
 * Pins down the account, mobile-number and ID-card rules by boundary cases. Accounts of 6 and 16
 * letters or digits pass, while 5 or 17 characters, an underscore or an empty string fail. A
 * mobile number passes only as 11 digits beginning with 1. An 18-character ID passes only with a
 * matching check digit, where X counts in either case.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void accountRules() {
        assertTrue(AccountValidator.isValidAccount("abc123"));
        assertTrue(AccountValidator.isValidAccount("Abcdefgh12345678"));
        assertFalse(AccountValidator.isValidAccount("abc12"));
        assertFalse(AccountValidator.isValidAccount("Abcdefgh123456789"));
        assertFalse(AccountValidator.isValidAccount("abc_123"));
        assertFalse(AccountValidator.isValidAccount(""));
    }

    @Test
    public void mobileRules() {
        assertTrue(AccountValidator.isMobileNumber("13800001111"));
        assertFalse(AccountValidator.isMobileNumber("1380000111"));
        assertFalse(AccountValidator.isMobileNumber("23800001111"));
        assertFalse(AccountValidator.isMobileNumber("1380000111a"));
    }

    @Test
    public void idCardCheckDigit() {
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertTrue(IdCardValidator.isValid("440524188001010014"));
        // Same first 17 characters as the valid ID above with the last character changed to 1, so
        // only the check digit makes it fail.
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        // Seventeen characters, one short of a full ID.
        assertFalse(IdCardValidator.isValid("11010519491231002"));
        // An X in the position before the last is refused even though the last one may be X.
        assertFalse(IdCardValidator.isValid("1101051949123100XX"));
    }
}
