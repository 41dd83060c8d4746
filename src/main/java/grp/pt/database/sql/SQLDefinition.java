/*
 * Shares one Eq instance, built from "1" and "1", for reuse by callers.
 */
package grp.pt.database.sql;

public interface SQLDefinition {

    Eq ONE_EQUALS_ONE = new Eq("1", "1");

}
