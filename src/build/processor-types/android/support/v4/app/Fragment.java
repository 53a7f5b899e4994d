// Build only: the support-library Fragment type that ARouter's route processor looks up. It is on the compiler's
// source path with -implicit:none, so no class of it is made and none is on the app's class path.
package android.support.v4.app;

public class Fragment {
}
