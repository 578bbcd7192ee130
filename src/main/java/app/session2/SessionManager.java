/*
 * Owns the single PushClient connection and passes its events to EventBus: type 1 on connect, 2 on
 * error and 8 for pushed messages. connect first closes any existing client, sets up the
 * listeners, registers RequestSender's startup handlers and then opens the connection.
 * RequestSender reaches the client through getClient, and the send methods do nothing while there
 * is no client.
 */
package app.session2;

import app.crashreport.CrashReporter;
import app.util.FlagStore;

import callback.ConnectionMonitor;
import callback.FallbackBackend;

import context.ConnectionTimer;

import codec.StringDecoder;

import eventbus.EventBus;

import listener.ConnectListener;

import message.BinaryMessage;

import response.RequestResult;

import org.json.JSONObject;

import push.client.PushClient;

import java.nio.ByteBuffer;

public class SessionManager {

	private static SessionManager instance;
	private static final String tag = StringDecoder.create(new byte[] { }, "");
	private PushClient client;
	/**
	 * getServerTime returns this only while it is positive.
	 */
	private long lastTime = 0L;
	
	
	public static SessionManager getInstance() {
		if(instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public void stopRequests() {
		RequestSender.getInstance().close();
	}

	/**
	 * @return the client
	 */
	public PushClient getClient() {
		return client;
	}

	public String getHost() {
		return client == null ? "" : client.getHost();
	}

	/**
	 * Setting client to null makes RequestSender's checks fail and turns the send methods into
	 * no-ops until the next connect.
	 */
	public void disconnect() {
		if(client != null) {
			client.close();
			client = null;
		}
	}
	
	
	/**
	 * @return the stored server time, or the local time when none is set
	 */
	public long getServerTime() {
		// A value of zero or less counts as unset; for example, 0 falls through to
		// System.currentTimeMillis().
		if(lastTime > 0) {
			return lastTime;
		}
		return System.currentTimeMillis();
	}

	public void connect() {
		// Closes any previous client, so only one connection and its listeners stay active.
		disconnect();
		client = new PushClient();
		client.setDebugEnabled(FlagStore.isEnabled());
		client.setListener(new ConnectListener() {
			
			@Override
			public void onConnected(PushClient ac, JSONObject obj) {
				StringDecoder.create(new byte[] { }, "");
				StringDecoder.create(new byte[] { }, "");
				ConnectionTimer.getInstance().onConnected();
				EventBus.getInstance().post(1, null);
			}
		});
		client.setPushListener(new FallbackBackend() {
			
			@Override
			public void onMessage(String s) {
				try {
					RequestResult obj = new RequestResult();
					obj.body = s;
					EventBus.getInstance().post(8, obj);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		client.setMonitor(new ConnectionMonitor() {
			
			@Override
			public void onError() {
				EventBus.getInstance().post(2, null);
				try {
					// reportOnce records the same error text in Crashlytics only once for each app
					// version, while Sentry gets every occurrence.
					CrashReporter.reportOnce(StringDecoder.create(new byte[] { }, ""));
				} catch(Exception ex) {
					
				}
			}
		});
		// Runs after client is assigned, because sendStartupQueries checks getClient() and would
		// otherwise register nothing.
		RequestSender.getInstance().sendStartupQueries();
		ConnectionTimer.getInstance().onConnectStart();
		// Opening comes last, after the timer start is marked and all listeners and handlers are
		// attached.
		client.connect();
	}

	public void sendMessage(int type, String msg) {
		if(client != null) {
			client.notifyResult(type, msg);
		}
	}

	public void sendText(String json) {
		if(client != null) {
			client.notifyTracker(json);
		}
	}

	public void sendBytes(BinaryMessage mBytes) {
		if(client != null) {
			// ByteBuffer.wrap uses the byte array from toBytes directly, without copying it.
			client.onData(ByteBuffer.wrap(mBytes.toBytes()));
		}
	}
}
