/*
 * Renders electronic voucher images as JPEG files and records their metadata. Four record types
 * are handled (1 plan note, 2 check voucher, 3 pay voucher, 4 account check bill); getModelList
 * fetches the records, mainMsg collects header fields, and createJasperPrint fills a compiled
 * Jasper report that JRGraphics2DExporter draws onto a BufferedImage at four times page size. The
 * batch path pages through a date range and ends by saving the EvoucherInfo rows built by
 * setValue2InfoList, while createSingleEvocher redraws the image of one stored EvoucherInfo.
 * loadAccountCheckBill2DB loads comma-separated account check bills into the table whose columns
 * drive setValue2Bill.
 */
package grp.pt.pb.ss.bs;

import grp.pt.bill.Billable;
import grp.pt.common.GapServlet;
import grp.pt.pb.checkvoucher.CheckVoucherDetail;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanRecordedNote;
import grp.pt.pb.ss.ICreateEvocherImageService;
import grp.pt.pb.ss.dao.IEvoucherDao;
import grp.pt.pb.ss.model.AccountCheckBill;
import grp.pt.pb.ss.model.EvoucherInfo;
import grp.pt.pb.ss.util.EvoucherType;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.ToRmbUtil;
import grp.pt.util.DateUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;

public class CreateEvocherImageService implements ICreateEvocherImageService {
	Logger logger = Logger.getLogger(CreateEvocherImageService.class);
	//每生成50个电子文件，生成一批数据
	private final int NUM = 50;
	
	/**
	 * Injected through the setter; every query, count and save in this class goes through it, so
	 * it must be set before any public method runs.
	 */
	private IEvoucherDao evocherDao;
	
	public IEvoucherDao getEvocherDao() {
		return evocherDao;
	}


	public void setEvocherDao(IEvoucherDao evocherDao) {
		this.evocherDao = evocherDao;
	}


	@Override
	public void downLoadEvocher2Local(Session sc, Date startDate, Date endDate) {
		List<?> list = null;
		List<EvoucherInfo> infoList = new ArrayList<EvoucherInfo>();
		JRDataSource dataSource = null;
		for(int i = 1; i <= 4; i++) {
			int total = evocherDao.getTotalCount(sc,i,startDate,endDate);
			if(total == 0) {
				logger.info("******************没有需要生成的电子文件,文件类型："+i+"******************");
				continue;
			}
			// Rounds the page count up, e.g. total 120 gives 120/50 = 2 plus one partial page, so
			// 3 pages.
			int pageNum = 0;
			if(total%NUM == 0) {
				pageNum = total/NUM;
			}else {
				pageNum = (total/NUM)+1;
			}
			for(int p = 0; p < pageNum; p++) {
				// Row bounds are 1-based and inclusive: page 0 asks for 1..50, page 2 for
				// 101..150.
				int start = 1+p*NUM;
				int end = (p+1)*NUM;
				list = getModelList(sc, 0, null, null, i, start, end, startDate, endDate);
				if(list == null || list.isEmpty()) {
					logger.info("******************没有需要生成的电子文件,文件类型："+i+"******************");
					continue;
				}
				for(int j = 0; j < list.size(); j++) {	
					// Remembered so that a failure for this record can drop the EvoucherInfo it
					// already appended, keeping the saved list in step with the images actually
					// written.
					int infoSize = infoList.size();
					try {
						// A one-element view holding the current record; for types 1 and 2 it is
						// replaced below by that record's detail list, which then becomes the
						// report rows and the source of the file name.
						List<?> subList = list.subList(j, j+1);
						Map<String,Object> mainMsg = new HashMap<String,Object>();
						if(i == 1) {
							PlanRecordedNote planRecordNote = (PlanRecordedNote)subList.get(0);
							setValue2InfoList(infoList,subList,i);
							
							// Each key becomes a report parameter whose value comes from the
							// matching getter, e.g. "plan_month" reads getPlan_month().
							String fileName = "agency_code,vou_date,fund_type_name,agency_name,plan_recorded_note_code,plan_month,pay_account_no";
							String[] strs = fileName.split(",");
							for(String key: strs) {
								mainMsg.put(key, invokeMethod(planRecordNote, key));
							}
							Double doubleAmount = planRecordNote.getPlan_amount().doubleValue();
							// The amount is also passed spelled out in RMB words as "up_rmb" for
							// the report header.
							mainMsg.put("up_rmb",ToRmbUtil.toRMB(doubleAmount));
							List<Billable> planDetail = planRecordNote.getDetailList();
							subList = planDetail;
						}else if(i == 2) {
							CheckVoucherMain checkVocherMain = (CheckVoucherMain)subList.get(0);
							setValue2InfoList(infoList,subList,i);
							String fileName = "year,agency_name,check_date,voucher_no";
							String[] strs = fileName.split(",");
							for(String key: strs) {
								mainMsg.put(key, invokeMethod(checkVocherMain, key));
							}
							List<Billable> detailList = checkVocherMain.getDetailList();
							subList = detailList;
						}else if(i == 3){
							PayVoucher payVoucher = (PayVoucher)subList.get(0);
							Double doubleAmount = payVoucher.getPay_amount().doubleValue();
							String vouDate = payVoucher.getVou_date();
							mainMsg.put("vou_date", vouDate);
							mainMsg.put("up_rmb",ToRmbUtil.toRMB(doubleAmount));
							setValue2InfoList(infoList,subList,i);
						}else{
							setValue2InfoList(infoList,subList,i);
						}	
						dataSource = getJRDataSource(subList);
						JRGraphics2DExporter exporter=new JRGraphics2DExporter();
						JasperPrint print = createJasperPrint(i, mainMsg, dataSource);
						// The image is four times the page size so the 4x zoom below fills it,
						// e.g. a 595x842 page gives a 2380x3368 image.
						BufferedImage bufferedImage = new BufferedImage(print.getPageWidth()*4,
								print.getPageHeight()*4, BufferedImage.TYPE_3BYTE_BGR);
						Graphics2D g = bufferedImage.createGraphics();

						exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, g);
						exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO, 4f);
						exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
						exporter.exportReport();
						g.dispose();
						ImageIO.setUseCache(false);
						// The path is the configured local directory plus the name from
						// getFileName, which matches the name stored by setValue2InfoList for
						// types 3 and 4 and follows the same pattern from the detail row for types
						// 1 and 2.
						ImageIO.write(bufferedImage, "JPEG", new File(PropertiesHander.getValue("trans","pdf.local.directory")+new String(getFileName(subList,i).getBytes(),"utf-8")));
						
					} catch (Exception e) {
						if(infoList.size() > infoSize) {
							infoList.remove(infoSize);
						}
						logger.error(e);
					}
				}
			}
		}
		evocherDao.saveEvoucherInfo(infoList);
	}


	@Override
	public boolean createSingleEvocher(long id) {
		boolean flag = true;
		EvoucherInfo evoucherInfo = evocherDao.getEvoucherInfo(id);
		int type = 0;
		// The vt code stored on the info row decides which of the four record types to query.
		type = EvoucherType.getType(evoucherInfo.getVtCode());
		Session sc = new Session();
		List<?> subList = getModelList(sc, evoucherInfo.getYear(), evoucherInfo.getPayVoucherCode(), evoucherInfo.getVtCode(), type, 0, 0, null, null);
		Map<String,Object> mainMsg = new HashMap<String,Object>();
		try {
			if(type == 1) {
				PlanRecordedNote planRecordNote = (PlanRecordedNote)subList.get(0);
				
				String fileName = "agency_code,vou_date,fund_type_name,agency_name,plan_recorded_note_code,plan_month,pay_account_no";
				String[] strs = fileName.split(",");
				for(String key: strs) {
					mainMsg.put(key, invokeMethod(planRecordNote, key));
				}
				Double doubleAmount = planRecordNote.getPlan_amount().doubleValue();
				mainMsg.put("up_rmb",ToRmbUtil.toRMB(doubleAmount));
				List<Billable> planDetail = planRecordNote.getDetailList();
				subList = planDetail;
			}
			if(type == 2) {
				CheckVoucherMain checkVocherMain = (CheckVoucherMain)subList.get(0);
				String fileName = "year,agency_name,check_date,voucher_no";
				String[] strs = fileName.split(",");
				for(String key: strs) {
					mainMsg.put(key, invokeMethod(checkVocherMain, key));
				}
				List<Billable> detailList = checkVocherMain.getDetailList();
				subList = detailList;
			}
			if(type == 3) {
				PayVoucher payVoucher = (PayVoucher)subList.get(0);
				Double doubleAmount = payVoucher.getPay_amount().doubleValue();
				String vouDate = payVoucher.getVou_date();
				mainMsg.put("vou_date", vouDate);
				mainMsg.put("up_rmb",ToRmbUtil.toRMB(doubleAmount));
			}
			// For types 1 and 2 this tests the detail list, so a note with no details yields false
			// without writing a file.
			if(subList.size() > 0) {
				JRDataSource dataSource = getJRDataSource(subList);
				JRGraphics2DExporter exporter=new JRGraphics2DExporter();
				JasperPrint print = createJasperPrint(type, mainMsg, dataSource);
				BufferedImage bufferedImage = new BufferedImage(print.getPageWidth()*4,
						print.getPageHeight()*4, BufferedImage.TYPE_INT_RGB);
				Graphics2D g=(Graphics2D)bufferedImage.getGraphics();
				//转图片
				exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, g);
				exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO,4f);
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.exportReport();
				g.dispose();
				ImageIO.write(bufferedImage, "JPEG", new File(PropertiesHander.getValue("trans","pdf.local.directory")+getFileName(subList,type)));
			}else {
				return false;
			}
			
			
		} catch (Exception e) {
			flag = false;
			logger.error(e);
		}
		return flag;
	}

	/**
	 * Builds "<admdiv_code><code><record id>.jpg" from the first row; for types 1 and 2 that row
	 * must already be a detail row (PlanDetail or CheckVoucherDetail), not the main record.
	 */
	private String getFileName(List<?> subList, int type) {
		String fileName = "";
		if(1 == type) {
			PlanDetail obj = (PlanDetail)subList.get(0);
			fileName = obj.getAdmdiv_code()+"2104"+obj.getPlan_recorded_note_id();
		}else if(2 == type) {
			CheckVoucherDetail obj = (CheckVoucherDetail)subList.get(0);
			fileName = obj.getAdmdiv_code()+obj.getVt_code()+obj.getCheck_voucher_id();
		}else if(3 == type) {
			PayVoucher obj = (PayVoucher)subList.get(0);
			fileName = obj.getAdmdiv_code()+obj.getVt_code()+obj.getPay_voucher_id();
		}else if(4 == type) {
			AccountCheckBill obj = (AccountCheckBill)subList.get(0);
			fileName = obj.getAdmdiv_code()+obj.getVt_code()+obj.getId();
		}
		return fileName + ".jpg";
	}

	/**
	 * Appends exactly one EvoucherInfo per call, built from the main record in subList; an unknown
	 * type still appends an empty one.
	 */
	private void setValue2InfoList(List<EvoucherInfo> infoList,
			List<?> subList, int type) {
		EvoucherInfo evoucher = null;
		String fileDirectory = PropertiesHander.getValue("trans","pdf.local.directory");
		evoucher  = new EvoucherInfo();
		if(1 == type) {
			PlanRecordedNote obj = (PlanRecordedNote)subList.get(0);
			evoucher.setAdmDivCode(obj.getAdmdiv_code());
			evoucher.setYear(obj.getYear());
			evoucher.setVtCode(obj.getVt_code());
			evoucher.setPayVoucherCode(obj.getPlan_recorded_note_code());
			evoucher.setFileDirectory(fileDirectory);
			// Must produce the same name that getFileName derives from the first PlanDetail, or
			// the stored row will not point at the written image.
			evoucher.setFileName(obj.getAdmdiv_code()+"2104"+obj.getPlan_recorded_note_id()+".jpg");
			evoucher.setVouDate(obj.getVou_date());
			evoucher.setAmount(obj.getPlan_amount());
			evoucher.setRemark(String.valueOf(obj.getPlan_amount()));
			evoucher.setVtCode(obj.getVt_code());
			evoucher.setPayAccountNo(obj.getPay_account_no());
		}else if(2 == type) {
			evoucher = new EvoucherInfo();
			CheckVoucherMain obj = (CheckVoucherMain)subList.get(0);
			evoucher.setYear(obj.getYear());
			evoucher.setPayVoucherCode(obj.getVoucher_no());
			evoucher.setVtCode(obj.getVt_code());
			evoucher.setAdmDivCode(obj.getAdmdiv_code());
			evoucher.setFileDirectory(fileDirectory);
			evoucher.setFileName(obj.getAdmdiv_code()+obj.getVt_code()+obj.getCheck_voucher_id()+".jpg");
			evoucher.setRemark(String.valueOf(obj.getAmount()));
			evoucher.setVouDate(obj.getVou_date());
			evoucher.setAmount(obj.getAmount());
		}else if(3 == type){
			evoucher = new EvoucherInfo();
			PayVoucher obj = (PayVoucher)subList.get(0);
			evoucher.setYear(obj.getYear());
			evoucher.setAdmDivCode(obj.getAdmdiv_code());
			evoucher.setAmount(obj.getAmount());
			evoucher.setFileDirectory(fileDirectory);
			evoucher.setFileName(obj.getAdmdiv_code()+obj.getVt_code()+obj.getPay_voucher_id()+".jpg");
			evoucher.setRemark(String.valueOf(obj.getAmount()));
			evoucher.setVouDate(obj.getVou_date());
			evoucher.setPayVoucherCode(obj.getPay_voucher_code());
			evoucher.setVtCode(obj.getVtCode());
			evoucher.setPayAccountNo(obj.getPay_account_no());
		}else if(4 == type){
			evoucher = new EvoucherInfo();
			AccountCheckBill obj = (AccountCheckBill)subList.get(0);
			evoucher.setYear(obj.getYear());
			evoucher.setAdmDivCode(obj.getAdmdiv_code());
			evoucher.setAmount(obj.getAmount());
			evoucher.setFileDirectory(fileDirectory);
			evoucher.setFileName(obj.getAdmdiv_code()+obj.getVt_code()+obj.getId()+".jpg");
			evoucher.setRemark(String.valueOf(obj.getAmount()));
			// The bill's pay time is stored as a yyyyMMdd string so it matches the string vou
			// dates of the other types.
			evoucher.setVouDate(DateUtil.DateToString(obj.getPay_time(), "yyyyMMdd"));
			evoucher.setPayVoucherCode(obj.getPay_voucher_code());
			evoucher.setVtCode(obj.getVt_code());
			evoucher.setPayAccountNo(obj.getPay_account_code());
		}else {
			evoucher = new EvoucherInfo();
		}
		infoList.add(evoucher);
	}


	/**
	 * Loads the compiled report "<getPath(type)>.jasper" from report/elecPics under the servlet
	 * path and fills it with mainMsg plus "picPath", the matching .png in the same folder.
	 */
	private JasperPrint createJasperPrint(int type, Map<String,Object> mainMsg,JRDataSource dataSource) throws JRException {
		String jasPerPath =  GapServlet.PATH + "/report/elecPics/";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("picPath", jasPerPath + EvoucherType.getPath(type) + ".png");
		// mainMsg entries are copied after "picPath", so a key of that name would replace it.
		if(mainMsg != null && mainMsg.size() > 0) {
			for(String key: mainMsg.keySet()) {
				parameters.put(key, mainMsg.get(key));
			}
		}
		JasperReport report = (JasperReport) JRLoader
				.loadObject(new File(jasPerPath + EvoucherType.getPath(type) + ".jasper"));
		
		JasperPrint print = JasperFillManager.fillReport(report, parameters,
				dataSource);

		return print;
	}


	/**
	 * Each bean in the list becomes one report row, with fields read through its getters.
	 */
	private JRDataSource getJRDataSource(List<?> modelList) {
		return new JRBeanCollectionDataSource(modelList); 
	}


	/**
	 * Types 1 to 3 have their own queries; any other type, including 4, falls through to the
	 * account check bill query.
	 */
	private List<?> getModelList(Session sc, int year,String vouNo,String vtCode, int type, int start, int end, Date startDate, Date endDate) {
		List<?> modelList = null;
		if(1 == type) {
			modelList = evocherDao.getPlanAgentNoteList(sc,year,vouNo,vtCode, start, end, startDate,endDate);
		}else if(2 == type) {
			modelList = evocherDao.getCheckVocherMainList(sc,year, vouNo,vtCode, start, end, startDate,endDate);
		}else if(3 == type) {
			modelList = evocherDao.getPayVoucherList(sc,year, vouNo,vtCode, start, end, startDate,endDate);
		}else {
			modelList = evocherDao.getAccountCheckBillList(sc,year,vouNo,vtCode, start, end, startDate,endDate);
		}
		return modelList;
	}


	@Override
	public void loadAccountCheckBill2DB(Session sc, String path) {
		File file = new File(path);
		if(!file.exists()) {
			logger.error("需要读取的文件不存在，请检查。");
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = "";
			List<AccountCheckBill> bills = new ArrayList<AccountCheckBill>();
			while((tempString = reader.readLine()) != null) {
				// String.split drops trailing empty fields, so a line ending in empty values has
				// fewer fields and is rejected by the count check below.
				String[] datas = tempString.split(",");
				// Queried again for every line, so the column count comes from the DAO each time
				// rather than from the file.
				int columnNum = evocherDao.getColumnNum("PB_ACCOUNT_CHECK_BILL");
				if(columnNum != datas.length) {
					logger.error("数据条数不匹配，请检查提供的数据是否正确,错误数据："+tempString);
					continue;
				}
				AccountCheckBill bill = new AccountCheckBill();
				setValue2Bill(bill,datas);
				bills.add(bill);
			}
			reader.close();
			evocherDao.saveAccountCheckBill(bills);
		} catch (FileNotFoundException e) {
			logger.error("文件不存在，原因："+e.getMessage());
		} catch(IOException e){
			logger.error("IO异常，原因："+e.getMessage());
		}finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.error("关闭异常，原因："+e.getMessage());
				}
			}
		}
	}


	/**
	 * True only for a String that is blank after trimming; null and non-String values give false.
	 */
	private boolean isEmpty(Object obj) {
		boolean flag = false;
		if(obj instanceof String) {
			String temp = (String)obj;
			if("".equals(temp.trim())) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 根据字段名称，得到该变量的值
	 * @param obj
	 * @param fieldname
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Object invokeMethod(Object obj, String fieldname) throws Exception{
		// Turns a field name into its getter name by uppercasing the first letter, e.g.
		// "voucher_no" becomes "getVoucher_no".
		String methodName = "get" + fieldname.substring(0, 1).toUpperCase()+ fieldname.substring(1);
			
		Class ownerClass = obj.getClass();
		Class[] classes = ownerClass.getClasses();
		Method method = ownerClass.getMethod(methodName, classes);
		return method.invoke(obj, classes);
	}


	/**
	 * Relies on the CSV fields being in the same order as the DAO's column list: field i goes into
	 * the property named by column i.
	 */
	private void setValue2Bill(AccountCheckBill bill, String[] datas) {
		List<String> list = evocherDao.getColumns("PB_ACCOUNT_CHECK_BILL");
		 // Blank fields are skipped, leaving that property at its default.
		 for(int i = 0; i < list.size(); i++){
			 if(!isEmpty(datas[i])){
				 // The type is chosen by the first substring that matches in this order, so a name
				 // containing both "id" and "amount" is parsed as a Long.
				 if(list.get(i).contains("id")) {
					 PlatformUtils.setProperty(bill, list.get(i), Long.parseLong(datas[i]));
				 }else if(list.get(i).contains("year")) {
					 PlatformUtils.setProperty(bill, list.get(i), Integer.parseInt(datas[i]));
				 }else if(list.get(i).contains("time")) {
					 // Time columns expect 14 digits, e.g. "20240101093000" for year, month, day,
					 // hour, minute, second.
					 PlatformUtils.setProperty(bill, list.get(i), DateUtil.getDateByFormatString(datas[i], "yyyyMMddHHmmss"));
				 }else if(list.get(i).contains("amount")) {
					 // Amounts are kept as BigDecimal so the text value is stored without
					 // floating-point rounding.
					 PlatformUtils.setProperty(bill, list.get(i), new BigDecimal(datas[i]));
				 }else {
					 PlatformUtils.setProperty(bill, list.get(i), datas[i]);
				 }
			 }
		 }
	}

}
