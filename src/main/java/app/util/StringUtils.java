/*
 * Null-or-empty check for strings. A string of only spaces counts as content.
 */
package app.util;

public class StringUtils {
    public static final String EMPTY = "";

    public static boolean isNullOrEmpty(final String strMaybeEmpty) {
        return strMaybeEmpty == null || EMPTY.equals(strMaybeEmpty);
    }
}
