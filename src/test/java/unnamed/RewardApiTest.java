/*
 * Drives RewardApi against the ApiServer that ServerTest starts. The offers and awards come back
 * through Answer callbacks. The double requests take no callback and answer only through EventBus,
 * so the tests wait on the count of collected events and read the posted RewardDoubleEvent. Each
 * double request posts two events: code 0 first, then the outcome.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obraren.gamesupport.data.CommonRewardInfoBean;
import com.obraren.gamesupport.data.CommonRewardReceiveBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RewardApiTest extends ServerTest {

    @Test
    public void aFloatRedPacketIsAwardedAndItsDoubleIsPostedOnce() throws Exception {
        RewardApi api = RewardApi.getInstance(app);
        Answer<List<CommonRewardInfoBean>> offers = new Answer<>();
        api.requestFloatRedPacketInfo(offers);
        assertEquals(3, offers.await().value.size());

        Answer<CommonRewardReceiveBean> award = new Answer<>();
        api.requestAwardFloatRedPacket(100, 2, award);
        assertEquals(100, award.await().value.getCoin());
        assertEquals(2, award.value.getMultiple());
        assertTrue(award.value.isShowDoubleBtn());

        // No callback here: the call posts code 0 and then the server's answer, hence the wait for
        // two events.
        api.requestAwardDoubleFloatRed(1);
        awaitEvents(2);
        // The award was 100 coins, so the doubled coin read from the second event is 2 × 100 =
        // 200.
        assertEquals(200, ((RewardDoubleEvent) eventData.get(1)).getData().getCoin());
        // Doubling the same packet again still posts 0 first, but the list at the end shows it
        // ends with code 2 instead of 1.
        api.requestAwardDoubleFloatRed(1);
        awaitEvents(4);
        assertEquals(Arrays.asList(0, 1, 0, 2), events);
    }

    @Test
    public void theCustomPassCoinIsAwardedAndDoubled() throws Exception {
        RewardApi api = RewardApi.getInstance(app);
        Answer<CommonRewardInfoBean> pass = new Answer<>();
        api.requestCustomPassCoin("3", pass);
        assertNotNull(pass.await().value);
        Answer<CommonRewardReceiveBean> award = new Answer<>();
        api.requestAwardCustomCoin(award);
        assertEquals(50, award.await().value.getCoin());

        // The 50-coin pass award doubles to 100 through the same pair of events.
        api.requestAwardCustomDoubleCoin();
        awaitEvents(2);
        assertEquals(Arrays.asList(0, 1), events);
        assertEquals(100, ((RewardDoubleEvent) eventData.get(1)).getData().getCoin());
    }
}
