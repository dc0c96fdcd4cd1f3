/*
 * Records fragment operations (add, replace, show, hide, remove) in a list and applies them, in
 * call order, only when commit runs. The add and replace builders refresh the root view group and
 * the layout inflater that commit later uses to create and attach views. The map passed in links
 * each attached fragment to its content view: add, remove and replace update it, and show and hide
 * act only on fragments already in it. Focus requests are posted to the root with a delay, so they
 * run after the views from the commit are attached.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class YTSFragmentTransactionImpl extends YTSFragmentTransaction {
    private static final String TAG = "YTSFragmentTransactionImpl";
    private static final int TRANSATION_ADD = 1;
    private static final int TRANSATION_REPLACE = 2;
    private static final int TRANSATION_SHOW = 3;
    private static final int TRANSATION_HIDE = 4;
    private static final int TRANSATION_REMOVE = 5;
    /**
     * Pending operations in call order; emptied at the end of each commit, so the same transaction
     * object can be filled and committed again.
     */
    private List<YTSTransaction> transactionList = new ArrayList<>();
    /**
     * Supplied by the constructor's caller, so changes made here are seen by whoever else holds
     * the same map.
     */
    private LinkedHashMap<YTSFragment, View> fragmentMap;
    private ViewGroup mRoot;
    private LayoutInflater layoutInflater;
    private YTSFragmentManager mManager;
    /**
     * The root is read from the manager when one is given, but the inflater stays null until an
     * add or replace call sets it.
     */
    public YTSFragmentTransactionImpl(YTSFragmentManager manager , LinkedHashMap<YTSFragment,View> map){
        fragmentMap = map;
        mManager = manager;
        if(mManager != null){
            mRoot = mManager.getRoot();
        }
    }
    @Override
    public YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment){
        return add(root,fragment,false);
    }
    @Override
    public YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, boolean requestFocus) {
        add(containerView, fragment, "", requestFocus);
        return this;
    }
    @Override
    public YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, String tag) {
        add(containerView, fragment, tag, false);
        return this;
    }
    @Override
    public YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, String tag, boolean requestFocus) {
        // Views are later attached to the manager's root, not directly to containerView; the
        // container is only stored on the fragment.
        mManager.setUp(containerView);
        if(mManager != null){
            mRoot = mManager.getRoot();
            layoutInflater = LayoutInflater.from(containerView.getContext());
        }

        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_ADD;
        transaction.fragment = fragment;
        // The overloads without a tag pass an empty string here.
        fragment.setTag(tag);
        fragment.setContainerView(containerView);
        transaction.requestFocus = requestFocus;
        // Nothing is created or attached yet; that happens only in commit.
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction replace(ViewGroup containerView, YTSFragment fragment) {
        mManager.setUp(containerView);
        if(mManager != null){
            mRoot = mManager.getRoot();
            layoutInflater = LayoutInflater.from(containerView.getContext());
        }
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_REPLACE;
        transaction.fragment = fragment;
        fragment.setContainerView(containerView);
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction remove(YTSFragment fragment) {
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_REMOVE;
        transaction.fragment = fragment;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction hide(YTSFragment fragment) {
        // A null fragment is skipped here, while remove and show queue whatever they are given.
        if(fragment == null){
            return this;
        }
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_HIDE;
        transaction.fragment = fragment;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction show(YTSFragment fragment) {
        return show(fragment,false);
    }
    @Override
    public YTSFragmentTransaction show(YTSFragment fragment ,boolean requestFocus) {
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_SHOW;
        transaction.fragment = fragment;
        transaction.requestFocus = requestFocus;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction addToBackStack(@Nullable String name) {
        return this;
    }

    @Override
    public int commit() {
        LOG.i(TAG,"commit");
        for(YTSTransaction transaction : transactionList) {
            YTSFragment fragment  = transaction.fragment ;
            switch (transaction.type){
                case TRANSATION_ADD:
                    addFragment(fragment);
                    requestFocus(transaction,fragment);
                    break;
                case TRANSATION_REPLACE:
                    replaceFragment(fragment);
                    break;
                case TRANSATION_HIDE:
                    hideFragment(fragment);
                    break;
                case TRANSATION_REMOVE:
                    removeFragment(fragment);
                    break;
                case TRANSATION_SHOW:
                    showFragment(fragment);
                    requestFocus(transaction,fragment);
                    break;
            }
        }
        transactionList.clear();
        return 0;
    }

    /**
     * After 200 ms, and only if the flag was set, the fragment is asked to focus its own target
     * first; its whole view is asked for focus only when that returns false.
     */
    private void requestFocus(final YTSTransaction transaction, final YTSFragment fragment) {
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(transaction.requestFocus) {
                    if(!fragment.requestTargetFocus()){
                        boolean isFocus = fragment.getView().requestFocus();
                        LOG.i(TAG,"请求焦点: " + isFocus + "f" + String.valueOf(fragment));
                    }
                }
            }
        },200);
    }

    /**
     * A fragment already in the map is left alone. If onCreateView returns null, the fragment
     * stays attached and marked added but never enters the map, so later show, hide and remove
     * skip it.
     */
    private void addFragment(YTSFragment fragment){
        if(fragmentMap.get(fragment) != null){
            LOG.i(TAG,"fragment 已存在");
            return;
        }
        // A new empty bundle is passed each time, so no earlier state is restored.
        Bundle savedInstanceState = new Bundle();
        fragment.attach(mRoot.getContext());
        fragment.setAdded(true);
        fragment.setFragmentLayoutManager(mManager);
        fragment.setCommonStoreOwner(mManager.getCommonStoreOwner());
        View contentView = fragment.onCreateView(layoutInflater,mRoot,savedInstanceState);
        if(contentView != null) {
            mRoot.addView(contentView);
            fragmentMap.put(fragment, contentView);
            fragment.setView(contentView);
            fragment.onViewCreated(contentView,savedInstanceState);
            fragment.onShow();
        }
    }

    /**
     * onHide runs before onFinish only when the fragment is showing, so hide callbacks are not
     * repeated.
     */
    private void removeFragment(YTSFragment fragment){
        if(fragmentMap.get(fragment) != null) {
            View view = fragment.getView();
            if(fragment.isShowing()){
                fragment.onHide();
            }
            fragment.onFinish();
            mRoot.removeView(view);
            fragmentMap.remove(fragment);
            fragment.setAdded(false);
        }
    }

    /**
     * Every mapped fragment gets onFinish without onHide, and all child views of the root are
     * removed, including any not in the map, before the new fragment is added.
     */
    private void replaceFragment(YTSFragment fragment){
        for(Map.Entry<YTSFragment,View> entry : fragmentMap.entrySet()){
            entry.getKey().onFinish();
        }
        mRoot.removeAllViews();
        fragmentMap.clear();
        addFragment(fragment);
    }

    /**
     * If the view is no longer a direct child of the root, it is detached from its current parent
     * first, because Android lets a view have only one parent.
     */
    private void showFragment(YTSFragment fragment) {
        if(fragmentMap.get(fragment) != null) {
            fragment.getView().setVisibility(View.VISIBLE);
            boolean hasAdd = false;
            for (int i = 0; i < mRoot.getChildCount(); i++) {
                View view = mRoot.getChildAt(i);
                if (view == fragment.getView()) {
                    hasAdd = true;
                    break;
                }
            }
            if(!hasAdd){
                ViewGroup parent = ((ViewGroup)fragment.getView().getParent());
                if(parent != null){
                    parent.removeView(fragment.getView());
                }
                mRoot.addView(fragment.getView());
            }
            // The isShowing check keeps onShow from firing twice for a fragment that is already
            // visible.
            if(!fragment.isShowing()){
                fragment.onShow();
            }
        }
    }

    private void hideFragment(YTSFragment fragment) {
        if(fragmentMap.get(fragment) != null) {
            // GONE also frees the space the view took in the layout.
            fragment.getView().setVisibility(View.GONE);
            if(fragment.isShowing()){
                fragment.onHide();
            }
        }
    }
}
