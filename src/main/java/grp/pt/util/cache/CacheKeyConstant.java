/*
 * Holds string keys and a type number used to address cache entries. GAP is "GAP001", and most
 * section keys add a three-digit suffix and "#", so GAP_PARA is "GAP001001#". GAP_TOPORG instead
 * adds "_TOPORG" and no "#".
 */
package grp.pt.util.cache;

/**
 *
 * 描述:缓存的key 常量
 *
 */
public class CacheKeyConstant {

  public static final String CACHE_KEY = "cacheip";

  /**
   * 取第四种缓存
   */
  public static final int CACHE_TYPE = 4;

  public static final String LIST = "list";

  private static final String ROOTKEY = "GAP";

  public static final String GAP = ROOTKEY + "001"; // 缓存中gap key

  /**
   * GAP缓存 参数
   */
  public static final String GAP_PARA = CacheKeyConstant.GAP + "001" + "#";

  public static final String GAP_TD = CacheKeyConstant.GAP + "002" + "#";

  public static final String GAP_FD = CacheKeyConstant.GAP + "003" + "#";

  public static final String GAP_ELE = CacheKeyConstant.GAP + "004" + "#";

  public static final String GAP_ELE_EXT = CacheKeyConstant.GAP + "005" + "#";

  public static final String GAP_ORG = CacheKeyConstant.GAP + "006" + "#";

  /**
   * GAP缓存 数据库表信息
   */
  public static final String GAP_TABLE = CacheKeyConstant.GAP + "007" + "#";

  public static final String GAP_TOPORG = CacheKeyConstant.GAP + "_TOPORG";
}
