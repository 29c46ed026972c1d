// Stand-in for Firebase Cloud Messaging RemoteMessage (no Google servers behind it): a push a host builds
// from its key/value pairs; as in a real push, "from" is the sender, which is kept out of the data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
        this.data.remove("from");
    }

    public Map<String, String> getData() {
        return data;
    }
}
