/*
 * Ends a web game page session by passing itself to CocosManager's close callback.
 */
package unnamed;

/**
 * One opening of the web game page, from its start until the page finishes.
 */
public class CocosSession {

    /** The page finished: the session is no longer the current one. */
    public void onClose() {
        CocosManager.getInstance().onSessionClosed(this);
    }
}
