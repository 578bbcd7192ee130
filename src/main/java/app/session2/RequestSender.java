package app.session2;

import app.bootstrap.SdkInitializer;

import callback.ResponseCallback;

import codec.StringDecoder;

import events.EventDispatcher;

import listener.RequestListener;

import net.RequestData;
import net.ResultData;

import observer.EventObserver;

import rpc.RpcMessage;

import session.SessionController;

public class RequestSender implements EventObserver {
	
	private static final String tag = StringDecoder.create(new byte[] { }, "");

	private static RequestSender instance;

	
	private boolean isClientReady() {
		if(SessionManager.getInstance().getClient() == null) {
			return false;
		}
		return true;
	}

	private void queryAndPublish(final String methodName) {
		SessionManager.getInstance().getClient().registerHandler(methodName, new ResponseCallback() {
			
			@Override
			public void onResponse(RpcMessage.Reply data) {
				try {
					if(data != null && data.getBody() != null) {
						String res = data.getBody().toString();
						final ResultData obj = new ResultData();
						obj.result = res;
						obj.method = methodName;
						EventDispatcher.getInstance().dispatch(9, obj);
						EventDispatcher.getInstance().dispatch(16, obj);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void queryWithCallback(final String methodName, ResponseCallback callback) {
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

	public boolean sendRequest(final String methodName, RequestData b, RequestListener a) {
		return sendRequestChecked(methodName, b, a, true);
	}
	
	/**
	 * Sends a request; when checkLogin is set, the session must be finished first.
	 */
	public boolean sendRequestChecked(final String methodName, RequestData request, RequestListener listener, boolean checkLogin) {
		if(!isClientReady()) {
			return false;
		}
		if(checkLogin && !SessionController.getInstance().isFinished()) {
			StringDecoder.create(new byte[] { }, "");
			return false;
		}
		final String content = SdkInitializer.getManager().toJson(request);
		return SessionManager.getInstance().getClient().sendRequest(methodName, content, new ResponseCallback() {
			
			@Override
			public void onResponse(RpcMessage.Reply data) {
				try {
					if(data != null && data.getBody() != null) {
						String res = data.getBody().toString();
						final ResultData obj = new ResultData();
						obj.result = res;
						obj.method = methodName;
						if(listener != null) {
							listener.onResult(obj);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
