/*
 * Loads properties files from the classpath, either as a whole Properties object read through a
 * resource stream or as single values read through a ResourceBundle.
 */
package grp.pt.pb.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * 封装了加载普通Properties属性文件的方法
 */
public class PropertiesHander {

  /**
   * 在根路径下获取properties文件
   * @param fileName 文件名称
   * @return 返回 Properties
   */
  public static Properties getProByClassPath(final String fileName) {
    // The leading slash makes the resource lookup start at the classpath root instead of this
    // class's package.
    return getProByCustomPath("/", fileName);
  }

  /**
   * 在自定义路径下获取属性文件，如果没有抛出异常
   * @param customPath
   *          自定义路径
   * @param fileName
   *          properties属性文件名
   * @return Properties对象
   */
  public static Properties getProByCustomPath(final String customPath, final String fileName) {
    InputStream in = null;
    Properties prop = new Properties();
    try {
      in = PropertiesHander.class.getResourceAsStream(customPath + fileName);
      prop.load(in);
    } catch (Exception e) {
      throw new RuntimeException("获取文件[" + fileName + "]失败", e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          throw new RuntimeException("关闭流失败", e);
        }
      }
    }
    return prop;
  }

  public static String getValue(final String properties, String key) {
    // Takes a bundle base name without the .properties suffix; an absent bundle or key throws
    // MissingResourceException.
    ResourceBundle rb = ResourceBundle.getBundle(properties);
    return rb.getString(key);
  }
}
