/*
 * Adapts an uploader to RxJava's error consumer, so a failed request stream passes its throwable
 * straight to that uploader's handleError.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the error that ends an upload request and hands it to the uploader, which logs it.
 */
class LogRunnable implements Consumer<Throwable> {
    private final BaseUploader<?> uploader;

    LogRunnable(BaseUploader<?> uploader) {
        this.uploader = uploader;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        uploader.handleError(throwable);
    }
}
