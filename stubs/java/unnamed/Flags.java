// Stand-in for the maker's push-topic SDK's job builder: a job of a type (0 initial, 1 delayed,
// 2 recurring) with its values. The values are kept in preferences; the job itself needs the push
// server, which can't be reached here, so scheduling it runs nothing.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Flags {

    // the obfuscator's switch read by AesCrypto and BaseUploader; off in this build
    public static final boolean enabled = false;

    private final Context context;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private int type;
    private long delayMillis;

    private Flags(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Flags with(Context context) {
        return new Flags(context);
    }

    public Flags setType(int type) {
        this.type = type;
        return this;
    }

    public Flags setDelay(long delay, TimeUnit unit) {
        this.delayMillis = unit.toMillis(delay);
        return this;
    }

    public Flags put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences("topic_job_" + type, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.apply();
    }

    public void schedule() {
        Log.i(TopicManager.TAG, "topic job " + type + " (delay " + delayMillis + " ms) not run: no push server on this device");
    }
}
