/*
 * Sends account confirmation vouchers to the adapter and copies account change details into bank
 * accounts. sendAcctConfirm fills in missing details that have change_flag 2, then marks each
 * voucher as sent and passes it to baseBizService, each voucher in its own smalTrans transaction,
 * and reports all failures together. synAcctInfo can first clear the division's accounts through
 * delAcct. It then saves a BankAccount built by getBankAccount for each unsynced detail in its own
 * transaction, sets change_flag 1 on success or 2 with the error text on failure, and updates each
 * voucher's counts. The flag 2 that synAcctInfo writes is what sendAcctConfirm later selects.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.INontaxAcctChangeService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.AccountChangeDetail;
import grp.pt.pb.nontax.model.AccountChangeVoucher;
import grp.pt.pb.nontax.util.NontaxAccountTypeUtil;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @desc :非税账户变动相关
 */
public class NontaxAcctChangeServiceImpl implements INontaxAcctChangeService {
    Logger logger = Logger.getLogger(NontaxAcctChangeServiceImpl.class);
    private BaseDAO baseDao;
    private ISmalTrans smalTrans;
    private IBaseBizService baseBizService;
    private BillEngine billEngine;
    private IFinService finService;
    private PayCommonService payCommonService;
    private IBankAccountService bankAccountService;



    /**
     * 账户确认业务
     *
     * @param sc
     * @param acctChangeVouchers
     * @throws Exception
     */
    @Override
    public void sendAcctConfirm(Session sc, List<AccountChangeVoucher> acctChangeVouchers) throws Exception {
        // Collects each failing voucher's error so one failure does not stop the rest; batch B01
        // failing adds "【B01】" plus the message.
        StringBuffer sb = new StringBuffer();
        //如果acctChangeVouchers的details为空，需要把数据查出来
        if(ListUtils.isEmpty(acctChangeVouchers.get(0).getDetails())){
            long[] ids = BillUtils.getBillIds(acctChangeVouchers);
            long billTypeId = Parameters.getLongParameter("pay.billtype.accountdetail");
            // Selects details with change_flag 2 that belong to any of the given vouchers; the 1 =
            // 1 condition lets the other conditions be joined with and.
            Where where = new Where();
            where.add(new Eq("1",1));
            where.and(new Eq("change_flag",2));

            In in = new In(new Field("account_voucher_id"));
            for (long id : ids) {
                in.addValue(id);
            }
            where.and(in);
            List<AccountChangeDetail> details = (List<AccountChangeDetail>) billEngine.loadBillByBillType(sc,billTypeId,null,where,null,null);

            // Attaches the loaded details to their vouchers by account_voucher_id.
            PbUtil.setBillDetails(acctChangeVouchers, details, "account_voucher_id");
        }

        // updateBill writes only these two columns.
        List<String> updateFields = new ArrayList<>();
        updateFields.add("send_flag");
        updateFields.add("send_date");
        for (AccountChangeVoucher changeVoucher : acctChangeVouchers) {
            // A one-element list lets each voucher be updated and sent on its own.
            List<AccountChangeVoucher> vouchers = new ArrayList<>();
            vouchers.add(changeVoucher);
            try{

                // The update and the send run in the same doExecute, so an exception from either
                // reaches the catch below for this voucher only.
                smalTrans.newTransExecute(new ISmallTransService() {
                    @Override
                    public void doExecute() throws Exception {
                        changeVoucher.setVt_code("2952");
                        changeVoucher.setSend_flag(1);
                        changeVoucher.setSend_date(new Timestamp(System.currentTimeMillis()));
                        billEngine.updateBill(sc, updateFields, vouchers,false);
                        baseBizService.sendToAdapater(sc,vouchers);
                    }
                });
            }catch (Exception e){
                sb.append("【"+changeVoucher.getBatch_no()+"】"+e.getMessage());
            }
        }
        // Thrown only after every voucher has been tried.
        if(sb.length() != 0){
            throw new NontaxException(sb.toString());
        }
    }

    /**
     * 同步账户流水数据
     *
     * @param sc
     * @param acctChangeVouchers 房建局返回账户数据对应的流水
     * @param admdivCode         行政区划号
     * @param is_delete          1_表示就账户信息全部删掉，0、不变
     * @throws Exception
     */
    @Override
    public void synAcctInfo(Session sc, List<AccountChangeVoucher> acctChangeVouchers, String admdivCode, int is_delete) throws Exception {
        // Gathers every processed detail, success or failure, for one batch update at the end.
        List<AccountChangeDetail> details = new ArrayList<>();

        // delAcct throws NontaxException on failure, which stops the sync before any detail is
        // processed.
        if(is_delete == 1){
            delAcct(admdivCode);
        }

        // As in sendAcctConfirm, only the first voucher decides whether details are loaded.
        if(ListUtils.isEmpty(acctChangeVouchers.get(0).getDetails())){
            //根据id查询流水表的细表，根据主表流水号查询出所有细表
            long[] ids = BillUtils.getBillIds(acctChangeVouchers);
            long billTypeId = Parameters.getLongParameter("pay.billtype.accountvoucher");
            List<AccountChangeDetail> changeDetails = (List<AccountChangeDetail>)payCommonService.loadDetailsByBill(sc,billTypeId,ids,null);
            PbUtil.setBillDetails(acctChangeVouchers,changeDetails,"account_voucher_id");
        }

        for (AccountChangeVoucher changeVoucher : acctChangeVouchers) {
            // Loaded once per voucher with the same code; it supplies the manager bank fields used
            // in getBankAccount.
            AdmdivDTO admdivDTO = finService.loadAdmdivByCode(admdivCode);
            List<String> succList = new ArrayList<>();
            for(AccountChangeDetail changeDetail : changeVoucher.getDetails()){
                //判断该流水是否已经添加到数据库
                if(changeDetail.getChange_flag() == 1 && is_delete == 0){
                    continue;
                }

                // Built before the transaction so the catch block can log the account number.
                BankAccount bankAccount = getBankAccount(changeDetail,admdivDTO);
                try{
                    smalTrans.newTransExecute(new ISmallTransService() {
                        @Override
                        public void doExecute() throws Exception {
                            //保存银行账户
                            if(changeDetail.getIs_the_bank() == 1 || changeDetail.getAcct_type().equals("5")){
                                bankAccountService.saveBankAccount(sc,bankAccount);
                            }
                            changeDetail.setChange_flag(1);
                            baseDao.updateData("nt_account_change_detail","change_flag+information+pack_no#account_detail_id",changeDetail);
                            succList.add(bankAccount.getAccount_id());

                        }
                    });

                }catch (Exception e){
                    logger.error("账号："+bankAccount.getAccount_no()+"同步失败，原因："+e.getMessage());
                    // Flag 2 marks the detail for sendAcctConfirm, which loads details with
                    // change_flag 2.
                    changeDetail.setChange_flag(2);
                    String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    // A message longer than 100 characters keeps its first 99, so 150 characters
                    // become 99; a message of exactly 100 is stored whole.
                    if(msg.length()>100){
                        changeDetail.setInformation(msg.substring(0,99));
                    } else {
                        changeDetail.setInformation(msg);
                    }
                }
                // pack_no is set on every processed detail and is written by the batch update
                // below.
                changeDetail.setPack_no(changeVoucher.getPack_no());
                details.add(changeDetail);
            }

            // 更新主表的统计数据
            int failCounts = changeVoucher.getCur_count() - changeVoucher.getSucceed_count() - succList.size();
            int succCounts = changeVoucher.getSucceed_count() + succList.size();
            String voucherSql = "update nt_account_change_voucher set fail_count = ?,succeed_count = ?,is_change = ? where account_voucher_id = ?";
            baseDao.execute(voucherSql,new Object[]{failCounts,succCounts,(succCounts>0?1:0),changeVoucher.getAccount_voucher_id()});

        }
        // 回写明细的同步结果（失败的明细 change_flag = 2，由账户确认发送）
        if(ListUtils.isNotEmpty(details)){
            // This batch update is the only write of change_flag 2 and the error text for failed
            // details.
            baseDao.batchUpdate("nt_account_change_detail","change_flag+information+pack_no#account_detail_id",details);
        }
    }

    /**
     * The account id is the detail id as text and NontaxAccountTypeUtil translates the type code.
     * The bank id, code and name come from the division's manager bank, and bank_no comes from the
     * detail.
     */
    private BankAccount getBankAccount(AccountChangeDetail changeDetail, AdmdivDTO admdivDTO) throws Exception {
        BankAccount account = new BankAccount();
        account.setAccount_id(changeDetail.getAccount_detail_id()+"");
        account.setAccount_no(changeDetail.getAcct_no());
        account.setAccount_name(changeDetail.getAcct_name());
        //转换之统一账户的分类【1，2，3：单位，4：代理，7：个人】，非税单位分类【1、单位个人、2、单位，3、个人,5、代理户91  公户 92、专户】
        String accountTypeByNontax = NontaxAccountTypeUtil.getAccountTypeByNontax(changeDetail.getAcct_type());
        account.setAccount_type_code(accountTypeByNontax);
        account.setAdmdiv_code(changeDetail.getAdmdiv_code());
        //银行id和行名称
        account.setBank_id(admdivDTO.getManager_bank_id());
        account.setBank_code(admdivDTO.getManager_bank_code());
        //账户数据中的行号
        account.setBank_no(changeDetail.getBank_no());
        account.setBank_name(admdivDTO.getManager_bank_name());
        account.setCreate_date(PbUtil.getCurrDate());
        return account;
    }


    /**
     * 删除非税的账户
     *
     * @param admdivCode 行政区划编号
     */
    private void delAcct(String admdivCode) {
        try{
        smalTrans.newTransExecute(new ISmallTransService() {
            @Override
            public void doExecute() throws Exception {
                // Removes only accounts with these type codes in the given division.
                String delSql = "delete from pb_ele_account where account_type_code in ('1','2','3','41','91','92') and admdiv_code = ?";
                baseDao.execute(delSql, new Object[]{admdivCode});
            }
        });
            }catch (Exception e){
                logger.error("删除账户失败，原因："+e.getMessage());
                // Rethrown so synAcctInfo stops instead of adding accounts on top of ones that
                // were not deleted.
                throw new NontaxException("删除账户失败，原因：",e);
            }
    }

    public BaseDAO getBaseDao() {
        return baseDao;
    }

    public void setBaseDao(BaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    public ISmalTrans getSmalTrans() {
        return smalTrans;
    }

    public void setSmalTrans(ISmalTrans smalTrans) {
        this.smalTrans = smalTrans;
    }

    public IBaseBizService getBaseBizService() {
        return baseBizService;
    }

    public void setBaseBizService(IBaseBizService baseBizService) {
        this.baseBizService = baseBizService;
    }


    public BillEngine getBillEngine() {
        return billEngine;
    }

    public void setBillEngine(BillEngine billEngine) {
        this.billEngine = billEngine;
    }

    public IFinService getFinService() {
        return finService;
    }

    public void setFinService(IFinService finService) {
        this.finService = finService;
    }

    public PayCommonService getPayCommonService() {
        return payCommonService;
    }

    public void setPayCommonService(PayCommonService payCommonService) {
        this.payCommonService = payCommonService;
    }

    public IBankAccountService getBankAccountService() {
        return bankAccountService;
    }

    public void setBankAccountService(IBankAccountService bankAccountService) {
        this.bankAccountService = bankAccountService;
    }

}
