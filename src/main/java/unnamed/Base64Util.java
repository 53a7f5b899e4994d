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
 * <p>Base64编码与解码。</p>
 */
class Base64Util {
    /**
     * Masks a byte back to 0..255; it also sizes DECODE_TABLE, which therefore has 255 entries
     * (indices 0..254).
     */
    private static final int BYTE_MASK  = 0xff;     // 1111 1111
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BLOCK_BITS = 24;       // 3个字节，以Base64编码转换后长度就为4个字节
    private static final int BYTE_BITS = 8;         // 1个字节的长度
    private static final int HALF_WORD_BITS = 16;   // 2个字节的长度
    private static final int NIBBLE_BITS = 4;       // 半个字节的长度
    /**
     * A byte ANDed with this is non-zero only when it is negative, so encode uses it to spot bytes
     * that sign-extend when shifted.
     */
    private static final int SIGN_BIT_MASK = ~0x7f; // 符号位及以上 1000 0000（-128）
    private static final byte DECODE_QUADS = 0x03D; //(byte)'=' 61
    private static final int BUFFER_SIZE = 1024;    // 文件读取缓存的大小

    // Decode前置任务：把字节映射到它在Base64字母表中的位置，不在字母表中的为-1
    private static byte[] DECODE_TABLE = new byte[BYTE_MASK];
    static {
        // Every entry starts at -1, so any byte not set below counts as outside the alphabet.
        // Lookups index by the raw byte, so only values 0..127 can be looked up; a negative byte
        // throws.
        for(int i=0; i<BYTE_MASK; i++){
            DECODE_TABLE[i] = (byte)0xff;  // -1
        }
        int i = 0;
        for(i=(int)'Z'; i >= (int)'A'; i--){DECODE_TABLE[i] = (byte)(i - (int)'A');}            //Base64字母表中前26个时大写字母A~Z
        for(i=(int)'z'; i >= (int)'a'; i--){DECODE_TABLE[i] = (byte)(i - (int)'a' + 26);}       //Base64字母表中中间26个是小写字母a~z
        for(i=(int)'9'; i >= (int)'0'; i--){DECODE_TABLE[i] = (byte)(i - (int)'0' + 52);}       //数字0~9在Base64中的位置是最后10个
        DECODE_TABLE[(int)'+'] = 62;    //Base64字母中第63个是+
        DECODE_TABLE[(int)'/'] = 63;    //Base64字母中第64个是/
    }
    // Encode前置任务：Base64字母表
    private static byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];
    static {
        // Fills indices 0..63 in alphabet order. This is the exact inverse of DECODE_TABLE, and
        // both must change together.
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
     * Uses the platform default charset, and a null string throws.
     */
    public static boolean isBase64(String isValidString) {
        return isBase64(isValidString.getBytes());
    }

    /**
     * The >= 0 test keeps a negative byte from indexing the table. '=' is accepted at any
     * position, not only at the end.
     */
    public static boolean isBase64(byte octect) {
        //The troublesome padding character is valid in the encoded stream
        return (octect == DECODE_QUADS || (octect >= 0 && DECODE_TABLE[octect] != (byte)0xff));
    }

    /**
     * An empty array counts as valid Base64.
     */
    public static boolean isBase64(byte[] octectArray) {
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
        // Same as encodeString, including null for null.
        return encodeString(text);
    }

    /**
     * Encodes hex octects into Base64
     *
     * @param binaryData
     *            Array containing binaryData
     * @return Encoded Base64 string
     */
    public static String encodeToString(byte[] binaryData) {
        // Both null and empty input give null here, while encode itself returns an empty array for
        // empty input.
        if (binaryData == null || binaryData.length == 0){
            return null;
        }

        byte[] encoded = encode(binaryData);
        return new String(encoded);
    }

    /**
     * Encodes a string into Base64
     *
     * @param text
     *            String to encode
     * @return Encoded string
     */
    public static String encodeString(String text) {
        if(text == null){
            return null;
        }

        // Uses the default charset, so non-ASCII text encodes differently from platform to
        // platform.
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
        // Sizes the output as 4 chars per started 3-byte group. For example 5 bytes gives 40 bits,
        // so 1 full block, 16 bits left over, and 8 output chars.
        int bitSize = binaryBytes.length * BYTE_BITS;    //按bit计算Base64转换前的字符串长度值
        int numberOfRemainingBits = bitSize % BLOCK_BITS;
        int numberOfBlocks = bitSize / BLOCK_BITS;  //Base64只能将有效比特数为24的倍数的二进制字节流进行转换，因此需判断是否需要Padding(需要补0)
        byte[] encodedBinary = null;
        if(numberOfRemainingBits != 0){ //不是3字节的整数倍，输出需补齐到下一个4字节块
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
            // Shifting a negative byte sign-extends, and the XOR clears the copied sign bits. For
            // example 0x80 becomes 0xFFFFFFE0 after >> 2, XOR 0xc0 gives 0x...20, and the byte
            // cast leaves 32, the same as 0x80 >>> 2.
            byte digit1 = (byte) ((b1 & SIGN_BIT_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            byte digit2 = (byte) ((b2 & SIGN_BIT_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
            byte digit3 = (byte) ((b3 & SIGN_BIT_MASK) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);
            // Block i reads input bytes 3i..3i+2 and writes output chars 4i..4i+3.
            encodedBinary[i*4] = ENCODE_TABLE[digit1];  //取第1个字节的前6个比特位进行转换
            encodedBinary[i*4+1] = ENCODE_TABLE[quarter << 4 | digit2]; //取第1个字节的后2个比特位与第2个字节的前4位比特位，进行转换
            encodedBinary[i*4+2] = ENCODE_TABLE[(doubleHalf << 2) | digit3];    //取第2个字节的后4个比特位与第3个字节的前2位比特位，进行转换
            encodedBinary[i*4+3] = ENCODE_TABLE[b3 & 0x3f]; //取第3个字节的后6个比特位进行转换
        }

        // one byte padding, or two byte padding
        if(numberOfRemainingBits == BYTE_BITS){
            // The loop left i == numberOfBlocks, so i*3 is the first leftover byte. One leftover
            // byte gives 2 chars plus two '='.
            byte b1 = binaryBytes[i*3];
            byte quarter = (byte)(b1 & 0x03);
            byte digit1 = (byte) ((b1 & SIGN_BIT_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            encodedBinary[i*4] = ENCODE_TABLE[digit1];
            // The low 2 bits of b1 become the top of the second 6-bit group, and its lower 4 bits
            // are zero.
            encodedBinary[i*4+1] = ENCODE_TABLE[quarter << 4];
            encodedBinary[i*4+2] = DECODE_QUADS; //61
            encodedBinary[i*4+3] = DECODE_QUADS;
        }else if(numberOfRemainingBits == HALF_WORD_BITS){
            // Two leftover bytes give 3 chars plus one '='.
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

        byte[] decoded = decode(encoded.getBytes());    //it must be 'ASCII'(ANSI) code, otherwise an error will occur(for example: encoded by UTF-8, java default encoding is GBK)
        return (decoded == null) ? null : new String(decoded);
    }

    /**
     * The charset applies only to the decoded bytes. The Base64 text itself is still read with the
     * default charset.
     */
    public static String decodeString(String encoded, String charset) throws UnsupportedEncodingException {
        if(encoded == null){
            return null;
        }

        byte[] decoded = decode(encoded.getBytes());    //it must be 'ASCII'(ANSI) code, otherwise an error will occur(for example: encoded by UTF-8, java default encoding is GBK)
        return (decoded == null) ? null : new String(decoded, charset);
    }

    /**
     * Decodes a byte array containing characters in the Base64 alphabet.
     *
     * @param encodedBytes
     *            A byte array containing Base64 character data
     * @return a byte array containing binary data
     */
    public static byte[] decode(byte[] encodedBytes) {
        // Empty input gives null, not an empty array, and a null array throws.
        if(encodedBytes.length == 0){
            return null;
        }

        // Integer division, so input is expected to be a multiple of 4 long; any trailing 1..3
        // chars are never decoded.
        int numberOfBlocks = encodedBytes.length / 4; //encode时为了补位，应该永远是4的倍数
        int blocks = encodedBytes.length;
        //原始长度减去末尾=的数量
        do {
            // Counts back over trailing '=' chars. Input made only of '=' returns an empty array.
            byte b = encodedBytes[blocks - 1];
            if (b != DECODE_QUADS){
                break;
            }
            blocks--;
        } while (blocks > 0);

        if(blocks == 0){
            return new byte[0];
        }
        
        // Every 4 chars, minus the padding, yield one fewer output byte. For example "QUJD" gives
        // 4 - 1 = 3 bytes, "QUI=" gives 3 - 1 = 2, and "QQ==" gives 2 - 1 = 1.
        int originalLength = blocks - numberOfBlocks;
        byte[] decoded = new byte[originalLength];

        int i = 0;
        int k = 0;

        for(i=0; i<numberOfBlocks; i++){
            // d3 and d4 stay raw chars so they can be compared with '=' before lookup. d1 and d2
            // are looked up at once, and a non-ASCII byte there throws.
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
                // The byte cast drops the bits of d3 above its lowest two.
                db3 = (byte)((d3 << 6) | d4);
                decoded[k] = db1;
                decoded[k + 1] = db2;
                decoded[k + 2] = db3;
            }else if(d3 == DECODE_QUADS){ //One byte padding
                // A '=' in third position yields one byte, whatever the fourth char is.
                decoded[k] = (byte)((d1 << 2) | (d2 >> 4));
            }else if(d4 == DECODE_QUADS){   // two byte padding
                byte d3Tmp = DECODE_TABLE[d3];
                decoded[k] = (byte)((d1 << 2) | (d2 >> 4));
                decoded[k + 1] = (byte)(((d2 & 0x0F) << 4) | ((d3Tmp >> 2) & 0x0F));
            }
            // Advances by 3 even for the padded last block. The decoded length keeps the writes in
            // range.
            k += 3;
        }
        return decoded;
    }

    /**
     * converts the bytes of the text with {@link ByteCodec#decode(byte[])}
     */
    public static byte[] decryptBytes(String text) throws Exception{
        // The text becomes bytes in the default charset before conversion.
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
     * A missing file gives an empty array rather than an exception.
     */
    public static byte[] readFileBytes(String filePath) throws Exception{
        byte[] buffer = new byte[0];
        File file =  new File(filePath);
        if(!file.exists()) return buffer;

        // Reads in 1024-byte chunks until end of stream, so the whole file is held in memory.
        InputStream instream = new FileInputStream(file);
        ByteArrayOutputStream outstream = new ByteArrayOutputStream(2 * BUFFER_SIZE);
        byte[] tmp = new byte[BUFFER_SIZE];
        int i = 0;
        //read the bytes of file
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
     * Creates missing parent directories. createNewFile leaves an existing file alone, but
     * FileOutputStream then truncates it, so old content is replaced.
     */
    public static void writeBytesToFile(byte[] bytes, String filePath) throws Exception{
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
