/*
 * RxJava Action bound to one uploader; running it calls setActive(false) on that uploader and
 * throws nothing itself.
 */
package unnamed;

import io.reactivex.functions.Action;

/**
 * Runs when an upload request is disposed before it ends: the uploader is no longer active.
 */
class DisposeRunnable implements Action {
    private final BaseUploader<?> uploader;

    DisposeRunnable(BaseUploader<?> uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() throws Exception {
        uploader.setActive(false);
    }
}
