package grp.pt.pb.util;

import grp.pt.util.exception.CommonException;

import java.io.InputStream;
import java.io.PushbackInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.poifs.filesystem.DocumentFactoryHelper;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excel处理工具类
 *
 */
public class ExcelUtil {
	
	/**
	 * Reads one sheet into a map from row index to the trimmed text of its cells. Both legacy
	 * (.xls) and OOXML (.xlsx) files are accepted, chosen by the file header. Any read or format
	 * error is rethrown as CommonException with only the cause's message.
	 */
	public static Map<Integer,List<String>> readExcel(InputStream in, int sheetIndex){
		Workbook xwb = null;
		try{
			// 包装成可回退的流，以便检测文件头
			if (!in.markSupported()) {
				in = new PushbackInputStream(in, 8);
			}
			// Header detection peeks at the first bytes and needs a stream that can be rewound, so
			// a stream without mark support is wrapped first.
			if (POIFSFileSystem.hasPOIFSHeader(in)) {
				xwb = new HSSFWorkbook(in);
			} else if (DocumentFactoryHelper.hasOOXMLHeader(in)) {
				xwb = new XSSFWorkbook(OPCPackage.open(in));
			} else {
				throw new IllegalArgumentException("你的excel版本目前poi解析不了");
			}
		}catch(Exception e){
			 throw new CommonException("读取excel失败，原因："+e.getMessage());	
		}
		// Runs outside the try, so a bad sheet index raises its own exception, not
		// CommonException.
		return getRows(xwb, sheetIndex);
		
	}
	
	private static Map<Integer,List<String>> getRows(Workbook xwb, int sheetIndex) {
		List<String> strList = null;
		Map<Integer,List<String>> maps = new HashMap<Integer,List<String>>();
		if (xwb instanceof HSSFWorkbook) {
			HSSFSheet sheet1 = (HSSFSheet) xwb.getSheetAt(sheetIndex);
			// The bound is the last row number, so sparse sheets keep their trailing rows. A gap
			// inside the range has no row and is skipped.
			for (int i=sheet1.getFirstRowNum(); i<=sheet1.getLastRowNum(); i++) {
				
				HSSFRow row = sheet1.getRow(i);
				if (row == null) {
					continue;
				}
				strList = new ArrayList<String>();
				// The cell loop runs to the last cell number: a blank cell inside the range is
				// read as an empty string.
				for (int j = row.getFirstCellNum(); j < row.getLastCellNum(); j++) {
					String cell = row.getCell(j) == null ? "" : row.getCell(j).toString().trim();
					strList.add(cell);
				}
				// Each key is the sheet's own row index, so the map keys can start above zero.
				maps.put(i, strList);
			}
		}else if(xwb instanceof XSSFWorkbook){
			XSSFSheet sheet1 = (XSSFSheet) xwb.getSheetAt(sheetIndex);
			for (int i=sheet1.getFirstRowNum(); i<=sheet1.getLastRowNum(); i++) {
				
				XSSFRow row = sheet1.getRow(i);
				if (row == null) {
					continue;
				}
				strList = new ArrayList<String>();
				for (int j = row.getFirstCellNum(); j < row.getLastCellNum(); j++) {
					String cell = row.getCell(j) == null ? "" : row.getCell(j).toString().trim();
					strList.add(cell);
				}
				maps.put(i, strList);
			}
		}
		return maps;
	}
	
	/*
	 * 将数字变成字符串（不含小数部分），无法解析时原样返回
	 * */
	public static String numberHandel(String num){
		try{
			Double temp=Double.parseDouble(num);
			DecimalFormat df=new DecimalFormat("0");
			return df.format(temp);
		}catch(NumberFormatException e){
			System.out.println(num);
			return num;
		}
	}
	
}
