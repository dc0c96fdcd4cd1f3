/*
 * Presenter with no logic of its own: it binds to the anti-addiction dialog through the base
 * presenter's constructor and adds nothing to the empty contract.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.presenter;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.addication.contract.AddictionContract;

/**
 * Presenter of the anti-addiction dialog; the dialog itself drives certification and exit.
 */
public class AddictionPresenter extends BasePresenter<AddictionContract.View> implements AddictionContract.Presenter {

    /**
     * Hands the dialog straight to BasePresenter's constructor.
     */
    public AddictionPresenter(BaseMvpDialog dialog) {
        super(dialog);
    }
}
