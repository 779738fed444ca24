/*
 * String tags for water-jug kinds (exchange, container) and a local label.
 */
package app.common;

public class WaterJugKeys {
    public static final String exchangeType = "exchange";
    public static final String containerType = "container";
    public static final String localLabel = "local";
}
