/*
 * Turns any object into its toString text, with null mapped to an empty string.
 */
package grp.pt.pb.util;

/**
 * 实现特殊的转换
 */
public class TransferSpecialUtil {

  public static String getStr(Object obj) {
    if (obj == null)
      return "";
    return obj.toString();
  }
}
