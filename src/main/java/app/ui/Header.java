/*
 * Declares an empty final class.
 */
package app.ui;

public final class Header {}
