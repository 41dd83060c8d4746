/*
 * Sends bills to the adapter and processes its reply: assemble builds the message, sendToAdapater
 * sends it keyed by the first bill's admdiv_code, and NontaxMessageWorkshop handles the response
 * with second argument 0.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.adapter.IAdapaterService;
import grp.pt.pb.nontax.adapter.NontaxMessageWorkshop;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.util.List;

public class BaseBizServiceImpl implements IBaseBizService {

    private IAdapaterService adapterService;

    @Override
    public void sendToAdapater(Session sc,List<? extends Billable> billList) throws Exception {
        // All bills are routed by the first bill's admdiv_code; an empty list fails here at
        // get(0).
        String admdiv_code = (String)PlatformUtils.getProperty(billList.get(0), "admdiv_code");
        //组装报文
        String sendMsg = adapterService.assemble(billList);
        //发送到适配器
        String resMsg =adapterService.sendToAdapater(admdiv_code,sendMsg);
        //解析回传报文
        NontaxMessageWorkshop workshop = new NontaxMessageWorkshop(resMsg,0);
        // The value returned by handle is not used here.
        workshop.handle();

    }

    public IAdapaterService getAdapterService() {
        return adapterService;
    }

    public void setAdapterService(IAdapaterService adapterService) {
        this.adapterService = adapterService;
    }
}
