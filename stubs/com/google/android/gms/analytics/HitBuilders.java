// Stand-in for Google Analytics' HitBuilders: the hits they build are empty.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> build() {
			return new HashMap<>();
		}
	}

	public static class TimingBuilder {
		/**
		 * Every setter discards its value and returns the builder unchanged.
		 */
		public TimingBuilder setCategory(String category) {
			return this;
		}

		public TimingBuilder setValue(long value) {
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			return this;
		}

		public TimingBuilder setLabel(String label) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>();
		}
	}

	public static class EventBuilder {
		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder setLabel(String label) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>();
		}
	}
}
