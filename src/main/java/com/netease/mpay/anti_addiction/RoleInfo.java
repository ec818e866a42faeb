/*
 * Mutable holder for a role's anti-addiction state: server-reported flags and result code,
 * realname and contact details, hosts, play and tip levels, and the margins of the countdown
 * window. The update methods merge in different ways: updateStatus overwrites, setMainHost and
 * setAccount overwrite only with non-empty values, and updateHosts and fillAccount keep existing
 * non-empty values and fill only the blanks.
 */
package com.netease.mpay.anti_addiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.http.HttpTransportHolder;

public class RoleInfo {

    public String optionalRealnameMsg;
    public String forceRealnameMsg;
    public String sessionId;
    public String roleId;
    public boolean minorFlag;
    public boolean adultFlag;
    public String idCard;
    public String realName;
    public String token;
    public String phone;
    public String mainHost;
    public String backupHost;
    public int timeLimit;
    public int extraTime;
    public int resultCode = 0;
    public boolean needLogin = true;
    public int playLevel = 0;

    public int tipLevel = 0;
    /** Margins of the countdown window (AntiAddiction.updateAasCountdownPosition). */
    public int countdownLeft;
    public int countdownTop;
    public int countdownRight;
    public int countdownBottom;

    public String getIdCard() {
        return idCard;
    }
    /**
     * The sectionId argument is stored as sessionId.
     */
    public void updateStatus(int resultCode, int port, boolean isAdult, String sectionId, String roleId, boolean minorFlag) {
        this.resultCode = resultCode;
        this.adultFlag = isAdult;
        this.minorFlag = minorFlag;
        this.sessionId = sectionId;
        this.roleId = roleId;
    }

    public void setMainHost(final String host){
        if (!TextUtils.isEmpty(host)) {
            this.mainHost = host;
            Logger.log("updateMainHost to " + mainHost);
        }
    }

    /**
     * account is stored in optionalRealnameMsg and accountToken in forceRealnameMsg, each only
     * when non-empty.
     */
    public void setAccount(String account, String accountToken){
        if (!TextUtils.isEmpty(account)) {
            this.optionalRealnameMsg = account;
        }

        if (!TextUtils.isEmpty(accountToken)) {
            this.forceRealnameMsg = accountToken;
        }
    }

    /**
     * Each field keeps its current value unless that value is empty; for example, an existing
     * mainHost stays even when a new one is passed.
     */
    public void updateHosts(final String realName, final String idCard, final String mobile, final String token,
                               final String mainHost, final String backupHost) {
        this.realName = pickNonEmpty(this.realName, realName);
        this.idCard = pickNonEmpty(this.idCard, idCard);
        this.phone = pickNonEmpty(this.phone, mobile);
        this.token = pickNonEmpty(this.token, token);
        this.mainHost = pickNonEmpty(this.mainHost, mainHost);
        this.backupHost = pickNonEmpty(this.backupHost, backupHost);
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Existing values take priority here, the reverse of setAccount.
     */
    public void fillAccount(String account, String accountToken){
        if (TextUtils.isEmpty(this.optionalRealnameMsg)) {
            this.optionalRealnameMsg = account;
        }
        if (TextUtils.isEmpty(this.forceRealnameMsg)) {
            this.forceRealnameMsg = accountToken;
        }
    }

    public String getMainHost() {
        return mainHost;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns first unless it is null or empty; for example, ("", "b") gives "b".
     */
    public final String pickNonEmpty(final String first, final String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Result code 0 counts as OK, and 0 is also the default.
     */
    public boolean isResultOk() {
        return resultCode == 0;
    }

    /**
     * Requires a main host and HttpTransportHolder reporting enabled.
     */
    public boolean isHostReachable(){
        return !TextUtils.isEmpty(mainHost) && HttpTransportHolder.isEnabled();
    }

    public int getPlayLevel() {
        return playLevel;
    }

    public int getTipLevel() {
        return tipLevel;
    }

    /**
     * Both levels must be in the range 1 to 3, so the defaults of 0 fail this check.
     */
    public boolean isLevelsValid(){
        return playLevel >= 1 && playLevel <= 3 && tipLevel >= 1 && tipLevel <= 3;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getExtraTime() {
        return extraTime;
    }
}
