package com.evvarix.grocmart.helper;

/**
 * Strength of a password, scored from its length and the kinds of characters it uses.
 */
public enum PasswordStrength {

    WEAK("Weak"),
    MEDIUM("Medium"),
    STRONG("Strong"),
    VERY_STRONG("Very strong");

    public final String msg;

    PasswordStrength(String msg) {
        this.msg = msg;
    }

    /**
     * One point each for 8+ characters, 12+ characters, lower case, upper case, a digit and any
     * other character. 0-2 is weak, 3 medium, 4-5 strong, 6 very strong.
     */
    public static PasswordStrength calculate(String password) {
        int score = 0;
        boolean lower = false, upper = false, digit = false, special = false;

        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                special = true;
            }
        }

        if (password.length() >= 8) score++;
        if (password.length() >= 12) score++;
        if (lower) score++;
        if (upper) score++;
        if (digit) score++;
        if (special) score++;

        if (score <= 2) {
            return WEAK;
        } else if (score == 3) {
            return MEDIUM;
        } else if (score <= 5) {
            return STRONG;
        }
        return VERY_STRONG;
    }
}
