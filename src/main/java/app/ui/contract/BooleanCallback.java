/*
 * Yes/no result holder; the boxed Boolean also lets a caller pass null.
 */
package app.ui.contract;

/**
 * Receives a yes/no result.
 */
@FunctionalInterface
public interface BooleanCallback {
    void onResult(Boolean result);
}
