/*
 * Ties a presenter to the dialog's start and stop: the presenter is made in the constructor,
 * attached as the view in onStart and detached in onStop.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * A {@link BaseDialog} driven by a presenter. The presenter is made right after the layout is
 * inflated and {@link #initView(android.view.View)} has run, so initView must not use it; the
 * dialog is the presenter's view while it is shown.
 *
 * @param <V> the view contract the dialog implements
 * @param <P> the presenter
 */
public abstract class BaseMvpDialog<V, P extends BasePresenter<V>> extends BaseDialog {

    protected P presenter;

    public BaseMvpDialog(Context context) {
        super(context);
        // Called from this constructor, so a subclass's own fields are not yet initialized when
        // createPresenter runs.
        presenter = createPresenter();
    }

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onStart() {
        super.onStart();
        // Skips attaching when the presenter already holds a view, such as the dialog that the
        // BasePresenter constructor set.
        if (presenter != null && !presenter.isViewAttach()) {
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
