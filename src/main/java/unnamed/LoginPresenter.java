/*
 * Lets a login screen drive its presenter from start, stop and detach.
 */
package unnamed;

/**
 * A login screen's presenter, tied to its screen's life.
 */
public interface LoginPresenter {

    void detach();

    void onStart();

    void onStop();
}
