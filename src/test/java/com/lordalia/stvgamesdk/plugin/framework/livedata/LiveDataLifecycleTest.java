/*
 * Checks the view model and live data classes with the plug-in's own lifecycle owners: YTSFragment
 * pages added through YTSFragmentManager, and a BaseDialog. A page gets its view model from
 * ViewModelProvider and observes it from onViewCreated with itself as owner, so delivery follows
 * the page being added and finished. A dialog observer follows showing and dismissal. The first
 * test also checks that values posted from a worker thread are merged until the main looper runs.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * View models and live data as the pages and dialogs use them: a page takes its view model from
 * ViewModelProvider(this) and observes its live data with itself as the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataLifecycleTest {

    public static class PageModel extends ViewModel {
        final MutableLiveData<String> text = new MutableLiveData<>();
        /**
         * Counts onCleared calls so the test can prove it runs exactly once when the page
         * finishes.
         */
        int clearedCalls;

        @Override
        protected void onCleared() {
            clearedCalls++;
        }

        /**
         * Exposes the base class's isCleared to the test.
         */
        boolean cleared() {
            return isCleared();
        }
    }

    /** A page that observes its view model's text from onViewCreated, as the user centre pages do. */
    public static class Page extends YTSFragment {
        final List<String> seen = new ArrayList<>();
        PageModel model;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            super.onViewCreated(view, bundle);
            // Taken here, after the view exists, and tied to this page; a later get from the same
            // page returns the same instance.
            model = new ViewModelProvider(this).get(PageModel.class);
            model.text.observe(this, seen::add);
        }
    }

    public static class PlainDialog extends BaseDialog {
        PlainDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            // Any existing layout serves, since the dialog only acts as a lifecycle owner here.
            return R.layout.dialog_loading;
        }

        @Override
        public void initView(View view) {
        }
    }

    @Test
    public void aPageGetsValuesWhileAddedAndItsViewModelIsClearedWhenItFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YTSFragmentManager manager = new YTSFragmentManager();
        FrameLayout container = new FrameLayout(activity);
        Page page = new Page();
        // Adding the page creates its view, which runs onViewCreated and so sets model and the
        // observer.
        manager.beginTransaction().add(container, page).commit();

        assertSame("one view model per page", page.model, new ViewModelProvider(page).get(PageModel.class));
        Page other = new Page();
        manager.beginTransaction().add(container, other).commit();
        assertNotSame(page.model, other.model);

        page.model.text.setValue("1");
        assertEquals(Collections.singletonList("1"), page.seen);
        // A value reaches only observers of the same view model instance.
        assertTrue(other.seen.isEmpty());

        // values posted from a worker thread arrive on the main thread, the last one only
        Thread worker = new Thread(() -> {
            page.model.text.postValue("2");
            page.model.text.postValue("3");
        });
        // Joining the worker means both posts are queued before the asserts, but neither is
        // delivered until the main looper runs.
        worker.start();
        worker.join();
        assertEquals(1, page.seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The second postValue replaced the first before delivery, so only 3 arrives after 1.
        assertEquals(Arrays.asList("1", "3"), page.seen);

        // the page finishes: its view model is cleared once and the page hears nothing more
        page.finish();
        // Finishing clears the view model once and removes its observer, so the later 4 reaches no
        // one. The other page's model is untouched.
        assertEquals(1, page.model.clearedCalls);
        assertTrue(page.model.cleared());
        assertFalse(page.model.text.hasObservers());
        page.model.text.setValue("4");
        assertEquals(Arrays.asList("1", "3"), page.seen);
        assertFalse(other.model.cleared());
    }

    @Test
    public void aDialogObserverIsToldOnlyWhileTheDialogIsShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlainDialog dialog = new PlainDialog(activity);
        // The initial value is replaced before the dialog ever shows, so the observer never sees
        // it.
        MutableLiveData<String> state = new MutableLiveData<>("initial");
        List<String> seen = new ArrayList<>();
        Observer<String> observer = seen::add;
        state.observe(dialog, observer);

        // created but not shown: nothing yet
        state.setValue("a");
        assertTrue(seen.isEmpty());

        // shown: the latest value at once, then every change
        dialog.show();
        // Showing makes the observer active and delivers the current value at once; later setValue
        // calls arrive synchronously.
        assertEquals(Collections.singletonList("a"), seen);
        state.setValue("b");
        assertEquals(Arrays.asList("a", "b"), seen);

        // dismissed: changes wait until it shows again, and only the latest is given
        dialog.dismiss();
        // While dismissed, changes are held; showing again delivers only the latest, d, and skips
        // c.
        state.setValue("c");
        state.setValue("d");
        assertEquals(Arrays.asList("a", "b"), seen);
        dialog.show();
        assertEquals(Arrays.asList("a", "b", "d"), seen);

        // an observer removed hears nothing more
        state.removeObserver(observer);
        // Removing the only observer leaves none, so later values go nowhere.
        assertFalse(state.hasObservers());
        state.setValue("e");
        assertEquals(Arrays.asList("a", "b", "d"), seen);
        dialog.dismiss();
    }
}
