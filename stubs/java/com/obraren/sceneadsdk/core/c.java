// Stand-in for the ad maker's scene-ad SDK: core.c, the app's provider of common request parameters (obfuscated name kept).
package com.obraren.sceneadsdk.core;

import org.json.JSONObject;

public interface c {

    JSONObject a();
}
