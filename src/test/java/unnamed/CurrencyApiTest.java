/*
 * CurrencyApi tests against the ServerTest base's server. Each request reports into an Answer, and
 * await blocks until it finishes. The first test chains pre-receive, receive, remain and user info
 * with the same token. Balance and coins only appear after the receive, and a second receive with
 * that token fails.
 */
package unnamed;

import static org.junit.Assert.*;

import com.android.volley.VolleyError;
import com.obraren.gamesupport.data.NewUserRewardStatusBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.RedpackConfigBean;
import com.obraren.gamesupport.data.resp.ResponseCallback;
import com.obraren.gamesupport.data.resp.RespRedpacketAb;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CurrencyApiTest extends ServerTest {

    @Test
    public void receiveCreditsThePreReceivedPacketOnceAndTheRemainShowsIt() throws Exception {
        CurrencyApi api = CurrencyApi.getInstance(app);
        Answer<PreReceiveBean> pre = new Answer<>();
        api.requestPreReceiveFixed(pre);
        String token = pre.await().value.getToken();
        // value is read straight from pre, since the await above has already finished it.
        assertEquals(1, pre.value.getWatchAd());

        Answer<ReceiveResponse> received = new Answer<>();
        api.requestReceive(token, received);
        assertEquals("0.30", received.await().value.getBalance());
        // One receive credits 300 coins, which is a balance of "0.30".
        assertEquals(300, received.value.getCoin());

        Answer<ReceiveResponse> remain = new Answer<>();
        api.requestRemain(remain);
        assertEquals("0.30", remain.await().value.getRemain());
        Answer<UserInfoBean> user = new Answer<>();
        UserInfoApi.getInstance(app).requestUserInfo(user);
        assertEquals(300, user.await().value.getUserCoin().getCoin());

        Answer<ReceiveResponse> again = new Answer<>();
        api.requestReceive(token, again);
        assertNull("a used token is refused", again.await().value);
    }

    @Test
    public void anEmptyTokenFailsAtOnceWithoutARequest() {
        Answer<ReceiveResponse> answer = new Answer<>();
        CurrencyApi.getInstance(app).requestReceive("", answer);
        // An empty token fails synchronously. done and the failure text are already set with no
        // await, so no request was sent.
        assertTrue(answer.done);
        assertEquals("token 不能为空", answer.failure);
    }

    @Test
    public void theOtherCallsAnswerTheirBeans() throws Exception {
        CurrencyApi api = CurrencyApi.getInstance(app);
        Answer<NewUserRewardStatusBean> newUser = new Answer<>();
        api.requestNewUser(newUser);
        Answer<RedpackConfigBean> config = new Answer<>();
        api.requestConfig("5R31SXHuuUQ7", config);
        Answer<RespRedpacketAb> ab = new Answer<>();
        api.requestRedpacketAbTest(ab);
        // All three requests are issued before any await, so they run at the same time.
        assertNotNull(newUser.await().value);
        assertNotNull(config.await().value);
        assertFalse(ab.await().value.isAbGroup());

        PreReceiveBean[] packet = new PreReceiveBean[1];
        // This call takes a plain ResponseCallback, so the result goes into an array holder and
        // the test polls for it.
        api.requestDefaultPreReceive(new ResponseCallback<PreReceiveBean>() {
            @Override
            public void onSuccess(PreReceiveBean response) {
                packet[0] = response;
            }

            @Override
            public void onFail(VolleyError error) {
                fail(error.toString());
            }
        });
        await(() -> packet[0] != null);
        assertEquals("3zvWvBOAvsGC", packet[0].getCode());
        assertEquals("1.00", packet[0].getBalance());
    }

    @Test
    public void aFailedDefaultPreReceiveWithoutCallbackIsOnlyLogged() throws Exception {
        System.setProperty("luckyremove.apiBase", "http://127.0.0.1:9"); // the closed port: the request fails
        // With a null callback the failure only shows in the NetRequest log, so the test polls
        // that log for the connection error.
        CurrencyApi.getInstance(app).requestDefaultPreReceive(null);
        await(() -> ShadowLog.getLogsForTag("NetRequest").stream().anyMatch(log -> log.msg.contains("ConnectException")));
    }
}
