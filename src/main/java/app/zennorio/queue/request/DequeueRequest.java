/*
 * RPC request for the "dequeue" operation, declaring no fields of its own.
 */
package app.zennorio.queue.request;

import app.game.info.RpcRequest;

/**
 * 出队请求
 */
public class DequeueRequest extends RpcRequest {
    public DequeueRequest() {
        super("dequeue");
    }
}
