package app.base.mvp;

/**
 * Presenter of an MVP screen: the view is attached when the screen starts and detached when it ends.
 */
public interface BasePresenter<V> {

    /**
     * Each shown presenter calls this from its constructor, before it creates its model.
     */
    void attachView(V view);

    /**
     * Shown implementations null the view and cancel pending calls, so late replies are dropped.
     */
    void detachView();
}
