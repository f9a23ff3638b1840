/*
 * Wraps another adapter and can add one footer row after its items. Positions 0 to n-1 map
 * straight to the delegate's positions. Position n, present only while a footer wrapper is set, is
 * the footer with view type -1. A private observer forwards the delegate's change notifications
 * with unchanged positions, which stay correct because the footer is always last. Subclasses
 * supply the footer through createFooterViewWrapper, or callers set it later with
 * setFooterViewWrapper.
 */
package utils.views.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The delegate must not use -1 as one of its own view types, since onCreateViewHolder would
     * build a footer holder for it.
     */
    public static final int FOOTER_ITEM_TYPE = -1;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> delegateAdapter;
    private FooterViewWrapper footerViewWrapper;

    public RecyclerViewAdapterWrapper(LayoutInflater inflater, RecyclerView.Adapter<RecyclerView.ViewHolder> delegateAdapter){
        this.delegateAdapter = delegateAdapter;
        this.delegateAdapter.registerAdapterDataObserver(new DelegateDataObserver());
        // Runs from the constructor, so an override executes before the subclass's own fields are
        // initialized; the default null means no footer.
        this.footerViewWrapper = createFooterViewWrapper(inflater);
    }

    protected FooterViewWrapper createFooterViewWrapper(LayoutInflater inflater){
        return null;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Asking for the footer type while no footer is set is a state error, not a silent
        // fallback.
        if(!isFooterExists() && FOOTER_ITEM_TYPE == viewType){
            throw new IllegalStateException();
        }
        return viewType == FOOTER_ITEM_TYPE ? new FooterViewHolder(footerViewWrapper.getView()) : delegateAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is never bound; its content changes only through show and hide.
        if(getItemViewType(position) != FOOTER_ITEM_TYPE){
            delegateAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 delegate items and a footer, the count is 4, position 3 is the footer,
        // and positions 0 to 2 go to the delegate.
        return isFooterExists() && isFooterPosition(position) ? FOOTER_ITEM_TYPE : delegateAdapter.getItemViewType(position);
    }

    public void setFooterViewWrapper(final FooterViewWrapper footerViewWrapper){
        final FooterViewWrapper old = this.footerViewWrapper;
        this.footerViewWrapper = footerViewWrapper;
        // getFooterPosition is read after the field is updated. With 3 delegate items, inserting
        // gives count 4 and notifies position 3. Removing gives count 3, and 2 + 1 = 3 again names
        // the old footer slot. Swapping one footer wrapper for another sends no notification.
        if(old == null && footerViewWrapper != null){
            notifyItemInserted(getFooterPosition());
        }else if(old != null && footerViewWrapper == null){
            notifyItemRemoved(getFooterPosition() + 1);
        }
    }

    private boolean isFooterPosition(int position){
        return position == getFooterPosition();
    }

    private int getFooterPosition(){
        return getItemCount() - 1;
    }

    @Override public int getItemCount() {
        return isFooterExists() ? delegateAdapter.getItemCount() + 1 : delegateAdapter.getItemCount();
    }

    public void showFooterView(){
        if(isFooterExists()){
            footerViewWrapper.show();
        }
    }

    public void hideFooterView(){
        if(isFooterExists()){
            footerViewWrapper.hide();
        }
    }

    public boolean isFooterExists(){
        return footerViewWrapper != null;
    }

    /**
     * Count of delegate items alone, without the footer row.
     */
    public int getRealItemCount(){
        return delegateAdapter.getItemCount();
    }

    private class DelegateDataObserver extends RecyclerView.AdapterDataObserver{
        @Override public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Supplies the footer view; show and hide only change its content, and the row stays in the
     * list either way.
     */
    public abstract static class FooterViewWrapper{
        public abstract View getView();
        public abstract void show();
        public abstract void hide();
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
