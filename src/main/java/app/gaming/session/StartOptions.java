/*
 * Empty options type; both constructors shown that take it ignore it.
 */
package app.gaming.session;

public class StartOptions {}
