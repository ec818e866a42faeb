package app.minigame.download;

public interface Marker<T> {
}
