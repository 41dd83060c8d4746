/*
 * Declares the pay collection service: paged loading filtered by a type list, a condition and
 * paging; adding one collection; sending or deleting collections by id arrays; and loading bank
 * accounts for an organisation id.
 */
package grp.pt.pb.payment;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.util.model.Session;

import java.util.List;

public interface PayCollectionService {
    public ReturnPage loadPayCollections(Session session, List<String> types, 
            ConditionObj condition, Paging paging);
    public void addPayCollections(Session session, PayCollection collection )
            throws Exception;
    public void sendPayCollection(Session session, long[] ids, boolean isExpPDF) throws Exception;
    public void delPayCollections(Session session, long[] id);
    public List<BankAccount> loadBankAccounts(Session session, String orgId);
}
