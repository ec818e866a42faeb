/*
 * Holds the outcome of a server step: a type code plus an optional data string and message.
 * Builder makes failure results that carry a message.
 */
package com.netease.mpay.server.listener;

public class TaskResult {

    // 0 = success, 1 = failure, 2 = cancelled
    public int type;
    public String data;
    public String message;

    public TaskResult(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return type == 0;
    }

    public boolean isFailure() {
        return 1 == type;
    }

    public boolean isCancelled() {
        return 2 == type;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {

        /**
         * Builds type 1, the failure code, with data left null.
         */
        public TaskResult withMessage(String message) {
            TaskResult taskResult = new TaskResult(1);
            taskResult.message = message;
            return taskResult;
        }
    }
}
