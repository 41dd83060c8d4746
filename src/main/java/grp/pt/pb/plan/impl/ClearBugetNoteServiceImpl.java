/*
 * Implements ClearBugetNoteService for clear budget notes. The create, uncreate, print and unprint
 * operations return without effect, and both load methods return null.
 */
package grp.pt.pb.plan.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.pb.plan.ClearBugetNoteService;
import grp.pt.pb.plan.PlanClearBudgetNote;
import grp.pt.util.model.Session;

import java.util.List;

public class ClearBugetNoteServiceImpl implements ClearBugetNoteService {

	@Override
	public void createClearBudgetNote(Session sc, List<Long> ids) {

	}

	/**
	 * Unlike the other operations here, this one takes its ids as strings. Either way it returns
	 * null, so callers must null-check rather than iterate.
	 */
	@Override
	public List<PlanClearBudgetNote> loadClearBudgetNote(Session sc,
			List<String> fieldNames, List<String> ids) {
		return null;
	}

	@Override
	public List<PlanClearBudgetNote> loadClearBudgetNotes(Session sc,
			List<String> fieldNames, ConditionObj obj) {
		return null;
	}

	@Override
	public void printClearBudgetNote(Session sc, List<Long> ids) {

	}

	@Override
	public void uncreateClearBudgetNote(Session sc, List<Long> ids) {

	}

	@Override
	public void unprintClearBudgetNote(Session sc, List<Long> ids) {

	}

}
