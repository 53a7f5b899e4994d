// Stand-in for the ad maker's scene-ad SDK: its start parameters and their builder (obfuscated builder names kept as callers write them).
package com.obraren.sceneadsdk.core;

public class SceneAdParams {

    private String prdid;
    private int netMode;
    private boolean debug;
    private Class<?> mainActivityClass;
    private c requestParamsProvider;

    public static a builder() {
        return new a();
    }

    String getPrdid() {
        return prdid;
    }

    /** 0 is the test server, 1 production. */
    int getNetMode() {
        return netMode;
    }

    boolean isDebug() {
        return debug;
    }

    c getRequestParamsProvider() {
        return requestParamsProvider;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    /** No builder setter the app calls names a reward unit, so the app's own default applies. */
    public String getRewardUnit() {
        return null;
    }

    /**
     * The builder. Setters whose meaning the app's calls do not show are accepted and not kept.
     */
    public static class a {

        private final SceneAdParams params = new SceneAdParams();

        /** The product id. */
        public a a(String prdid) {
            params.prdid = prdid;
            return this;
        }

        /** The server: 0 test, 1 production. */
        public a a(int netMode) {
            params.netMode = netMode;
            return this;
        }

        /** The app's "login needed" callback; the stand-in never needs a login. */
        public a a(SceneAdSdk.a loginCallback) {
            return this;
        }

        public a a(c requestParamsProvider) {
            params.requestParamsProvider = requestParamsProvider;
            return this;
        }

        /** The app's page-router callback; the stand-in opens no SDK pages. */
        public a a(Object routerCallback) {
            return this;
        }

        public a b(Class<?> mainActivityClass) {
            params.mainActivityClass = mainActivityClass;
            return this;
        }

        public a b(int value) {
            return this;
        }

        public a b(String value) {
            return this;
        }

        public a b(boolean value) {
            return this;
        }

        public a c(String value) {
            return this;
        }

        /** Debug mode. */
        public a c(boolean debug) {
            params.debug = debug;
            return this;
        }

        public a d(String value) {
            return this;
        }

        public a e(String value) {
            return this;
        }

        public a i(String value) {
            return this;
        }

        public a j(String value) {
            return this;
        }

        public a k(String value) {
            return this;
        }

        public a l(String value) {
            return this;
        }

        public a m(String value) {
            return this;
        }

        public a n(String value) {
            return this;
        }

        public a o(String value) {
            return this;
        }

        public a p(String value) {
            return this;
        }

        public a q(String value) {
            return this;
        }

        public a r(String value) {
            return this;
        }

        public a s(String value) {
            return this;
        }

        public a t(String value) {
            return this;
        }

        public a v(String value) {
            return this;
        }

        public a x(String value) {
            return this;
        }

        public a y(String value) {
            return this;
        }

        public a z(String value) {
            return this;
        }

        public a J(String value) {
            return this;
        }

        /** Builds the parameters. */
        public SceneAdParams a() {
            SceneAdParams built = new SceneAdParams();
            built.prdid = params.prdid;
            built.netMode = params.netMode;
            built.debug = params.debug;
            built.mainActivityClass = params.mainActivityClass;
            built.requestParamsProvider = params.requestParamsProvider;
            return built;
        }
    }
}
