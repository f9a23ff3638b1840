package utils.views.recyclerView;

/**
 * Колбэк запроса на подгрузку данных
 */
public interface OnLoadMoreListener {
    /**
     * Requests another portion of data; the call carries no arguments.
     */
    public abstract void onLoadMore();
}
