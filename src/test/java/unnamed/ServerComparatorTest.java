/*
 * Checks that ServerComparator puts a server whose JSON has no randomPing after one whose
 * randomPing is 0, in both argument orders, so a missing ping never counts as the best ping.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class ServerComparatorTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void aServerWithoutPingSortsAfterOneWithAZeroPing() {
        ServerHolder unmeasured = server("{\"country\":\"de\",\"is_running\":true}");
        ServerHolder zeroPing = server("{\"country\":\"fr\",\"is_running\":true,\"randomPing\":0}");
        ServerComparator comparator = new ServerComparator();

        assertTrue(comparator.compare(unmeasured, zeroPing) > 0);
        assertTrue(comparator.compare(zeroPing, unmeasured) < 0);
    }

    private static ServerHolder server(String json) {
        ServerHolder holder = new ServerHolder();
        // Gson fills the ServerBean from the JSON text, so a key missing from the text leaves that
        // field at its default.
        holder.server = new Gson().fromJson(json, ServerBean.class);
        return holder;
    }
}
