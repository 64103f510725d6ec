/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package org.garvivo.android.rascalbattery;

public final class PlaceholderTwo {
}
