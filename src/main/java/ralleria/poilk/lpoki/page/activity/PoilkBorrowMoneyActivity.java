/*
 * Adds nothing to PoilkH5Activity, so the same web page runs under a separate activity class.
 */
package ralleria.poilk.lpoki.page.activity;

public class PoilkBorrowMoneyActivity extends PoilkH5Activity {
}
