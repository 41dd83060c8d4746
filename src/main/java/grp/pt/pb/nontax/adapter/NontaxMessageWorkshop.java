/*
 * Turns one raw nontax message into saved vouchers and a reply string. The constructor stores the
 * message and direction flag and looks up the adapter, transaction and bill-engine beans. handle()
 * then parses the message and picks a callback from the first voucher's vt_code and admin
 * division. It runs the save and the after-save hook in two separate newTransExecute calls, then
 * builds the reply. With flag 1, failures are folded into an error receipt; with flag 0 they are
 * rethrown and the parsed reply's result code is checked instead.
 */
package grp.pt.pb.nontax.adapter;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.exception.AutoLoadVoucherException;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.job.callback.InvokeImplFactory;
import grp.pt.pb.nontax.model.NontaxResDto;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * 非税报文业务对象处理工厂：以并发的方式处理每个业务请求的，
 * 
 *       有服务端接收方式进来的业务报文，需要同步返回处理结果到发送端，
 */
public class NontaxMessageWorkshop {

	private static Logger logger = Logger.getLogger(NontaxMessageWorkshop.class);
	/**
	 * 传输过来的报文
	 **/
	private String message;
	/**
	 * 是否执行保存处理（0-否，不处理，1-是，正常保存）
	 **/
	private int isSave = 0;
	/**
	 * 0,数据发送方式，1，数据接收方式，因不同的方式，会导致返回同样的业务对象，需要重新组装回执报文
	 **/
	private int flag;
	/**
	 * 小事物处理
	 **/
	private ISmalTrans smalTrans = null;
	/**
	 * 扩展报文解析
	 **/
	private IAdapaterService adapterService = null;
	/**
	 * 处理回调接口
	 **/
	private IAutotaskInvoker autotaskInvoker = null;
	/**
	 * 报文中解析出来的凭证对象
	 **/
	private List<Billable> voucherList = null;
	/**
	 * 非税凭证快速保存API
	 **/
	private BillEngine billEngine = null;

	private Session sc;

	// ====================================================begin===========================================================

	public NontaxMessageWorkshop(String message, int flag) throws Exception {
		this.message = message;
		this.flag = flag;

		this.init();
	}

	// ====================================================end=============================================================

	// ===================================================bean set get======================================================

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	// ====================================================begin===========================================================

	/**
	 * [电子票据业务处理工厂]
	 */
	public String handle() throws Exception {

		List<Billable> bill = new ArrayList<Billable>();
		try {
			// An empty parse result makes get(0) below throw, and that is handled like any other
			// parse failure.
			voucherList = (List<Billable>) adapterService.parser(message);
			// Only the first voucher picks the callback; a null callback makes both save steps do
			// nothing, and a flag 1 reply then still reports success.
			autotaskInvoker = InvokeImplFactory.getInvokerImplByVtcode(
					(String) PlatformUtils.getProperty(voucherList.get(0), "vt_code"), voucherList.get(0).getAdmdiv_code());
			/** 保存业务对象（校验、入库、返回值处理） **/
			doSave();

			/** 保存后业务处理（修改后平台交易） **/
			doAfterSave();

		} catch (Exception e) {
			// Flag 0 hands the failure to the caller; flag 1 builds a 2001 error DTO so the sender
			// still gets a receipt.
			if (flag == 0) {
				throw new Exception(e);
			} else {
				bill.clear();
				NontaxResDto resDto = new NontaxResDto();
				String admdiv_code = "";
				int year = PbUtil.getCurrYear();
				// Parsing failed before any voucher existed, so the admin division is cut from the
				// raw text: the value between AdmDivCode=" (12 characters) and the next quote,
				// e.g. AdmDivCode="110000" gives 110000.
				if (voucherList == null) {
					int b = message.indexOf("AdmDivCode=\"");
					String adm_msg = message.substring(b + 12);
					int end = adm_msg.indexOf("\"");
					admdiv_code = adm_msg.substring(0, end);
				} else {
					admdiv_code = voucherList.get(0).getAdmdiv_code();
				}
				resDto.setAdmdiv_code(admdiv_code);
				resDto.setYear(year);
				resDto.setCode("2001");
				resDto.setInformation(e.getMessage());
				bill.add(resDto);
			}
		}
		return this.getReurnVoucher(bill);
	}

	// ====================================================begin===========================================================

	private void init() throws Exception {
		this.smalTrans = (ISmalTrans) BeanFactoryUtil.getBean("smallTranService");
		this.billEngine = StaticApplication.getBillEngine();
		this.adapterService = (IAdapaterService) BeanFactoryUtil.getBean("adapterService");
		sc = new Session();
	}

	/**
	 * 保存业务对象（校验、入库、返回值处理）
	 */
	private void doSave() throws Exception {
		try {
			if (autotaskInvoker != null) {
				smalTrans.newTransExecute(new ISmallTransService() {

					public void doExecute() throws Exception {
						// Any return other than 1 skips saving without error.
						isSave = autotaskInvoker.beforeSave(voucherList, 0);
						if (isSave == 1) {
							List<Billable> detaiList = new ArrayList<Billable>();
							// 表头保存
							billEngine.saveBills(sc, voucherList);
							for (Billable billable : voucherList) {
								// 表体保存
								List<Billable> details = (List<Billable>) PropertyUtils.getProperty(billable, "details");
								if (ListUtils.isNotEmpty(details)) {
									detaiList.addAll(details);
								}

							}
							billEngine.saveBills(sc, detaiList);
						}
					}
				});

			}
		} catch (Exception e) {
			logger.error("保存入库异常：", e);
			throw new AutoLoadVoucherException(e);
		}
	}

	/**
	 * 保存后业务处理
	 */
	private void doAfterSave() throws Exception {
		try {
			if (autotaskInvoker != null) {
				smalTrans.newTransExecute(new ISmallTransService() {

					public void doExecute() throws Exception {
						autotaskInvoker.afterSave(voucherList, 0);
					}

				});

			}
		} catch (Exception e) {
			logger.error("保存入库后异常：", e);
			throw new AutoLoadVoucherException("保存入库后异常：", e);
		}

	}

	/**
	 * 电子票据平台回执需要返回的票据信息
	 */
	private String getReurnVoucher(List<Billable> bill) throws Exception {
		String returnVoucher = "";
		// Receipt for the receiving direction: result 00000 with empty information when bill is
		// empty, otherwise 99999 with the error text; admin division and year come from the error
		// DTO, or on success from the first parsed voucher.
		if (flag == 1) {// 数据接收
			NontaxResDto dto = new NontaxResDto();
			Billable bl = null;
			if (bill.size() > 0) {
				bl = bill.get(0);
			} else {
				bl = voucherList.get(0);
			}
			dto.setCode("2001");
			dto.setAdmdiv_code(bl.getAdmdiv_code());
			dto.setYear(bl.getYear());

			dto.setVt_code("2001");// 回执报文
			// Characters 19 to 22 of the raw message are echoed back, so the message must be at
			// least 23 characters long or substring throws.
			String ori_msg_no = message.substring(19, 23);// 原报文类型
			dto.setOri_msg_no(ori_msg_no);
			String result = bill.size() > 0 ? "99999" : "00000";// 00000 业务成功 其他 失败
			dto.setResult(result);
			String information = bill.size() > 0 ? (String) PlatformUtils.getProperty(bl, "information") : "";// 回执信息
			dto.setInformation(information);

			bill.clear();
			bill.add(dto);

			returnVoucher = adapterService.assemble(bill);
		} else if (flag == 0) {
			// 数据发送
			if (voucherList == null) {
				throw new Exception("通讯异常，回执报文为空！");
			} else if (voucherList.get(0) instanceof NontaxResDto) {
				NontaxResDto voucher = (NontaxResDto) voucherList.get(0);
				if (!("00000").equals(voucher.getResult())) {
					throw new Exception(voucher.getInformation());
				}
			}
		}
		return returnVoucher;
	}
}
