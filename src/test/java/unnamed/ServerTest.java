/*
 * Base class for the tests that talk to the server. Before each test it starts ApiServer and puts
 * its address in the luckyremove.apiBase property, and it registers on the default EventBus so
 * that every CodeDataHolder event lands in events and eventData, in posting order. After each test
 * it unregisters and points the property at a closed port, so later requests get no answer from a
 * server that is no longer the test's. Every wait goes through AppStart.await.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.net.RequestCallback;
import com.quavafen.luckyremove.AppStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/** Points the app at a fresh server stand-in for each test; waits on the main looper for the answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    final Context app = RuntimeEnvironment.getApplication();
    /** Codes of the CodeDataHolder events posted during the test. */
    final List<Integer> events = new ArrayList<>();
    /**
     * The events themselves, at the same index as their codes in events, for reading their data.
     */
    final List<CodeDataHolder<?>> eventData = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        System.setProperty("luckyremove.apiBase", ApiServer.start());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is shared across tests: without this, a finished test instance would
        // keep collecting events.
        EventBus.getDefault().unregister(this);
        System.setProperty("luckyremove.apiBase", "http://127.0.0.1:9"); // the closed port the build gives the tests
    }

    @Subscribe
    public void onEvent(CodeDataHolder<?> event) {
        events.add(event.getCode());
        eventData.add(event);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        AppStart.await(done);
    }

    /** Waits until n events have been posted. */
    void awaitEvents(int n) throws InterruptedException {
        // At least n, so an extra event does not leave the wait hanging.
        await(() -> events.size() >= n);
    }

    /** A callback that keeps its answer: the value, or the failure message. */
    static class Answer<T> implements RequestCallback<T> {
        T value;
        String failure;
        /**
         * Set after value or failure, and the only thing await watches: a success with a null
         * value still ends the wait.
         */
        boolean done;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFail(String message) {
            failure = message;
            done = true;
        }

        /**
         * Returns itself so that callers can chain, as in answer.await().value.
         */
        Answer<T> await() throws InterruptedException {
            ServerTest.await(() -> done);
            return this;
        }
    }
}
