/*
 * Runs as a scheduled job that reads the day's card consumption text file, drops entries already
 * stored for that file, and groups the rest by card number. For each active card with entries it
 * builds one consumption header, copies header and card data onto that card's details, saves
 * details and headers, and passes the headers to signAndSend2EVoucher. executeJob parses the file
 * before opening the transaction, then runs saving and sending together inside one new
 * transaction, so sending follows only a non-empty save result. Entries whose card number matches
 * no active card are not saved.
 */
package grp.pt.pb.officialcard.abc;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.BizType;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.officialcard.OfficalCardConsumer;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 公务卡消费明细自动导入
 */
public class AutoImportOfficalCardConsumerJop extends AutoJobAdapter {
    private static Logger logger = Logger.getLogger(AutoImportOfficalCardConsumerJop.class);
    /**
     * Fetched once from the application context in the static block and shared by every instance
     * of the job.
     */
    private static ISmalTrans smalTrans = null;

    static {
        smalTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
    }

    @Override
    public void executeJob() {
        logger.info("公务卡消费明细自动导入开始，时间：" + PbUtil.getCurrLocalDateTime());
        Session sc = SessionUtil.getTopUserSession().get(0);
        try {
            String dateTime = PbUtil.getCurrDate();
            // Parsing runs outside the transaction; the map is final so the anonymous transaction
            // body below can read it.
            final Map<String, List<OfficalCardConsumerDetail>> consumerMap = parserConsumerFils(dateTime);
            smalTrans.newTransExecute(new ISmallTransService() {

                @Override
                public void doExecute() throws Exception {
                    List<OfficalCardConsumer> consumers = saveConsumers(consumerMap);
                    // saveConsumers returns null for an empty map or when no card is active, and
                    // an empty list when no active card has entries; sending is attempted only for
                    // a non-empty result.
                    if (ListUtils.isNotEmpty(consumers)) {
                        consumerSendTofin(consumers);
                    }

                }
            });
        } catch (Exception e) {
            // Errors from saving or sending are logged at info level and not rethrown, so the
            // end-of-job line below is still logged.
            logger.info("公务卡消费明细自动导入失败！" + e.getMessage());
        }
        logger.info("公务卡消费明细自动导入结束，时间：" + PbUtil.getCurrLocalDateTime());
    }

    /**
     * Reads the file named gwk plus dateName plus .txt under the aftstcp.localPath directory and
     * returns the new details keyed by card number.
     */
    public Map<String, List<OfficalCardConsumerDetail>> parserConsumerFils(String dateName) throws Exception {
        String fileName = PropertiesHander.getValue("trans", "aftstcp.localPath") + "/" + "gwk" + dateName + ".txt";
        BufferedReader reader = null;
        long billTypeId = Parameters.getLongParameter("pay.billtype.officicalcardconsumeinfo");

        //查重
        Session sc = SessionUtil.getSession();
        Where where = new Where();
        String file_name = "gwk" + dateName + ".txt";
        where.add(new Eq("file_name", "'" + file_name + "'"));
        // Loads the details already stored under this same file name; the duplicate check below
        // covers only records imported from this file name.
        List<OfficalCardConsumerDetail> oriDetail = (List<OfficalCardConsumerDetail>) StaticApplication.getBillEngine().loadBillByBillType(sc, billTypeId, null, where, null, null);

        // Serial number to card number; a serial number counts as seen only when its stored card
        // number is non-empty.
        Map<String, String> hashMap = new HashMap<>();
        for (OfficalCardConsumerDetail detail : oriDetail) {
            hashMap.put(detail.getSerial_no(), detail.getCard_no());
        }
        Map<String, List<OfficalCardConsumerDetail>> consumerMap = new HashMap<>();
        try {
            File file = new File(fileName);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "gbk");

            reader = new BufferedReader(isr);
            String line = null;
            OfficalCardConsumerDetail cardConsumer = null;
            // Each line holds seven fields separated by '&'; a line with fewer fields or a
            // non-numeric amount throws, which ends the loop, and the catch below keeps the
            // entries grouped so far.
            while ((line = reader.readLine()) != null) {
                cardConsumer = new OfficalCardConsumerDetail();
                //格式为持卡人姓名&卡号&交易时间&交易流水号&消费金额&商户名称&交易地址
                cardConsumer.setCard_holder(line.split("&")[0].trim());
                cardConsumer.setCard_no(line.split("&")[1].trim());
                cardConsumer.setConsume_time(line.split("&")[2].trim());
                String serial_no = line.split("&")[3].trim();
                cardConsumer.setSerial_no(serial_no);
                cardConsumer.setConsume_amount(new BigDecimal(line.split("&")[4].trim()));
                cardConsumer.setMerchant_name(line.split("&")[5].trim());
                cardConsumer.setTransaction_addr(line.split("&")[6].trim());
                cardConsumer.setBill_type_id(billTypeId);
                cardConsumer.setFile_name(file_name);
                //设置业务ID
                String consumer_detail_code = PbParameters.getParameterValue("pb.bankType") + PbUtil.getCurrDate() + cardConsumer.getSerial_no();
                cardConsumer.setConsumer_detail_code(PbUtil.getAcurateLenString(consumer_detail_code, 38));
                // Serial numbers repeated within the file itself are not in hashMap, so each copy
                // is grouped.
                if (StringUtil.isNotEmpty(hashMap.get(serial_no))) {
                    //已导入过的流水号跳过
                    continue;
                }
                // The first detail for a card number creates its list; later ones are appended to
                // it.
                List<OfficalCardConsumerDetail> details = consumerMap.get(cardConsumer.getCard_no());
                if (ListUtils.isEmpty(details)) {
                    details = new ArrayList<>();
                    details.add(cardConsumer);
                    consumerMap.put(cardConsumer.getCard_no(), details);
                } else {
                    details.add(cardConsumer);
                }

            }
        } catch (Exception e) {
            // Read failures are logged and not thrown, so the caller receives whatever was grouped
            // before the failure.
            logger.error("解析消费明细文件失败", e);
        } finally {
            // When opening the file fails, reader was never assigned and nothing is closed here.
            if (reader != null) {
                reader.close();
            }
        }
        return consumerMap;
    }


    /**
     * 按生效的公务卡生成消费主单，保存主单和明细
     * @param consumerMap 卡号对应的消费明细
     * @return 保存的消费主单，无数据时为null
     * @throws Exception
     */
    public static List<OfficalCardConsumer> saveConsumers(Map<String, List<OfficalCardConsumerDetail>> consumerMap) throws Exception {
        List<OfficalCardConsumer> consumerToSave = new ArrayList<OfficalCardConsumer>();
        if (consumerMap.size() <= 0)
            return null;

        Where where = new Where();
        // Only cards whose card_status is '1' receive headers.
        Eq cardStatus = new Eq("card_status", "'1'");// 生效的卡
        where.add(cardStatus);

        Session sc = SessionUtil.getSession();
        // Bill type id for card records, fixed here rather than read from a parameter.
        long billTypeId = 100135971l;
        List<OfficalCardInfo> cards = (List<OfficalCardInfo>) StaticApplication.getBillEngine().loadBillByBillType(sc, billTypeId, null, where, null, null);
        if (ListUtils.isEmpty(cards))
            return null;

        try {
            List<OfficalCardConsumerDetail> consumerDetailToSave = new ArrayList<OfficalCardConsumerDetail>();
            // Iterates active cards, not the map, so map keys matching no active card are dropped;
            // for example two entries for an active card and one for an inactive card give one
            // header with two details.
            for (OfficalCardInfo card : cards) {
                List<OfficalCardConsumerDetail> details = consumerMap.get(card.getCard_no());
                if (ListUtils.isEmpty(details))
                    continue;
                OfficalCardConsumer cardConsumer = new OfficalCardConsumer();
                cardConsumer.setBill_type_id(100135968l);
                cardConsumer.setAdmdiv_code(card.getAdmdiv_code());
                Calendar cal = Calendar.getInstance();
                cardConsumer.setYear(cal.get(Calendar.YEAR));
                cardConsumer.setVt_code("2224");
                cardConsumer.setVou_date(PbUtil.getCurrDate());
                cardConsumer.setCard_no(card.getCard_no());

                // The number rule is read from the first business type of the header bill type on
                // each pass; a missing rule aborts the whole save.
                BillType billType = BillTypes.getInstance().getBillTypeById(100135968l);
                NoRule noRule = billType.getBizTypes().get(0).getNoRule();
                if (noRule == null) {
                    throw new Exception("公务卡消费明细主单单号规则为空，请先配置！");
                }
                // The header code and id must exist before the calls below copy them onto each
                // detail, which links the details to this header.
                cardConsumer.setConsumer_code(noRule.genNo(sc, cardConsumer));
                cardConsumer.setConsumer_id(IdGen.genNumId());

                PbUtil.batchSetValue(details, "card_bank_code", card.getCard_bank_code());
                PbUtil.batchSetValue(details, "card_bank_name", card.getCard_bank_name());
                PbUtil.batchSetValue(details, "consumer_code", cardConsumer.getConsumer_code());
                PbUtil.batchSetValue(details, "consumer_id", cardConsumer.getConsumer_id());
                PbUtil.batchSetValue(details, "admdiv_code", card.getAdmdiv_code());

                cardConsumer.setDetails(details);
                consumerToSave.add(cardConsumer);
                consumerDetailToSave.addAll(details);
            }
            // Details are saved before their headers, both in the session passed to the bill
            // engine.
            StaticApplication.getBillEngine().saveBills(sc, consumerDetailToSave);
            StaticApplication.getBillEngine().saveBills(sc, consumerToSave);
        } catch (Exception e) {
            logger.error("", e);
            // Rethrown with the cause's message when present, so the transaction body fails
            // instead of returning a partial list.
            throw new Exception("公务卡消费信息导入失败，原因：" + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        }
        return consumerToSave;
    }

    /**
     * 
     * @Title: consumerSendTofin 
     * @Description: 第三方消费信息发送申报
     * @param consumers
     * @throws Exception
     */
    public static void consumerSendTofin(List<OfficalCardConsumer> consumers) throws Exception {
    	// The organisation type comes from the pb.dec.mof.org_type parameter and is passed with 0
    	// and the saved headers.
    	String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
    	StaticApplication.getBaseBizService().signAndSend2EVoucher(SessionUtil.getSession(), decOrgType, 0, consumers);
    }
}
