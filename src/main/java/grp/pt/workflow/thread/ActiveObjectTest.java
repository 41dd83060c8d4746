/*
 * Creates an ActiveObject and enqueues one hundred MethodRequestSample requests on it from main.
 */
package grp.pt.workflow.thread;

public class ActiveObjectTest {

	public static void main(String[] args) {
		ActiveObject activeObj = new ActiveObject();
		for (int i = 0; i < 100; i++) {
			activeObj.enqueue(new MethodRequestSample());
		}

	}

}
