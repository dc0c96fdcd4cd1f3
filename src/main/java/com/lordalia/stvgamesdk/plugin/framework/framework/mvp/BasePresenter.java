/*
 * Keeps a nullable reference to its view; check isViewAttach before use, since getView returns
 * null after detachView.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;

/**
 * Base of the presenters. The dialog that creates a presenter is its view until the dialog stops,
 * and its context is mContext; a presenter made without a dialog (e.g. by a ViewModelProvider)
 * keeps the view model's context and gets its view through {@link #attachView(Object)}.
 *
 * @param <V> the view contract the presenter drives
 */
public class BasePresenter<V> extends BaseViewModel {

    protected BaseMvpDialog mvpDialog;

    private V mView;

    @SuppressWarnings("unchecked")
    public BasePresenter(BaseMvpDialog mvpDialog) {
        this.mvpDialog = mvpDialog;
        // A null dialog leaves the view null and leaves mContext as BaseViewModel set it; the cast
        // is unchecked, so the dialog must implement V.
        if (mvpDialog != null) {
            mView = (V) mvpDialog;
            mContext = mvpDialog.getContext();
        }
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttach() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
