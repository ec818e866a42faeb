/*
 * Checked I/O exception that carries a message and the underlying cause.
 */
package com.netease.gpdd.flerken.network;

import java.io.IOException;

public final class InputReadError extends IOException {
    public InputReadError(String message, Throwable cause) {
        super(message, cause);
    }
}
