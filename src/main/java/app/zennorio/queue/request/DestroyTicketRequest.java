/*
 * RPC request for the "destroy_ticket" operation, with no fields of its own.
 */
package app.zennorio.queue.request;

import app.game.info.RpcRequest;

/**
 * 销毁排队票据
 */
public class DestroyTicketRequest extends RpcRequest {
    public DestroyTicketRequest() {
        super("destroy_ticket");
    }
}
