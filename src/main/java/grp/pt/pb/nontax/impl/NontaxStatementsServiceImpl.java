/*
 * Imports a pipe-delimited bank statement file as non-tax bank statement records. Input comes from
 * the supplied stream, or from the file at the configured nontaxStatementDir path when the stream
 * is null. Each data line becomes one statement whose administrative division is looked up from
 * known bank accounts by payer account, then payee account. All parsed statements are saved
 * together through billEngine, and an empty result is rejected before saving.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.nontax.INontaxStatementsService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.util.OperateTextUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 非税银行流水
 */
public class NontaxStatementsServiceImpl implements INontaxStatementsService {
	private Logger logger = Logger.getLogger(NontaxStatementsServiceImpl.class);

	/**
	 * Read once when the class loads; used both as the fallback file path and in error messages.
	 */
	private static String nontaxStatementDir = null;
	static {
		nontaxStatementDir = PbParameters.getStringParameter("nontaxStatementDir");
	}

	private ISmalTrans smalTrans;
	private BaseDAO baseDao;
	private BillEngine billEngine;

	@Override
	public void nontaxSaveStatements(Session sc, InputStream in) throws Exception {
		List<NontaxBankStatements> bankStatements = readStatementsFile(sc, in);
		if (ListUtils.isEmpty(bankStatements)) {
			throw new NontaxException("银行流水" + nontaxStatementDir + "内容为空！");
		}

		try {
			billEngine.saveBills(sc, bankStatements);
		} catch (Exception e) {
			logger.error("行银行流水保存入库异常：" + e.getMessage(), e);
			// Save failures are rethrown as a business exception with an empty code and the
			// cause's message appended.
			throw new PbTransBusinessException("", "银行流水保存入库异常：" + e.getMessage());
		}
	}

	private List<NontaxBankStatements> readStatementsFile(Session sc, InputStream in) {
		List<NontaxBankStatements> bankStatements = new ArrayList<NontaxBankStatements>();
		BufferedReader reader = null; 
		String line = "";
		try {
			// The account map is loaded before the file is opened, so a failing account query
			// aborts the import before any line is read.
			Map<String, String> map = getAdmdivCode();
			if (in != null) {
				reader = OperateTextUtils.getBufferedReader(in);
			} else {
				File file = new File(nontaxStatementDir);
				if (!file.exists()) {
					throw new NontaxException("银行流水文件" + nontaxStatementDir + "不存在，自动导入失败！");
				}
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader stream = new InputStreamReader(fis);
				reader = new BufferedReader(stream);
			}
			// The first line is discarded as a header.
			reader.readLine();
			NontaxBankStatements statements = null;
			while ((line = reader.readLine()) != null) {
				statements = new NontaxBankStatements();
				// Each line needs at least 16 pipe-separated fields in fixed order; a short line
				// or a non-numeric amount fails the whole import, since any exception is wrapped
				// in NontaxException.
				String temp[] = line.split("\\|");
				statements.setCurrency_type(temp[0].trim());
				statements.setMoney_type(temp[1].trim());
				statements.setPay_amount(new BigDecimal(temp[2].trim()));
				statements.setIncome_amount(new BigDecimal(temp[3].trim()));
				statements.setAccount_amount(new BigDecimal(temp[4].trim()));
				statements.setPay_account_name(temp[5].trim());
				statements.setPay_account_no(temp[6].trim());
				statements.setPay_account_bank(temp[7].trim());
				statements.setPayee_account_name(temp[8].trim());
				statements.setPayee_account_no(temp[9].trim());
				statements.setPayee_account_bank(temp[10].trim());
				statements.setTrans_date(temp[11].trim());
				// Colons are stripped from the time, for example 12:30:45 becomes 123045; a value
				// without colons is kept as is.
				String trans_time = (temp[12].trim().contains(":") == true) ? temp[12].trim()
						.replaceAll(":", "") : temp[12].trim();
				statements.setTrans_time(trans_time);
				statements.setPay_summary_name(temp[13].trim());
				statements.setRemark(temp[14].trim());
				statements.setTra_no(temp[15].trim());
				statements.setBill_type_id(11022L);// 非税银行流水
				statements.setBiz_type_id(11022L);// 非税银行流水
				
				statements.setCreate_date(new Timestamp(System.currentTimeMillis()));
				// The payer account is tried first; if neither account is known, admdiv_code stays
				// unset.
				if (map.get(statements.getPay_account_no()) != null) {
					statements.setAdmdiv_code(map.get(statements.getPay_account_no()));
				} else if (map.get(statements.getPayee_account_no()) != null) {
					statements.setAdmdiv_code(map.get(statements.getPayee_account_no()));
				}
				bankStatements.add(statements);
			}
		} catch (Exception e) {
			logger.error("读取银行流水文件失败，原因：", e);
			throw new NontaxException(e);
		}finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				logger.error("银行流水文件读取关闭异常："+e.getMessage());
				throw new NontaxException(e);
			}
		}

		return bankStatements;
	}

	private Map<String, String> getAdmdivCode() {
		Map<String, String> map = new HashMap<String, String>();
		// Only accounts of the four listed type codes are used for division lookup.
		String sql = "select * from pb_ele_account where account_type_code in ('1','2','3','56')";
		List<BankAccount> bankAccounts = baseDao.queryForList(sql, new ComplexMapper(
				BankAccount.class));
		for (BankAccount account : bankAccounts) {
			// When an account number appears more than once, the first row's division is kept.
			if (map.get(account.getAccount_no()) == null) {
				map.put(account.getAccount_no(), account.getAdmdiv_code());
			}
		}
		return map;
	}

	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}

	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

}
