// Stand-in for the maker's base-library ByteCodec: a text-safe byte codec (Base64 through android.util.Base64); decode undoes encode.
package com.quavafen.base.util;

import android.util.Base64;

public class ByteCodec {

    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] bytes) {
        return Base64.decode(bytes, Base64.NO_WRAP);
    }
}
