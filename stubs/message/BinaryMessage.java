package message;

/** Part of the game-server client stand-in (push.client.PushClient): a message sent as raw bytes. */
public interface BinaryMessage {

    byte[] toBytes();
}
