package unnamed;

/**
 * A view that an {@link AdBinder} binds an ad to.
 */
public interface AdView {
}
