/*
 * Feeds a RecyclerView from a Cursor whose "_id" column supplies stable item ids. A
 * DataSetObserver registered on the current cursor tracks whether its data is valid and forwards
 * changes as notifyDataSetChanged. Subclasses bind rows through the abstract onBindViewHolder
 * overload, which receives the cursor already moved to the row's position. swapCursor replaces the
 * cursor and returns the old one still open, while changeCursor closes it.
 */
package utils.views.recyclerView;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean dataValid;
    private int idColumn;
    private Cursor cursor;
    private Context context;
    private DataSetObserver observer;

    public CursorRecyclerViewAdapter(final Context context, final Cursor cursor) {
        super();
        this.context = context;
        this.cursor = cursor;
        dataValid = cursor != null;
        // getColumnIndex returns -1 when the column is missing, whereas swapCursor uses
        // getColumnIndexOrThrow, which throws IllegalArgumentException.
        idColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
        observer = new CursorDataObserver();
        if (dataValid) {
            this.cursor.registerDataSetObserver(observer);
        }
        // Calls the superclass directly; the override below ignores its argument and always
        // enables stable ids.
        super.setHasStableIds(true);
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            // The count is cached per cursor instance and is read again once a different
            // cursor is set or the cursor reports a change.
            if (lastCursor != cursor) {
                itemCount = cursor.getCount();
                lastCursor = cursor;
            }
            return itemCount;
        } else {
            return 0;
        }
    }

    private Cursor lastCursor;
    private int itemCount = 0;
    @Override
    public long getItemId(final int position) {
        // A position the cursor cannot move to, or an invalid cursor, yields id 0.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void setHasStableIds(final boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (!dataValid) {
            throw new IllegalStateException("Должен быть вызван только если даннные валидны!");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Невозможно сместить курсор на позицию: " + position);
        }
        onBindViewHolder(holder, cursor, position);
    }

    public void changeCursor(final Cursor newCursor, final boolean notifyChange) {
        Cursor old = swapCursor(newCursor, notifyChange);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(final Cursor newCursor, final boolean notifyChange) {
        // For the same cursor nothing changes and null is returned, so changeCursor closes
        // nothing.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        // Unregistered first, so the old cursor's change notifications no longer reach this
        // adapter.
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (observer == null) {
                observer = new CursorDataObserver();
            }
            cursor.registerDataSetObserver(observer);
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // With notifyChange false, the caller is responsible for notifying the RecyclerView.
            if (notifyChange) {
                notifyDataSetChanged();
            }
        } else {
            idColumn = -1;
            dataValid = false;
            if (notifyChange) {
                notifyDataSetChanged();
            }
        }
        return oldCursor;
    }

    public abstract void onBindViewHolder(final VH holder, final Cursor cursor, final int position);

    private class CursorDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            // Clearing the cached cursor makes the next getItemCount read the count again.
            lastCursor = null;
            notifyDataSetChanged();

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // While the data is invalid, getItemCount returns 0 and onBindViewHolder throws.
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
