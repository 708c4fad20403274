package com.sydavex.kmbfeze.helper;

import java.util.regex.Pattern;

/**
 * Input checks of the login and register screens. The country code is picked apart from the
 * number, so a number is its national digits only.
 */
public final class CharSequenceValidCheck {

    // 6 to 15 digits (E.164 allows 15 at most)
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");
    // 6 to 16 characters without spaces
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    private CharSequenceValidCheck() {
    }

    public static boolean loginPhoneNumberCheck(CharSequence phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean passwordStrCheck(CharSequence password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
