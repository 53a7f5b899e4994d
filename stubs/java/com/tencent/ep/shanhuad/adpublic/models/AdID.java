// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): an ad position to load ads for.
package com.tencent.ep.shanhuad.adpublic.models;

/**
 * The stand-in serves, for each position id above 0, one ad of the kind its template type names:
 * 0 an app that the GDT SDK downloads itself, 1 an app that the host downloads, 2 a web page.
 */
public class AdID {

    public final int adPosId;
    public final int templateType;

    public AdID(int adPosId, int templateType) {
        this.adPosId = adPosId;
        this.templateType = templateType;
    }
}
