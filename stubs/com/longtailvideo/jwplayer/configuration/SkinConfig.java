/*
 * Stand-in for the JW Player SDK's SkinConfig (the SDK is not served): a skin's name and the URL
 * of its CSS.
 */
package com.longtailvideo.jwplayer.configuration;

public class SkinConfig {
    private final String mName;
    private final String mUrl;

    private SkinConfig(String name, String url) {
        mName = name;
        mUrl = url;
    }

    public static class Builder {
        private String name;
        private String url;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public SkinConfig build() {
            return new SkinConfig(name, url);
        }
    }
}
