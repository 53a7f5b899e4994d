/*
 * Asks the ServerTest base's server for base configs. Id 7 answers a bean whose value is "5",
 * while an unknown id finishes the Answer with no bean.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obraren.gamesupport.data.CountdownConfigBean;

import org.junit.Test;

public class CountdownConfigApiTest extends ServerTest {

    @Test
    public void aBaseConfigIsAnsweredByIdAndAnUnknownIdFails() throws Exception {
        Answer<CountdownConfigBean> continueSeconds = new Answer<>();
        CountdownConfigApi.getInstance(app).requestBaseConfig("7", continueSeconds);
        assertEquals("5", continueSeconds.await().value.getConfigValue());

        Answer<CountdownConfigBean> unknown = new Answer<>();
        CountdownConfigApi.getInstance(app).requestBaseConfig("99", unknown);
        assertNull(unknown.await().value);
    }
}
