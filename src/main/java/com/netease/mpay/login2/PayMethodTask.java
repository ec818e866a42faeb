/*
 * Loads what a payment-method screen needs. doRequest fetches the contract sign methods first,
 * then the channel list, and returns both in one PayMethodData. If the first request throws a
 * ServerException, the second never runs. The caller can then mark or drop channels with
 * selectMethod and removeMethod, which change the fetched list in place.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractSignMethodsRequest;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.SignMethods;

import java.util.Iterator;

public class PayMethodTask extends AbstractLoginTask<PayMethodTask.PayMethodData> {

    /**
     * Holder for the two responses. A field stays null when its request was not made, and both
     * methods do nothing when the channel list is missing.
     */
    public static class PayMethodData {
        public ChannelList payMethods;
        public SignMethods signMethods;

        public PayMethodData() {
        }

        /**
         * Sets selected on every non-null entry: true where its type equals channelType, false
         * otherwise. With types 1, 2, 3 and channelType 2, only the second entry ends selected. An
         * unknown type clears all of them.
         */
        public void selectMethod(int channelType) {
            if (payMethods != null) {
                if (payMethods.channels != null) {
                    for (ChannelList.ChannelEntry entry : payMethods.channels) {
                        if (entry != null) {
                            entry.selected = (channelType == entry.type);
                        }
                    }
                }
            }
        }

        /**
         * Removes only the first non-null entry with a matching type. Removing through the
         * iterator keeps the loop valid, and the break leaves any later duplicates in the list.
         */
        public void removeMethod(int channelType) {
            if (payMethods != null) {
                if (payMethods.channels != null) {
                    Iterator<ChannelList.ChannelEntry> it = payMethods.channels.iterator();
                    while (it.hasNext()) {
                        ChannelList.ChannelEntry entry = it.next();
                        if ((entry != null) && (entry.type == channelType)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }

    }

    public PayMethodTask(Activity activity, String channel, String appId, TaskCallback<PayMethodData> callback) {
        super(activity, channel, appId, callback);
        showProgress();
    }

    @Override
    public PayMethodData doRequest(TaskContext context) throws ServerException {

        PayMethodData data = new PayMethodData();

        ServerRequestExecutor<SignMethods> executor = new ServerRequestExecutor<>(activity, gameId, userId);
        data.signMethods = executor.execute(new ContractSignMethodsRequest(context.getUserAccount().deviceId, userInfo.token));

        ServerRequestExecutor<ChannelList> executor1 = new ServerRequestExecutor<>(activity, gameId, userId);
        data.payMethods = executor1.execute(new ContractInfoRequest(context.getUserAccount().deviceId, userInfo.uid, userInfo.token));

        return data;
    }

}
