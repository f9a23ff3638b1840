/*
 * Outcome of loading a single post. OK carries the CertainPost, while NO_SUCH_POST_EXCEPTION,
 * PARSE_EXCEPTION and IO_EXCEPTION each keep their own Throwable. All other calls reach the base
 * methods, which throw UnsupportedOperationException, so getPost on an error constant or
 * getThrowable on OK throws.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.site.data.CertainPost;

public enum GetPostDataResult {
    /**
     * The post lives on the shared OK constant, so a later setPost replaces it for every holder of
     * OK.
     */
    OK {
        private CertainPost post;

        @Override
        public CertainPost getPost() {
            return post;
        }

        @Override
        public GetPostDataResult setPost(CertainPost post) {
            this.post = post;
            return this;
        }

        @Override
        public String toString() {
            return "GetPostDataResult." + OK.name() + " {" +
                    "post=" + post +
                    "} ";
        }
    },
    /**
     * This constant has no toString override and the enum defines none, so printing it gives only
     * the constant name, without the throwable.
     */
    NO_SUCH_POST_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetPostDataResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        // Returns null if no Throwable was set, unlike the result enums whose getThrowable throws
        // when the slot is empty.
        @Override
        public Throwable getThrowable() {
            return throwable;
        }
    }, PARSE_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetPostDataResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }
    },
    IO_EXCEPTION {
        private Throwable throwable;

        @Override
        public GetPostDataResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }
    },;

    public CertainPost getPost() {
        throw new UnsupportedOperationException();
    }

    public GetPostDataResult setPost(CertainPost post) {
        throw new UnsupportedOperationException();
    }

    public GetPostDataResult setThrowable(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        throw new UnsupportedOperationException();
    }
}
