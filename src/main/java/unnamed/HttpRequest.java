/*
 * Builds a GET URL from a base URL and query parameters, then turns it into an OkHttp call on one
 * client shared by all requests.
 */
package unnamed;

import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A GET request with query parameters, sent with OkHttp.
 */
public class HttpRequest {

    /**
     * Shared so that every request uses the same connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final HttpUrl.Builder url;

    private HttpRequest(String url) {
        this.url = HttpUrl.parse(url).newBuilder();
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The builder percent-encodes names and values; they are appended in the map's
            // iteration order.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return this;
    }

    /**
     * The call is sent when it is enqueued.
     */
    public Call execute() {
        // The URL is built at this point, so every parameter added before this call is included.
        return client.newCall(new Request.Builder().url(url.build()).build());
    }
}
