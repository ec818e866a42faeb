/*
 * Keeps the panel's root, a constraint Group and the banner, name, price and start views passed
 * in; the container argument is dropped, and no view lookup happens here.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

public final class PanelBinding {
    public final ConstraintLayout rootView;
    public final TextView gameName;
    public final TextView price;
    public final ImageView banner;
    public final Group group;
    public final TextView start;
    public final TextView name;


    /**
     * Four TextViews in a row, so swapping any two of them still compiles.
     */
    public PanelBinding(ConstraintLayout r, Group group, View container, ImageView banner, TextView gameName, TextView price, TextView start, TextView name) {
        this.rootView = r;
        this.group = group;
        this.banner = banner;
        this.gameName = gameName;
        this.price = price;
        this.start = start;
        this.name = name;
    }

}
