/*
 * Holds a trial-game time reply and turns it into display text. getDailyMessage and
 * getLimitMessage each divide a raw count by 60, round up, and put the result into a Chinese
 * minutes sentence. Both return an empty string when the count is null or 0. getLimitMessage also
 * picks its sentence from limitType. isDaily and isLimit unwrap the nullable flags with false as
 * the default.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class TrialGameRemainResp extends SimpleHttp.Response {
    @SerializedName("is_daily_free")
    public Boolean isDailyFree;
    @SerializedName("is_limit_time")
    public Boolean isLimitTime;
    @SerializedName("limit_time")
    public Integer limitTime;
    @SerializedName("limit_type")
    public String limitType;
    /**
     * The key is today_free_time although the field is named totalFreeTime. getDailyMessage reads
     * this field.
     */
    @SerializedName("today_free_time")
    public Integer totalFreeTime;

    public final String getDailyMessage() {
        Integer totalFreeTime = this.totalFreeTime;
        if (totalFreeTime == null || totalFreeTime.intValue() == 0) {
            return "";
        }
        // 向上取整为分钟
        Object[] args = Arrays
                .copyOf(new Object[]{Integer.valueOf((int) (float) Math.ceil(totalFreeTime.intValue() / 60.0f))},
                1);
        // Math.ceil on the float quotient rounds any remainder up: 90 gives 1.5 and then 2, 120
        // gives exactly 2, and 30 gives 1.
        String message = String.format("本日剩余限免:%s分钟", args);
        return message;
    }

    public final String getLimitMessage() {
        String message;
        Integer limitTime = this.limitTime;
        if (limitTime == null || limitTime.intValue() == 0) {
            return "";
        }
        String limitType = this.limitType;
        // This null check must come first, since a switch on a null String throws
        // NullPointerException.
        if (limitType == null) {
            return "";
        }
        // Only daily, weekly, total and monthly produce text, and all use the same rounding. For
        // example, weekly with limitTime 3601 gives 61 minutes. Any other type, including a
        // different case, returns an empty string.
        switch (limitType) {
            case "daily": {
                Object[] args = Arrays.copyOf(
                        new Object[]{Integer.valueOf((int) (float) Math.ceil(limitTime.intValue() / 60.0f))},
                        1);
                message = String.format("本日限制时长:%s分钟", args);
                break;
            }
            case "weekly": {
                Object[] args = Arrays.copyOf(
                        new Object[]{Integer.valueOf((int) (float) Math.ceil(limitTime.intValue() / 60.0f))},
                        1);
                message = String.format("本周限制时长:%s分钟", args);
                break;
            }
            case "total": {
                Object[] args = Arrays.copyOf(
                        new Object[]{Integer.valueOf((int) (float) Math.ceil(limitTime.intValue() / 60.0f))},
                        1);
                message = String.format("剩余限制时长:%s分钟", args);
                break;
            }
            case "monthly": {
                Object[] args = Arrays.copyOf(
                        new Object[]{Integer.valueOf((int) (float) Math.ceil(limitTime.intValue() / 60.0f))},
                        1);
                message = String.format("本月限制时长:%s分钟", args);
                break;
            }
            default:
                return "";
        }
        return message;
    }

    public final Integer getLimitTime() {
        return this.limitTime;
    }

    public final String getLimitType() {
        return this.limitType;
    }

    public final Integer getTotalFreeTime() {
        return this.totalFreeTime;
    }

    /**
     * Unlike isDailyFree, which can return null, this maps null to false.
     */
    public final boolean isDaily() {
        Boolean isDailyFree = this.isDailyFree;
        if (isDailyFree != null) {
            return isDailyFree.booleanValue();
        }
        return false;
    }

    public final Boolean isDailyFree() {
        return this.isDailyFree;
    }

    /**
     * Same rule as isDaily: a null isLimitTime reads as false.
     */
    public final boolean isLimit() {
        Boolean isLimitTime = this.isLimitTime;
        if (isLimitTime != null) {
            return isLimitTime.booleanValue();
        }
        return false;
    }

    public final Boolean isLimitTime() {
        return this.isLimitTime;
    }

    public final void setDailyFree(Boolean isDailyFree) {
        this.isDailyFree = isDailyFree;
    }

    /**
     * This overload sets the isLimitTime flag, not limitTime. The argument type alone decides
     * which field changes.
     */
    public final void setLimitTime(Boolean isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    public final void setLimitTime(Integer limitTime) {
        this.limitTime = limitTime;
    }

    public final void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public final void setTotalFreeTime(Integer totalFreeTime) {
        this.totalFreeTime = totalFreeTime;
    }
}
