/*
 * Sets the virus and ball level values under a product id and checks where they go. The first test
 * finds the server reports in the NetRequest log. The second routes SensorsData events into a list
 * through its track callback, and checks that LevelEventReporter adds each product's level fields:
 * to the JSON for levelup, and to the caller's own map for red_packet_show.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The level values, their report to the server, and LevelEventReporter's events built on them. */
public class UserPropertyApiTest extends ServerTest {

    private static void prdid(String prdid) {
        SceneAdSdk.setParams(SceneAdParams.builder().a(prdid).a());
    }

    /**
     * Matches on the message text of NetRequest log entries, so it depends on what the request
     * logger writes.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("NetRequest").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void levelValuesAreReportedWhereTheProductAsksForIt() throws Exception {
        prdid("18805");
        UserPropertyApi.getInstance(app).setVirusProperty(4);
        UserPropertyApi.getInstance(app).setBallProperty(6);
        // Category "0" carries the virus value 4, and "1" the ball value 6.
        await(() -> logged("{\"category\":\"0\",\"value\":4}") && logged("{\"category\":\"1\",\"value\":6}"));
    }

    @Test
    public void levelEventsCarryTheLevelFieldsOfTheProductToAnalytics() throws Exception {
        List<String> tracked = new ArrayList<>();
        // Port 1 on the local host takes no connection, so no event leaves the test.
        SensorsDataAPI.startWithConfigOptions(app, new SAConfigOptions("http://127.0.0.1:1/sa"));
        // add returns true, so the callback always returns false, which tells SensorsData to drop
        // the event after it has been recorded here.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> tracked.add(name + properties) && false);
        prdid("18805");
        UserPropertyApi.getInstance(app).setVirusProperty(4);
        UserPropertyApi.getInstance(app).setBallProperty(6);

        LevelEventReporter.getInstance(app).reportEvent("levelup", new JSONObject().put("get_coins", 50));
        // The product is switched before the second event: under 18525 the fields are named
        // cur_score and highest_number, carrying the values 4 and 6.
        prdid("18525");
        Map<String, Object> map = new HashMap<>();
        LevelEventReporter.getInstance(app).reportEvent("red_packet_show", map);
        await(() -> tracked.size() >= 2);
        // SensorsData hands events to its callback from its own thread: their order is not fixed.
        String levelUp = tracked.stream().filter(t -> t.startsWith("levelup{")).findFirst().orElse("");
        assertTrue(levelUp, levelUp.matches("levelup\\{.*\"current_level\":4,\"current_pass_level\":6.*"));
        assertTrue(levelUp.contains("\"get_coins\":50"));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(t -> t.startsWith("red_packet_show{")));
        // Read from the map passed in: the reporter writes the fields into the caller's map
        // itself.
        assertEquals(4, map.get("cur_score"));
        assertEquals(6, map.get("highest_number"));
    }
}
