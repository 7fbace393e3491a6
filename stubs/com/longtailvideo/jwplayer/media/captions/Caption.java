/*
 * Stand-in for the JW Player SDK's Caption (the SDK is not served): a captions file and its label.
 */
package com.longtailvideo.jwplayer.media.captions;

public class Caption {
    private final String mFile;
    private final String mLabel;

    private Caption(String file, String label) {
        mFile = file;
        mLabel = label;
    }

    public static class Builder {
        private String file;
        private String label;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Caption build() {
            return new Caption(file, label);
        }
    }
}
