/*
 * Serves only as the outer class of the nested handler type that BridgeHandlerRegister stores.
 */
package com.braratra.webview;

public class ReactExpansionWebViewManager {

    /**
     * A JS handler that React Native registers for the WebView, by name, with the id it answers to.
     */
    public static class ReactWebViewBridgeHander {
        private int id;
        private String name;

        /**
         * Until this is called, id is 0 and name is null, so BridgeHandlerRegister would store the
         * handler under the null key.
         */
        public void registerBridgeHander(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
