package com.belraria.videodownloader.utils;

import android.content.Context;

public class StringUtils {

    /**
     * The string resource with the given name, or "" when there is no such resource.
     */
    public static String getRsString(Context ctx, String resName) {
        // getIdentifier returns 0 when no string of that name exists in the app package. That case
        // maps to an empty string instead of a lookup that would throw.
        int id = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns each \\uXXXX escape into its character, e.g. "\\u0040type" becomes "@type"; all other
     * text, other backslashes included, is kept as it is.
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // i + 5 < length guarantees that all four hex digits are present, so a truncated
            // escape at the end of the string is copied as plain text.
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    // Each escape yields one UTF-16 unit, so a surrogate pair written as two
                    // escapes becomes a single character again.
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the backslash as text
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
