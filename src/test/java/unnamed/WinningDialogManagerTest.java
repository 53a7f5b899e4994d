/*
 * Registers itself on EventBus for WinningDoubleEvent, points NetRequest.API_BASE_PROPERTY at a
 * fresh ApiServer, and checks that requestDouble posts a start code and then the server's outcome.
 * Unlike the ServerTest tests, it does this set-up inside the test and waits with
 * SignInDialogTestBase.waitFor, with a 10 s limit. The codes are compared with SignDoubleEvent's
 * status constants.
 */
package unnamed;

import static com.obraren.gamesupport.signInDialog.SignInDialogTestBase.waitFor;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.obraren.sceneadsdk.net.NetRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WinningDialogManagerTest {

    private final List<Integer> codes = new ArrayList<>();

    /**
     * Only WinningDoubleEvent is collected; other events on the bus are not.
     */
    @Subscribe
    public void onWinningDouble(WinningDoubleEvent event) {
        codes.add(event.getCode());
    }

    @After
    public void tearDown() {
        // The bus is shared, so the subscriber must leave it, or it would keep receiving events
        // after the test.
        EventBus.getDefault().unregister(this);
        System.setProperty(NetRequest.API_BASE_PROPERTY, "http://127.0.0.1:9"); // the closed port the build gives the tests
    }

    @Test
    public void requestDoublePostsStartThenTheServersAnswer() throws Exception {
        System.setProperty(NetRequest.API_BASE_PROPERTY, ApiServer.start());
        EventBus.getDefault().register(this);
        WinningDialogManager manager = WinningDialogManager.getInstance(RuntimeEnvironment.getApplication());
        manager.requestDouble("50");
        waitFor(() -> codes.size() == 2, 10000);
        assertEquals(List.of(SignDoubleEvent.STATUS_START, SignDoubleEvent.STATUS_SUCCESS), codes);

        manager.requestDouble("0"); // the server refuses an empty amount
        waitFor(() -> codes.size() == 4, 10000);
        // Index 2 holds the second start code; the refusal follows it at index 3.
        assertEquals(SignDoubleEvent.STATUS_ERROR, (int) codes.get(3));
    }
}
