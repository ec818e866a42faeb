/*
 * Runs a Runnable as a BaseAsyncTask: doInBackground ignores its parameters, calls run() and
 * returns null.
 */
package com.netease.mpay.login2;

import com.netease.mpay.login.base.BaseAsyncTask;

public class RunnableTask extends BaseAsyncTask {
    public Runnable task;

    public RunnableTask(Runnable task) {
        this.task = task;
    }

    public Void runTask() {
        // An exception thrown by run() is not caught here.
        task.run();
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return runTask();
    }

}
