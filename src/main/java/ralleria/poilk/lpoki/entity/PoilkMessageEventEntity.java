/*
 * Carries a text message over EventBus; PoilkMainActivity acts only on "goLogin".
 */
package ralleria.poilk.lpoki.entity;

public class PoilkMessageEventEntity {
    public String message;

    public PoilkMessageEventEntity(String message) {
        this.message = message;
    }
}
