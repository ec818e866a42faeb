/*
 * Callback2 whose call starts the download on the handler given at construction, always passing
 * true.
 */
package app.gaming.menu;

import app.utils.Callback2;

public final class EnableCallback implements Callback2 {
    public final MobileMenuHandler.MenuDownloadHandler owner;

    @Override
    public final void call() {
        owner.startDownload(true);
    }

    public EnableCallback(MobileMenuHandler.MenuDownloadHandler owner) {
        this.owner = owner;
    }
}
