/*
 * Declares a single method for objects that can report a count.
 */
package net.mivorio.dev260045.app519754;

public interface Countable {
    int getCount();
}
