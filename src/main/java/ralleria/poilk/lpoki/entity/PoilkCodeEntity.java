/*
 * Holds a single field that matches the errorMsg key of the server's error bodies.
 */
package ralleria.poilk.lpoki.entity;

public class PoilkCodeEntity {
    public String errorMsg;
}
