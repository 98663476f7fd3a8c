package com.elsavia.bluetooth.machine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hierarchical state machine running on a Handler/Looper.
 * <p>
 * States are added as a tree with {@link #addState(MachineState, MachineState)}. The active states
 * form a chain from the root down to the current state. A message is offered to the current state
 * first; a state that returns false from processMessage hands it to its parent, and a message no
 * state handles goes to {@link #unhandledMessage(Message)}.
 * <p>
 * {@link #transitionTo(MachineState)} takes effect after the running processMessage (or enter)
 * returns: the states below the common ancestor are exited from the bottom up, then the states down
 * to the destination are entered from the top down. Transitions requested inside enter() are
 * carried out in turn. Messages kept with {@link #deferMessage(Message)} are put back at the front of
 * the queue, in their original order, after the next transition.
 * <p>
 * While enter(), exit() and processMessage() run, {@link #getCurrentMessage()} is the message being
 * processed; at start it is the internal start message.
 */
public class StateMachine {
    private static final String TAG = "StateMachine";

    /** what of the two internal messages; their obj is one of the tokens below. */
    private static final int SM_INIT_CMD = -2;
    private static final int SM_QUIT_CMD = -1;
    private static final Object INIT_TOKEN = new Object();
    private static final Object QUIT_TOKEN = new Object();

    private static final class StateInfo {
        final MachineState state;
        final StateInfo parent;
        boolean active;

        StateInfo(MachineState state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    private final String name;
    private HandlerThread ownThread;
    private SmHandler smHandler;

    private final HashMap<MachineState, StateInfo> stateInfos = new HashMap<>();
    /** Active states, index 0 being the root and the last one the current state. */
    private final ArrayList<StateInfo> activeStates = new ArrayList<>();
    private final ArrayList<Message> deferredMessages = new ArrayList<>();
    private StateInfo initialState;
    private MachineState destState;
    private Message currentMessage;
    private boolean started;
    private boolean hasQuit;

    /**
     * The machine runs on a HandlerThread of its own, named after the machine. The thread ends when
     * the machine quits.
     */
    protected StateMachine(String name) {
        this.name = name;
        ownThread = new HandlerThread(name);
        ownThread.start();
        smHandler = new SmHandler(ownThread.getLooper());
    }

    /**
     * The machine runs on the given looper, which it does not own.
     */
    protected StateMachine(String name, Looper looper) {
        this.name = name;
        smHandler = new SmHandler(looper);
    }

    private final class SmHandler extends Handler {
        SmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (hasQuit) {
                return;
            }
            currentMessage = msg;
            if (msg.what == SM_INIT_CMD && msg.obj == INIT_TOKEN) {
                enterInitialStates();
            } else if (msg.what == SM_QUIT_CMD && msg.obj == QUIT_TOKEN) {
                quitMachine();
                return;
            } else {
                processMsg(msg);
            }
            performTransitions();
        }
    }

    public final String getName() {
        return name;
    }

    public final Handler getHandler() {
        return smHandler;
    }

    // ---------------------------------------------------------------- building the state tree

    public final void addState(MachineState state) {
        addState(state, null);
    }

    /**
     * Adds state under parent (null for a root). A parent not added yet is added as a root first.
     */
    public final void addState(MachineState state, MachineState parent) {
        StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = stateInfos.get(parent);
            if (parentInfo == null) {
                addState(parent, null);
                parentInfo = stateInfos.get(parent);
            }
        }
        StateInfo info = stateInfos.get(state);
        if (info != null) {
            if (info.parent != parentInfo) {
                throw new IllegalStateException("state " + state.getName() + " already added with another parent");
            }
            return;
        }
        stateInfos.put(state, new StateInfo(state, parentInfo));
    }

    public final void setInitialState(MachineState state) {
        initialState = stateInfos.get(state);
        if (initialState == null) {
            throw new IllegalStateException("initial state " + state.getName() + " was not added");
        }
    }

    /**
     * Enters the initial state and its ancestors, from the root down, on the machine's looper.
     * This happens before any message already queued for the machine. Later calls do nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        smHandler.sendMessageAtFrontOfQueue(smHandler.obtainMessage(SM_INIT_CMD, INIT_TOKEN));
    }

    /**
     * Exits every active state once the messages queued before this call are processed, then stops
     * the machine (and its own thread, if it has one).
     */
    public final void quit() {
        smHandler.sendMessage(smHandler.obtainMessage(SM_QUIT_CMD, QUIT_TOKEN));
    }

    // ---------------------------------------------------------------- processing

    private void enterInitialStates() {
        if (initialState == null) {
            Logger.e(TAG, name + ": started without an initial state");
            return;
        }
        ArrayList<StateInfo> chain = new ArrayList<>();
        for (StateInfo s = initialState; s != null; s = s.parent) {
            chain.add(0, s);
        }
        for (StateInfo s : chain) {
            activeStates.add(s);
            s.active = true;
            s.state.enter();
        }
    }

    private void processMsg(Message msg) {
        for (int i = activeStates.size() - 1; i >= 0; i--) {
            if (activeStates.get(i).state.processMessage(msg)) {
                return;
            }
        }
        unhandledMessage(msg);
    }

    private void performTransitions() {
        while (destState != null) {
            MachineState dest = destState;
            destState = null;
            StateInfo destInfo = stateInfos.get(dest);
            if (destInfo == null) {
                Logger.e(TAG, name + ": transitionTo a state that was not added: " + dest.getName());
                break;
            }
            // The states to enter, from the destination up to (not including) the first active
            // ancestor. Empty when the destination is already active.
            ArrayList<StateInfo> toEnter = new ArrayList<>();
            StateInfo common = destInfo;
            while (common != null && !common.active) {
                toEnter.add(common);
                common = common.parent;
            }
            while (!activeStates.isEmpty() && activeStates.get(activeStates.size() - 1) != common) {
                StateInfo top = activeStates.remove(activeStates.size() - 1);
                top.state.exit();
                top.active = false;
            }
            for (int i = toEnter.size() - 1; i >= 0; i--) {
                StateInfo s = toEnter.get(i);
                activeStates.add(s);
                s.active = true;
                s.state.enter();
            }
            moveDeferredMessagesToFront();
        }
    }

    private void moveDeferredMessagesToFront() {
        for (int i = deferredMessages.size() - 1; i >= 0; i--) {
            smHandler.sendMessageAtFrontOfQueue(deferredMessages.get(i));
        }
        deferredMessages.clear();
    }

    private void quitMachine() {
        for (int i = activeStates.size() - 1; i >= 0; i--) {
            StateInfo s = activeStates.get(i);
            s.state.exit();
            s.active = false;
        }
        activeStates.clear();
        deferredMessages.clear();
        destState = null;
        hasQuit = true;
        smHandler.removeCallbacksAndMessages(null);
        onQuitting();
        if (ownThread != null) {
            ownThread.quitSafely();
        }
    }

    /**
     * Called on the machine's looper after all states were exited by {@link #quit()}.
     */
    protected void onQuitting() {
    }

    /**
     * Called for a message that no active state handled.
     */
    protected void unhandledMessage(Message msg) {
        Logger.d(TAG, name + " - unhandledMessage: " + getLogRecString(msg));
    }

    /**
     * Text used for a message in logs; machines override it with the names of their codes.
     */
    public String getLogRecString(Message msg) {
        return "what=" + msg.what;
    }

    // ---------------------------------------------------------------- used by the states

    public final void transitionTo(MachineState destState) {
        this.destState = destState;
    }

    /**
     * Keeps a copy of msg; it is processed again after the next transition.
     */
    public final void deferMessage(Message msg) {
        deferredMessages.add(Message.obtain(msg));
    }

    public final Message getCurrentMessage() {
        return currentMessage;
    }

    /**
     * The current (deepest active) state, or null before start and after quit.
     */
    public final NamedItem getCurrentState() {
        return activeStates.isEmpty() ? null : activeStates.get(activeStates.size() - 1).state;
    }

    // ---------------------------------------------------------------- messages

    public final Message obtainMessage(int what) {
        return Message.obtain(smHandler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(smHandler, what, obj);
    }

    public final Message obtainMessage(int what, int arg1) {
        return Message.obtain(smHandler, what, arg1, 0);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return Message.obtain(smHandler, what, arg1, arg2, obj);
    }

    public void sendMessage(int what) {
        smHandler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(int what, int arg1) {
        smHandler.sendMessage(Message.obtain(smHandler, what, arg1, 0));
    }

    public void sendMessage(Message msg) {
        smHandler.sendMessage(msg);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        smHandler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        smHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        smHandler.removeMessages(what);
    }

    public final boolean hasMessages(int what) {
        return smHandler.hasMessages(what);
    }

    @Override
    public String toString() {
        NamedItem current = getCurrentState();
        return "name=" + name + " state=" + (current == null ? "(null)" : current.getName());
    }
}
