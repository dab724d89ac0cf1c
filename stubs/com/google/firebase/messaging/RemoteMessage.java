// Stand-in for a push message: its sender, title and body, read from the extras of the intent
// that delivers it ("from", "title", "body"), as the push server and Play services are not here.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getFrom() {
        return data.getString("from");
    }

    public Notification getNotification() {
        return new Notification();
    }

    public class Notification {
        public String getTitle() {
            return data.getString("title");
        }

        public String getBody() {
            return data.getString("body");
        }
    }
}
