/*
 * Implementations may drop or reorder ads; the list they return is what is kept.
 */
package unnamed;

import java.util.List;

/**
 * Sees the loaded ads before anyone else and returns the ones to keep.
 */
public interface AdInterceptor<T> {
    List<T> intercept(List<T> ads);
}
