/*
 * Marker interface that declares no members of its own.
 */
package e.a.a.a.plugin;

public interface PluginComponent {
}
