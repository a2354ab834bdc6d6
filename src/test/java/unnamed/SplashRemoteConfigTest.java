package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashRemoteConfigTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void theSplashKeepsItsDefaultsWithoutAFetchedValue() {
        // The application set it up at start.
        SplashRemoteConfig config = SplashRemoteConfig.getInstance();

        assertEquals("manual", config.getCloseMode());
        assertEquals(5, config.getCountdownTime());
    }
}
