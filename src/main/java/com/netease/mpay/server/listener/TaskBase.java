/*
 * Base for tasks that turn an asynchronous step, often UI work, into a blocking call. request
 * hands the parameter to the subclass's onRequest, waits on the shared waiter and returns whatever
 * a callback stored in it.
 */
package com.netease.mpay.server.listener;

import android.app.Activity;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.BlockingResult;

public abstract class TaskBase<Params, Result> {
    public Activity activity;
    public String appId;
    public String token;
    /**
     * Subclasses publish their outcome here; a null result makes request throw.
     */
    public BlockingResult<Result> waiter;

    public abstract void onRequest(Params param);

    public TaskBase(Activity activity, String appId, String token) {
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.waiter = new BlockingResult<>();
    }

    /**
     * A null parameter and a null result both raise ServerException.ErrorBuilder, so a subclass
     * that stores null, as WebLinkTask does on cancel, makes request throw.
     */
    public Result request(Params param) throws ServerException.ErrorBuilder {
        if (param == null) {
            throw new ServerException.ErrorBuilder();
        }

        onRequest(param);
        // Blocks until onRequest delivers a result through the waiter
        waiter.await();
        Result result = waiter.getResult();

        if(result == null) {
            throw new ServerException.ErrorBuilder();
        }

        return result;
    }
}
