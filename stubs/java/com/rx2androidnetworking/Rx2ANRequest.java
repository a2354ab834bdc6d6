// Stand-in for Fast Android Networking's RxJava 2 request: there is no server to send to,
// so the request's Single fails at once with an ANError.
package com.rx2androidnetworking;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import io.reactivex.Single;

public class Rx2ANRequest {
    private final String url;

    Rx2ANRequest(String url) {
        this.url = url;
    }

    /**
     * Fails at once with an ANError, unlike Fast Android Networking, which sends the request on
     * subscribe and emits the response body.
     */
    public Single<String> getStringSingle() {
        return Single.error(new ANError("connectionError: nothing is sent to " + url));
    }

    public static class PostRequestBuilder {
        private final String url;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(url);
        }
    }
}
