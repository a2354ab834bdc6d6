// Stand-in for the maker's message centre SDK: the app's analytics hooks for message centre events.
package unnamed;

public interface AnalyticsCallback {

    void onEvent(String event);

    void onClickEvent(String event);

    void onShowEvent(String event);

    void onImpressionEvent(String event);

    void onLoadEvent(String event);
}
