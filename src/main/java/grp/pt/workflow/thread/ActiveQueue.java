package grp.pt.workflow.thread;

import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * 队列
 */
public class ActiveQueue {
	private static final Logger log = Logger.getLogger(ActiveQueue.class);

	/**
	 * This is a Stack, but dequeue removes from the bottom, so requests are returned in arrival
	 * order (first in, first out).
	 */
	private Stack _queue = new Stack();

	private static final int QUEUE_SIZE = 20;

	public synchronized void enqueue(MethodRequest mr) {
		// The check is ">", not ">=", so the stack can reach QUEUE_SIZE + 1 entries before
		// producers wait.
		while (_queue.size() > QUEUE_SIZE) {
			try {
				// An interrupt is printed and the loop waits again, so an interrupted thread stays
				// blocked.
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// puts request in queue;
		_queue.push(mr);
		// notifyAll wakes both waiting producers and waiting consumers, since they share this one
		// monitor.
		notifyAll();
		if (log.isInfoEnabled())
			log.info("Leave Queue");

	}

	public synchronized MethodRequest dequeue() {
		// if empty queue , puts the worker thread to sleep
		while (_queue.empty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// gets request from queue
		MethodRequest mr = (MethodRequest) _queue.remove(0);
		notifyAll();
		return mr;

	}

}
