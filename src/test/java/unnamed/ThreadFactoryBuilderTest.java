/*
 * Checks that the factory names its threads with the setName format, numbered from 0, and that a
 * bad format is rejected by setName itself, not later by build.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.IllegalFormatException;
import java.util.concurrent.ThreadFactory;

public class ThreadFactoryBuilderTest {

    @Test
    public void buildNumbersTheThreadsItNames() {
        ThreadFactory factory = new ThreadFactoryBuilder().setName("worker-%d").build();
        assertEquals("worker-0", factory.newThread(() -> { }).getName());
        assertEquals("worker-1", factory.newThread(() -> { }).getName());
    }

    @Test(expected = IllegalFormatException.class)
    public void setNameRejectsAnInvalidFormat() {
        new ThreadFactoryBuilder().setName("worker-%q");
    }
}
