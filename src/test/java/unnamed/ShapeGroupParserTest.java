/*
 * Checks that ShapeGroupParser.parseShapeGroup fails before reading any of a small shape-group
 * object. The first use of the class throws ExceptionInInitializerError, whose cause is lottie's
 * IllegalArgumentException about a duplicate option.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import okio.Okio;

public class ShapeGroupParserTest {

    /** The five hidden (blank) key names are one name five times, which lottie's JsonReader.Options refuses. */
    @Test
    public void hiddenKeyNamesStopTheParserBeforeItReads() throws Exception {
        String json = "{\"nm\":\"Repeater 1\",\"c\":{\"a\":0,\"k\":3},\"o\":{\"a\":0,\"k\":0},\"hd\":false}";
        JsonReader reader = JsonReader.of(Okio.buffer(Okio.source(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))));
        // The parser is called with the reader already inside the object, as a caller that has
        // read the opening brace would leave it.
        reader.beginObject();
        try {
            ShapeGroupParser.parseShapeGroup(reader, new LottieComposition());
            fail("parsed with hidden key names");
        } catch (ExceptionInInitializerError e) {
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
            assertEquals("duplicate option: [text=\"]", e.getCause().getMessage());
        }
    }
}
