/*
 * Unchecked exception that holds its messages as a public string array.
 */
package com.netease.mpay.error;

public class MessageException extends RuntimeException {

    public String[] messages;

    public MessageException(String... messages) {
        this.messages = messages;
    }
}
