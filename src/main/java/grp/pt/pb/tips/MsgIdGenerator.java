/*
 * Builds message ids from today's eight-digit date, a business type code and an eight-digit
 * zero-padded sequence value. Both createNewNo variants first make sure the database sequence
 * exists, then draw its next value. A static set remembers sequences already ensured, so the
 * existence check runs once per name in the JVM.
 */
package grp.pt.pb.tips;

import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoGenerator;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 消息ID序列生成器
 * 消息ID规则：8位年月日 + 业务类型编号 + 8位生成序列（左补‘0’）
 */
public class MsgIdGenerator<T> implements NoGenerator<T> {

	/**
	 * Shared by every instance; a name is added only after its sequence was ensured successfully.
	 */
	private static Set<String> existsSeq = new HashSet<String>();
	/**默认序列**/
	private static String SEQ_NAME = "SEQ_PBC_MSG";

	@Override
	public String createNewNo(Session sc, T obj) {
		//业务类型编号
		String bizType =(String)PlatformUtils.getProperty(obj, "vt_code");
		
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String date = sf.format(new Date());
		try {
			// The maximum of 99999999 keeps each value within the eight padded digits.
			createNewDdSequence(sc, SEQ_NAME, 99999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		long num = IdGen.genNumId(SEQ_NAME);
		StringBuffer sb = new StringBuffer();
		// For business type X and sequence value 42, the id is the date followed by X00000042.
		sb.append(date).append(bizType).append(StringUtils.leftPad(String.valueOf(num), 8, '0'));
		return sb.toString();
	}
	
	/**
	 * 生成消息ID
	 * @param bizType  业务类型
	 * @return
	 */
	public String createNewNo(String bizType) {
		try {
			// No caller session is at hand here, so a fresh Session is used for the sequence
			// check.
			createNewDdSequence(new Session(), SEQ_NAME, 99999999);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		long num = IdGen.genNumId(SEQ_NAME);
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String date = sf.format(new Date());
		sb.append(date).append(bizType).append(StringUtils.leftPad(String.valueOf(num), 8, '0'));
		return sb.toString();
	}

	/****
	 * 自动创建序列
	 * 
	 * @param sc
	 * @param seqName
	 * @param maxValue
	 * @throws Exception
	 */
	protected void createNewDdSequence(Session sc, String seqName, int maxValue) throws Exception {
		if (existsSeq.contains(seqName)) {
			return;// 已处理，则跳过
		}
		IdGen.genSeqIfNotExists(sc, seqName, 0L, maxValue, 1L, false);
		// Added only after the call returns, so a failed creation is tried again on the next id
		// request.
		existsSeq.add(seqName);
	}

}
