/*
 * Base for uploaders that POST one Gson-serialized payload of type T to a URL chosen by the
 * subclass, as an encrypted byte body with secretKey also sent as a header. send cancels any
 * request with the same tag, serializes the payload and builds an Rx Single that runs on the io
 * scheduler and delivers on the main thread. That Single retries through RetryHandler, routes
 * dispose, error and success to helper callbacks, and is stored in pendingRequest without being
 * subscribed. Subclasses supply the tag, URL, active flag and dispatch, and may override priority
 * and retry settings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

abstract class BaseUploader<T>
{
    /**
     * Stays zero until setTimeout runs; send reads it when it builds a request chain.
     */
    private long timeoutValue;
    private static final String[] stringTable;
    protected Gson gson;
    protected Logger logger;
    protected Context context;
    protected SharedPreferences prefs;
    private TimeUnit timeoutUnit;
    protected Map<String, Object> extraParams;
    protected Single<String> pendingRequest;
    protected String secretKey;
    
    public BaseUploader(final Context context, final String secretKey) {
        final boolean flag = Flags.enabled;
        this.extraParams = new HashMap<String, Object>();
        this.timeoutValue = 0L;
        this.timeoutUnit = TimeUnit.SECONDS;
        this.context = context;
        this.secretKey = secretKey;
        // Opens a private preferences file whose name comes from the string table.
        this.prefs = context.getSharedPreferences(BaseUploader.stringTable[8], Context.MODE_PRIVATE);
        if (!flag) {
            // HTML escaping is off, so characters such as < > & = are written literally in the
            // JSON.
            this.gson = new GsonBuilder().disableHtmlEscaping().create();
            if (TopicManager.getInstance() == null) {
                // When TopicManager has no instance, the constructor returns here and logger stays
                // null.
                return;
            }
        }
        this.logger = TopicManager.getInstance().getLogger();
    }
    
    /**
     * Only requests built by later send calls use the new timeout.
     */
    protected void setTimeout(final long timeoutValue, final TimeUnit timeoutUnit) {
        this.timeoutValue = timeoutValue;
        this.timeoutUnit = timeoutUnit;
    }
    
    protected abstract String getTag();
    
    protected abstract String getBaseUrl();
    
    protected abstract void dispatch(final Object data) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException, JSONException;
    
    protected Priority getPriority() {
        return Priority.HIGH;
    }
    
    protected void send(final T t) {
        try {
            // Cancelling by tag first lets a new send replace a request with the same tag that is
            // still running.
            AndroidNetworking.cancel(this.getTag());
            final boolean flag = Flags.enabled;
            String json = this.gson.toJson(t);
            if (!flag) {
                if (t.getClass().getName().equals(UserProfile.class.getName())) {
                    // The array field is sent encrypted under another key
                    final JSONObject jsonObject = new JSONObject(json);
                    final String[] stringTable2 = BaseUploader.stringTable;
                    // If the array is missing, getJSONArray throws JSONException, which send
                    // rethrows unchecked. Text matching the pattern in stringTable2[7] is removed
                    // from the Base64 output before it is stored.
                    final String encryptBase64 = AesCrypto.encryptBase64(jsonObject.getJSONArray(stringTable2[2]).toString().getBytes(stringTable2[3]), this.secretKey);
                    jsonObject.put(stringTable2[1], encryptBase64.replaceAll(stringTable2[7], ""));
                    json = jsonObject.toString();
                }
                final Rx2ANRequest.PostRequestBuilder requestBuilder = Rx2AndroidNetworking.post(this.getBaseUrl()).setTag(this.getTag()).setPriority(this.getPriority());
                final String[] stringTable4 = BaseUploader.stringTable;
                // json.getBytes() uses the platform default charset. The whole body, including any
                // field already encrypted above, is encrypted again with the same key. Because
                // timeout sits above retryWhen, each retry subscribes again and gets its own
                // timeout. Nothing runs until a caller subscribes to pendingRequest.
                this.pendingRequest = requestBuilder.setContentType(stringTable4[0]).addHeaders(stringTable4[4], this.secretKey).addByteBody(AesCrypto.encrypt(json.getBytes(), this.secretKey)).build().getStringSingle().timeout(this.timeoutValue, this.timeoutUnit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(this.createRetryHandler()).doOnDispose(new DisposeRunnable(this)).doOnError(new LogRunnable(this)).doOnSuccess(new ResponseConsumer(this));
            }
            if (flag) {
                TopicManager.counter++;
            }
        }
        catch (Throwable thrown) {
            // Checked JSON, charset and cipher exceptions leave send unchecked, although send
            // declares none.
            throw sneakyThrow(thrown);
        }
    }
    
    protected void handleError(final Throwable e) {
        // The uploader is marked inactive before any logging, so isActive is already false when
        // the method returns.
        this.setActive(false);
        final boolean flag = Flags.enabled;
        e.printStackTrace();
        // With the flag off, only ANError values go on to be logged with their error code and
        // body; other errors end after the stack trace.
        if (!flag && !(e instanceof ANError)) {
            return;
        }
        final ANError anError = (ANError) e;
        final String[] stringTable3 = BaseUploader.stringTable;
        Log.e(this.getTag(), stringTable3[5] + anError.getErrorCode() + stringTable3[6] + anError.getErrorBody());
    }
    
    protected Function<Flowable<Throwable>, Publisher<?>> createRetryHandler() {
        // A new handler is created for each send, so request chains never share retry state.
        return new RetryHandler(this);
    }
    
    protected int getMaxAttempts() {
        return 3;
    }
    
    protected int getRetryDelaySeconds() {
        return 10;
    }
    
    public abstract boolean isActive();
    
    abstract void setActive(final boolean active);
    
    // Rethrows checked exceptions without declaring them
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        // The unchecked cast lets any Throwable escape; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...), because the method never returns normally.
        throw (E) thrown;
    }
    
    // Unpacks the XOR-masked string table from two packed parts; each entry is preceded by its length
    static {
        // Holds nine entries taken from two packed strings.
        final String[] stringTable2 = new String[9];
        String packed = "";
        int count = 0;
        int start = 0;
        // The first packed string starts with a 24-char entry and is 83 chars long.
        int length = 24;
        int limit = 83;
        boolean secondPart = false;
        while (true) {
            final char[] charArray = packed.substring(start, start + length).toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                final int mask;
                switch (k % 7) {
                    case 0: {
                        mask = 54;
                        break;
                    }
                    case 1: {
                        mask = 16;
                        break;
                    }
                    case 2: {
                        mask = 56;
                        break;
                    }
                    case 3: {
                        mask = 57;
                        break;
                    }
                    case 4: {
                        mask = 33;
                        break;
                    }
                    case 5: {
                        mask = 73;
                        break;
                    }
                    default: {
                        mask = 103;
                        break;
                    }
                }
                charArray[k] = (char)(charArray[k] ^ mask);
            }
            stringTable2[count++] = new String(charArray).intern();
            final int end = start + length;
            if (end < limit) {
                length = packed.charAt(end);
                start = end + 1;
            }
            else if (!secondPart) {
                // The decoder switches to the second packed string only once: it is 13 chars long
                // and starts with a 3-char entry. Reaching the limit a second time ends the loop.
                secondPart = true;
                packed = "";
                start = 0;
                length = 3;
                limit = 13;
            }
            else {
                break;
            }
        }
        stringTable = stringTable2;
    }
}
