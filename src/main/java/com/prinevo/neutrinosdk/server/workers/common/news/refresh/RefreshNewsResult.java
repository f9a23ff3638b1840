/*
 * Models the outcome of a news refresh as an enum. The parser picks a constant by result-code
 * index and fills it through chainable setters. Only OK stores news counters and names the JSON
 * key they are read from. Each constant is a single shared instance, so values set by one parse
 * are seen by every holder of that constant until the next parse overwrites them.
 */
package com.prinevo.neutrinosdk.server.workers.common.news.refresh;

import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer;

public enum RefreshNewsResult {
    OK {
        // Set only by the parser after a successful response, and null until then.
        private NewsCountersContainer newsCounters;

        @Override
        public RefreshNewsResult setNewsCounters(NewsCountersContainer container) {
            this.newsCounters = container;
            return this;
        }

        @Override
        public NewsCountersContainer getNewsCounters() {
            return newsCounters;
        }

        @Override
        public String getDataName() {
            return "newsCounters";
        }

        @Override
        public String toString() {
            return "RefreshNewsResult.OK {container=" + newsCounters + "}";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Any constant can carry a throwable, but nothing in this parser sets it.
     */
    private Throwable throwable;

    /**
     * IO_EXCEPTION and BACKEND_EXCEPTION keep these defaults and throw, so callers must check for
     * OK before reading counters or the data name.
     */
    public RefreshNewsResult setNewsCounters(NewsCountersContainer container){
        throw new UnsupportedOperationException();
    }
    public NewsCountersContainer getNewsCounters() {
        throw new UnsupportedOperationException();
    }

    public String getDataName(){
        throw new UnsupportedOperationException();
    }

    public RefreshNewsResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Throws instead of returning null, so check the constant first; an OK result normally has no
     * throwable.
     */
    public Throwable getThrowable() {
        if (throwable == null){
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }
}
