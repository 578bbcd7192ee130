/*
 * Checks that ConsentManager forwards the server profile's invite code and open-exchange flag to
 * the game. It does this as JavaScript calls that the Cocos2dxJavascriptJavaBridge records.
 * Applying the same profile twice must send updateConsent only once.
 */
package pelnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bootstrap.AppState;
import app.model.UserInfoResponse;
import sdk.SdkManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Before
    public void setUp() {
        // The singleton reads app state, so AppState is initialized with the application before
        // each test.
        AppState.initialize(RuntimeEnvironment.getApplication());
    }

    private static UserInfoResponse.UserProfile openProfile() {
        // Parses a login reply with is_open_exchange true and invite code "K3F" through
        // SdkManager.fromJson, returning a fresh profile on each call.
        return new SdkManager().fromJson("{\"code\":0,\"data\":{\"info\":{\"is_open_exchange\":true,\"invite_code\":\"K3F\"}}}",
                UserInfoResponse.class).data.info;
    }

    @Test
    public void consentAndTokenFromTheServersProfileReachTheGameOnce() {
        ConsentManager consent = ConsentManager.getInstance();

        consent.setToken(openProfile().inviteCode);
        consent.applyConsent(openProfile(), null);
        consent.applyConsent(openProfile(), null);

        // The bridge logs one setToken and one updateConsent, in call order, despite the two
        // applyConsent calls.
        assertEquals(List.of("AdManager.setToken(\"K3F\")", "AdManager.updateConsent(true)"),
                Cocos2dxJavascriptJavaBridge.getReceived());
        assertTrue(consent.isConsentGranted());
    }
}
