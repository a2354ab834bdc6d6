/*
 * Describes a user for upload: gender, id, age, emails and a free-form extra map, alongside the
 * shared device fields. The constructor gives each of these five fields a non-null default, so all
 * five keys appear in Gson output unless a setter stores null. BaseUploader.send recognises this
 * class by name and encrypts one of its JSON arrays separately before the whole body is encrypted.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class UserProfile extends DeviceInfoBase
{
    @SerializedName("gender")
    private String gender;
    @SerializedName("userId")
    private String userId;
    @SerializedName("extra")
    private Map<String, Object> extra;
    @SerializedName("emails")
    private Set<String> emails;
    @SerializedName("age")
    private int age;
    /**
     * Built once by the static initializer and used as the gender value for every new profile.
     */
    private static final String DEFAULT_GENDER;
    
    UserProfile() {
        // An age of -1 is what gets serialized when setAge is never called.
        this.age = -1;
        this.gender = UserProfile.DEFAULT_GENDER;
        this.userId = "";
        this.emails = new HashSet<String>();
        this.extra = new HashMap<String, Object>();
    }
    
    public void setGender(final String gender) {
        this.gender = gender;
    }
    
    public void setUserId(final String userId) {
        this.userId = userId;
    }
    
    /**
     * The caller's map is stored without copying, so changes made to it later show up in the next
     * serialization.
     */
    public void setExtra(final Map<String, Object> extra) {
        this.extra = extra;
    }
    
    /**
     * The set is stored without copying as well, and Gson writes it as a JSON array.
     */
    public void setEmails(final Set<String> emails) {
        this.emails = emails;
    }
    
    public void setAge(final int age) {
        this.age = age;
    }
    
    // Unmasks the XOR-encoded default value
    static {
        final char[] charArray = "".toCharArray();
        // The mask cycles through seven values by position, and the result is interned so every
        // profile shares the same default String instance.
        for (int k = 0; k < charArray.length; k++) {
            final int mask;
            switch (k % 7) {
                case 0: {
                    mask = 65;
                    break;
                }
                case 1: {
                    mask = 24;
                    break;
                }
                case 2: {
                    mask = 33;
                    break;
                }
                case 3: {
                    mask = 16;
                    break;
                }
                case 4: {
                    mask = 81;
                    break;
                }
                case 5: {
                    mask = 60;
                    break;
                }
                default: {
                    mask = 55;
                    break;
                }
            }
            charArray[k] = (char)(charArray[k] ^ mask);
        }
        DEFAULT_GENDER = new String(charArray).intern();
    }
}
