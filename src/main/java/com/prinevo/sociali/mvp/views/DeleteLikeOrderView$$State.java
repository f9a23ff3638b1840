/*
 * Relays the delete-order calls made on DeleteLikeOrderView to every attached view while keeping
 * each view's record of the commands it has been shown. The calls fall into two groups: per-order
 * ones that carry the LikeOrder, plus an Error on failure, and bulk ones for deleting all complete
 * orders, whose failure uses DeleteAllCompleteOrdersError. Each public method builds a command,
 * passes it through mViewCommands.beforeApply, records it on each view in mViews and calls that
 * view, then runs afterApply only if that view set was non-empty. All commands name SkipStrategy,
 * so none of them is queued for a view that attaches later.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;

import java.util.Iterator;
import java.util.Set;

public class DeleteLikeOrderView$$State extends MvpViewState<DeleteLikeOrderView> implements DeleteLikeOrderView {

    /**
     * One replay queue shared by all seven commands; the public methods feed it and restoreState
     * reads it.
     */
    private ViewCommands<DeleteLikeOrderView> mViewCommands = new ViewCommands();

    /**
     * Called when a view reattaches; the empty check avoids a reapply pass when nothing was
     * queued, which is the case while only skip-strategy commands pass through.
     */
    public void restoreState(DeleteLikeOrderView mvpView, Set<ViewCommand<DeleteLikeOrderView>> currentState) {
        if(!this.mViewCommands.isEmpty()) {
            this.mViewCommands.reapply(mvpView, currentState);
        }

    }

    public void onStartDeleteLikeOrder(LikeOrder order) {
        DeleteLikeOrderView$$State.OnStartDeleteLikeOrderCommand onstartdeletelikeorderCommand = new DeleteLikeOrderView$$State.OnStartDeleteLikeOrderCommand(order);
        // Runs before any view is reached and even when none is attached, so the strategy updates
        // the queue first.
        this.mViewCommands.beforeApply(onstartdeletelikeorderCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                // The set is updated before the view callback runs, so a view whose callback
                // throws is still counted as having seen the command.
                this.getCurrentState(mViewsItem).add(onstartdeletelikeorderCommand);
                mViewsItem.onStartDeleteLikeOrder(order);
            }

            // Not reached with no attached views; in that case the call leaves nothing behind but
            // what beforeApply did.
            this.mViewCommands.afterApply(onstartdeletelikeorderCommand);
        }

    }

    public void onSuccessDeleteLikeOrder(LikeOrder order) {
        DeleteLikeOrderView$$State.OnSuccessDeleteLikeOrderCommand onsuccessdeletelikeorderCommand = new DeleteLikeOrderView$$State.OnSuccessDeleteLikeOrderCommand(order);
        this.mViewCommands.beforeApply(onsuccessdeletelikeorderCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onsuccessdeletelikeorderCommand);
                // The same LikeOrder reference is passed to every attached view; nothing here
                // copies it.
                mViewsItem.onSuccessDeleteLikeOrder(order);
            }

            this.mViewCommands.afterApply(onsuccessdeletelikeorderCommand);
        }

    }

    public void onFailureDeleteLikeOrder(LikeOrder order, DeleteLikeOrderView.Error error) {
        // Captures both the order and the error in one command, so apply and any replay deliver
        // them together as one pair.
        DeleteLikeOrderView$$State.OnFailureDeleteLikeOrderCommand onfailuredeletelikeorderCommand = new DeleteLikeOrderView$$State.OnFailureDeleteLikeOrderCommand(order, error);
        this.mViewCommands.beforeApply(onfailuredeletelikeorderCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onfailuredeletelikeorderCommand);
                mViewsItem.onFailureDeleteLikeOrder(order, error);
            }

            this.mViewCommands.afterApply(onfailuredeletelikeorderCommand);
        }

    }

    /**
     * Reports a failed bulk delete without any order, using DeleteAllCompleteOrdersError rather
     * than the per-order Error type.
     */
    public void onFailureDeleteAllCompleteOrders(DeleteLikeOrderView.DeleteAllCompleteOrdersError error) {
        DeleteLikeOrderView$$State.OnFailureDeleteAllCompleteOrdersCommand onfailuredeleteallcompleteordersCommand = new DeleteLikeOrderView$$State.OnFailureDeleteAllCompleteOrdersCommand(error);
        this.mViewCommands.beforeApply(onfailuredeleteallcompleteordersCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onfailuredeleteallcompleteordersCommand);
                mViewsItem.onFailureDeleteAllCompleteOrders(error);
            }

            this.mViewCommands.afterApply(onfailuredeleteallcompleteordersCommand);
        }

    }

    public void onStartDeleteAllCompleteOrders() {
        // The bulk operation is signalled by three data-free commands (start, finish and
        // completion) that differ only by tag and by the view method they call.
        DeleteLikeOrderView$$State.OnStartDeleteAllCompleteOrdersCommand onstartdeleteallcompleteordersCommand = new DeleteLikeOrderView$$State.OnStartDeleteAllCompleteOrdersCommand();
        this.mViewCommands.beforeApply(onstartdeleteallcompleteordersCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onstartdeleteallcompleteordersCommand);
                mViewsItem.onStartDeleteAllCompleteOrders();
            }

            this.mViewCommands.afterApply(onstartdeleteallcompleteordersCommand);
        }

    }

    public void onFinishDeleteAllCompleteOrders() {
        DeleteLikeOrderView$$State.OnFinishDeleteAllCompleteOrdersCommand onfinishdeleteallcompleteordersCommand = new DeleteLikeOrderView$$State.OnFinishDeleteAllCompleteOrdersCommand();
        this.mViewCommands.beforeApply(onfinishdeleteallcompleteordersCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onfinishdeleteallcompleteordersCommand);
                mViewsItem.onFinishDeleteAllCompleteOrders();
            }

            this.mViewCommands.afterApply(onfinishdeleteallcompleteordersCommand);
        }

    }

    public void onCompleteOrdersDeleted() {
        DeleteLikeOrderView$$State.OnCompleteOrdersDeletedCommand oncompleteordersdeletedCommand = new DeleteLikeOrderView$$State.OnCompleteOrdersDeletedCommand();
        this.mViewCommands.beforeApply(oncompleteordersdeletedCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                DeleteLikeOrderView mViewsItem = (DeleteLikeOrderView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(oncompleteordersdeletedCommand);
                mViewsItem.onCompleteOrdersDeleted();
            }

            this.mViewCommands.afterApply(oncompleteordersdeletedCommand);
        }

    }

    /**
     * apply repeats per view what the public methods do: it calls the view, then adds itself to
     * that view's current-state set, so a replay leaves the same record as a live call.
     */
    public class OnCompleteOrdersDeletedCommand extends ViewCommand<DeleteLikeOrderView> {
        OnCompleteOrdersDeletedCommand() {
            super("onCompleteOrdersDeleted", SkipStrategy.class);
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onCompleteOrdersDeleted();
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnFinishDeleteAllCompleteOrdersCommand extends ViewCommand<DeleteLikeOrderView> {
        OnFinishDeleteAllCompleteOrdersCommand() {
            super("onFinishDeleteAllCompleteOrders", SkipStrategy.class);
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onFinishDeleteAllCompleteOrders();
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartDeleteAllCompleteOrdersCommand extends ViewCommand<DeleteLikeOrderView> {
        OnStartDeleteAllCompleteOrdersCommand() {
            super("onStartDeleteAllCompleteOrders", SkipStrategy.class);
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onStartDeleteAllCompleteOrders();
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnFailureDeleteAllCompleteOrdersCommand extends ViewCommand<DeleteLikeOrderView> {
        /**
         * Public and final, so the bulk error is fixed for the command's lifetime and readable by
         * code that inspects queued commands.
         */
        public final DeleteLikeOrderView.DeleteAllCompleteOrdersError error;

        OnFailureDeleteAllCompleteOrdersCommand(DeleteLikeOrderView.DeleteAllCompleteOrdersError error) {
            super("onFailureDeleteAllCompleteOrders", SkipStrategy.class);
            this.error = error;
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onFailureDeleteAllCompleteOrders(this.error);
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnFailureDeleteLikeOrderCommand extends ViewCommand<DeleteLikeOrderView> {
        /**
         * Both fields are assigned once in the constructor and not checked for null; apply passes
         * them to the view in this order.
         */
        public final LikeOrder order;
        public final DeleteLikeOrderView.Error error;

        OnFailureDeleteLikeOrderCommand(LikeOrder order, DeleteLikeOrderView.Error error) {
            super("onFailureDeleteLikeOrder", SkipStrategy.class);
            this.order = order;
            this.error = error;
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onFailureDeleteLikeOrder(this.order, this.error);
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnSuccessDeleteLikeOrderCommand extends ViewCommand<DeleteLikeOrderView> {
        /**
         * Holds the order the success refers to, so a replay reports success for the same
         * LikeOrder.
         */
        public final LikeOrder order;

        OnSuccessDeleteLikeOrderCommand(LikeOrder order) {
            super("onSuccessDeleteLikeOrder", SkipStrategy.class);
            this.order = order;
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onSuccessDeleteLikeOrder(this.order);
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartDeleteLikeOrderCommand extends ViewCommand<DeleteLikeOrderView> {
        /**
         * The order being deleted is stored with the start signal, so views can tell which item
         * the later success or failure command refers to by comparing orders.
         */
        public final LikeOrder order;

        OnStartDeleteLikeOrderCommand(LikeOrder order) {
            super("onStartDeleteLikeOrder", SkipStrategy.class);
            this.order = order;
        }

        public void apply(DeleteLikeOrderView mvpView) {
            mvpView.onStartDeleteLikeOrder(this.order);
            DeleteLikeOrderView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
