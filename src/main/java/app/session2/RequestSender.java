/*
 * Sends RPC requests over the PushClient owned by SessionManager and turns replies into
 * RequestResult objects holding the body text and the method name. sendRequestChecked turns the
 * request into JSON with the SDK manager and hands the reply to the caller's callback.
 * queryAndPublish instead registers a handler for each method name and posts its replies on
 * EventBus as event types 9 and 16. The sending paths first check that SessionManager has a
 * client, so before connect or after disconnect they do nothing or return false.
 */
package app.session2;

import callback.ResponseCallback;

import codec.StringDecoder;

import eventbus.EventBus;

import listener.EventListener;

import net.RequestData;

import response.RequestResult;

import rpc.RpcMessage;

import app.bootstrap.SdkInitializer;

import session.SessionController;

public class RequestSender implements EventListener {
	
	private static final String tag = StringDecoder.create(new byte[] { }, "");

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static RequestSender instance;

	
	private boolean isClientReady() {
		if(SessionManager.getInstance().getClient() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Registers a handler rather than sending a request. Each reply with a body is posted twice,
	 * as event types 9 and 16, using the same object. getClient() is dereferenced directly, so the
	 * caller must have checked isClientReady.
	 */
	private void queryAndPublish(final String methodName) {
		SessionManager.getInstance().getClient().registerHandler(methodName, new RpcMessage.Callback() {
			
			@Override
			public void onResponse(RpcMessage.Reply data) {
				try {
					if(data != null && data.getBody() != null) {
						String res = data.getBody().toString();
						final RequestResult obj = new RequestResult();
						obj.body = res;
						obj.path = methodName;
						EventBus.getInstance().post(9, obj);
						EventBus.getInstance().post(16, obj);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Like queryAndPublish, but the reply goes to the given callback, and it checks for a client
	 * itself.
	 */
	private void queryWithCallback(final String methodName, RpcMessage.Callback callback) {
		if(!isClientReady()) {
			return;
		}
		SessionManager.getInstance().getClient().registerHandler(methodName, callback);
	}

	public static RequestSender getInstance() {
		if(instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public void close() {
		
	}

	/**
	 * Registers the five startup handlers. connect calls it after the new client is assigned, so
	 * the check here passes.
	 */
	public void sendStartupQueries() {
		if(!isClientReady()) {
			return;
		}
		queryAndPublish(StringDecoder.create(new byte[] { }, ""));
		queryAndPublish(StringDecoder.create(new byte[] { }, ""));
		queryAndPublish(StringDecoder.create(new byte[] { }, ""));
		queryAndPublish(StringDecoder.create(new byte[] { }, ""));
		queryAndPublish(StringDecoder.create(new byte[] { }, ""));
	}

	@Override
	public void onEvent(int type, Object obj) {
		
	}

	/**
	 * Always requires a finished session.
	 */
	public boolean sendRequest(final String methodName, RequestData request, ResponseCallback listener) {
		return sendRequestChecked(methodName, request, listener, true);
	}
	
	/**
	 * Sends a request; when checkLogin is set, the session must be finished first.
	 */
	public boolean sendRequestChecked(final String methodName, RequestData request, ResponseCallback listener, boolean checkLogin) {
		if(!isClientReady()) {
			return false;
		}
		// Returns false without sending when login is required but SessionController has not
		// finished, as for a call during startup with checkLogin set to true.
		if(checkLogin && !SessionController.getInstance().isFinished()) {
			StringDecoder.create(new byte[] { }, "");
			return false;
		}
		// The reply reaches the listener only if it has a body, and exceptions thrown by the
		// listener are caught and printed.
		final String content = SdkInitializer.getManager().toJson(request);
		// Returns what the client reports for the send, not whether a reply arrived.
		return SessionManager.getInstance().getClient().sendRequest(methodName, content, new RpcMessage.Callback() {
			
			@Override
			public void onResponse(RpcMessage.Reply data) {
				try {
					if(data != null && data.getBody() != null) {
						String res = data.getBody().toString();
						final RequestResult obj = new RequestResult();
						obj.body = res;
						obj.path = methodName;
						if(listener != null) {
							listener.onResponse(obj);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
