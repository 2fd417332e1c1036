// Stand-in for the Piwik (Matomo) Android SDK (org.piwik.sdk, not served): no hit is sent; the
// tracker records what it is given.
package org.piwik.sdk.extra;

import android.app.Activity;

import org.piwik.sdk.Tracker;

public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(Activity activity) {
        return new Screen(activity.getClass().getName());
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track("screen " + path + " " + title);
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track("event " + category + " " + action + " " + name + " " + value);
        }
    }
}
