/*
 * The constructor starts one daemon worker that takes requests from the queue forever; enqueue
 * returns without waiting for the work.
 */
package grp.pt.workflow.thread;

import org.apache.log4j.Logger;

/**
 * ActiveObject模式：请求放入队列后立即返回，由后台工作线程依次取出执行.
 */
public class ActiveObject {
	private static final Logger log = Logger.getLogger(ActiveObject.class);

	private final ActiveQueue queue = new ActiveQueue();

	public ActiveObject() {
		Thread worker = new Thread("ActiveObject-worker") {
			public void run() {
				while (true) {
					MethodRequest mr = queue.dequeue();
					try {
						mr.call();
					} catch (Throwable e) {
						// The error is logged and swallowed so that one failing request does not
						// end the worker loop.
						log.error("执行异步请求失败", e);
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public void enqueue(MethodRequest mr) {
		queue.enqueue(mr);
	}
}
