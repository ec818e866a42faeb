/*
 * Exposes the config DAO through a single accessor that is typed as the base class.
 */
package app.gaming.config.dao;

public interface GameConfigDatabase {
    BaseConfigDao getConfigDao();
}
