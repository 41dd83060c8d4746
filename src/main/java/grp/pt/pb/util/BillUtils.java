/*
 * Turns delimited bill import text into Billable objects by reflection, plus small helpers around
 * bills. Both readers map the header row's column names to ReflectDetailDTO entries through
 * getDTOFields, build one bill per data row from billClass, write each cell with setProperty and
 * give the bill an IdGen id. loadFileByRef reads a GBK file that opens with a summary line of
 * total amount and row count, and checks it against the loaded amounts. readOldSysVoucher reads a
 * stream that starts with the header and checks no totals.
 */
package grp.pt.pb.util;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class BillUtils {
	
	/**
	 * Returns the id of the first business type of the given bill type, in list order, whose
	 * isBillFitBizType accepts the bill, or 0 when none does.
	 */
	public static long getBizTypeId(Billable bill, long billTypeId)
	{
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		List<BizType> bizTypes = billType.getBizTypes();
		for (BizType bizType : bizTypes)
		{
			if (bizType.isBillFitBizType(bill))
			{
				return bizType.getBizTypeId();
			}
		}
		
		return 0;
	}
	
	/**
	 * Expects a summary line, then a header line, then data rows; the summary check casts every
	 * loaded bill to PayVoucher, so billClass must yield PayVoucher instances.
	 */
	@SuppressWarnings("resource")
	public static List<?> loadFileByRef(File file,List<ReflectDetailDTO> details,Class<?> billClass)throws Exception{
		
		List<Billable> billList = new ArrayList<Billable>();
		BufferedReader reader = null;
		Billable billable = null;
		try{
			   FileInputStream in = new FileInputStream(file);
			   InputStreamReader read=new InputStreamReader(in,"GBK");
			   reader = new BufferedReader(read);
			   String tempStr = null;
			   BigDecimal amt = BigDecimal.ZERO;
			   int count = 0;
			   int flag = 0;//用来判断处理第一行时的数据
			   List<String> fieldsList = null;
			   List<ReflectDetailDTO> dtofields = null;
			   while((tempStr = reader.readLine()) != null){ //循环读取加入数据生成对象，并加入到相应的容器中，这里迭代生成多个对象
				    if(flag==0){//得到第一行的信息统计总额和总笔数，在后面要进行比较
				    	String[] firstLines = tempStr.split("\\|");
				    	amt = new BigDecimal(firstLines[0]);
				    	count = Integer.valueOf(firstLines[1]);
				    	flag++;
				    	continue;
				    }
				    if(flag==1){//得到字段名称行
				    	fieldsList = TransUtil.getSpilitWords(tempStr);
				    	dtofields =  getDTOFields(fieldsList,details);
				    	flag++;
				    	continue;
				    }
				    List<String> contentList = TransUtil.getSpilitWords(tempStr);
				    billable = (Billable)billClass.newInstance();//获取单据实体类
				    // Each data row must have as many cells as the header; a mismatch aborts the
				    // whole import.
				    if(fieldsList.size()!= contentList.size()){
				    	throw new RuntimeException("内容行数据与标题行个数不匹配！");
				    }
					for(int i=0;i<dtofields.size();i++){
						if(dtofields.get(i)== null){
							continue;
						}else{
							// A cell that cannot be set is printed and skipped, leaving that
							// property at its default while the row is still kept.
							try{
								setProperty(billable, contentList.get(i), dtofields.get(i));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				billable.setId(IdGen.genNumId());
				billList.add(billable);
			    }
			    //经过上面的循环将实体对象都加载到容器中，进行金额进行验证，如果不对则抛出异常
			    BigDecimal totalAmt = new BigDecimal(0);
			    for(int i =0;i<billList.size();i++){	
			    	 PayVoucher  pay = (PayVoucher)billList.get(i);
			    	 // Copies ori_pay_amount into pay_amount before summing, so every loaded pay
			    	 // amount equals its original amount.
			    	 pay.setPay_amount(pay.getOri_pay_amount());
			    	  totalAmt = totalAmt.add(pay.getPay_amount());
			    	
			    }
			    // compareTo ignores scale, so a summary of 1500.0 matches rows summing to 1500.00,
			    // where equals would not; a wrong count or sum rejects the whole file.
			    if(count != billList.size() ||amt.compareTo(totalAmt)!=0){
			    	 
			    	throw new Exception("导入文件中的总笔数或总金额与实际不一致，请检查!");
			    	
			    }
			    
		}catch(Exception e){
		       // Any exception, including the mismatch above, reaches the caller wrapped in a new
		       // Exception with the original as cause.
		       throw new Exception(e);
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					throw new Exception(e);
				}
			}
		}
		return billList;
	}

	/**
	 * Reads until end of input or the first line StringUtil.isEmpty treats as empty, so rows after
	 * a blank line are not imported.
	 */
	public static List<?> readOldSysVoucher(InputStream in,List<ReflectDetailDTO> details,Class<?> billClass)throws Exception{
		
		List<Billable> billList = new ArrayList<Billable>();
		BufferedReader reader = null;
		// Separator handed to TransUtil.getSpilitWords for both header and data rows.
		String regex="|!,";
		Billable billable = null;
		try{
			   if(in==null)throw new Exception("没有读到要导入的文件");
			   reader = OperateTextUtils.getBufferedReader(in);
			   String tempStr = null;
			   int flag = 0;//用来判断处理第一行时的数据
			   List<String> fieldsList = null;
			   List<ReflectDetailDTO> dtofields = null;
			   while(!StringUtil.isEmpty((tempStr = reader.readLine()))){ //循环读取加入数据生成对象，并加入到相应的容器中，这里迭代生成多个对象
				    if(flag ==0){//得到字段名称行
				    	fieldsList = TransUtil.getSpilitWords(tempStr,regex);
				    	dtofields =  getDTOFields(fieldsList,details);
				    	flag++;
				    	continue;
				    }
				    List<String> contentList = TransUtil.getSpilitWords(tempStr,regex);
				    billable = (Billable)billClass.newInstance();//获取单据实体类
				    if(fieldsList.size()!= contentList.size()){
				    	throw new RuntimeException("内容行数据与标题行个数不匹配！");
				    }
					for(int i=0;i<dtofields.size();i++){
						if(dtofields.get(i)== null){
							continue;
						}else{
							try{
								setProperty(billable, contentList.get(i), dtofields.get(i));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				billable.setId(IdGen.genNumId());
				billList.add(billable);
			}
		}catch(Exception e){
		       throw new Exception(e);
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					throw new Exception(e);
				}
			}
		}
		return billList;
	}
	
	/**
	 * 转换成DTOField
	 * @param fieldList
	 * @param FDlist
	 * @return
	 */
	private static List<ReflectDetailDTO> getDTOFields(List<String> fieldList,final List<ReflectDetailDTO> FDlist){
		// Builds a list parallel to the header, so data cell i is set through entry i. Names match
		// field_yname ignoring case and the first matching DTO wins; unmatched OriBillNo and
		// RefundType, compared case-sensitively, get GBString entries for ori_pay_voucher_code and
		// refund_type, and any other unknown name aborts the import.
		List<ReflectDetailDTO> dtofields = new ArrayList<ReflectDetailDTO>();
		boolean flag = false;
		for(String field: fieldList){
			flag = false;
		    for(ReflectDetailDTO dto : FDlist){
		    	if(dto.getField_yname().equalsIgnoreCase(field)){
		    		dtofields.add(dto);
		    		flag = true;
		    		break;
		    	}
		    }
		    if(flag==false){
		    	if(field.equals("OriBillNo")){//字段名不同的在这里进行转换一下
		    		ReflectDetailDTO f = new ReflectDetailDTO();
		    		f.setDto_name("ori_pay_voucher_code");
		    		f.setField_yname("OriBillNo");
		    		f.setField_type("GBString");
		    		dtofields.add(f);
		    		continue;
		    	}
		    	if(field.equals("RefundType")){
		    		ReflectDetailDTO f = new ReflectDetailDTO();
		    		f.setDto_name("refund_type");
		    		f.setField_yname("RefundType");
		    		f.setField_type("GBString");
		    		dtofields.add(f);
		    		continue;
		    	}
		    	throw new RuntimeException("没有找到"+field+"对应的数据库字段");
		    }
		}
		return dtofields;
	}
	
	
	/**
	 * 属性转换赋值
	 * @param dto
	 * @param value
	 * @param detail
	 */
	public static void setProperty(Object dto, String value,
			ReflectDetailDTO detail) {
		// An empty cell leaves the property untouched.
		if (StringUtils.isEmpty(value))
			return;

		if (value == null || value.equals(""))
			return;

		String detailType = detail.getField_type();

		Object obj = value;
			
				if (detailType.equals("Date") || detailType.equals("DateTime")) {
					Date returnDate = null;
					try {
						
						// Values of at most eight characters are read as yyyyMMdd; longer ones use
						// the column's format_value, and the result is stored as a Timestamp.
						if(value.length()<=8){
							returnDate = DateUtil.stringToDate(value, "yyyyMMdd");
						}else{
							returnDate = DateUtil.stringToDate(value, detail.getFormat_value());
						}
						Timestamp returnTimestap = new Timestamp(returnDate.getTime());
						PropertyUtils.setProperty(dto, detail.getDto_name(), returnTimestap);
					} catch (Exception e) {
				        // If parsing or setting fails, the raw string is written instead through
				        // PlatformUtils.
				        PlatformUtils.setProperty(dto, detail.getDto_name(), obj);
					}
					return;
					
				} else if (detailType.equals("Currency")|| detailType.equals("BigDecimal")) {
					// The target field's declared type, found via ClassUtils.getField including
					// superclasses, decides what DataConvert produces; format_value is passed only
					// when present.
					Field f = ClassUtils
							.getField(dto.getClass(), detail.getDto_name());
					
					if (detail.getFormat_value() == null)
						obj = DataConvert.convert(value, f.getType());
					else
						obj = DataConvert.convert(value, f.getType(), detail
								.getFormat_value());
				}
		
				// The Date branch returns above, so this sets only the other field types.
				PlatformUtils.setProperty(dto, detail.getDto_name(), obj);
			}
	
	public static long[] getBillIds(List<? extends Billable> list){
		
		// Returns a zero-length array rather than null for an empty list; otherwise ids follow
		// list order.
		if(ListUtils.isEmpty(list)){
			return new long[0];
		}
		long[] l = new long[list.size()];
		for(int i=0;i<list.size();i++){
			Billable bill =  list.get(i);
			l[i] = bill.getId();
		}
		return l;
	}
	
}
