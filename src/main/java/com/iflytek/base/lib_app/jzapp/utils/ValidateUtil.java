package com.iflytek.base.lib_app.jzapp.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the login and register screens.
 */
public class ValidateUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** 6 to 20 characters of letters, digits and ASCII punctuation (no spaces, no other script). */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");

    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean validatePassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
