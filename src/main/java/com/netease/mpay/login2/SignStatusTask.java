/*
 * Checks the status of a signing QR code for the logged-in user and reduces the server response to
 * one SignStatus value. The start flag chooses between a visible request with a progress display
 * and a silent background one.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.QrcodeContractQueryRequest;
import com.netease.mpay.server.response.QrcodeStatusResponse;

public class SignStatusTask extends AbstractLoginTask {

    public static enum SignStatus {
        NO_SIGN_QR_CODE_NO_SCAN,
        NO_SIGN_QR_CODE_SCANNED,
        NO_SIGN_QR_CODE_EXPIRED,
        SIGNED,
    }

    public String code;

    public SignStatusTask(Activity activity, String userId, String gameGoal, String code, boolean start, TaskCallback<SignStatus> callback) {
        super(activity, userId, gameGoal, callback);
        this.code = code;
        if (start) {
            showProgress();
        } else {
            super.background = true;
        }
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        QrcodeStatusResponse response = new ServerRequestExecutor<QrcodeStatusResponse>(activity, gameId, userId).execute(new QrcodeContractQueryRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, code));
        // A signed status wins over the QR state. After that, qrcodeStatus 1 means scanned, 2
        // means expired, and any other value falls back to not scanned. For example, signStatus 0
        // with qrcodeStatus 2 gives NO_SIGN_QR_CODE_EXPIRED.
        if (1 == response.signStatus) {
            return SignStatus.SIGNED;
        } else if (1 == response.qrcodeStatus) {
            return SignStatus.NO_SIGN_QR_CODE_SCANNED;
        } else if (2 == response.qrcodeStatus) {
            return SignStatus.NO_SIGN_QR_CODE_EXPIRED;
        }
        return SignStatus.NO_SIGN_QR_CODE_NO_SCAN;
    }
}
