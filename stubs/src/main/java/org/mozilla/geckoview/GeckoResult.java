// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import java.util.function.Consumer;

/** A result that is already complete: accept hands on its value or its error at once. */
public class GeckoResult<T> {
    final T value;
    private final Throwable error;

    private GeckoResult(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <T> GeckoResult<T> fromValue(T value) {
        return new GeckoResult<>(value, null);
    }

    public static <T> GeckoResult<T> fromException(Throwable error) {
        return new GeckoResult<>(null, error);
    }

    /**
     * Returns nothing here, whereas GeckoView's accept returns a new GeckoResult<Void> for
     * chaining.
     */
    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        if (error == null) {
            onValue.accept(value);
        } else {
            onException.accept(error);
        }
    }
}
