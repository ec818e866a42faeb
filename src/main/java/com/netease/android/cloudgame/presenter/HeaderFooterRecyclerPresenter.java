/*
 * Ties a presenter to one lifecycle owner at a time. attach registers it as an observer and calls
 * onAttach; detach, whether called directly, from a new attach or on ON_DESTROY, unregisters it
 * and calls onDetach. Subclasses put their setup and teardown in these two hooks.
 */
package com.netease.android.cloudgame.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.decor.HeaderFooterAdapter;

/**
 * Drives a HeaderFooterAdapter for the page or dialog it is attached to: attach binds it to a
 * lifecycle owner (onAttach), and it detaches by itself when that owner is destroyed (onDetach).
 * The adapter may be null for a presenter that shows its data elsewhere.
 */
public abstract class HeaderFooterRecyclerPresenter implements LifecycleEventObserver {
    public final HeaderFooterAdapter adapter;
    public LifecycleOwner lifecycleOwner;

    protected HeaderFooterRecyclerPresenter(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /** Binds to the owner; a presenter bound elsewhere is detached first. */
    public final void attach(LifecycleOwner owner) {
        // Attaching the same owner twice does nothing, so onAttach runs once per owner.
        if (lifecycleOwner == owner) {
            return;
        }
        detach();
        lifecycleOwner = owner;
        owner.getLifecycle().addObserver(this);
        onAttach(owner);
    }

    public final void detach() {
        LifecycleOwner owner = lifecycleOwner;
        if (owner == null) {
            return;
        }
        // The field is cleared first, so a second detach returns at once and onDetach runs once
        // per attach.
        lifecycleOwner = null;
        owner.getLifecycle().removeObserver(this);
        onDetach();
    }

    public void onAttach(LifecycleOwner lifecycleOwner) {
    }

    public void onDetach() {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            detach();
        }
    }
}
