/*
 * Keeps a process-wide registry of tagged requests so they can be cancelled singly, by tag or all
 * together. Requests register themselves when executed; untagged ones are never stored. Each tag
 * maps to a copy-on-write list, so the cancel loops iterate a snapshot while other threads add or
 * remove entries.
 */
package com.iflytek.drip.driphttpsdk.request;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestManager {

    public ConcurrentHashMap<String, CopyOnWriteArrayList<Request>> mCachedRequest;

    private static RequestManager mInstance;

    private RequestManager() {
        mCachedRequest = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    public void cacheRequestIfNeed(Request request) {
        if (request.getTag() != null) {
            if (!mCachedRequest.containsKey(request.getTag())) {
                CopyOnWriteArrayList<Request> requests = new CopyOnWriteArrayList<>();
                // putIfAbsent keeps the first list if another thread inserted one after the
                // containsKey check; the get below then adds to whichever list won.
                mCachedRequest.putIfAbsent(request.getTag(), requests);
            }
            mCachedRequest.get(request.getTag()).add(request);
        }
    }

    public void cancelAll() {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<Request>>> iterator = mCachedRequest.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<Request>> next = iterator.next();
            CopyOnWriteArrayList<Request> value = next.getValue();
            for (Request request : value) {
                // Finished requests get no cancel call, and already cancelled ones are not
                // cancelled again.
                if (!request.isCompleted() && !request.isCancelled()) {
                    request.cancel();
                }
            }
        }
        mCachedRequest.clear();
    }

    public void cancelRequest(Request request) {
        if (request == null) {
            return;
        }
        request.cancel();
        removeSingleRequest(request);
    }

    public void cancelRequestsByTag(String tag) {
        if (tag == null || "".equals(tag.trim()) || !mCachedRequest.containsKey(tag)) {
            return;
        }
        // remove both detaches the list and returns it, so a concurrent call for the same tag gets
        // null and stops.
        CopyOnWriteArrayList<Request> requests = mCachedRequest.remove(tag);
        if (requests == null) {
            return;
        }
        for (Request request : requests) {
            if (!request.isCompleted() && !request.isCancelled()) {
                request.cancel();
            }
        }
    }


    public void removeSingleRequest(Request request) {
        String tag = request.getTag();
        if (tag == null) {
            return;
        }
        CopyOnWriteArrayList<Request> requests = mCachedRequest.get(tag);
        if (requests == null) {
            return;
        }
        // An emptied list stays in the map under its tag.
        requests.remove(request);
    }


}
