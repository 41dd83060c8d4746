/*
 * Implements BudgetReceivedNoteService over lists of note ids, but the accept, create, print and
 * their reverse operations all return without doing anything. Both load methods return null.
 * Callers therefore get no side effects and must handle a null result.
 */
package grp.pt.pb.plan.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.pb.plan.BudgetReceivedNoteService;
import grp.pt.pb.plan.PlanBudgetReceivedNote;
import grp.pt.util.model.Session;

import java.util.List;

public class BudgetReceivedNoteServiceImpl implements
		BudgetReceivedNoteService {

	@Override
	public void acceptBudgetReceivedNote(Session sc, List<Long> ids) {

	}

	@Override
	public void createBudgetReceivedNote(Session sc, List<Long> ids) {

	}

	@Override
	public List<PlanBudgetReceivedNote> loadBudgetReceivedNote(Session sc,
			List<String> fieldNames, List<Long> ids) {
		// Returns null, not an empty list, whatever fields or ids are passed, so callers must
		// null-check before iterating.
		return null;
	}

	@Override
	public List<PlanBudgetReceivedNote> loadBudgetReceivedNotes(Session sc,
			List<String> fieldNames, ConditionObj obj) {
		return null;
	}

	@Override
	public void printBudgetReceivedNote(Session sc, List<Long> ids) {

	}

	@Override
	public void unacceptBudgetReceivedNote(Session sc, List<Long> ids) {

	}

	@Override
	public void uncreateBudgetReceivedNote(Session sc, List<Long> ids) {

	}

	@Override
	public void unprintBudgetReceivedNote(Session sc, List<Long> ids) {

	}

}
