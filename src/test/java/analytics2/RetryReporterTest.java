package analytics2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class RetryReporterTest {

    @Test
    public void legacyReporterMovesToTheNextHostOnFailureAtMostThreeTimes() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's connectivity service, under the name the code asks for (hidden)
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[]{}, ""), app.getSystemService(Context.CONNECTIVITY_SERVICE));
        String[] hosts = {"https://a.test/", "https://b.test/", "https://c.test/", "https://d.test/", "https://e.test/"};

        // the legacy reporter asks the first host for a session at once; each request fails, since the URL
        // it builds joins its parts with hidden separators
        SdkConfig.getInstance().init(app, hosts, "key", "");

        assertEquals("https://d.test/", SdkConfig.getInstance().getCurrentHost());
    }
}
