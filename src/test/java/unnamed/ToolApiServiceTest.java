/*
 * Calls ToolApiService's requests against the server. keep stores each JSON reply under a name,
 * and answer waits for that name, so replies may arrive in any order; any Volley error fails the
 * test. startUp and the second test answer through a NetworkResultHelper instead: there a stale
 * change token sent through LoginRequester must reach onFail with the server's message.
 */
package unnamed;

import static org.junit.Assert.*;

import com.android.volley.Response;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.SensorsDistinctId;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The ApiClientBase requests: ToolApiService's calls, and a refusal reaching a NetworkResultHelper. */
public class ToolApiServiceTest extends ServerTest {

    private final Map<String, JSONObject> answers = new HashMap<>();
    /**
     * A one-slot array, so that the anonymous helpers, which may only capture effectively final
     * locals, can hand back their answer.
     */
    private final Object[] helperAnswer = new Object[1];

    private Response.Listener<JSONObject> keep(String name) {
        return response -> answers.put(name, response);
    }

    private JSONObject answer(String name) throws InterruptedException {
        await(() -> answers.containsKey(name));
        return answers.get(name);
    }

    @Test
    public void theToolCallsAnswerFromTheServer() throws Exception {
        ToolApiService api = new ToolApiService(app);
        // Shared by every call below: any error reply fails the test with the error's text.
        Response.ErrorListener error = e -> fail(String.valueOf(e));
        api.startUp(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(SensorsDistinctId data) {
                helperAnswer[0] = data;
            }

            @Override
            public void onFail(CommonServerError e) {
                fail(e.getMsg());
            }
        });
        await(() -> helperAnswer[0] != null);
        // The id must be non-empty; it is the only check on the startUp data.
        assertFalse(((SensorsDistinctId) helperAnswer[0]).getDistinctId().isEmpty());

        // All six are sent together; each reply is read by name.
        api.fetchActivityChannel(keep("channel"), error);
        api.reportAdShown(7, keep("shown"), error);
        api.insertRemind(105, keep("remind"), error);
        api.fetchTabs(keep("tabs"), error);
        api.fetchProtocolSwitch(keep("switch"), error);
        api.fetchPageStartUpTime(keep("startUpTime"), error);
        assertEquals("lucky", answer("channel").getJSONObject("data").getString("activityChannel"));
        assertEquals(2, answer("tabs").getJSONArray("data").length());
        assertTrue(answer("switch").getJSONObject("data").getBoolean("show"));
        assertTrue(answer("startUpTime").getJSONObject("data").getLong("startUpTime") > 0);
        // The ad-shown report must be answered before the lucky count is fetched, so that the
        // count of 1 reflects it.
        answer("shown");
        api.fetchLuckyCount(keep("count"), error);
        assertEquals(1, answer("count").getInt("data"));
        // The remind of version 105 must be stored before the last update is fetched, which then
        // answers with 105.
        answer("remind");
        api.fetchLastUpdate(keep("update"), error);
        assertEquals(105, answer("update").getJSONObject("data").getInt("appVersionCode"));
    }

    @Test
    public void aRefusalHandsTheServersMessageToTheHelper() throws Exception {
        // The server refuses the change token "stale"; the test fails if it logs in.
        new LoginRequester(app).changeTokenLogin(new JSONObject("{\"data\":{\"wxOpenid\":\"o1\",\"changeToken\":\"stale\"}}"),
                new NetworkResultHelper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        fail("a stale change token logs in");
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        helperAnswer[0] = error;
                    }
                });
        await(() -> helperAnswer[0] != null);
        assertEquals("换号登录已失效", ((CommonServerError) helperAnswer[0]).getMsg());
    }
}
