/*
 * Only supplies the layout and a new WalletFragment as the first page; the stack and any handling
 * of a repeated show belong to BoxFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BoxFragment;

/**
 * The user centre's wallet tab: a container whose own fragment stack starts with the wallet page
 * (WalletFragment). The user centre tells it again when it shows again after a payment, and it
 * passes that on, so the balance is read again.
 */
public class WalletBoxFragment extends BoxFragment<WalletFragment> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected WalletFragment createFirstPage() {
        return new WalletFragment();
    }
}
