// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message, built as with the real
// library: new RemoteMessage.Builder(to).addData(key, value).build().
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;

	RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	/**
	 * The sender; a message built here has none, as with the real Builder.
	 */
	public String getFrom() {
		return null;
	}

	public Map<String, String> getData() {
		return data;
	}

	/**
	 * Messages built here are data messages, which carry no notification.
	 */
	public Notification getNotification() {
		return null;
	}

	public static class Notification {
		private String body;

		public String getBody() {
			return body;
		}
	}

	public static class Builder {
		private final HashMap<String, String> data = new HashMap<>();

		/**
		 * to: the recipient, as the real library takes it; a local delivery does not use it.
		 */
		public Builder(String to) {
		}

		public Builder addData(String key, String value) {
			data.put(key, value);
			return this;
		}

		public RemoteMessage build() {
			return new RemoteMessage(new HashMap<>(data));
		}
	}
}
