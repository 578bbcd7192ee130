package callback;

import response.RequestResult;

/** Gets the game server's reply to one request sent through app.session2.RequestSender. */
public interface ResponseCallback {

    void onResponse(RequestResult result);
}
