/*
 * Declares a final class that has no members of its own.
 */
package com.elsavia.bluetooth.machine;

public final class MachineTypeE {
}
