// Stand-in for the maker's message centre SDK's set-up: the settings the app gives take effect at
// once and are read by appstacks.message.MessageCenterActivity. No message server can be reached
// here, so the tags subscribe to nothing and no message picture is ever loaded.
package unnamed;

import android.content.Context;

public class MessageCenterBuilder {
    private static final MessageCenterBuilder instance = new MessageCenterBuilder();

    private Class<?> homeActivity;
    private String[] tags;
    private ImageCallback imageLoader;
    private AnalyticsCallback analytics;
    private AdContainerCallback adContainer;

    public static MessageCenterBuilder with(Context context) {
        return instance;
    }

    public MessageCenterBuilder activity(Class<?> homeActivity) {
        this.homeActivity = homeActivity;
        return this;
    }

    public MessageCenterBuilder tags(String[] tags) {
        this.tags = tags;
        return this;
    }

    public MessageCenterBuilder imageLoader(ImageCallback imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public MessageCenterBuilder analytics(AnalyticsCallback analytics) {
        this.analytics = analytics;
        return this;
    }

    public MessageCenterBuilder adContainer(AdContainerCallback adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public Class<?> getHomeActivity() {
        return homeActivity;
    }

    public AnalyticsCallback getAnalytics() {
        return analytics;
    }

    public AdContainerCallback getAdContainer() {
        return adContainer;
    }
}
