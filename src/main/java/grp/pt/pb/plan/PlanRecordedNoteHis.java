/*
 * Subclass with no members of its own, inheriting every PlanRecordedNote behaviour.
 */
package grp.pt.pb.plan;

public class PlanRecordedNoteHis extends PlanRecordedNote {

    private static final long serialVersionUID = 4202461409770476150L;


}
