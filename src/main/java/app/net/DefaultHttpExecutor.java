/*
 * Concrete executor that adds nothing to HttpExecutor's request logic.
 */
package app.net;

public final class DefaultHttpExecutor extends HttpExecutor {}
