package com.example.expensemanager.tracker.util;

import android.util.Patterns;

/**
 * Checks on what the user types into forms.
 */
public class ValidationUtil {

    // True for a well-formed email address such as "name@mail.com"; false for null.
    public static boolean emailCheck(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
