package rpc;

/** Part of the game-server client stand-in (push.client.PushClient): an RPC reply and its callback. */
public final class RpcMessage {

    private RpcMessage() {
    }

    public interface Callback {
        void onResponse(Reply reply);
    }

    public static final class Reply {

        private final Object body;

        public Reply(Object body) {
            this.body = body;
        }

        public Object getBody() {
            return body;
        }
    }
}
