// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): an error a load answers with.
package com.tencent.ep.shanhuad.adpublic;

public class ADError {

    public final int code;
    public final String message;

    public ADError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
