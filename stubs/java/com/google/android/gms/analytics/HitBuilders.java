// Stand-in for Google Analytics (play-services-analytics): only what this app calls.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    public static class HitBuilder {
        /**
         * Plain keys here; the library's builders use keys such as &t and &ec.
         */
        final Map<String, String> params = new LinkedHashMap<>();

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            params.put("type", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder(String category, String action) {
            params.put("type", "event");
            params.put("category", category);
            params.put("action", action);
        }
    }
}
