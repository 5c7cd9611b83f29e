/*
 * RxJava error consumer that logs each received Throwable through Timber.
 */
package app.main.lifecycle;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorLogConsumer<T> implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public void accept(Object throwable) {
        // Non-Throwable input throws ClassCastException.
        Timber.e((Throwable) throwable);
    }
}
