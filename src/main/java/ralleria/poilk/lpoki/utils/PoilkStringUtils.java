/*
 * True for null or zero length; a blank string such as " " counts as non-empty.
 */
package ralleria.poilk.lpoki.utils;

public class PoilkStringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
