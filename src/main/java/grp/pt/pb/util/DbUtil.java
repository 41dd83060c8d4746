/*
 * Declares the DbUtil class, which has no fields or methods.
 */
package grp.pt.pb.util;

public class DbUtil {

}
