/*
 * Tracks open ProfileCloser statements and receives timing logs and keyed error reports.
 */
package grp.pt.database;

public interface ProfileStatementQueue
{
    public int put(ProfileCloser statement);
    public int remove(ProfileCloser statement);
    public void log(long packid, long usedtime, String sql);
    public void err(String statementkey);
}
