/*
 * Sends a plain GET to each relay URL in order and returns the first credentials that
 * PrefsStore.parseAuth can read. A server that throws IOException, answers with a failure status,
 * sends no body or sends an unreadable one is skipped for the next.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Registers this device with the VPN relay servers, asking each in turn. The result is the auth id
 * and token the first server answers with; null (so onError) when none answers.
 */
public class RegisterTask extends BackgroundTask {

    /**
     * One client shared by every task, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public Object doInBackground() {
        for (String url : ServerUrls.getUrls()) {
            // Try-with-resources closes the response on every path, including the early return of
            // credentials.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    AuthCredentials credentials = PrefsStore.parseAuth(body.string());
                    if (credentials != null) {
                        return credentials;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
