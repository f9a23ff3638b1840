/*
 * Chooses one of four backend base links, and each constant overrides getLink and setLink with its
 * own customLink field. Enum constants are single shared instances, so a link set through setLink
 * replaces that constant's built-in default for every caller. Passing null restores the default.
 * BackendURL appends a version to whatever getLink returns.
 */
package com.prinevo.neutrinosdk.server.core.method_executor.url;

public enum BackendServerType {
    RELEASE {
        private String customLink;

        @Override
        public String getLink() {
            // Each built-in default ends with a slash, so BackendURL can append "v" plus the
            // version directly.
            return customLink == null ? "http://backend.example/" : customLink;
        }

        @Override
        public BackendServerType setLink(String link) {
            customLink = link;
            return this;
        }
    },
    TEST {
        private String customLink;

        @Override
        public String getLink() {
            return customLink == null ? "http://backend.example/test/" : customLink;
        }

        @Override
        public BackendServerType setLink(String link) {
            customLink = link;
            return this;
        }
    },
    TEST_DEV {
        private String customLink;

        @Override
        public String getLink() {
            return customLink == null ? "http://backend.example/test_dev/" : customLink;
        }

        @Override
        public BackendServerType setLink(String link) {
            customLink = link;
            return this;
        }
    },
    TEST_LOCALHOST {
        private String customLink;

        @Override
        public String getLink() {
            return customLink == null ? "http://192.168.0.101:8080/" : customLink;
        }

        @Override
        public BackendServerType setLink(String link) {
            customLink = link;
            return this;
        }
    };

    /**
     * Reached only by a constant that does not override it; all four constants here override it.
     */
    public String getLink(){
        throw new UnsupportedOperationException();
    }

    public BackendServerType setLink(String link) {
        throw new UnsupportedOperationException();
    }

}
