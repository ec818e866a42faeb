/*
 * Pairs a fixed game code with a detail string that can be replaced.
 */
package app.database.entity;

public final class GameCodeHolder {
    public final String gameCode;

    public String detail;

    public GameCodeHolder(String gameCode, String detail) {
        this.gameCode = gameCode;
        this.detail = detail;
    }
}
