/*
 * Tests of the Base64Helper and Base64Util codecs for strings and bytes, the alphabet check, the
 * file helpers and the encrypted-file round trip. Files are written under a TemporaryFolder, so
 * nothing outlives a test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Base64HelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encodesAndDecodesStrings() throws Exception {
        assertEquals("aGVsbG8gd29ybGQ=", Base64Helper.encodeString("hello world"));
        assertEquals("hello world", Base64Helper.decodeString("aGVsbG8gd29ybGQ="));
        assertEquals("hello world", Base64Util.decodeString(Base64Util.encodeString("hello world")));
    }

    @Test
    public void bytesRoundTripWithEachPadding() {
        // Lengths 1 to 4 cover two padding characters, one, none, and two again once a fourth byte
        // starts a new group. For example, the single byte -1 (0xFF) encodes as "/w==". The bytes
        // mix signs to test that bytes are handled as unsigned.
        String[] expected = {"/w==", "/4A=", "/4B/", "/4B/AA=="};
        byte[] source = {-1, -128, 127, 0};
        for (int length = 1; length <= source.length; length++) {
            byte[] bytes = java.util.Arrays.copyOf(source, length);
            String encoded = Base64Helper.encodeToString(bytes);
            assertEquals(expected[length - 1], encoded);
            assertArrayEquals(bytes, Base64Helper.decode(encoded.getBytes(StandardCharsets.US_ASCII)));
            assertArrayEquals(bytes, Base64Util.decode(Base64Util.encode(bytes)));
        }
    }

    @Test
    public void isBase64RejectsCharactersOutsideTheAlphabet() {
        assertTrue(Base64Helper.isBase64("QUJDRA=="));
        // Space, '-' and a non-ASCII byte all fall outside the standard alphabet.
        assertFalse(Base64Helper.isBase64("QU JD"));
        assertFalse(Base64Helper.isBase64("QUJ-"));
        assertFalse(Base64Helper.isBase64(new byte[] {'Q', (byte) 0xC3}));
    }

    @Test
    public void writesAndReadsFiles() throws Exception {
        // The directories a/b do not exist yet, so writeBytesToFile must create the parent
        // folders.
        String path = new File(folder.getRoot(), "a/b/data.bin").getPath();
        byte[] bytes = {1, 2, 3, -4};
        Base64Helper.writeBytesToFile(bytes, path);
        assertArrayEquals(bytes, Base64Helper.readFileBytes(path));
        // A missing file reads as an empty array rather than throwing.
        assertEquals(0, Base64Helper.readFileBytes(path + ".missing").length);
    }

    @Test
    public void encryptedFileRoundTripsThroughByteCodec() throws Exception {
        byte[] secret = "secret 1".getBytes(StandardCharsets.UTF_8);
        // decryptString turns bytes into text and decryptBytes turns the text back, so together
        // they round-trip.
        String text = Base64Helper.decryptString(secret);
        assertArrayEquals(secret, Base64Helper.decryptBytes(text));
        String path = new File(folder.getRoot(), "secret.dat").getPath();
        Base64Helper.writeEncryptedFile(path, text);
        // The file holds the decoded bytes, so reading it raw gives the secret, and
        // decryptFileToString yields the original text again.
        assertArrayEquals(secret, Base64Helper.readFileBytes(path));
        assertEquals(text, Base64Helper.decryptFileToString(path));
    }
}
