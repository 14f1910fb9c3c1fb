/*
 * Inserts thousands separators from the right. For "3000000", commas go in at index 4 and then at
 * index 1, giving "3,000,000"; "100" stays as it is.
 */
package ralleria.poilk.lpoki.utils;

public class PoilkArithUtil {
    public static String addComma3(String number) {
        StringBuilder builder = new StringBuilder(number);
        for (int i = builder.length() - 3; i > 0; i -= 3) {
            builder.insert(i, ',');
        }
        return builder.toString();
    }
}
