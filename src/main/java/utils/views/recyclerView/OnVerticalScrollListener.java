/*
 * Sorts each RecyclerView scroll callback into one of five vertical states and reports it through
 * hooks that subclasses override: nothing to scroll, at top, at bottom, scrolling up, or scrolling
 * down. onScrolled tests these in a fixed priority, so an edge state wins over the direction of
 * travel. A zero-delta call makes it read the layout manager directly to detect the top.
 * OnDataChangeCorrector produces such a call after the adapter reports a full change. The
 * corrector holds the listener and the view only weakly, and the listener caches one corrector per
 * target view.
 */
package utils.views.recyclerView;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener{
    /**
     * Passed back into StaggeredGridLayoutManager so it can fill these arrays instead of
     * allocating new ones; both stay null until the first staggered check.
     */
    private int[] completelyVisiblePositions = null;
    private int[] visiblePositions = null;
    /**
     * Created lazily by getOnDataChangeScrollStateCorrector and replaced when a different
     * RecyclerView is requested.
     */
    private OnDataChangeCorrector corrector;

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy){
        // The order is the rule here: an empty list reports nothing-to-scroll rather than top, and
        // a list that fits on screen (it can scroll neither up nor down) reports top, not bottom.
        if(dx == 0 && dy == 0 && recyclerView.getChildCount() == 0){
            onNothingToScroll();
        }else if(!canScrollUp(recyclerView)){
            onScrolledToTop();
        }else if(!canScrollDown(recyclerView)){
            onScrolledToBottom();
        }else if(dy < 0){
            onScrolledUp();
        }else if(dy > 0){
            onScrolledDown();
        }else if(dx == 0f && dy == 0f){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Nothing is checked while detached; GridLayoutManager extends LinearLayoutManager and
            // takes the linear path, and any other manager type throws.
            if(layoutManager.isAttachedToWindow()){
                if(layoutManager instanceof LinearLayoutManager){
                    checkLinearLayout((LinearLayoutManager) layoutManager);
                }else if(layoutManager instanceof StaggeredGridLayoutManager){
                    checkStaggeredLayout((StaggeredGridLayoutManager) layoutManager);
                }else{
                    throw new UnsupportedOperationException(layoutManager.getClass().getSimpleName() + " class not supported!");
                }
            }
        }
    }

    private void checkLinearLayout(LinearLayoutManager layoutManager){
        if (layoutManager.getChildCount() == 0){
            onNothingToScroll();
        }else{
            int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int visibleTopPos = layoutManager.findFirstVisibleItemPosition();
            // Both positions must be 0, so item 0 is fully shown; in any other case no callback
            // fires.
            if(topPosition == 0 && visibleTopPos == 0){
                onScrolledToTop();
            }
        }
    }

    private void checkStaggeredLayout(StaggeredGridLayoutManager layoutManager){
        if (layoutManager.getChildCount() == 0){
            onNothingToScroll();
        }else{
            completelyVisiblePositions = layoutManager.findFirstCompletelyVisibleItemPositions(completelyVisiblePositions);
            visiblePositions = layoutManager.findFirstVisibleItemPositions(visiblePositions);
            // Only the first span's entry is tested; the length checks keep an empty array from
            // throwing.
            if(completelyVisiblePositions.length != 0 && completelyVisiblePositions[0] == 0 && visiblePositions.length != 0 && visiblePositions[0] == 0){
                onScrolledToTop();
            }
        }
    }

    private boolean canScrollUp(RecyclerView view){
        return canScroll(view, -1);
    }

    private boolean canScrollDown(RecyclerView view){
        return canScroll(view, 1);
    }

    /**
     * Any direction below 1 is handled as upward; canScrollUp passes -1 and canScrollDown passes
     * 1, and downward trusts the platform answer alone.
     */
    private static boolean canScroll(RecyclerView view, int direction){
        if (direction < 1) {
            boolean original = view.canScrollVertically(direction);
            if (!original) {
                // a first child reaching above the top edge still counts as scrollable upward
                View childAt = view.getChildAt(0);
                return childAt != null && childAt.getTop() < 0;
            } else {
                return true;
            }
        } else {
            return view.canScrollVertically(direction);
        }
    }

    public void onScrolledUp(){

    }

    public void onScrolledDown(){

    }

    /**
     * The default hooks only hand a label to log, whose body is empty, so a subclass must override
     * them to react.
     */
    public void onScrolledToTop(){
        log("onScrolledToTop()");
    }

    public void onScrolledToBottom(){
        log("onScrolledToBottom()");
    }

    public void onNothingToScroll(){
        log("onNothingToScroll()");
    }

    @SuppressLint("LongLogTag")
    private static void log(String msg){
    }

    /**
     * Returns the cached corrector while it is still bound to the same view; if that view was
     * collected or differs, the old corrector is released and the method recurses once to build a
     * new one. The caller must register the result with the adapter itself.
     */
    public RecyclerView.AdapterDataObserver getOnDataChangeScrollStateCorrector(@NonNull RecyclerView targetRecyclerView){
        if(corrector == null){
            corrector = new OnDataChangeCorrector(this, targetRecyclerView);
        }else{
            RecyclerView attachedRecycler = this.corrector.recyclerViewRef.get();
            if(attachedRecycler == null || attachedRecycler != targetRecyclerView){
                this.corrector.release();
                this.corrector = null;
                return getOnDataChangeScrollStateCorrector(targetRecyclerView);
            }
        }
        return corrector;
    }

    /**
     * Only the full onChanged notification is handled; range notifications do not trigger a
     * re-check.
     */
    public static class OnDataChangeCorrector extends RecyclerView.AdapterDataObserver{
        private Reference<OnVerticalScrollListener> listenerRef;
        private Reference<RecyclerView> recyclerViewRef;
        private boolean released = false;

        public OnDataChangeCorrector(OnVerticalScrollListener listener, RecyclerView recyclerView){
            this.listenerRef = new WeakReference<OnVerticalScrollListener>(listener);
            this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        }

        @Override public void onChanged(){
            super.onChanged();
            if(!released){
                final OnVerticalScrollListener listener = listenerRef.get();
                final RecyclerView recyclerView = recyclerViewRef.get();
                if(listener != null && recyclerView != null){
                    // Posted instead of called directly, so the zero-delta check runs on a later
                    // turn of the view's message queue rather than inside the adapter's notify
                    // call.
                    recyclerView.post(new Runnable(){
                        @Override public void run(){
                            listener.onScrolled(recyclerView, 0, 0);
                        }
                    });
                }else{
                    // Once the listener or the view is gone, the corrector marks itself released
                    // and ignores every later change.
                    release();
                }
            }
        }

        private void release(){
            released = true;
            recyclerViewRef.clear();
            listenerRef.clear();
        }
    }
}
