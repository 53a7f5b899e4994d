// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): an error a load answers with.
package com.tencent.ep.shanhuad.adpublic;

public class ADError {

    public final int code;

    public ADError(int code, String message) {
        this.code = code;
    }
}
