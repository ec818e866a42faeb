/*
 * Declares a final class that has no fields and no methods.
 */
package app.gaming.coins;

public final class CoinsConstants {
}
