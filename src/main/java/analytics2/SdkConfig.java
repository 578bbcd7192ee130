/*
 * Singleton holding SDK settings filled in by init. These are a host list rewritten with appTag
 * and channel, the app key, a device id that is loaded or else derived and saved, and a persisted
 * base message id. init must run before getCurrentHost, rotateHost or rewriteHosts, because hosts
 * is null until then. buildRequestId joins the device id, the base id and an in-memory counter.
 */
package analytics2;

import android.app.Application;
import android.text.TextUtils;

import app.identity.AppUtils;
import codec.StringDecoder;

import java.util.Arrays;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private String[] hosts = null;
    private int hostIndex = 0;
    private String appKey = "";
    private String channel = "";
    private String deviceId = "";//获取ID
    private long baseMsgId = 0;
    private long counter = 100000000L;

    private SdkConfig() {
    }

    public static String appTag = "";

    static {
        appTag = StringDecoder.decode(new byte[]{}, "");
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 手动刷新host
     */
    public void rotateHost() {
        nextHost();
    }

    /**
     * 获取当前选中的host
     */
    public String getCurrentHost() {
        return hosts[hostIndex];
    }

    /**
     * @param appKey   app key
     * @param channel  渠道标记
     */
    public void init(Application application, String[] hosts, String appKey, String channel) {
        AppContext.setAppContext(application);
        // Copying the array keeps the in-place edits of rewriteHosts from touching the caller's
        // array.
        this.hosts = Arrays.copyOf(hosts, hosts.length);
        this.appKey = appKey;
        this.channel = channel;
        rewriteHosts();


        //加载deviceId
        deviceId = AppUtils.loadString(AppContext.getAppContext(),
                StringDecoder.decode(new byte[]{}, ""), "");
        // The derived hash is saved so later inits reuse the same device id instead of deriving it
        // again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getDeviceHash(AppContext.getAppContext(), appKey);
            AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), deviceId);
        }
        //加载msgid
        long msgId = AppUtils.loadLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), 0);
        baseMsgId = msgId;
        // A stored 0 or missing value starts at 10000. Otherwise the stored value grows by one, so
        // 10000 becomes 10001, and the saved base advances on every init.
        if (msgId == 0) {
            baseMsgId = 10000;
        } else {
            baseMsgId = msgId + 1;
        }
        AppUtils.saveLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), baseMsgId);

        //初始化分析SDK
        AnalyticsManager.initSecondary(application);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }


    private String nextHost() {
        // Wraps around: with three hosts, index 2 moves to 0. Division by zero occurs if the host
        // array is empty.
        hostIndex = (++hostIndex) % hosts.length;
        return hosts[hostIndex];
    }

    /**
     * Each call appends the appTag and channel suffix to every entry again, so calling it after
     * init adds a second suffix.
     */
    public void rewriteHosts() {
        for (int i = 0; i < hosts.length; i++) {
            String fixedAppTag = hosts[i].replace(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            hosts[i] = fixedAppTag.replace(StringDecoder.decode(new byte[]{}, ""), "");
            hosts[i] += appTag + StringDecoder.decode(new byte[]{}, "") + channel;
        }

    }

    public long getBaseMsgId() {
        return baseMsgId;
    }

    /**
     * Starts at 100000000 and is never persisted, so the first request id of each process ends in
     * 100000000 and the next one in 100000001.
     */
    private long nextCounter() {
        return counter++;
    }

    public String buildRequestId() {
        return deviceId + StringDecoder.decode(new byte[]{}, "") + baseMsgId + StringDecoder.decode(new byte[]{}, "") + nextCounter();
    }
}
