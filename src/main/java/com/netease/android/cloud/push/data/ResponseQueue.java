/*
 * Turns an enqueue result's data into a DataQueueStatus when parseJsonData is called;
 * getDataQueueStatus stays null until that call.
 */
package com.netease.android.cloud.push.data;

/**
 * Result of an enqueue request: its data is the queue place.
 */
public class ResponseQueue extends ResponseResult {
    private DataQueueStatus dataQueueStatus;

    @Override
    public void parseJsonData() {
        dataQueueStatus = new DataQueueStatus().fromJson(data);
    }

    public DataQueueStatus getDataQueueStatus() {
        return dataQueueStatus;
    }
}
