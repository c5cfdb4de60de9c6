// Stand-in for net.minecraft.util.thread.BlockableEventLoop: queue of tasks run later
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BlockableEventLoop<R extends Runnable> {
    private final Queue<R> pending = new ArrayDeque<>();

    public void m_6937_(R task) { // tell
        synchronized (pending) {
            pending.add(task);
        }
    }

    protected boolean shouldRun(R task) {
        return true;
    }

    public void runAllTasks() {
        while (true) {
            R next;
            synchronized (pending) {
                next = pending.peek();
                if (next == null || !shouldRun(next)) return;
                pending.poll();
            }
            next.run();
        }
    }

    public int getPendingTasksCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
