/*
 * Upper-cases only the first character of a word, turning null or empty input into "", e.g.
 * "pixel" into "Pixel".
 */
package com.cyrarix.sdk.core.util;

import android.text.TextUtils;

public final class StringUtils {

    public static String capitalize(String word) {

        if (TextUtils.isEmpty(word)) {
            return "";
        }

        char firstLetter = word.charAt(0);

        return Character.isUpperCase(firstLetter) ? word : Character.toUpperCase(firstLetter) + word.substring(1);
    }
}
