/*
 * Sends a ContractInfoRequest with the context's device id and the uid and token of the inherited
 * userInfo, and returns the ChannelList. It overrides doRequest rather than runInBackground. The
 * constructor flag picks exactly one display mode: showProgress when true, or background when
 * false.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.response.ChannelList;

public class ProfileTask extends AbstractLoginTask {

	public ProfileTask(Activity ctx, String capability, String realm,
			boolean bForeground, TaskCallback<ChannelList> callback) {
		super(ctx, capability, realm, callback);
		if (bForeground) {
			showProgress();
		}
		else {
			// Never set together with showProgress, since the two branches are exclusive.
			background = true;
		}
	}

	@Override
	public Object doRequest(TaskContext taskContext) throws ServerException {
		return new ServerRequestExecutor<ChannelList>(activity, gameId, userId).execute(//
				new ContractInfoRequest(taskContext.getUserAccount().deviceId, userInfo.uid, userInfo.token));
	}

}
