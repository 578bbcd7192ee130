package listener;

import org.json.JSONObject;

import push.client.PushClient;

/** Part of the game-server client stand-in (push.client.PushClient): told once the connection is up. */
public interface ConnectListener {

    void onConnected(PushClient client, JSONObject hello);
}
