/*
 * An empty final class with no fields or methods beyond the implicit default constructor.
 */
package announcement;

public final class UpgradeUtil {
}
