/*
 * Checks that AppUpdateManagerFactory yields an AppUpdateManager from the given context. It also
 * checks that InstallException keeps its error code, starts its message with "Install Error(code):
 * " and rejects code 0.
 */
package play.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appupdate.factory.AppUpdateManagerFactory;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    @Test
    public void theFactoryBuildsTheUpdateManagerOnTheProvidedContext() {
        AppUpdateManagerFactory factory = new AppUpdateManagerFactory(new ContextProvider(RuntimeEnvironment.getApplication()));
        assertTrue(factory.provide() instanceof AppUpdateManager);
    }

    @Test
    public void anInstallErrorTellsItsCodeAndZeroIsNoError() {
        InstallException error = new InstallException(-3);
        assertEquals(-3, error.getErrorCode());
        assertTrue(error.getMessage().startsWith("Install Error(-3): "));
        // The AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
        // the test if 0 is accepted.
        try {
            new InstallException(0);
            throw new AssertionError("0 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
