/*
 * Connects a CursorRecyclerViewAdapter to an AsyncCursorUpdater through two inner bridges: a
 * getter that forwards loading to getCursorInBackgroundThread and a swapper that forwards
 * installing to swapCursorInMainThread. Subclasses implement those two abstract methods and start
 * a load with updateCursorAsync. recycle disables both bridges and then recycles the updater.
 * After that, a load still in flight gets null from the getter, and the swapper closes any cursor
 * it receives instead of passing it on.
 */
package utils.views.recyclerView;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class SimpleCursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, CursorParamData> extends CursorRecyclerViewAdapter<VH> {
    private AsyncCursorUpdater.CursorSwapper<CursorParamData> mainThreadSwapper;
    private AsyncCursorUpdater.CursorGetter<CursorParamData> backgroundGetter ;
    private AsyncCursorUpdater<CursorParamData> cursorUpdater;

    public SimpleCursorRecyclerViewAdapter(Context context, Cursor c) {
        super(context, c);
        mainThreadSwapper = new MainThreadCursorSwapper();
        backgroundGetter = new BackgroundCursorGetter();
        // The explicit type argument is needed because Java cannot infer getBuilder's type
        // parameter from the calls chained after it.
        cursorUpdater = AsyncCursorUpdater.<CursorParamData>getBuilder()
                .setCursorGetter(backgroundGetter)
                .setCursorSwapper(mainThreadSwapper)
                .build();
    }

    /**
     * Each step null-checks, so calling recycle twice is harmless; afterwards updateCursorAsync
     * throws.
     */
    public void recycle(){
        if(backgroundGetter != null){
            ((BackgroundCursorGetter) backgroundGetter).disable();
            backgroundGetter = null;
        }
        if(mainThreadSwapper != null){
            ((MainThreadCursorSwapper) mainThreadSwapper).disable();
            mainThreadSwapper = null;
        }
        if(cursorUpdater != null){
            cursorUpdater.recycle();
            cursorUpdater = null;
        }
    }

    protected abstract Cursor getCursorInBackgroundThread(AsyncCursorUpdater.UpdateParam<CursorParamData> request);
    protected abstract void swapCursorInMainThread(Cursor newCursor, AsyncCursorUpdater.UpdateParam<CursorParamData> request);

    protected AsyncCursorUpdater.Callback updateCursorAsync(AsyncCursorUpdater.UpdateParam<CursorParamData> request){
        // The updater is null only after recycle.
        if(cursorUpdater == null){
            throw new UnsupportedOperationException();
        }
        return cursorUpdater.update(request);
    }

    private class BackgroundCursorGetter extends AsyncCursorUpdater.CursorGetter<CursorParamData>{
        /**
         * volatile, so a write made by disable is seen by reads on any other thread.
         */
        private volatile boolean disabled = false;

        void disable(){
            disabled = true;
        }

        @Override public Cursor getCursorInBackgroundThread(AsyncCursorUpdater.UpdateParam<CursorParamData> request) {
            // A disabled getter returns null without calling the subclass.
            return disabled ? null : SimpleCursorRecyclerViewAdapter.this.getCursorInBackgroundThread(request);
        }
    }

    private class MainThreadCursorSwapper extends AsyncCursorUpdater.CursorSwapper<CursorParamData>{
        private boolean disabled = false;

        @Override public void swapCursorInMainThread(Cursor newCursor, AsyncCursorUpdater.UpdateParam<CursorParamData> request) {
            if(!disabled){
                SimpleCursorRecyclerViewAdapter.this.swapCursorInMainThread(newCursor, request);
            } else if(newCursor != null){
                newCursor.close();
            }
        }

        void disable(){
            disabled = true;
        }
    }
}
