/*
 * RPC request for the "destroy_ticket_tips" operation, with no fields of its own.
 */
package app.zennorio.queue.request;

import app.game.info.RpcRequest;

public final class DestroyTicketTipsRequest extends RpcRequest {
    public DestroyTicketTipsRequest() {
        super("destroy_ticket_tips");
    }
}
