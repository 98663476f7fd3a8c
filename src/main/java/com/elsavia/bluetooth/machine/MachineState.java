package com.elsavia.bluetooth.machine;

import android.os.Message;

/**
 * One state of a {@link StateMachine}. The machine calls enter() when the state becomes active,
 * exit() when it is left, and processMessage() for each message while it is active. Returning
 * false from processMessage hands the message to the parent state.
 */
public class MachineState implements NamedItem {

    protected MachineState() {
    }

    public void enter() {
    }

    public void exit() {
    }

    /**
     * @return true when the message was handled, false to pass it to the parent state.
     */
    public boolean processMessage(Message msg) {
        return false;
    }

    /**
     * The simple name of the state class, e.g. "IdleState" for an inner class
     * {@code SomeMachine.IdleState}.
     */
    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        int lastDot = name.lastIndexOf('.');
        return name.substring(Math.max(lastDollar, lastDot) + 1);
    }

    @Override
    public String toString() {
        return getName();
    }
}
