/*
 * Both role interfaces are empty and only type the pairing of dialog and presenter.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.contract;

/**
 * Anti-addiction dialog (AddictionDialog) and its presenter.
 */
public interface AddictionContract {

    interface View {
    }

    interface Presenter {
    }
}
