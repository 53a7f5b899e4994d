/*
 * Runs SignInNetController's requests against the server. Sign-in, the sign config and the
 * withdraw AB group answer through Answer callbacks. The double and show-ad requests answer only
 * through EventBus, each posting code 0 and then the outcome, so the test counts collected events.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obraren.gamesupport.signInDialog.data.SignInAbBean;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.signInDialog.data.SignTipsDialogData;

import org.junit.Test;

import java.util.Arrays;

public class SignInNetControllerTest extends ServerTest {

    @Test
    public void signInThenItsDoubleOnceAndTheShowAdAnswer() throws Exception {
        SignInNetController controller = SignInNetController.getInstance(app);
        Answer<SignInDialogBean> signIn = new Answer<>();
        controller.requestSignIn(signIn);
        assertEquals(1, signIn.await().value.getSign());
        // 50 coins for the sign-in, which the double turns into 100.
        assertEquals(50, signIn.value.getValue());
        assertTrue(signIn.value.showDouble());
        Answer<SignTipsDialogData> config = new Answer<>();
        controller.requestSignConfig(config);
        assertNotNull(config.await().value);
        Answer<SignInAbBean> ab = new Answer<>();
        controller.requestWithdrawAb(ab);
        assertEquals("1", ab.await().value.getAbGroup());

        controller.requestSignDouble();
        awaitEvents(2);
        assertEquals(100, ((SignDoubleEvent) eventData.get(1)).getData().getCoin());
        // The second double of the same sign-in ends with code 2 instead of 1.
        controller.requestSignDouble();
        awaitEvents(4);
        // The show-ad request posts 0 then 1, and its data carries isShow 1.
        controller.requestShowAd(3);
        awaitEvents(6);
        assertEquals(Arrays.asList(0, 1, 0, 2, 0, 1), events);
        assertEquals(1, ((SignShowAdEvent) eventData.get(5)).getData().getIsShow());
    }
}
