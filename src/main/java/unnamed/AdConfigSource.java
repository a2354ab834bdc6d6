/*
 * Contract for ad and extra-feature toggles, ad unit ids and network priority.
 */
package unnamed;

public interface AdConfigSource {
    boolean isAdEnabled(String adModule);

    boolean isExtraEnabled(String extraModule);

    String getAdIdOrDefault(String adUnit, String defAdId);

    String getNetPriority();
}
