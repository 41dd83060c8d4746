/*
 * Feeds one fixed-size slice of a list of seven-column string rows into a Spring JDBC batch
 * statement; the caller creates one setter per batch number, starting at 0, to walk the whole
 * list.
 */
package grp.pt.pb.common.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

class BankNoDetailBatchSetter implements BatchPreparedStatementSetter {

	private int batchNo;     //批处理的次数
	private int batchMaxSize;// 每批最大处理数
	private ArrayList<String[]> bankNoNameList;

	public BankNoDetailBatchSetter(int batchNo, int batchMaxSize, ArrayList<String[]> bankNoNameList) {
		super();
		this.batchNo = batchNo;
		this.batchMaxSize = batchMaxSize;
		this.bankNoNameList = bankNoNameList;
	}

	@Override
	public int getBatchSize() {
		// Returns batchMaxSize for every full slice and the remainder for the last one, e.g. 25
		// rows with a maximum of 10 and batchNo 2 give 25 - 20 = 5.
		if (((batchNo + 1) * batchMaxSize) <= bankNoNameList.size()) {
			return batchMaxSize;
		} else {
			return bankNoNameList.size() - (batchNo * batchMaxSize);
		}
	}

	@Override
	public void setValues(PreparedStatement ps,int batchIndex) throws SQLException {
		// Parameter 1 is the row's 1-based position in the whole list, and parameters 2 to 8 take
		// columns 0 to 6 of that row, so each array needs at least seven entries.
		ps.setInt(1, batchIndex + batchMaxSize*batchNo +1);
		ps.setString(2, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[0]);
		ps.setString(3, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[1]);
		ps.setString(4, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[2]);
		ps.setString(5, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[3]);
		ps.setString(6, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[4]);
		ps.setString(7, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[5]);
		ps.setString(8, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[6]);
	}
}
