/*
 * Holds coin-cost and free-period values as public fields, and Gson maps each field to the JSON
 * key named in its SerializedName annotation. Nothing here checks the values or relates the begin
 * and end times to each other.
 */
package app.gaming.coins;

public final class FreeCoinsInfo {
    @com.google.gson.annotations.SerializedName("coinsConsume")
    public int coinsConsume;
    @com.google.gson.annotations.SerializedName("freeBeginTime")
    public long freeBeginTime;
    @com.google.gson.annotations.SerializedName("freeEndTime")
    public long freeEndTime;
    @com.google.gson.annotations.SerializedName("isDailyFree")
    public boolean isDailyFree;
    @com.google.gson.annotations.SerializedName("isLimitTime")
    public boolean isLimitTime;
    @com.google.gson.annotations.SerializedName("oriCoinsConsume")
    public int oriCoinsConsume;
}
