// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.util.Log;

import org.json.JSONObject;

public class WebExtension {
    public final String location;
    public final String id;

    WebExtension(String location, String id) {
        this.location = location;
        this.id = id;
    }

    /** The extension's script connects its port to the native app as soon as a delegate listens. */
    public void setMessageDelegate(MessageDelegate delegate, String nativeApp) {
        Port.connected = new Port();
        delegate.onConnect(Port.connected);
    }

    @Override
    public String toString() {
        return id + " " + location;
    }

    public interface MessageDelegate {
        void onConnect(Port port);
    }

    public interface PortDelegate {
        void onPortMessage(Object message, Port port);

        void onDisconnect(Port port);
    }

    public static class Port {
        static Port connected;
        private PortDelegate delegate;

        public void setDelegate(PortDelegate delegate) {
            this.delegate = delegate;
        }

        /** The extension's script hands the message to the page. */
        public void postMessage(JSONObject message) {
            // Only logs, whereas GeckoView delivers the message to the extension's script.
            Log.i("WebExtension", "to page: " + message);
        }

        /** The host's side: the page posts a message into the connected port. */
        public static void postFromPage(Object message) {
            connected.delegate.onPortMessage(message, connected);
        }
    }
}
