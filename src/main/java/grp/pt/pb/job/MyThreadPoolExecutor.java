package grp.pt.pb.job;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose lock() waits until every task handed to it so far has run; the pool stays
 * open, so a shared pool can be used again after lock().
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Tasks accepted by execute and not yet finished or rejected. It is guarded by the executor's
	 * own monitor.
	 */
	private int pending = 0;

	public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, countRejected(handler));
	}

	/**
	 * Rejected tasks never reach afterExecute, so this wrapper counts them as done. A null handler
	 * is passed on as null.
	 */
	private static RejectedExecutionHandler countRejected(final RejectedExecutionHandler handler) {
		if (handler == null) {
			return null;
		}
		return new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				handler.rejectedExecution(r, executor);
				((MyThreadPoolExecutor) executor).done();
			}
		};
	}

	@Override
	public void execute(Runnable command) {
		synchronized (this) {
			pending++;
		}
		try {
			super.execute(command);
		} catch (RuntimeException e) {
			// If the handler throws, its wrapper never reaches done(), so the count is undone here
			// instead.
			done();
			throw e;
		}
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Runs even when the task threw, so a failing task still releases lock().
		done();
	}

	private synchronized void done() {
		pending--;
		notifyAll();
	}

	/** Waits until all tasks handed to execute have finished (or the waiting thread is interrupted). */
	public synchronized void lock() {
		try {
			// Checked in a loop because wait() can return before the count reaches 0.
			while (pending > 0) {
				wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
