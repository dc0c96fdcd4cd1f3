/*
 * Only names the tab's layout and creates its first page; pushing, showing and going back inside
 * the tab are left to BoxFragment and the pages it holds.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BoxFragment;

/**
 * The user centre's "sync account to phone" tab: a container whose own fragment stack starts with
 * the sync QR page (SyncLoginFragment), which opens its guide (SyncGuideFragment) inside it.
 */
public class SyncBoxFragment extends BoxFragment<SyncLoginFragment> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync_box;
    }

    @Override
    protected SyncLoginFragment createFirstPage() {
        return new SyncLoginFragment();
    }
}
