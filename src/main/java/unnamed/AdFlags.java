/*
 * Per-ad switches that DownloadAdManager reads after download, install and first open.
 */
package unnamed;

public interface AdFlags {
    boolean autoInstall();
    boolean supportsPause();
    boolean canOpenAfterInstall();
    boolean reportActivation();
}
