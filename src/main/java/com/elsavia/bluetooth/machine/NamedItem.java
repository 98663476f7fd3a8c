/*
 * Declares a contract for any object that can report its name as a String.
 */
package com.elsavia.bluetooth.machine;

public interface NamedItem {
    String getName();
}
