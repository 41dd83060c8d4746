/*
 * Spring MVC endpoints for official card records. Two list endpoints turn request filters and
 * paging into a service query and write a JSON page. Change and delete first load the selected
 * bills and check each one's confirm status before calling the service. Single entry and
 * spreadsheet import build `OfficalCardInfo` objects and pass them to the service. Every handler
 * writes its reply text straight to the response, sets status 417 when an exception is caught, and
 * returns null.
 */
package grp.pt.pb.web;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.idgen.IdGen;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.officialcard.IOfficialInfoService;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 公务卡信息管理类
 */
@Controller
public class OfficialInfoController {

	private static Logger log = Logger.getLogger(OfficialInfoController.class);
	
	/**
	 * Used only by the change and delete handlers, to load the selected bills so their confirm
	 * status can be checked before the service call.
	 */
	@Autowired
	protected BillEngine billEngine = null;
	
	/**
	 * Service that every handler except `getValue` delegates its query, update, delete, sign or
	 * insert work to.
	 */
	@Autowired
	IOfficialInfoService cardinfo;
	
	/**
	 * 根据菜单ID复制Session并返回
	 * @param request
	 * @return
	 */
	protected Session copySession(HttpServletRequest request) {
		// The current menu is set on a clone, so the session object stored in the HTTP session
		// keeps its own menu id.
		Session session = (Session) request.getSession().getAttribute("session");
		Session sc = (Session) session.clone();
		String menuId = request.getParameter("menu_id");
		// When `menu_id` is missing, the error is only logged and the clone keeps the menu id
		// copied from the stored session. A non-numeric value makes `parseInt` throw to the
		// caller.
		if (StringUtil.isNotEmpty(menuId)){
			sc.setCurrMenuId(Integer.parseInt(menuId));
		} else {
			log.error(request.getRequestURI()+"没有菜单id");
		}
		return sc;
	}
	
	/**
	 * 获取公务卡实有信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadRealInfo.do")
	public Object loadRealInfo(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			String conditionObjString = request.getParameter("conditionObj");
			String sort = request.getParameter("sort");
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, conditionObjString, sort);
			// When the `pb.officialcard.load` parameter is 1, an extra AND condition limits the
			// results to rows whose `belong_org` equals the user's own organisation.
			if(PbParameters.getIntParameter("pb.officialcard.load") == 1){
				ConditionPartObj part = new ConditionPartObj("and", Boolean.valueOf(false), "belong_org", "=",
						Long.valueOf(sc.getBelongOrgId()), Boolean.valueOf(false), Boolean.valueOf(false), "");
				part.setDataType(1);
				obj.addConditionPartObj(part);
			}
			Paging page = new Paging();
			// `start`, `page` and `limit` are required numeric parameters. A missing or
			// non-numeric one throws `NumberFormatException`, which the catch block reports with
			// status 417.
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			// One list of field names serves two jobs: it chooses the columns the service loads
			// and the keys `getListViewPaging` writes into the JSON.
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			ReturnPage returnPage = cardinfo.loadRealInfo(sc,filedNames,obj,page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			System.out.println(jsonArray);
			writer.write(jsonArray);
		} catch (Exception ex) {
			log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
			// Status 417 lets the client tell failure from success. The body carries the exception
			// message.
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("凭证发送失败,原因:"+ex.getMessage());
		}
		// The reply has already been written to the response, so null is returned instead of a
		// view.
		return null;
	}
	
	/**
	 * 加载变更核对凭证
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadPrCheckRightInfo.do")
	public Object loadPrCheckRightInfo(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			String conditionObjString = request.getParameter("conditionObj");
			String sort = request.getParameter("sort");
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, conditionObjString, sort);
			// Same optional organisation filter as in `loadRealInfo`, so both grids follow the
			// same visibility rule.
			if(PbParameters.getIntParameter("pb.officialcard.load") == 1){
				ConditionPartObj part = new ConditionPartObj("and", Boolean.valueOf(false), "belong_org", "=",
						Long.valueOf(sc.getBelongOrgId()), Boolean.valueOf(false), Boolean.valueOf(false), "");
				part.setDataType(1);
				obj.addConditionPartObj(part);
			}
			Paging page = new Paging();
			page.setStartIndex(Integer.parseInt(request.getParameter("start")));
			page.setNowPage(Integer.parseInt(request.getParameter("page")));
			page.setNowPageNo(Integer.parseInt(request.getParameter("limit")));
			page.setLoadDataCount(true);
			String[] fileds = JsonUtil.getStringArray4Json(request.getParameter("filedNames"));
			List<String> filedNames = Arrays.asList(fileds);
			ReturnPage returnPage = cardinfo.loadPrCheckRightInfo(sc,filedNames,obj,page);
			String jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames);
			writer.write(jsonArray);
		} catch (Exception ex) {
			log.error("凭证发送失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("凭证发送失败,原因:"+ex.getMessage());
		}
		return null;
	}
	/**
	 * 修改卡号，卡状态，单位代码名称
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/OfficialChange.do")
	public Object OfficialChange(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			// `flag` chooses what the service changes. The reply text below recognises `CardNo`,
			// `status` and `agencySave`.
			String strFlag = request.getParameter("flag"); //当前功能，卡号修改，卡状态修改，单位代码名称修改
			String strVou = request.getParameter("vou"); //修改之前的值
			String strVou1 = request.getParameter("vou1"); //修改之后的值
			long[] billIds = JsonUtil.getLongArray4Json(request.getParameter("billIds")); //id
			//检查选中的票据是否已经发送财政，未发送则不能变更
			long billTypeId = Parameters.getLongParameter("pay.billtype.cardinfo");
			// Bills are loaded by the posted ids under the card info bill type, so the check below
			// looks at stored confirm status and not at client data.
			List<OfficalCardInfo> list = (List<OfficalCardInfo>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(billIds));
			// The check runs before the service call. If any selected card is not confirmed ("1"),
			// the whole batch is rejected and nothing is changed.
			for(OfficalCardInfo card : list){
				if(!"1".equals(card.getConfirm_status())){
					throw new PbException("新录入的公务卡信息尚未发送财政，不允许变更!");
				}
			}
			cardinfo.officialCardNoChange(sc,list,strFlag,strVou,strVou1);
			// The change has already run at this point. A flag other than the three listed gets
			// status 200 with an empty body.
			if(strFlag.equals("CardNo")){
				writer.write("修改卡号成功");
			}else if(strFlag.equals("status")) {
				writer.write("修改卡状态成功");				
			}else if(strFlag.equals("agencySave")){
				writer.write("修改单位成功");
			}
		} catch (Exception ex) {
			log.error("处理失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("处理失败,原因:"+ex.getMessage());
			return null;
		}finally{
			if(writer != null){
				writer.flush();
				writer.close();
			}
		}
		return null;
	}
	/**
	 * 删除公务卡信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/delOfficialCard.do")
	public Object delOfficialCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			long[] billIds = JsonUtil.getLongArray4Json(request.getParameter("billIds")); //id
			//检查选中的票据是否已经发送财政
			long billTypeId = Parameters.getLongParameter("pay.billtype.cardinfo");
			List<OfficalCardInfo> list = (List<OfficalCardInfo>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(billIds));
			// This is the reverse of the change rule: deleting is allowed only while none of the
			// selected cards has confirm status "1".
			for(OfficalCardInfo card : list){
				if("1".equals(card.getConfirm_status())){
					throw new PbException("新录入的公务卡信息已发送财政，不允许删除!");
				}
			}
			// The original id array is passed, not the loaded list, so ids that matched no bill
			// still reach the service.
			cardinfo.delOfficialCard(sc,billIds);
			writer.write("删除成功!");
		} catch (Exception ex) {
			log.error("删除失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("删除失败,原因:"+ex.getMessage());
			return null;
		}finally{
			if(writer != null){
				writer.flush();
				writer.close();
			}
		}
		return null;
	}
	
	/**
	 * 生成签章信息并发送
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/PrSignInfoMake.do")
	public Object PrSignInfoMake(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			String vtCode = request.getParameter("vtCode"); 
			String admdivCode = request.getParameter("admdivCode");
			String msg = cardinfo.prChangeSignInfo(sc,  vtCode,  admdivCode);
			// A blank message from the service means nothing was sent, and a different reply is
			// written for that case.
			if(msg.trim().length()==0){
				writer.write("当前用户没有需要发送的数据！");
			}else{
			   writer.write("签章发送成功");
			}
		} catch (Exception ex) {
			log.error("生成回单失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("生成回单失败,原因:"+ex.getMessage());
			return null;
		}finally{
			if(writer != null){
				writer.flush();
				writer.close();
			}
		}
		return null;
	}
	
	/**
	 * 单笔录入公务卡相关信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/addofficialCard.do")
	public Object addofficialCard(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = this.copySession(request);
			String admdiv_code=request.getParameter("admdiv_code");//行政区划代码
			String CardHolder=request.getParameter("CardHolder");  //持卡人
			String CardHolderRank=request.getParameter("CardHolderRank");//级别
			String CardHolderNo=request.getParameter("CardHolderNo");  //工号
			String AgencyCode=request.getParameter("AgencyCode");      //单位代码
			String AgencyName=request.getParameter("AgencyName");      //单位名称
			String CardNo=request.getParameter("CardNo");              //卡号
			String CardType=request.getParameter("CardType");          //卡方式
			String CardBeginDate=request.getParameter("CardBeginDate");//启用日期
			String CardEndDate=request.getParameter("CardEndDate");    //停用日期
			String CardBankCode=request.getParameter("CardBankCode");  //银行代码
			String CardBankName=request.getParameter("CardBankName");  //银行名称
			// Values not taken from the form are set here: status "1", the current system date as
			// the made date, a newly generated id, the bill type from parameters, a fixed voucher
			// type code and the user's organisation.
			OfficalCardInfo card = new OfficalCardInfo();
			card.setAdmdiv_code(admdiv_code);
			card.setCard_holder(CardHolder);
			card.setCard_holder_rank(CardHolderRank);
			card.setCard_holder_no(CardHolderNo);
			card.setAgency_code(AgencyCode);
			card.setAgency_name(AgencyName);
			card.setCard_no(CardNo);
			card.setCard_type(CardType);
			card.setCard_begin_date(CardBeginDate);
			card.setCard_end_date(CardEndDate);
			card.setCard_status("1");                     //启用
			card.setCard_made_date(PbUtil.getCurrDate()); //制卡日期即系统日期
			card.setCard_bank_code(CardBankCode);
			card.setCard_bank_name(CardBankName);
			card.setCard_info_id(IdGen.genNumId());       
			card.setBill_type_id(Parameters.getLongParameter("pay.billtype.cardinfo")); //公务卡账户信息票据类型ID
			card.setVt_code("2221");
			card.setBelong_org(sc.getBelongOrgId());
			//公务卡信息录入
			cardinfo.inputOfficialCard(sc,card);
			writer.write("录入成功！");
		} catch (Exception ex) {
			log.error("录入失败，原因：" + ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("录入失败,原因:"+ex.getMessage());
			return null;
		}finally{
			if(writer != null){
				writer.flush();
				writer.close();
			}
		}
		return null;
	}
	/**
	 * 获取excel表格中单元格数据
	 * @param row
	 * @param number
	 * 
	 */
	public String getValue(Row row, int number) {
		Cell cell = row.getCell(number);
		String valueString = null;
		if (cell == null) {
			return valueString;
		}
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			valueString = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
			if (valueString.contains(".")) {
				valueString = valueString.substring(0,
						valueString.indexOf("."));
			}
		}
		if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
			valueString = cell.getStringCellValue();
		}
		return valueString;
	}
	
	/**
	 * 公务卡信息导入(一次导入多条公务卡信息)
	 */
	@RequestMapping(value="/importCardInfo.do")
	public Object importCardInfo(@RequestParam("file") MultipartFile file,  //文件对象
			HttpServletRequest request, HttpServletResponse response)throws IOException {
		// Runs before the try block, so a failure here is not turned into a 417 reply.
		Session sc = this.copySession(request);
        request.setCharacterEncoding("utf-8");      
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter writer =null;			
        try {
        	writer = response.getWriter(); 
			// When no file part is present, nothing is written and the response body stays empty.
			if (file != null) {
				if (file.isEmpty()) {
					throw new PbException("当前为普通表单!");
				}
				List<OfficalCardInfo> cardInfoList = new ArrayList<OfficalCardInfo>();
                OfficalCardInfo cardInfo =null;				
				InputStream in = file.getInputStream();
				// `HSSFWorkbook` reads only the binary .xls format. Any other format throws and is
				// reported as an import failure.
				HSSFWorkbook wk = new HSSFWorkbook(in);
				HSSFSheet sheet = wk.getSheetAt(0);	//第一个sheet				
				Iterator<Row> rows = sheet.rowIterator();
				// The first row of the first sheet is a header and is skipped. An empty sheet
				// makes `next()` throw, which fails the import.
				Row title = rows.next();
				while (rows.hasNext()) {
					cardInfo = new OfficalCardInfo();
					Row row = rows.next();
				    //行政区划
					String admdiv_code = getValue(row, 2);
					cardInfo.setAdmdiv_code(admdiv_code);
                    //公务卡凭证号
					String Offical_card_voucher_code = getValue(row, 6);
					if(!StringUtil.isEmpty(Offical_card_voucher_code)){
					  cardInfo.setOffical_card_voucher_code(Offical_card_voucher_code);
					}
					//银行代码
					String cardBankCode = getValue(row, 7);	
					cardInfo.setCard_bank_code(cardBankCode);
					//银行名称
					String cardBankName = getValue(row, 8);	
					cardInfo.setCard_bank_name(cardBankName);
					//所属机构(业务机构号)
					if(null!=getValue(row, 9)){
					    cardInfo.setBelong_org(Long.parseLong(getValue(row, 9)));
					}
					// Column 1 links the main row to its detail rows. The first main row with an
					// empty column 1 ends the scan, and any later rows are ignored.
					String billId = getValue(row, 1);
					if (StringUtil.isEmpty(billId)){
						break;
					}
					// The second sheet is scanned again, header included, for every main row. Work
					// grows as main rows × detail rows.
					HSSFSheet sheet1 = wk.getSheetAt(1); //第二个sheet
					Iterator<Row> rows1 = sheet1.rowIterator();
					Row title1 = rows1.next();
					while (rows1.hasNext()) {
						Row detailrow = rows1.next();
						String detailId = getValue(detailrow, 2);
						// Each detail row whose column 2 equals the main row's column 1 becomes
						// one card. For example, main id "5" with three matching detail rows gives
						// three cards. Detail rows matching no main id are dropped. A main id that
						// appears twice adds its detail cards twice.
						if (billId.equals(detailId)) {
							cardInfo = new OfficalCardInfo();
							cardInfo.setAdmdiv_code(admdiv_code);
							if(!StringUtil.isEmpty(Offical_card_voucher_code)){
							  cardInfo.setOffical_card_voucher_code(Offical_card_voucher_code);
							}
							cardInfo.setCard_bank_code(cardBankCode);
							cardInfo.setCard_bank_name(cardBankName);
							if(null!=getValue(row, 9)){
							    cardInfo.setBelong_org(Long.parseLong(getValue(row, 9)));
							}
							//持卡人
							String cardHolder = getValue(detailrow, 3);
							cardInfo.setCard_holder(cardHolder);
							//持卡人级别
							String cardHolderRank = getValue(detailrow, 4);	
							cardInfo.setCard_holder_rank(cardHolderRank);
							//工号
					        String cardHolderNo = getValue(detailrow, 5);	
							cardInfo.setCard_holder_no(cardHolderNo);
							//单位代码
					        String agentCode = getValue(detailrow, 6);	
							cardInfo.setAgency_code(agentCode);
							//单位名称
					        String agentName = getValue(detailrow, 7);											
							cardInfo.setAgency_name(agentName);
							//卡号
							String cardNo = getValue(detailrow, 8);	
							cardInfo.setCard_no(cardNo);
							//制卡日期
							String cardMadeDate = getValue(detailrow, 9);	
							cardInfo.setCard_made_date(cardMadeDate);
							//卡方式 
							String cardType = getValue(detailrow, 10);
							cardInfo.setCard_type(cardType);
							//卡状态
							String cardStatus = getValue(detailrow, 11);
							cardInfo.setCard_status(cardStatus);
							//启用日期
							String cardBeginDate = getValue(detailrow, 12);
							cardInfo.setCard_begin_date(cardBeginDate);
							//停用日期
							String cardEndDate = getValue(detailrow, 13);
							cardInfo.setCard_end_date(cardEndDate);
							//预留字段
							String hold1 = getValue(detailrow, 14);	
							String hold2 = getValue(detailrow, 15);	
							String hold3 = getValue(detailrow, 16);	
							String hold4 = getValue(detailrow, 17);	
							cardInfo.setHold1(hold1);
							cardInfo.setHold2(hold2);
							cardInfo.setHold3(hold3);
							cardInfo.setHold4(hold4);
							// Each imported card gets the card info bill type and its own
							// generated id. Status and dates come from the sheet as text.
							cardInfo.setBill_type_id(Parameters.getLongParameter("pay.billtype.cardinfo")); //设置单据类型
							cardInfo.setCard_info_id(IdGen.genNumId());
							cardInfoList.add(cardInfo);
						}
					}
				}
				// Cards are saved in one call only after the whole workbook is parsed. An
				// exception while reading means nothing from the file is saved.
				cardinfo.inputOfficialCards(sc,cardInfoList);
				// The reply is a JSON-like string with single quotes, not strict JSON. The client
				// reads `success` or `failure` and `mess`.
				writer.write("{'success':'true','mess':'公务卡信息导入成功！'}");
				return null;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
			writer.write("{'failure':'true','mess':'公务卡信息导入失败！,原因" + e.getMessage() + "！'}");
		}
		return null;
	}
	
}
