/*
 * Checks that RemoteConfig hands the server's ad settings to AdRouter, ConfigManager and the
 * analytics ConfigStore, and writes a copy to a cache that getConfig reads back. After caching,
 * each test clears the private config field by reflection. That forces getConfig to rebuild from
 * the cached text, which has to carry a version to count as a config. Flags stored as 1 or false
 * read back as booleans.
 */
package pelnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ads.manager.AdRouter;
import app.bootstrap.AppState;
import sdk.SdkManager;
import app.config.ConfigManager;
import app.model.UserInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    // The JSON keys the code hides read as "": the login reply keeps the setting two levels down under "".
    private static final String SETTING = "{\"\":\"on\",\"version\":\"7\",\"ads_global_enable\":{\"video\":1},"
            + "\"ads_strategy\":{\"\":[]},\"sdk_config\":{\"\":\"unit-9\"},\"adjust_event\":{\"level_up\":{\"\":\"tok1\"}}}";

    @Test
    public void theServersConfigReachesTheAdManagersAndIsReadBackFromTheCacheAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.initialize(app);
        RemoteConfig config = RemoteConfig.getInstance();
        // Caches the setting wrapped two levels deep under empty keys, the shape the cache reader
        // expects.
        config.cacheRemoteConfig("{\"\":{\"\":" + SETTING + "}}");

        UserInfoResponse reply = new SdkManager().fromJson(
                "{\"code\":0,\"data\":{\"pg_setting\":" + SETTING + "}}", UserInfoResponse.class);
        // Applying the parsed reply switches AdRouter on, stores "unit-9" in ConfigManager's
        // extras and loads the level_up event token.
        config.applyResponse(reply);
        assertTrue("AdRouter applied the global switches", AdRouter.getInstance().sdkConfigured);
        assertEquals("unit-9", ConfigManager.getInstance().getExtras().get(""));
        assertEquals("the Adjust event map", "tok1", analytics.ConfigStore.getConfig().get("level_up"));

        // Clearing the held config forces getConfig to read the copy written at the start of the
        // test.
        Field held = RemoteConfig.class.getDeclaredField("config");
        held.setAccessible(true);
        held.set(config, null);  // a new process: the singleton starts empty
        assertEquals("7", config.getConfig().version);
        assertEquals(1, config.getConfig().adsGlobalEnable.video);
    }

    @Test
    public void aCachedFileWithoutVersionIsNoConfig() throws Exception {
        AppState.initialize(RuntimeEnvironment.getApplication());
        RemoteConfig config = RemoteConfig.getInstance();
        // This cached setting has no "version", so the reader treats it as no config at all.
        config.cacheRemoteConfig("{\"\":{\"\":{\"\":\"on\"}}}");
        Field held = RemoteConfig.class.getDeclaredField("config");
        held.setAccessible(true);
        held.set(config, null);
        assertNull(config.getConfig());
    }

    @Test
    public void aFlagStoredAsOneReadsAsTrueAndFalseAsFalse() throws Exception {
        AppState.initialize(RuntimeEnvironment.getApplication());
        RemoteConfig config = RemoteConfig.getInstance();
        config.cacheRemoteConfig("{\"\":{\"\":{\"\":\"on\",\"version\":\"7\",\"cp_client\":{\"one\":1,\"no\":false}}}}");
        Field held = RemoteConfig.class.getDeclaredField("config");
        held.setAccessible(true);
        held.set(config, null);
        // 1 reads as true. A stored false wins over the default of true passed to
        // getBooleanWithDefault.
        assertTrue(config.getBoolean("one"));
        assertFalse(config.getBooleanWithDefault("no", true));
    }
}
