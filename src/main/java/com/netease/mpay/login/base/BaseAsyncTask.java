/*
 * Lets AsyncTasks that take no parameters run on the executor supplied by
 * BackgroundExecutor.getInstance().
 */
package com.netease.mpay.login.base;

import android.os.AsyncTask;

import com.netease.mpay.widget.BackgroundExecutor;

public abstract class BaseAsyncTask<Progress, T> extends AsyncTask<Void, Progress, T> {
    public void executeOnPool() {
        super.executeOnExecutor(BackgroundExecutor.getInstance().getExecutor());
    }
}
