package cloud.game.base.lib.mini;

/** Posted on the global event bus ("onUpgrade") to make the mini screens check for an app upgrade. */
public final class UpgradeEvent {
}
