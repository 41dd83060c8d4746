/*
 * Base for the bill-number generators below: each subclass calls createNewDdSequence before
 * IdGen.genNumId, so its database sequence exists before the first value is drawn.
 */
package grp.pt.pb.billno;

import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoGenerator;
import grp.pt.util.model.Session;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractNo<T> implements NoGenerator<T> {
	private static final Log logger = LogFactory.getLog(AbstractNo.class);

	protected static final String SEPERATOR = "-";

	/**
	 * Sequence names already ensured in this JVM, shared by every subclass; entries are only ever
	 * added.
	 */
	private static Set<String> existsSeq = new HashSet<String>();

	protected void createNewDdSequence(Session sc, String seqName, int maxValue) throws Exception {
		// 如果第一次走，生成一个新的序列，否则直接返回
		if (existsSeq.contains(seqName))
			return;

		IdGen.genSeqIfNotExists(sc, seqName, 0L, maxValue, 1L, false);

		// Recorded only after creation returns, so a failed attempt is retried on the next call.
		existsSeq.add(seqName);

		if (logger.isDebugEnabled())
			logger.debug("定制单号序列初始化：" + seqName);
	}
}
