package app.base.ui;

/**
 * Marker interface for a fragment displayed in a
 * {@link ContainerActivity}.
 */
public interface ContainerHost {

}
