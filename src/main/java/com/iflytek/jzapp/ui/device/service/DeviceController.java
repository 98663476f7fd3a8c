/*
 * Serializes use of a connected device's data channel with a hierarchical state machine. Clients
 * post MSG_REQUEST_TRANSFER with a session number in arg1 and a reply Message in obj, and get a
 * result code back in that Message's arg1. While connected, IdleState maps each request to a start
 * message and moves to the one activity state that owns the channel; that state replies
 * TRANSFER_READY and holds the request until MSG_RELEASE_TRANSFER with the same session posts its
 * stop message. The stop returns to IdleState, whose enter takes the lowest-numbered pending
 * session from the shared queue, so requests that arrive while the channel is busy wait their
 * turn.
 */
package com.iflytek.jzapp.ui.device.service;

import android.os.Message;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;

import java.util.ArrayList;

public class DeviceController extends StateMachine {
    private static final String TAG = "DeviceController";

    /**
     * Messages posted from outside: connection changes, plus requests for and releases of the
     * transfer channel, keyed by the session number in arg1.
     */
    public static final int MSG_DEVICE_CONNECTED = 0;
    public static final int MSG_DEVICE_DISCONNECTED = 1;
    public static final int MSG_REQUEST_TRANSFER = 2;
    public static final int MSG_RELEASE_TRANSFER = 3;
    /**
     * Returned by getStateMessage for an unknown session; no state has a case for it, so it falls
     * to ConnectedState's default branch, which consumes it.
     */
    private static final int MSG_INVALID = 50;


    /**
     * Internal start messages, one per activity state, each carrying a TransferRequest in obj.
     */
    public static final int MSG_START_DEVICE_SYNC = 30;
    public static final int MSG_START_OTA = 31;
    public static final int MSG_START_REALTIME = 32;
    public static final int MSG_START_FILE_TRANSFER = 33;
    public static final int MSG_START_SPORT = 34;

    /**
     * Internal stop messages that an activity state posts to itself on a matching release and
     * handles by returning to IdleState.
     */
    public static final int MSG_SYNC_STOP = 40;
    public static final int MSG_OTA_STOP = 41;
    public static final int MSG_REALTIME_STOP = 42;
    public static final int MSG_FILE_TRANSFER_STOP = 43;
    public static final int MSG_SPORT_STOP = 44;

    /**
     * Requests waiting for the channel. The queue is kept across disconnects, so an entry queued
     * before a drop can still start after reconnection. The synchronized helpers below guard it
     * with the controller's monitor.
     */
    private final ArrayList<TransferRequest> pendingTransferRequest = new ArrayList<>();

    private final DefaultState defaultState = new DefaultState();
    private final ConnectedState connectedState = new ConnectedState();
    private final DisconnectedState disconnectedState = new DisconnectedState();
    private final IdleState idleState = new IdleState();
    private final SyncingState syncingState = new SyncingState();
    private final OtaState otaState = new OtaState();
    private final RealtimeState realtimeState = new RealtimeState();
    private final SportState sportState = new SportState();
    private final FileSyncingState fileSyncingState = new FileSyncingState();

    private synchronized void addTransferRequest(TransferRequest request) {
        pendingTransferRequest.add(request);
    }

    // Takes the pending request with the lowest session number out of the queue.
    private synchronized TransferRequest getTopTransferRequest() {
        // Only sessions below 100 can be picked. With sessions 5, 2 and 7 queued, 2 is removed and
        // returned; on a tie the earlier entry wins, and an empty queue yields null.
        int minPriority = 100;
        TransferRequest result = null;
        for (TransferRequest request : pendingTransferRequest) {
            if (request.getSession() < minPriority) {
                minPriority = request.getSession();
                result = request;
            }
        }
        pendingTransferRequest.remove(result);
        return result;
    }

    /**
     * Drops only the first queued entry with this session; a session that is not queued is
     * ignored.
     */
    private synchronized void removeTransferRequest(int session) {
        TransferRequest result = null;
        for (TransferRequest transferRequest : pendingTransferRequest) {
            if (transferRequest.getSession() == session) {
                result = transferRequest;
                break;
            }
        }
        if (result != null) {
            pendingTransferRequest.remove(result);
        }
    }

    /**
     * IdleState and the five activity states are children of ConnectedState, which sits with
     * DisconnectedState under DefaultState. A message that a child leaves unhandled by returning
     * false goes to its parent.
     */
    public DeviceController(String name) {
        super(name);
        addState(defaultState);
        addState(connectedState, defaultState);
        addState(idleState, connectedState);
        addState(syncingState, connectedState);
        addState(otaState, connectedState);
        addState(realtimeState, connectedState);
        addState(fileSyncingState, connectedState);
        addState(sportState, connectedState);
        addState(disconnectedState, defaultState);
        // The machine starts disconnected, so requests are refused until MSG_DEVICE_CONNECTED
        // arrives.
        setInitialState(disconnectedState);
    }

    /**
     * These queries compare the current leaf state. Each is true only while that activity holds
     * the channel, not while its request waits in the queue.
     */
    public boolean isRealtimeTranscribe() {
        return getCurrentState() == realtimeState;
    }

    public boolean isSporting() {
        return getCurrentState() == sportState;
    }

    public boolean isTransferringFile() {
        return getCurrentState() == fileSyncingState;
    }

    public boolean isTransferringOTA() {
        return getCurrentState() == otaState;
    }

    /**
     * Pairs a session number with the caller's reply Message; the session picks both the start
     * message and the queue order.
     */
    public static class TransferRequest {
        private final int session;
        private final Message message;

        /**
         * Maps the session category to the start message that selects an activity state; settings,
         * system and file-list sessions all share the sync state.
         */
        public int getStateMessage() {
            Logger.d(TAG, "TransferRequest : getStateMessage: " + session);
            switch (session) {
                case SessionCategory.OTA_SESSION:
                    return MSG_START_OTA;
                case SessionCategory.REALTIME_RECORDING_SESSION:
                    return MSG_START_REALTIME;
                case SessionCategory.SPORT_SESSION:
                    return MSG_START_SPORT;
                case SessionCategory.SETTINGS_SESSION:
                case SessionCategory.SYSTEM_SESSION:
                case SessionCategory.FILE_LIST_SESSION:
                    return MSG_START_DEVICE_SYNC;
                case SessionCategory.FILE_TRANSFER_SESSION:
                    return MSG_START_FILE_TRANSFER;
                default:
                    Logger.d(TAG, "unknown ");
                    return MSG_INVALID;

            }
        }

        public TransferRequest(int session, Message message) {
            this.session = session;
            this.message = message;
        }

        /**
         * Message.obtain copies the caller's message, including its target Handler, so the reply
         * goes to the caller's handler with the result code in arg1, and the same reply Message
         * can be answered more than once.
         */
        public void reply(int result) {
            Message msg = Message.obtain(message);
            msg.arg1 = result;
            msg.sendToTarget();
        }

        public int getSession() {
            return session;
        }
    }

    /**
     * Holds the channel for a file transfer. Other requests that arrive here are queued, and if no
     * file request has been stored yet, they trigger a return to IdleState to dispatch them.
     */
    public class FileSyncingState extends MachineState {
        /**
         * Null until the deferred MSG_START_FILE_TRANSFER arrives, and reset on exit.
         */
        private TransferRequest request = null;

        @Override
        public void enter() {
            Logger.d(TAG, "enter FileSyncingState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: FileSyncingState = " + msg.what);
            switch (msg.what) {
                case MSG_REQUEST_TRANSFER:
                    addTransferRequest(new TransferRequest(msg.arg1, (Message) msg.obj));
                    if (request == null) {
                        transitionTo(idleState);
                    } else {
                        // Here the active file-transfer request, not the new one, is sent
                        // TRANSFER_BUSY; the new request stays queued for IdleState.
                        request.reply(SessionCategory.TRANSFER_BUSY);
                    }
                    break;
                case MSG_RELEASE_TRANSFER:
                    // A release for another session is left to ConnectedState, which removes it
                    // from the queue.
                    if (msg.arg1 == request.getSession()) {
                        sendMessage(MSG_FILE_TRANSFER_STOP);
                    } else {
                        return false;
                    }
                    break;
                case MSG_FILE_TRANSFER_STOP:
                    transitionTo(idleState);
                    break;
                case MSG_START_DEVICE_SYNC:
                case MSG_START_OTA:
                case MSG_START_REALTIME:
                case MSG_START_SPORT:
                    addTransferRequest((TransferRequest) msg.obj);
                    if (request == null) {
                        transitionTo(idleState);
                    } else {
                        request.reply(SessionCategory.TRANSFER_BUSY);
                    }
                    break;
                // Redelivered after IdleState deferred it; stores the request and grants the
                // channel.
                case MSG_START_FILE_TRANSFER:
                    request = (TransferRequest) msg.obj;
                    request.reply(SessionCategory.TRANSFER_READY);
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit FileSyncingState");
            request = null;
        }
    }

    /**
     * Holds the channel for a sport session until the release for that session arrives.
     */
    public class SportState extends MachineState {

        private TransferRequest request = null;

        @Override
        public void enter() {
            Logger.d(TAG, "enter SportState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: SportState = " + msg.what);
            switch (msg.what) {
                case MSG_START_SPORT:
                    // A second sport start while one is active is left to ConnectedState, which
                    // queues it.
                    if (request != null) {
                        return false;
                    }
                    request = (TransferRequest) msg.obj;
                    request.reply(SessionCategory.TRANSFER_READY);
                    break;
                case MSG_SPORT_STOP:
                    transitionTo(idleState);
                    break;
                case MSG_RELEASE_TRANSFER:
                    if (msg.arg1 == request.getSession()) {
                        sendMessage(MSG_SPORT_STOP);
                    } else {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }


        @Override
        public void exit() {
            Logger.d(TAG, "exit SportState");
            request = null;
        }
    }

    /**
     * Holds the channel for real-time recording; a new start replaces the stored request without a
     * busy check.
     */
    public class RealtimeState extends MachineState {
        public TransferRequest request;

        @Override
        public void enter() {
            Logger.d(TAG, "enter RealtimeState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: RealtimeState = " + msg.what);
            switch (msg.what) {
                case MSG_START_REALTIME:
                    request = (TransferRequest) msg.obj;
                    request.reply(SessionCategory.TRANSFER_READY);
                    break;
                case MSG_REALTIME_STOP:
                    transitionTo(idleState);
                    break;
                case MSG_RELEASE_TRANSFER:
                    if (msg.arg1 == request.getSession()) {
                        sendMessage(MSG_REALTIME_STOP);
                    } else {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit RealtimeState");
            request = null;
        }
    }

    /**
     * Holds the channel during an OTA update; it takes only OTA-session requests, and everything
     * else falls through to ConnectedState's queue.
     */
    public class OtaState extends MachineState {

        public TransferRequest request;

        @Override
        public void enter() {
            Logger.d(TAG, "enter OtaState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: OtaState = " + msg.what);
            switch (msg.what) {
                case MSG_START_OTA:
                    request = (TransferRequest) msg.obj;
                    request.reply(SessionCategory.TRANSFER_READY);
                    break;
                case MSG_REQUEST_TRANSFER:
                    // Only session 0 is accepted while an OTA is running.
                    if (msg.arg1 == SessionCategory.OTA_SESSION) {
                        TransferRequest request = new TransferRequest(msg.arg1, (Message) msg.obj);
                        // The start message comes back to this state, which replaces the stored
                        // request and replies TRANSFER_READY, so the new OTA request takes over
                        // the channel.
                        obtainMessage(request.getStateMessage(), request).sendToTarget();
                    } else {
                        Logger.d(TAG, "OtaState other session:" + msg.arg1);
                        return false;
                    }
                    break;
                case MSG_RELEASE_TRANSFER:
                    if (msg.arg1 == request.getSession()) {
                        sendMessage(MSG_OTA_STOP);
                    } else {
                        return false;
                    }
                    break;
                case MSG_OTA_STOP:
                    transitionTo(idleState);
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit OtaState");
            request = null;
        }
    }

    /**
     * Holds the channel for settings, system and file-list sessions.
     */
    public class SyncingState extends MachineState {

        public TransferRequest request = null;

        @Override
        public void enter() {
            Logger.d(TAG, "enter SyncingState");
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit SyncingState");
            request = null;
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: SyncingState = " + msg.what);
            switch (msg.what) {
                case MSG_START_DEVICE_SYNC:
                    // A second start while busy goes to ConnectedState's queue and runs after this
                    // request is released.
                    if (request != null) {
                        return false;
                    }
                    request = (TransferRequest) msg.obj;
                    request.reply(SessionCategory.TRANSFER_READY);
                    break;
                case MSG_RELEASE_TRANSFER:
                    if (msg.arg1 == request.getSession()) {
                        sendMessage(MSG_SYNC_STOP);
                    } else {
                        return false;
                    }
                    break;
                case MSG_SYNC_STOP:
                    transitionTo(idleState);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * The dispatch point. On entry it starts the next queued request, and its handler turns
     * requests into start messages and moves to the matching activity state.
     */
    public class IdleState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter IdleState");
            // The entry is removed before its start message is posted, so the queue holds only
            // requests still waiting and the activity state sees this one only through msg.obj.
            final TransferRequest request = getTopTransferRequest();
            if (request != null) {
                obtainMessage(request.getStateMessage(), request).sendToTarget();
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "IdleState process message:" + msg.what);
            switch (msg.what) {
                // A request here is not queued. Its start message is posted and handled by this
                // state on a later pass; for example, OTA_SESSION becomes MSG_START_OTA and leads
                // to OtaState.
                case MSG_REQUEST_TRANSFER:
                    TransferRequest request = new TransferRequest(msg.arg1, (Message) msg.obj);
                    obtainMessage(request.getStateMessage(), request).sendToTarget();
                    break;
                // deferMessage keeps the start message so that it is redelivered after the
                // transition, where the target state stores the request and replies
                // TRANSFER_READY.
                case MSG_START_DEVICE_SYNC:
                    deferMessage(msg);
                    transitionTo(syncingState);
                    break;
                case MSG_START_REALTIME:
                    deferMessage(msg);
                    transitionTo(realtimeState);
                    break;
                case MSG_START_OTA:
                    deferMessage(msg);
                    transitionTo(otaState);
                    break;
                case MSG_START_FILE_TRANSFER:
                    deferMessage(msg);
                    transitionTo(fileSyncingState);
                    break;
                case MSG_START_SPORT:
                    deferMessage(msg);
                    transitionTo(sportState);
                    break;
                default:
                    return false;
            }
            return true;
        }


        @Override
        public void exit() {
            Logger.d(TAG, "exit IdleState");
        }
    }

    /**
     * Parent of IdleState and the activity states. It queues the requests and start messages they
     * leave unhandled and drops released sessions from the queue.
     */
    public class ConnectedState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter ConnectedState");
            // Moves straight into IdleState, which then dispatches any request still queued from
            // before.
            transitionTo(idleState);
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: ConnectedState = " + msg.what);
            switch (msg.what) {
                // Disconnecting from any child state ends the activity without posting its stop
                // message; the children's exits clear their requests, but the queue is kept.
                case MSG_DEVICE_DISCONNECTED:
                    transitionTo(disconnectedState);
                    break;
                case MSG_REQUEST_TRANSFER: {
                    TransferRequest request = new TransferRequest(msg.arg1, (Message) msg.obj);
                    addTransferRequest(request);
                }
                break;
                case MSG_RELEASE_TRANSFER: {
                    removeTransferRequest(msg.arg1);
                }
                break;
                case MSG_START_DEVICE_SYNC:
                case MSG_START_OTA:
                case MSG_START_REALTIME:
                case MSG_START_FILE_TRANSFER:
                case MSG_START_SPORT: {
                    addTransferRequest((TransferRequest) msg.obj);
                }
                break;
                // Every other message, including MSG_INVALID and stray stop messages, is consumed
                // here.
                default:
                    break;
            }
            return true;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit ConnectedState");
        }
    }

    /**
     * Refuses new requests while no device is connected, and returns true for every message.
     */
    public class DisconnectedState extends MachineState {

        @Override
        public void enter() {
            Logger.d(TAG, "enter DisconnectedState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "processMessage: DisconnectedState = " + msg.what);
            switch (msg.what) {
                case MSG_DEVICE_CONNECTED:
                    transitionTo(connectedState);
                    break;
                case MSG_REQUEST_TRANSFER: {
                    TransferRequest request = new TransferRequest(msg.arg1, (Message) msg.obj);
                    // The reply goes out at once with TRANSFER_NOT_VALID, and the request is not
                    // queued.
                    request.reply(SessionCategory.TRANSFER_NOT_VALID);
                }
                break;
                // Lets a caller withdraw a request that was queued before the disconnect.
                case MSG_RELEASE_TRANSFER: {
                    removeTransferRequest(msg.arg1);
                }
                break;
            }
            return true;
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit DisconnectedState");
        }
    }

    /**
     * Root of the hierarchy. It only logs what reaches it, because both of its children return
     * true for every message.
     */
    public class DefaultState extends MachineState {
        @Override
        public void enter() {
            Logger.d(TAG, "enter DefaultState");
        }

        @Override
        public void exit() {
            Logger.d(TAG, "exit DefaultState");
        }

        @Override
        public boolean processMessage(Message msg) {
            Logger.d(TAG, "should not go here:" + msg.what);
            return true;
        }
    }
}
