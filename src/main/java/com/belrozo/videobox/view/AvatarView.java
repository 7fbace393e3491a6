package com.belrozo.videobox.view;

/**
 * A user's avatar: the SDK's screens read its parameters (name, picture path, or a drawable for
 * phone and room users).
 */
public class AvatarView {
    public static class AvatarParams {
        private String name;
        private String nameForColor;
        private String path;
        private int resource;
        private String resourceDescription;

        public void setName(String name, String nameForColor) {
            this.name = name;
            this.nameForColor = nameForColor;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setResource(int resource, String resourceDescription) {
            this.resource = resource;
            this.resourceDescription = resourceDescription;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getResource() {
            return resource;
        }
    }
}
