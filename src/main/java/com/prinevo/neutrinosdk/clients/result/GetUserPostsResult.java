/*
 * Outcome of loading a user's posts. OK carries a PostsPack, while NO_SUCH_USER_EXCEPTION,
 * IO_EXCEPTION and PARSE_EXCEPTION each keep a Throwable in a field of their own body. Any other
 * call reaches the base methods, which throw UnsupportedOperationException: getPostsPack on an
 * error constant, or setThrowable on OK. A stored value lives on the shared constant until the
 * next set replaces it.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.site.data.PostsPack;

public enum GetUserPostsResult {
    OK {
        private PostsPack postsPack;

        @Override
        public GetUserPostsResult setPostsPack(PostsPack pack) {
            this.postsPack = pack;
            return this;
        }

        @Override
        public PostsPack getPostsPack() {
            return postsPack;
        }

        @Override
        public String toString() {
            // Prints the payload under the key "pack", with no space before the brace, e.g.
            // "GetUserPostsResult.OK{pack=...} ".
            return "GetUserPostsResult." + OK.name() + "{" +
                    "pack=" + postsPack +
                    "} ";
        }
    },
    NO_SUCH_USER_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetUserPostsResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            // Returns null when setThrowable has not been called on this constant.
            return throwable;
        }

        @Override
        public String toString() {
            // Prints the throwable under the key "t", e.g.
            // "GetUserPostsResult.NO_SUCH_USER_EXCEPTION {t=null} ".
            return "GetUserPostsResult." + NO_SUCH_USER_EXCEPTION.name() + " {" +
                    "t=" + throwable +
                    "} ";
        }
    },
    IO_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetUserPostsResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "GetUserPostsResult." + IO_EXCEPTION.name() + " {" +
                    "t=" + throwable +
                    "} ";
        }
    },
    PARSE_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetUserPostsResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "GetUserPostsResult." + PARSE_EXCEPTION.name() + " {" +
                    "t=" + throwable +
                    "} ";
        }
    };

    /**
     * Base fallback, reached by every constant except OK.
     */
    public GetUserPostsResult setPostsPack(PostsPack pack) {
        throw new UnsupportedOperationException();
    }

    public PostsPack getPostsPack() {
        throw new UnsupportedOperationException();
    }

    /**
     * Base fallback, reached only by OK, because each error constant overrides it.
     */
    public GetUserPostsResult setThrowable(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        throw new UnsupportedOperationException();
    }
}
