/*
 * Supplies one slice of a list of two-column string rows to a Spring JDBC batch statement, so a
 * long list can be written in fixed-size batches by creating one setter per batch number, starting
 * at 0.
 */
package grp.pt.pb.common.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

class BankNoBatchSetter implements BatchPreparedStatementSetter {

	private int batchNo;     //批处理的次数
	private int batchMaxSize;// 每批最大处理数
	private ArrayList<String[]> bankNoNameList;

	public BankNoBatchSetter(int batchNo, int batchMaxSize, ArrayList<String[]> bankNoNameList) {
		super();
		this.batchNo = batchNo;
		this.batchMaxSize = batchMaxSize;
		this.bankNoNameList = bankNoNameList;
	}

	@Override
	public int getBatchSize() {
		// The batch is full unless this is the last slice: with 2500 rows, a maximum of 1000 and
		// batchNo 2, 3000 > 2500, so the size is 2500 - 2000 = 500.
		if (((batchNo + 1) * batchMaxSize) <= bankNoNameList.size()) {
			return batchMaxSize;
		} else {
			return bankNoNameList.size() - (batchNo * batchMaxSize);
		}
	}

	@Override
	public void setValues(PreparedStatement ps,int batchIndex) throws SQLException {
		// Parameter 1 is the row's 1-based position in the whole list, not its position within
		// this batch.
		ps.setInt(1, batchIndex +batchMaxSize*batchNo +1);
		ps.setString(2, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[0]);
		ps.setString(3, bankNoNameList.get(batchIndex+ batchMaxSize*batchNo)[1]);
	
	}
}
