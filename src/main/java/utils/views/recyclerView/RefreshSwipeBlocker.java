/*
 * Keeps a SwipeRefreshLayout's pull-to-refresh enabled only while its RecyclerView is at the top
 * or has nothing to scroll, and disables it in the other scroll states. startManaging adds a
 * listener subclass, registers that listener's data-change corrector on the current adapter, then
 * runs a zero-delta check. stopManaging undoes these steps and re-enables the swipe. It
 * unregisters the corrector from whatever adapter the view holds at that moment. recycle stops
 * managing and drops both views permanently.
 */
package utils.views.recyclerView;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class RefreshSwipeBlocker {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * managing turns repeated starts or stops into no-ops; once recycled is set, both are no-ops
     * for good.
     */
    private boolean managing = false;
    private boolean recycled = false;
    private ScrollStateListener scrollListener;

    public RefreshSwipeBlocker(@NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView){
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public void startManaging(){
        if(!managing && !recycled){
            managing = true;
            // An adapter must already be set because the corrector is registered on it.
            if(getAdapter() == null){
                throw new UnsupportedOperationException("adapter must not be null!");
            }
            scrollListener = new ScrollStateListener(refreshLayout);
            recyclerView.addOnScrollListener(scrollListener);
            getAdapter().registerAdapterDataObserver(scrollListener.getOnDataChangeScrollStateCorrector(recyclerView));
            // Sets the initial state without waiting for a scroll; for example, an empty list
            // reaches onNothingToScroll and the swipe stays enabled.
            scrollListener.onScrolled(recyclerView, 0, 0);
        }
    }

    public void stopManaging(){
        if(managing && !recycled){
            managing = false;
            if(getAdapter() == null){
                throw new UnsupportedOperationException("adapter must not be null!");
            }
            // The view is unchanged, so this normally returns the cached corrector and the
            // unregister matches the earlier register.
            RecyclerView.AdapterDataObserver corrector = scrollListener.getOnDataChangeScrollStateCorrector(recyclerView);
            if(corrector != null){
                getAdapter().unregisterAdapterDataObserver(corrector);
            }
            recyclerView.removeOnScrollListener(scrollListener);
            // Unblock comes before release, because release sets released and unblockSwipe would
            // then do nothing.
            scrollListener.unblockSwipe();
            scrollListener.release();
            scrollListener = null;
        }
    }

    private RecyclerView.Adapter getAdapter(){
        return recyclerView.getAdapter();
    }

    public void recycle(){
        // Must run before the fields are nulled, since stopManaging uses recyclerView and
        // scrollListener.
        stopManaging();
        recycled = true;
        recyclerView = null;
        refreshLayout = null;
        if(scrollListener != null){
            scrollListener.release();
            scrollListener = null;
        }
    }

    private static class ScrollStateListener extends OnVerticalScrollListener {
        private Reference<SwipeRefreshLayout> layoutRef;
        /**
         * Records the last state this listener applied, so repeated callbacks in one direction
         * skip the layout lookup. It starts true, so the first block always acts but an initial
         * unblock does nothing.
         */
        private boolean swipeEnabled = true;
        private boolean released = false;

        ScrollStateListener(SwipeRefreshLayout layout){
            this.layoutRef = new WeakReference<SwipeRefreshLayout>(layout);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrolledUp() {
            super.onScrolledUp();
            blockSwipe();
        }

        @Override
        public void onScrolledDown() {
            super.onScrolledDown();
            blockSwipe();
        }

        @Override
        public void onScrolledToTop() {
            super.onScrolledToTop();
            unblockSwipe();
        }

        @Override
        public void onScrolledToBottom() {
            super.onScrolledToBottom();
            blockSwipe();
        }

        @Override
        public void onNothingToScroll() {
            super.onNothingToScroll();
            unblockSwipe();
        }

        private void blockSwipe(){
            if(swipeEnabled && !released){
                swipeEnabled = false;
                SwipeRefreshLayout layout = layoutRef.get();
                if(layout != null){
                    // The layout's own enabled flag is checked to avoid redundant setEnabled
                    // calls; if the layout has been collected, the listener marks itself released
                    // and stops acting.
                    if(layout.isEnabled()){
                        layout.setEnabled(false);
                    }
                }else{
                    released = true;
                }
            }
        }

        private void unblockSwipe(){
            if(!swipeEnabled && !released){
                swipeEnabled = true;
                SwipeRefreshLayout layout = layoutRef.get();
                if(layout != null){
                    if(!layout.isEnabled()){
                        layout.setEnabled(true);
                    }
                }else{
                    released = true;
                }
            }
        }

        void release(){
            released = true;
            layoutRef.clear();
        }
    }

}
