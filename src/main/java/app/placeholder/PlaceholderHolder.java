/*
 * Declares an empty class with no fields or methods.
 */
package app.placeholder;

public class PlaceholderHolder {
}
