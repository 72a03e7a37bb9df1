// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {
    public static final int ALLOW_ALL = 0;

    private final boolean consoleOutput;

    private GeckoRuntimeSettings(boolean consoleOutput) {
        this.consoleOutput = consoleOutput;
    }

    public boolean getConsoleOutputEnabled() {
        return consoleOutput;
    }

    public static class Builder {
        private boolean consoleOutput;

        /**
         * These setters ignore their argument, whereas GeckoView's builder sets each option; only
         * consoleOutput is kept.
         */
        public Builder allowInsecureConnections(int level) { return this; }
        public Builder javaScriptEnabled(boolean flag) { return this; }
        public Builder doubleTapZoomingEnabled(boolean flag) { return this; }
        public Builder inputAutoZoomEnabled(boolean flag) { return this; }
        public Builder forceUserScalableEnabled(boolean flag) { return this; }
        public Builder aboutConfigEnabled(boolean flag) { return this; }
        public Builder webManifest(boolean flag) { return this; }

        public Builder consoleOutput(boolean flag) {
            consoleOutput = flag;
            return this;
        }

        public GeckoRuntimeSettings build() {
            return new GeckoRuntimeSettings(consoleOutput);
        }
    }
}
