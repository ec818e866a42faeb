package app.gaming.coins;

/**
 * Fields are filled by JSON keys named in the annotations, so renaming a field keeps its key.
 */
public final class FreeCoinsInfo {
    @e.f.b.v.c("coinsConsume")
    public int coinsConsume;
    @e.f.b.v.c("freeBeginTime")
    public long freeBeginTime;
    @e.f.b.v.c("freeEndTime")
    public long freeEndTime;
    @e.f.b.v.c("isDailyFree")
    public boolean isDailyFree;
    @e.f.b.v.c("isLimitTime")
    public boolean isLimitTime;
    @e.f.b.v.c("oriCoinsConsume")
    public int oriCoinsConsume;
}
