package app.util.closeable;

import java.io.Closeable;

/**
 * Returns one shared {@link Closeable} whose close does nothing.
 */
public final class NoopCloseable implements Closeable {

    private NoopCloseable(boolean isEmpty, CloseableScope scope) {}

    /**
     * Both arguments are ignored. Every call returns the same shared instance.
     */
    public static NoopCloseable get(boolean weaklyReference, CloseableOwner closeables) {
        return EMPTY;
    }

    /**
     * Declared after get, but static initialisation runs before any call to get, so get never
     * returns null.
     */
    private final static NoopCloseable EMPTY = new NoopCloseable(false, null);

    @Override
    public final void close() {
        /* noop */
    }
}
