/*
 * Holds what a call to the front-end machine returned: an int status, an optional message and
 * whichever result payload that call produced, such as vouchers, transaction details, bank
 * signatures, refund records, a page of data or three counts. Each constructor sets the status
 * plus one group of payloads, and every other field stays null or zero until its setter is called.
 * Nothing records which payload is filled, so a reader must know from the request which getter
 * applies. Lists are stored and returned as the same references, with no copying or checks.
 */
package grp.pt.pb.ss.model;

import grp.pt.bill.ReturnPage;
import grp.pt.pb.newuser.UserSignZeroNo;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.trans.model.AccountTransDetailDTO;

import java.util.List;

/**
 * 前置机返回信息对象封装
 */
public class TransResultDTO {
    /**
     * Each constructor overwrites this -1 with the status it is given; after that, only
     * setResStatus changes it.
     */
    private int resStatus = -1;
    private String resMsg;    //有时用于返回时resStatus代表业务状态（0成功，1失败）,为精确显示失败原因，单独为resMsg赋值，否则resMsg可以忽略

    private ReturnPage pageData;//业务状态码为1,且为分页查询时

    /**
     * Stays null unless a constructor that takes vouchers, or setVouchers, supplies a list.
     */
    private List<PayVoucher> vouchers = null;

    private String agency_code = null;
    private String user_login_code = null;
    private List<AccountTransDetailDTO> transDetails = null;
    private List<UserSignZeroNo> userSignzeroList = null;
    /**
     * Untyped list that no constructor fills; it is set only through setList and read back as
     * List<?>, so the reader must cast its elements.
     */
    private List<?> list;
    /**
     * These three counts stay 0 unless the four-int constructor or their setters assign them.
     */
    private int peer_count;
    private int inter_count;
    private int refund_count;

    private List<PbNetBankSign> bankSigns = null;//银行签章信息

    private List<RefundSerial> refundSerial = null; //返回退款授权书

    private List<String> accounts = null;//登陆成功后返回的userVector(特殊用法)

    private String cert_dn;//用于判断用户登陆时证书dn是否一致  老版本加解密时用用户dn
    private String cert_sn;//用于判断用户登陆时证书dn是否一致 新版本加解密时用  证书sn
    private String user_name;//用于存储用户登陆时证书dn信息

    /**
     * Status only; the message and every payload stay null and the counts stay 0.
     */
    public TransResultDTO(int resStatus) {
        this.resStatus = resStatus;
    }

    public TransResultDTO(int resStatus, ReturnPage pageData) {
        this.resStatus = resStatus;
        this.pageData = pageData;
    }

    /**
     * Status plus message only, for cases where the status alone cannot show why a call failed;
     * all payload fields stay null.
     */
    public TransResultDTO(int resStatus, String resMsg) {
        this.resStatus = resStatus;
        this.resMsg = resMsg;
    }

    public TransResultDTO(int resStatus, List<PayVoucher> vouchers) {
        this.resStatus = resStatus;
        this.vouchers = vouchers;
    }

    public TransResultDTO(int resStatus, List<PayVoucher> vouchers, String resMsg) {
        this.resStatus = resStatus;
        this.vouchers = vouchers;
        this.resMsg = resMsg;
    }

    public TransResultDTO(int resStatus, String resMsg, List<AccountTransDetailDTO> transDetails) {
        this.resStatus = resStatus;
        this.resMsg = resMsg;
        this.transDetails = transDetails;
    }

    /**
     * The bank-sign list comes first because an (int, List, String) order would erase to the same
     * signature as the voucher-and-message constructor above and fail to compile.
     */
    public TransResultDTO(List<PbNetBankSign> bankSigns, int resStatus, String resMsg) {
        this.resStatus = resStatus;
        this.resMsg = resMsg;
        this.bankSigns = bankSigns;
    }


    /**
     * Fills only the status and the three counts; for example, new TransResultDTO(0, 2, 1, 0)
     * gives peer 2, inter 1 and refund 0, with the message and all lists null.
     */
    public TransResultDTO(int resStatus, int peer_count, int inter_count, int refund_count) {
        this.resStatus = resStatus;
        this.peer_count = peer_count;
        this.inter_count = inter_count;
        this.refund_count = refund_count;
    }

    public int getResStatus() {
        return resStatus;
    }

    public void setResStatus(int resStatus) {
        this.resStatus = resStatus;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public List<PayVoucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<PayVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    public List<AccountTransDetailDTO> getTransDetails() {
        return transDetails;
    }

    public void setTransDetails(List<AccountTransDetailDTO> transDetails) {
        this.transDetails = transDetails;
    }

    public List<PbNetBankSign> getBankSigns() {
        return bankSigns;
    }

    public void setBankSigns(List<PbNetBankSign> bankSigns) {
        this.bankSigns = bankSigns;
    }

    public ReturnPage getPageData() {
        return pageData;
    }

    public void setPageData(ReturnPage pageData) {
        this.pageData = pageData;
    }

    public int getPeer_count() {
        return peer_count;
    }

    public int getInter_count() {
        return inter_count;
    }

    public int getRefund_count() {
        return refund_count;
    }

    public void setPeer_count(int peer_count) {
        this.peer_count = peer_count;
    }

    public void setInter_count(int inter_count) {
        this.inter_count = inter_count;
    }

    public void setRefund_count(int refund_count) {
        this.refund_count = refund_count;
    }

    public List<RefundSerial> getRefundSerial() {
        return refundSerial;
    }

    public void setRefundSerial(List<RefundSerial> refundSerial) {
        this.refundSerial = refundSerial;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public String getCert_dn() {
        return cert_dn;
    }

    public void setCert_dn(String cert_dn) {
        this.cert_dn = cert_dn;
    }

    public List<UserSignZeroNo> getUserSignzeroList() {
        return userSignzeroList;
    }

    public void setUserSignzeroList(List<UserSignZeroNo> userSignzeroList) {
        this.userSignzeroList = userSignzeroList;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public void setAgency_code(String agencyCode) {
        agency_code = agencyCode;
    }

    public String getCert_sn() {
        return cert_sn;
    }

    public void setCert_sn(String cert_sn) {
        this.cert_sn = cert_sn;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_login_code() {
        return user_login_code;
    }

    public void setUser_login_code(String userLoginCode) {
        user_login_code = userLoginCode;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

}
