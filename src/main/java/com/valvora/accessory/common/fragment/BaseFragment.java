/*
 * Base for fragments that inflate a layout and load their data lazily. loadData runs only once the
 * fragment has been marked visible through setUserVisibleHint and has created its view, whichever
 * of the two happens last. Subclasses supply getLayoutId, initView and loadData: onCreateView
 * inflates the layout, calls initView, then tries the load. onDestroyView re-arms the load, so a
 * recreated view loads again. Helpers show or hide the soft keyboard.
 */
package com.valvora.accessory.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 通用的fragment基类
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Holds the view from the latest onCreateView; onDestroyView doesn't clear it.
     */
    public View rootView;

    public boolean isVisibleToUser = false;
    public boolean isViewCreated = false;
    /**
     * Starts true, is cleared after a load and set again when the view is destroyed, so loadData
     * runs once for each view the fragment creates.
     */
    public boolean pendingLoad = true;

    public abstract int getLayoutId();

    /**
     * init views
     *
     * @param rootView view
     */
    public abstract void initView(View rootView);

    /**
     * load data
     */
    public abstract void loadData();

    /**
     * All three flags must hold. If a hint of true arrives before the view exists, only
     * isVisibleToUser is set and the load runs later from onCreateView; if the view comes first,
     * the hint triggers it. pendingLoad is cleared only after loadData returns, so if loadData
     * throws it stays set and a later call tries again.
     */
    private void loadIfReady() {
        if (pendingLoad && isVisibleToUser && isViewCreated) {
            loadData();
            pendingLoad = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        // initView has already run at this point, so loadData always sees the views it set up.
        isViewCreated = true;
        loadIfReady();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // isVisibleToUser is left as it is, so a fragment still visible when its view is recreated
        // loads again from onCreateView.
        pendingLoad = true;
    }

    public void toggleSoftInputForView(final View targetView, boolean focused) {
        // getActivity must be non-null here, so this and toggleSoftInput may be called only while
        // the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused) {
            imm.showSoftInput(targetView, 0);
        } else {
            // Hiding needs a view attached to a window; a null or detached view is ignored.
            if (targetView != null && targetView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
            }
        }
    }

    public void toggleSoftInput(boolean flag) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            // showSoftInput needs a target view, so with nothing focused the keyboard is toggled
            // with SHOW_FORCED instead.
            if (getActivity().getCurrentFocus() == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(getActivity()
                        .getCurrentFocus(), 0);
            }
        } else {
            // peekDecorView returns null before the window's decor exists, and then nothing is
            // hidden.
            View decorView = getActivity().getWindow().peekDecorView();
            if (decorView != null) {
                InputMethodManager inputMethodManager2 = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager2.hideSoftInputFromWindow
                        (decorView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            loadIfReady();
        } else {
            this.isVisibleToUser = false;
        }
        // super runs only after the flag is stored and any pending load has run.
        super.setUserVisibleHint(isVisibleToUser);
    }

}
