package com.sydavex.kmbfeze.helper;

import static com.sydavex.kmbfeze.helper.CharSequenceValidCheck.loginPhoneNumberCheck;
import static com.sydavex.kmbfeze.helper.CharSequenceValidCheck.passwordStrCheck;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password rules of the login, register, bind and reset screens. */
public class CharSequenceValidCheckTest {

    @Test
    public void phoneIsSixToFifteenDigitsWithoutCountryCode() {
        assertTrue(loginPhoneNumberCheck("13800000000"));
        assertTrue(loginPhoneNumberCheck("123456"));
        assertTrue(loginPhoneNumberCheck("123456789012345"));
        assertFalse(loginPhoneNumberCheck("12345"));
        assertFalse(loginPhoneNumberCheck("1234567890123456"));
        assertFalse(loginPhoneNumberCheck("+8613800000000"));
        assertFalse(loginPhoneNumberCheck("138 0000 0000"));
        assertFalse(loginPhoneNumberCheck(null));
    }

    @Test
    public void passwordIsSixToSixteenCharactersWithoutSpaces() {
        assertTrue(passwordStrCheck("123456"));
        assertTrue(passwordStrCheck("Ab#$%^&*()_+1234"));
        assertFalse(passwordStrCheck("12345"));
        assertFalse(passwordStrCheck("12345678901234567"));
        assertFalse(passwordStrCheck("pass word"));
        assertFalse(passwordStrCheck(null));
    }
}
