/*
 * A contract for the popup's view and its pixel offsets from the top-centre position.
 */
package com.netease.mpay.widget.popup;

import android.view.View;

/**
 * What a PopupBuilder shows: the view, and its offset from the top centre of the screen.
 */
public interface PopupContent {
    View createView();

    int getXOffset();

    int getYOffset();
}
