/*
 * Keeps the fields and accessors of BalanceJournalBO as a separate serializable type.
 */
package grp.pt.balance.bo;

public class BalanceJournalHisBO extends BalanceJournalBO {

    private static final long serialVersionUID = 7325559037667787514L;

}
