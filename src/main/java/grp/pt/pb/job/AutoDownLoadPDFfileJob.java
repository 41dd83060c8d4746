/*
 * Archives electronic vouchers as PDF files. The scheduled executeJob works out a time window and
 * hands it to the image service. downLoadTyPDF and downLoadPDF5105 read pay vouchers or plan agent
 * notes for one vt code. For each record, fileSendVoucherElecSys calls downElecToPdf, which
 * exports the PDF through the ASSP operator into the local directory, and then inserts a
 * pb_elec_voucher row. The pdf.save.type property, read through getDatePath as well, decides
 * whether that row points at the local directory or at an FTP path with a yyyyMM folder. The FTP
 * helpers share the ftp field, so connect2FTP must run before upload.
 */
package grp.pt.pb.job;

import grp.pt.bill.DaoSupport;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PayVoucherRowMapper;
import grp.pt.pb.payment.PbElecVoucher;
import grp.pt.pb.plan.PlanAgentNote;
import grp.pt.pb.ss.ICreateEvocherImageService;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 电子凭证生成pdf并且归档
 */
@Component
public class AutoDownLoadPDFfileJob  extends AutoJobAdapter {
	
	private static final Logger logger = Logger
			.getLogger(AutoDownLoadPDFfileJob.class);
	

	/**
	 * DAO and service beans are looked up once, when the class loads, and are shared by every
	 * instance.
	 */
	private static BaseDAO baseDAO = (BaseDAO) StaticApplication
			.getBean("baseDAO");
	private static DaoSupport daoSupport = (DaoSupport)StaticApplication.getBean("bill.daosupport.daosupportimpl");
	
	/**
	 * Set by connect2FTP and used by upload; it holds the open connection between those calls.
	 */
	private FTPClient ftp;
	private static ICreateEvocherImageService evoucherService = (ICreateEvocherImageService) StaticApplication.getBean("createEvocherImageService"); 
	

	@Override
	public void executeJob() {
		Date date = new Date();
		Date before = null;
		Session sc = new Session(); 
		// The pattern has a literal 00:00:00 time, so formatting gives today's midnight as text.
		// Parsing that text back with the Date(String) constructor gives a Date at midnight.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
		// Between 00:00 and 07:59 the window start is passed through DateUtil.getDateBefore(...,
		// 1); from 08:00 it is today's midnight. For example, a run at 03:00 takes the shifted
		// value and a run at 10:00 starts at today's midnight; the window always ends now.
		if(date.getHours() >= 0 && date.getHours() < 8){
			
			before = DateUtil.getDateBefore(new Date(sf.format(date)), 1);
		}else{
			before = new Date(sf.format(date));
		}
		
		evoucherService.downLoadEvocher2Local(sc, before, date);
	}
	
	public void downLoadTyPDF(String vtCode){
		// Single quotes in vtCode are doubled before it is put into the SQL. Under SQL rules, rows
		// whose IS_PDF_LOAD is NULL fail the <> 1 test and are not selected.
		String querySql = "SELECT * FROM PB_PAY_VOUCHER WHERE VT_CODE = '"+String.valueOf(vtCode).replace("'", "''")+"' AND IS_PDF_LOAD <> 1";
		List<PayVoucher> ivoucherList = baseDAO.queryForList(querySql, new PayVoucherRowMapper());
		if(ListUtils.isNotEmpty(ivoucherList)){
			for (PayVoucher ivoucher : ivoucherList) {
				try {
					// The flag is set only after archiving returns. If archiving throws, the
					// voucher keeps IS_PDF_LOAD unset and a later run selects it again.
					fileSendVoucherElecSys(SessionUtil.getSession(),ivoucher.getAdmdiv_code(), ivoucher.getPay_voucher_code(),
							ivoucher.getPay_account_no(), ivoucher.getYear(),vtCode,ivoucher.getPay_amount().toString());
					ivoucher.setIs_pdf_load(1);//已下载PDF
					baseDAO.updateData("pb_pay_voucher", "is_pdf_load#pay_voucher_code", ivoucher);
					logger.info("凭证号：【"+ivoucher.getPay_voucher_code() +"】的文件归档成功");
				} catch (Exception e) {
					// A failure affects only this voucher; the loop goes on with the next one.
					e.printStackTrace();
				}
			}
		}else{
			logger.info("*************没有需要下载的pdf文件*************");
		}
	}
	
	public void downLoadPDF5105(String vtCode){
		String querySql = null;
	
		// There is no load-flag filter here, so repeat archiving is prevented instead by the
		// pb_elec_voucher lookup below.
		querySql = "SELECT * FROM PB_PLAN_AGENT_NOTE WHERE  VT_CODE = '"+String.valueOf(vtCode).replace("'", "''")+"'";
		List<PlanAgentNote> agentNoteList = baseDAO.queryForList(querySql, new ComplexMapper(PlanAgentNote.class));
		for (PlanAgentNote agentNote : agentNoteList) {
			try {
				// A non-empty result means a row already exists for this division, code and vt
				// code. The note code is matched against the pay_voucher_code column, which is the
				// column fileSendVoucherElecSys fills.
				List<PbElecVoucher> elecVouchers=fileIsSendVoucherElecSys(SessionUtil.getSession(),agentNote.getAdmdiv_code(),agentNote.getPlan_agent_note_code(),vtCode);
				if(!elecVouchers.isEmpty()){
					logger.info("凭证：【"+agentNote.getPlan_agent_note_code()+"】已归档不能再次归档");
					continue;
				}
				fileSendVoucherElecSys(SessionUtil.getSession(), agentNote.getAdmdiv_code(), agentNote.getPlan_agent_note_code(),
						agentNote.getPay_account_no(), agentNote.getYear(),vtCode,agentNote.getPlan_amount().toString());
				logger.info("凭证号：【"+agentNote.getPlan_agent_note_code()+"】的文件归档成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
     * 文件归档表中是否存在
     * @param session
     * @param admdivCode
     * @param vouNo
     * @param vtCode
     */
    public List<PbElecVoucher> fileIsSendVoucherElecSys(Session session,String admdivCode,String vouNo,String vtCode){
        // Returns an empty list when the voucher has not been archived under this division and vt
        // code.
        String sql = "select * from pb_elec_voucher where admdiv_code=? and pay_voucher_code=? and vt_code=?";
        return daoSupport.query(sql, new Object[]{ admdivCode,vouNo,vtCode},PbElecVoucher.class);
    }
	
	/**
     * 生成电子凭证pdf文件并写入归档表
     */
    public void fileSendVoucherElecSys(Session session,String admdivCode,String vouNo,String payAccountNo,
    		int year,String vtCode,String payAmount) throws Exception{
    	// The PDF is written before the row is built, so a failed export leaves no archive row.
    	downElecToPdf(admdivCode,vtCode,year,vouNo);
    	PbElecVoucher elecVoucher = new PbElecVoucher();
    	// The sequence value comes back as a string and is parsed to Long.
    	elecVoucher.setId(Long.valueOf(IdGen.genStrId("SEQ_ELEC_VOUCHER_ID")));
    	elecVoucher.setPay_voucher_code(vouNo);
    	elecVoucher.setVt_code(vtCode);
    	
    	// The property is parsed as an int; a non-numeric value throws and aborts this voucher.
    	// Type 0 records the local directory, and any other value records the FTP path. For type 1
    	// the FTP directory becomes remoteFilePath + separator + yyyyMM. For type 2, getDatePath
    	// returns an empty string, so the directory ends in a bare separator.
    	int saveType = Integer.parseInt(PropertiesHander.getValue("trans", "pdf.save.type"));
		elecVoucher.setSave_type(saveType);
		//本地保存
		if (saveType == 0) {
			elecVoucher.setFile_directory(PropertiesHander.getValue("trans", "pdf.local.directory"));
		} else {
			elecVoucher.setFile_directory(PropertiesHander.getValue("trans", "pdf.ftp.remoteFilePath") + File.separator +  getDatePath());
		}
		// Same name that downElecToPdf writes, so the row and the file match.
		elecVoucher.setFile_name(vouNo+".pdf");
		elecVoucher.setYear(year);
		elecVoucher.setPay_account_no(payAccountNo);
		elecVoucher.setAdmdiv_code(admdivCode);
		elecVoucher.setCreate_time(PbUtil.getCurrLocalDateTime());
		// The amount is kept in the remark column.
		elecVoucher.setRemark(payAmount);
		baseDAO.insertData("pb_elec_voucher", elecVoucher);
    }
    
    /**
     * 下载电子凭证为pdf文件.
     * @param admdivCode 地区编码
     * @param vtCode 单据类型编码
     * @param year 年度
     * @param vouNo 凭证号
     */
    public void downElecToPdf (String admdivCode,String vtCode, int year, String vouNo){
    	AsspOperator asspOperator = new AsspOperatorAdapter();
    	byte[] bytes = asspOperator.exportPDF(admdivCode, vtCode, 0, year, vouNo);
    	String fileName = vouNo + ".pdf";
    	// With save type 1 the file goes into a yyyyMM subfolder of the local directory. Otherwise
    	// the path is empty and the file sits directly under the local directory.
    	String path = getDatePath();
		String fileDicTonary = PropertiesHander.getValue("trans", "pdf.local.directory") + File.separator + path;
    	
    	File dectionary = new File(fileDicTonary);
    	// mkdirs also creates any missing parent directories.
    	if(!dectionary.exists()){
    		dectionary.mkdirs();
    	}
    	String filePath = fileDicTonary + File.separator + fileName;
    	File file = new File(filePath);
    	// Any earlier export of the same voucher is deleted first, so the new bytes replace it.
    	if(file.exists()){
    		file.delete();
    	}
    	FileOutputStream fos = null;
    	try {
    		file.createNewFile();
			fos = new FileOutputStream(file, false);
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			// The finally block still runs and closes the stream after this wrap.
			throw new PbException("写入PDF文件:" + file + "失败！", e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				// An exception thrown here replaces any exception already leaving the try block.
				throw new PbException("关闭文件失败！", e);
			}
		}
    }
    
    
    /**
	 * 发送PDF的电子凭证
	 */
	private void sendPDF2RemotingByFtp(){
		String path = getDatePath();
		// Here the date folder is appended directly to the remote path, with no separator.
		String remotFilePath = PropertiesHander.getValue("trans", "pdf.ftp.remoteFilePath") + path;
		String addr = PropertiesHander.getValue("trans", "pdf.ftp.serverIp");
		int port = Integer.parseInt(PropertiesHander.getValue("trans", "pdf.ftp.serverPort"));
		String username = PropertiesHander.getValue("trans", "pdf.ftp.username");
		String password = PropertiesHander.getValue("trans", "pdf.ftp.pwd");
		String localFilePath = PropertiesHander.getValue("trans", "pdf.local.directory");
		try {
			// connect2FTP leaves the client in the ftp field and sets the working directory that
			// upload stores into.
			boolean isConnected = connect2FTP(remotFilePath, addr, port, username, password);
			if (isConnected) {
				File file = new File(localFilePath);
				// The local files are removed only after upload returns; an exception jumps to the
				// catch and keeps them.
				upload(file);
				
				clearDirectory(file);
			} else {
				throw new RuntimeException("没有连接到ftp服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("ftp传输错误，错误原因：" + e.getMessage());
		}
	}
    
    /**
	 * 清除目录或文件
	 * @param file
	 */
	private void clearDirectory(File file){
		logger.info("***************开始清除电子凭证临时文件***************");
		if(!file.exists()){
			return;
		}
		// Subdirectories are emptied recursively before being deleted, because File.delete does
		// not remove a non-empty directory. The directory passed in is emptied but kept.
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(File f : files){
				if(f.isDirectory()){
					clearDirectory(f);
				}
				if(f.exists()){
					f.delete();
				}
			}
		}else{
			file.delete();
		}
		logger.info("***************清除电子凭证临时文件结束***************");
	}
    
    
    /**
	 * 连接ftp服务器(连接中间服务器)
	 * @param path
	 * @param addr
	 * @param port
	 * @param username
	 * @param password
	 * @return
	 * @throws SocketException
	 * @throws IOException
	 */
	private boolean connect2FTP(String path, String addr, int port, String username, String password) 
			throws SocketException, IOException {
		boolean result = false;
		// Each call creates a new client and replaces any previous one in the field.
		ftp = new FTPClient();
		ftp.connect(addr, port);
		ftp.login(username, password);
		ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
		// The reply code read here is the one from the last command sent, setFileType.
		int reply = ftp.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			return result;
		}
		// The results of makeDirectory and changeWorkingDirectory are not checked. Files are then
		// stored by bare name into whatever the working directory is.
		ftp.makeDirectory(path);
		ftp.changeWorkingDirectory(path);
		result = true;
		return result;
	}
    
	/**
	 * 上传文件
	 * @param file
	 * @throws IOException
	 */
	private void upload(File file) throws IOException {
		logger.info("***************ftp发送电子凭证开始***************");
		
		// Files in nested subfolders are also stored by bare name into the one working directory,
		// so the remote copy is flat.
		if (file.isDirectory()) {
			String[] files = file.list();
			for (int i = 0; i < files.length; i++) {
				File file1 = new File(file.getPath() + "\\" + files[i]);
				if (file1.isDirectory()) {
					upload(file1);
				} else {
					File file2 = new File(file.getPath() + "\\" + files[i]);
					FileInputStream input = new FileInputStream(file2);
					ftp.storeFile(file2.getName(), input);
					input.close();
				}
			}
		} else {
			File file2 = new File(file.getPath());
			FileInputStream input = new FileInputStream(file2);
			ftp.storeFile(file2.getName(), input);
			input.close();
		}
		logger.info("***************ftp发送电子凭证结束***************");
	}
    
    
	/**
	 * 取得当前日期目录
	 * @return
	 */
	private String getDatePath(){
		// Only save type 1 uses a yyyyMM folder; every other value returns an empty string.
		if (Integer.parseInt(PropertiesHander.getValue("trans", "pdf.save.type")) == 1) {
			return DateUtil.getDateString(new Date(), "yyyyMM");
		} else {
			return "";
		}
	}
}
