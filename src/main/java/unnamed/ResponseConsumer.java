/*
 * Forwards each response string unchanged to the uploader's dispatch.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the server's answer to an upload request and hands it to the uploader.
 */
class ResponseConsumer implements Consumer<String> {
    private final BaseUploader<?> uploader;

    ResponseConsumer(BaseUploader<?> uploader) {
        this.uploader = uploader;
    }

    @Override
    public void accept(String response) throws Exception {
        // Any exception from dispatch leaves accept unchanged.
        uploader.dispatch(response);
    }
}
