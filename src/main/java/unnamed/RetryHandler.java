/*
 * Retry logic for an upload's retryWhen stream, limited by the uploader's attempt count and delay.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Retries a failed upload request up to getMaxAttempts() times, each after
 * getRetryDelaySeconds() seconds; the error after the last attempt ends the request.
 */
class RetryHandler implements Function<Flowable<Throwable>, Publisher<?>> {
    private final BaseUploader<?> uploader;
    /**
     * Counted over the whole life of this instance and never reset, so each request needs its own
     * handler. If the handler is shared, the requests use up one shared allowance.
     */
    private int attempts;

    RetryHandler(BaseUploader<?> uploader) {
        this.uploader = uploader;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) throws Exception {
        return errors.flatMap(error -> {
            // Pre-increment: with getMaxAttempts() 3, errors one to three each wait and
            // resubscribe, and the fourth error is passed on.
            if (++attempts > uploader.getMaxAttempts()) {
                return Flowable.error(error);
            }
            return Flowable.timer(uploader.getRetryDelaySeconds(), TimeUnit.SECONDS);
        });
    }
}
