package unnamed;

import com.quavafen.base.util.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * <p>Base64 encode and decode utils.</p>
 */
class Base64Helper {
    private static final int BYTE_MASK  = 0xff;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BLOCK_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int HALF_WORD_BITS = 16;
    private static final int NIBBLE_BITS = 4;
    private static final int SIGN_BIT_MASK = ~0x7f; // -128
    private static final byte DECODE_QUADS = 0x03D; // (byte)'=' 61
    private static final int BUFFER_SIZE = 1024;

    // decode pre-task table
    private static byte[] DECODE_TABLE = new byte[BYTE_MASK];
    static {
        // Entries start at -1, meaning not in the alphabet. Lookups use the raw byte as index, so
        // only 0..127 fit; a negative byte throws.
        for(int i=0; i<BYTE_MASK; i++){
            DECODE_TABLE[i] = (byte)0xff;  // -1
        }
        int i = 0;
        for(i=(int)'Z'; i >= (int)'A'; i--){DECODE_TABLE[i] = (byte)(i - (int)'A');}
        for(i=(int)'z'; i >= (int)'a'; i--){DECODE_TABLE[i] = (byte)(i - (int)'a' + 26);}
        for(i=(int)'9'; i >= (int)'0'; i--){DECODE_TABLE[i] = (byte)(i - (int)'0' + 52);}
        DECODE_TABLE[(int)'+'] = 62;
        DECODE_TABLE[(int)'/'] = 63;
    }
    // encode pre-task table
    private static byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];
    static {
        // Indices 0..63 in alphabet order, and the exact inverse of DECODE_TABLE.
        for(int i=0; i<=25; i++){
            ENCODE_TABLE[i] = (byte)('A' + i);
        }
        for(int i=26, j=0; i<=51; i++, j++){
            ENCODE_TABLE[i] = (byte)('a' + j);
        }
        for(int i=52, j=0; i<=61; i++, j++){
            ENCODE_TABLE[i] = (byte)('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * check the string whether is Base64 format string
     */
    public static boolean isBase64(String isValidString) {
        // Uses the default charset, and a null string throws.
        return isBase64(isValidString.getBytes());
    }

    /**
     * check the byte whether is Base64 format byte
     */
    public static boolean isBase64(byte octect) {
        //The troublesome padding character is valid in the encoded stream
        return (octect == DECODE_QUADS || (octect >= 0 && DECODE_TABLE[octect] != (byte)0xff));
    }

    /**
     * check the byte array whether is Base64 format byte array
     */
    public static boolean isBase64(byte[] octectArray) {
        // An empty array counts as valid. '=' passes at any position.
        int length = octectArray.length;
        if(length == 0){
            return true;
        }

        for(int i=0; i<length; i++){
            if(!isBase64(octectArray[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * encode text with Base64
     */
    public static String encodeText(String text) {
        return encodeString(text);
    }

    /**
     * Encodes hex octects into Base64
     *
     * @param binaryData Array containing binaryData
     * @return Encoded Base64 string
     */
    public static String encodeToString(byte[] binaryData) {
        // Null and empty both return null, while encode returns an empty array for empty input.
        if (binaryData == null || binaryData.length == 0){
            return null;
        }

        byte[] encoded = encode(binaryData);
        return new String(encoded);
    }

    /**
     * Encodes a string into Base64
     *
     * @param text String to encode
     * @return Encoded string
     */
    public static String encodeString(String text) {
        if(text == null){
            return null;
        }

        // The default charset decides which bytes non-ASCII text becomes.
        byte[] encoded = encode(text.getBytes());
        return (encoded == null) ? null : new String(encoded);
    }

    /**
     * Encodes the specified byte array into a byte array using the Base64 encoding
     * scheme.
     *
     * @param binaryBytes
     *            Byte array containing data to be encoded.
     * @return Base64-encoded bytes.
     */
    public static byte[] encode(byte[] binaryBytes) {
        // 4 output chars per started 3-byte group. For example 4 bytes gives 32 bits, so 1 block,
        // 8 bits left, and 8 chars.
        int bitSize = binaryBytes.length * BYTE_BITS;
        int numberOfRemainingBits = bitSize % BLOCK_BITS;
        int numberOfBlocks = bitSize / BLOCK_BITS;
        byte[] encodedBinary = null;
        if(numberOfRemainingBits != 0){
            encodedBinary = new byte[(numberOfBlocks + 1) * (BYTE_BITS/2)];
        }else{
            encodedBinary = new byte[numberOfBlocks * (BYTE_BITS/2)];
        }

        int i = 0;
        for(i=0; i<numberOfBlocks; i++){
            byte b1 = binaryBytes[i*(BLOCK_BITS/BYTE_BITS)];
            byte b2 = binaryBytes[i*(BLOCK_BITS/BYTE_BITS) + 1];
            byte b3 = binaryBytes[i*(BLOCK_BITS/BYTE_BITS) + 2];
            byte doubleHalf = (byte)(b2 & 0x0f);
            byte quarter = (byte)(b1 & 0x03);
            // The XOR clears the bits copied in by sign extension. For example 0xFF becomes -1 >>
            // 2 = 0xFFFFFFFF, XOR 0xc0 gives 0x...3F, and the cast leaves 63.
            byte digit1 = (byte) ((b1 & SIGN_BIT_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            byte digit2 = (byte) ((b2 & SIGN_BIT_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
            byte digit3 = (byte) ((b3 & SIGN_BIT_MASK) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);
            // Block i maps input bytes 3i..3i+2 to output chars 4i..4i+3.
            encodedBinary[i*4] = ENCODE_TABLE[digit1];
            encodedBinary[i*4+1] = ENCODE_TABLE[quarter << 4 | digit2];
            encodedBinary[i*4+2] = ENCODE_TABLE[(doubleHalf << 2) | digit3];
            encodedBinary[i*4+3] = ENCODE_TABLE[b3 & 0x3f];
        }

        // one byte padding, or two byte padding
        if(numberOfRemainingBits == BYTE_BITS){
            // i equals numberOfBlocks here, so i*3 is the first leftover byte. One byte gives 2
            // chars and two '='.
            byte b1 = binaryBytes[i*3];
            byte quarter = (byte)(b1 & 0x03);
            byte digit1 = (byte) ((b1 & SIGN_BIT_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            encodedBinary[i*4] = ENCODE_TABLE[digit1];
            encodedBinary[i*4+1] = ENCODE_TABLE[quarter << 4];
            encodedBinary[i*4+2] = DECODE_QUADS; //61
            encodedBinary[i*4+3] = DECODE_QUADS;
        }else if(numberOfRemainingBits == HALF_WORD_BITS){
            // Two leftover bytes give 3 chars and one '='.
            byte b1 = binaryBytes[i*3];
            byte b2 = binaryBytes[i*3+1];
            byte doubleHalf = (byte)(b2 & 0x0f);
            byte quarter = (byte)(b1 & 0x03);
            byte digit1 = (byte) ((b1 & SIGN_BIT_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            byte digit2 = (byte) ((b2 & SIGN_BIT_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
            encodedBinary[i*4] = ENCODE_TABLE[digit1];
            encodedBinary[i*4+1] = ENCODE_TABLE[quarter << 4 | digit2];
            encodedBinary[i*4+2] = ENCODE_TABLE[doubleHalf << 2];
            encodedBinary[i*4+3] = DECODE_QUADS;
        }

        return encodedBinary;
    }

    /**
     * Decodes a Base64 string
     *
     * @param encoded
     *            String containing Base64 data
     * @return String built from the decoded data.
     */
    public static String decodeString(String encoded) {
        if(encoded == null){
            return null;
        }

        // it must be 'ASCII'(ANSI) code, otherwise an error will occur(for example: encoded by UTF-8, java default encoding is GBK)
        byte[] decoded = decode(encoded.getBytes());
        return (decoded == null) ? null : new String(decoded);
    }

    /**
     * The charset is used only for the decoded bytes, not for reading the input.
     */
    public static String decodeString(String encoded, String charset) throws UnsupportedEncodingException {
        if(encoded == null){
            return null;
        }

        // it must be 'ASCII'(ANSI) code, otherwise an error will occur(for example: encoded by UTF-8, java default encoding is GBK)
        byte[] decoded = decode(encoded.getBytes());
        return (decoded == null) ? null : new String(decoded, charset);
    }

    /**
     * Decodes a byte array containing characters in the Base64 alphabet.
     *
     * @param encodedBytes A byte array containing Base64 character data
     * @return a byte array containing binary data
     */
    public static byte[] decode(byte[] encodedBytes) {
        // Empty input returns null, and a null array throws.
        if(encodedBytes.length == 0){
            return null;
        }

        // Integer division, so a length not divisible by 4 leaves its last 1..3 chars undecoded.
        int numberOfBlocks = encodedBytes.length / 4; //encode padding words to 4-byte words
        int blocks = encodedBytes.length;
        // strip the trailing '='
        do {
            // Input that is only '=' returns an empty array.
            byte b = encodedBytes[blocks - 1];
            if (b != DECODE_QUADS){
                break;
            }
            blocks--;
        } while (blocks > 0);

        if(blocks == 0){
            return new byte[0];
        }
        
        // For example "QUJDRA==" gives 6 - 2 = 4 bytes.
        int originalLength = blocks - numberOfBlocks;
        byte[] decoded = new byte[originalLength];

        int i = 0;
        int k = 0;

        for(i=0; i<numberOfBlocks; i++){
            // d3 and d4 are tested for '=' before lookup, so they stay raw chars here.
            byte d3 = encodedBytes[i*4 + 2];
            byte d4 = encodedBytes[i*4 + 3];
            byte d1 = DECODE_TABLE[encodedBytes[i*4]];
            byte d2 = DECODE_TABLE[encodedBytes[i*4 + 1]];
            if(d3 != DECODE_QUADS && d4 != DECODE_QUADS){
                d3 = DECODE_TABLE[d3];
                d4 = DECODE_TABLE[d4];
                byte db1, db2, db3;
                db1 = (byte)((d1 << 2) | (d2 >> 4));
                db2 = (byte)(((d2 & 0x0F) << 4) | ((d3 >> 2) & 0x0F));
                // The byte cast keeps only the low two bits of d3 in the top of the result.
                db3 = (byte)((d3 << 6) | d4);
                decoded[k] = db1;
                decoded[k + 1] = db2;
                decoded[k + 2] = db3;
            }else if(d3 == DECODE_QUADS){ //One byte padding
                // A '=' in third position yields one byte regardless of the fourth.
                decoded[k] = (byte)((d1 << 2) | (d2 >> 4));
            }else if(d4 == DECODE_QUADS){   // two byte padding
                byte d3Tmp = DECODE_TABLE[d3];
                decoded[k] = (byte)((d1 << 2) | (d2 >> 4));
                decoded[k + 1] = (byte)(((d2 & 0x0F) << 4) | ((d3Tmp >> 2) & 0x0F));
            }
            // Steps by 3 even in a padded block. The array length bounds what is written.
            k += 3;
        }
        return decoded;
    }

    /**
     * converts the bytes of the text with {@link ByteCodec#decode(byte[])}
     */
    public static byte[] decryptBytes(String text) throws Exception{
        // The text is turned into bytes with the default charset.
        return ByteCodec.decode(text.getBytes());
    }

    /**
     * converts the bytes with {@link ByteCodec#encode(byte[])} and returns them as a string
     */
    public static String decryptString(byte[] bytes) throws Exception{
        return new String(ByteCodec.encode(bytes));
    }

    /**
     * reads the file at the path and converts its contents with {@link #decryptString(byte[])}
     */
    public static String decryptFileToString(String filePath) throws Exception{
        return decryptString(readFileBytes(filePath));
    }

    /**
     * converts the text with {@link #decryptBytes(String)} and writes the result to the target file
     */
    public static void writeEncryptedFile(String filePath, String text) throws Exception{
        writeBytesToFile(decryptBytes(text), filePath);
    }

    /**
     * read the bytes of file, empty if the file does not exist
     */
    public static byte[] readFileBytes(String filePath) throws Exception{
        byte[] buffer = new byte[0];
        File file =  new File(filePath);
        if(!file.exists()) return buffer;

        // The whole file is buffered in memory in 1024-byte reads.
        InputStream instream = new FileInputStream(file);
        ByteArrayOutputStream outstream = new ByteArrayOutputStream(2 * BUFFER_SIZE);
        byte[] tmp = new byte[BUFFER_SIZE];
        int i = 0;
        try {
            while((i=instream.read(tmp)) != -1){
                outstream.write(tmp, 0, i);
                outstream.flush();
            }
        } finally {
            instream.close();
        }
        outstream.close();

        return outstream.toByteArray();
    }

    /**
     * write bytes to file
     */
    public static void writeBytesToFile(byte[] bytes, String filePath) throws Exception{
        // Parent directories are created, and existing file content is truncated and replaced.
        InputStream inputStream = new ByteArrayInputStream(bytes);
        File outFile = new File(filePath);
        File parentDir = outFile.getParentFile();
        if(parentDir != null && !parentDir.exists()) parentDir.mkdirs();
        outFile.createNewFile();
        OutputStream outputStream = new FileOutputStream(outFile);
        byte[] buffer = new byte[BUFFER_SIZE];

        int n = 0;
        try {
            while((n=inputStream.read(buffer)) != -1){
                outputStream.write(buffer, 0, n);
                outputStream.flush();
            }
        } finally {
            outputStream.close();
        }
        inputStream.close();
    }
}
