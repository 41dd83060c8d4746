/*
 * Serializable subclass of the plan package's PlanAgentNote that adds nothing else.
 */
package grp.pt.pb.ss.model;

import java.io.Serializable;

public class PlanAgentNote  extends grp.pt.pb.plan.PlanAgentNote implements Serializable{

	private static final long serialVersionUID = 1L;

}
