/* Stand-in for com.google.android.gms.analytics.HitBuilders (not served here, see GoogleAnalytics):
 * builds the parameter map of an event or timing hit. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub has only the event and timing builders with these setters and no shared HitBuilder
 * base offering set, custom dimensions or non-interaction, unlike the Analytics library.
 */
public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> mMap = new HashMap<>();

        public EventBuilder() {
            mMap.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            mMap.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mMap.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mMap.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mMap.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mMap);
        }
    }

    public static class TimingBuilder {
        private final Map<String, String> mMap = new HashMap<>();

        public TimingBuilder() {
            mMap.put("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            mMap.put("&utc", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            mMap.put("&utt", Long.toString(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            mMap.put("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            mMap.put("&utl", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mMap);
        }
    }
}
