/*
 * A priority queue in which each taker asks for a minimum level. A call at level L receives only a
 * head element whose getLevel() is at least L, or an element handed to level L directly through
 * offerWait. Each level has its own Condition, waiter count and hand-off queue, all guarded by the
 * inherited lock. offer signals every level up to the new element's level, and dequeue signals the
 * levels the next head can serve. take and the timed poll count themselves as waiters while
 * blocked, and offerWait checks that count before it accepts an element.
 */
package com.iflytek.sdk.thread.ext.queue;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 按等级取出元素的 PriorityBlockingQueue
 */
public class LevelPriorityBlockingQueue<E extends Level> extends PriorityBlockingQueue<E> implements LevelBlockingQueue<E> {

    /**
     * Number of levels; valid levels run from 0 to mLevel - 1.
     */
    private int mLevel;

    private Condition[] mNotEmpty;

    /**
     * For each level, how many threads are currently blocked in take or the timed poll.
     */
    private int[] mWaitCount;

    // 等待队列
    private Queue<E>[] mWaitQueue;

    public LevelPriorityBlockingQueue(int level) {
        super();
        init(level);
    }

    public LevelPriorityBlockingQueue(int level, int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
        init(level);
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e);
        final int level = e.getLevel();
        checkAvailableLevel(level);
        final ReentrantLock lock = this.lock;
        lock.lock();
        int n, cap;
        Object[] array;
        while ((n = size) >= (cap = (array = queue).length))
            tryGrow(array, cap);
        try {
            final Comparator<? super E> cmp = comparator();
            if (cmp == null)
                siftUpComparable(n, e, array);
            else
                siftUpUsingComparator(n, e, array, cmp);
            size = n + 1;
            // Example with three levels: an element of level 1 signals levels 0 and 1, while a
            // level-2 waiter stays asleep because dequeue(2) would refuse it.
            for (int i = 0; i <= level; i++) {
                mNotEmpty[i].signal();
            }
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public boolean offerWait(E e, int level) {
        Objects.requireNonNull(e);
        checkAvailableLevel(level);
        checkAvailableLevel(e.getLevel());
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int wait = mWaitCount[level];
            Queue<E> queue = mWaitQueue[level];
            // Accepts only while a thread waits at this level and the hand-off queue holds fewer
            // elements than there are waiters; otherwise it returns false and adds nothing.
            if (wait <= 0) {
                return false;
            }
            if (queue.size() >= wait) {
                return false;
            }
            queue.offer(e);
            mNotEmpty[level].signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public E peek(int level) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (size == 0)
                return null;
            // Looks only at the heap head, not at the level's hand-off queue.
            E result = (E) queue[0];
            if (level <= result.getLevel()) {
                return result;
            } else {
                return null;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        return peek(0);
    }

    @Override
    public E take() throws InterruptedException {
        return take(0);
    }

    @Override
    public E take(int level) throws InterruptedException {
        checkAvailableLevel(level);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Counted before waiting and uncounted in finally, so offerWait sees only threads
            // still inside take.
            mWaitCount[level]++;
            E e;
            while ((e = dequeue(level)) == null)
                mNotEmpty[level].await();
            return e;
        } finally {
            mWaitCount[level]--;
            lock.unlock();
        }
    }

    @Override
    public E poll() {
        return poll(0);
    }

    @Override
    public E poll(int level) {
        checkAvailableLevel(level);

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return dequeue(level);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return poll(0, timeout, unit);
    }

    @Override
    public E poll(int level, long timeout, TimeUnit unit) throws InterruptedException {
        checkAvailableLevel(level);
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            mWaitCount[level]++;
            E e;
            while ((e = dequeue(level)) == null) {
                if (nanos <= 0)
                    return null;
                // awaitNanos returns the time left, so a wakeup that finds nothing suitable
                // shortens the remaining wait instead of restarting it.
                nanos = mNotEmpty[level].awaitNanos(nanos);
            }
            return e;
        } finally {
            mWaitCount[level]--;
            lock.unlock();
        }
    }

    private void init(int level) {
        if (level < 0) {
            throw new IllegalArgumentException();
        }
        mLevel = level;
        mNotEmpty = new Condition[mLevel];
        for (int i = 0; i < mLevel; i++) {
            Condition condition = lock.newCondition();
            mNotEmpty[i] = condition;
        }
        mWaitCount = new int[mLevel];
        mWaitQueue = new ArrayDeque[mLevel];
        for (int i = 0; i < mLevel; i++) {
            mWaitQueue[i] = new ArrayDeque<>(2);
        }
    }

    private void checkAvailableLevel(int level) {
        // 简单判断
        if (level < 0 || level >= mLevel) {
            throw new IllegalArgumentException("Level is " + mLevel + ", request is " + level);
        }
    }

    /**
     * 获取
     */
    private E dequeue(int level) {
        Queue<E> waits = mWaitQueue[level];
        // Elements handed to this level by offerWait are served before the heap.
        E result = waits.poll();
        if (result != null) {
            return result;
        }

        if (size <= 0) {
            return null;
        }
        E top = (E) queue[0];
        // Only the heap head is a candidate; if its level is below the requested one, nothing is
        // taken, even if deeper elements would qualify.
        if (level <= top.getLevel()) {
            E taken = dequeue();
            // The new head may suit waiters whose signal was already used, so every level it can
            // serve is signalled again.
            if (size > 0) {
                int next = ((E) queue[0]).getLevel();
                for (int i = 0; i <= next; i++) {
                    mNotEmpty[i].signal();
                }
            }
            return taken;
        } else {
            return null;
        }
    }

}
