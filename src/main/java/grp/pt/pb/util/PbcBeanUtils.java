/*
 * Copies bean properties by reflection. The first way copies the fields declared in a per-thread
 * list of registered classes; the second copies named public fields. Callers register classes,
 * then call copyProperties(dest, orig), which requires both objects to descend from every
 * registered class and copies each field through its getter and setter. clear resets the list for
 * the thread. The string-based helpers resolve a public field by name and go through its accessor,
 * and the Element-driven copy uses them to move id, code and name triples.
 */
package grp.pt.pb.util;

import grp.pt.common.model.Element;
import grp.pt.pb.exception.PbException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Logger;

public class PbcBeanUtils {
  /**
   * A per-thread list, so registrations made on one thread never affect copies on another; it
   * stays set until clear is called on that thread.
   */
  private static ThreadLocal<List<Class<?>>> registeredClasses = new ThreadLocal<List<Class<?>>>();
  private static Logger logger = Logger.getLogger(PbcBeanUtils.class);

  /**
   * 注册 类<br>
   * 
   * @param clazz
   */
  public static void register(Class<?> clazz) {
    // Appends to the thread's existing list, creating it on first use; registering the same class
    // twice adds it twice.
    List<Class<?>> classList = registeredClasses.get();
    if (classList == null) {
      classList = new ArrayList<Class<?>>();
    }
    classList.add(clazz);
    registeredClasses.set(classList);
    System.out.println(classList.size());
  }

  public static void clear() {
    registeredClasses.set(null);
  }

  /**
   * Flattens the declared fields of each registered class in registration order; getDeclaredFields
   * includes non-public fields but not inherited ones.
   */
  private static Field[] getFields() {
    List<Class<?>> classList = registeredClasses.get();
    List<Field> fields = new ArrayList<Field>();

    for (Class<?> clazz : classList) {
      Field[] declaredFields = clazz.getDeclaredFields();
      for (Field f : declaredFields) {
        fields.add(f);
      }
    }
    Field[] fs = new Field[fields.size()];
    return fields.toArray(fs);
  }

  public static Method getMethod(Class<?> clazz, Field f) throws SecurityException, NoSuchMethodException {
    String fName = f.getName();
    // Builds the bean getter name by upper-casing only the first letter, so field amount gives
    // getAmount. Only public methods are found, and is-prefixed boolean getters are not tried.
    String mName = "get" + fName.substring(0, 1).toUpperCase() + fName.substring(1);
    return clazz.getMethod(mName);
  }

  public static Method setMethod(Class<?> clazz, Field f) throws SecurityException, NoSuchMethodException {
    String fName = f.getName();
    String mName = "set" + fName.substring(0, 1).toUpperCase() + fName.substring(1);
    // The setter must take exactly the field's declared type, for example setAmount(BigDecimal)
    // for a BigDecimal field.
    return clazz.getMethod(mName, f.getType());
  }

  public static void copyProperties(Object dest, Object orig) {
    if (orig == null) return;
    if (dest == null) throw new PbException("目标类不可以为空");

    List<Class<?>> destCL = org.apache.commons.lang.ClassUtils.getAllSuperclasses(dest.getClass());
    List<Class<?>> origCL = org.apache.commons.lang.ClassUtils.getAllSuperclasses(orig.getClass());
    destCL.add(dest.getClass());
    origCL.add(orig.getClass());

    // Each registered class must be the class itself or a superclass of both objects, so the
    // copied fields exist on both sides; otherwise the whole copy is refused.
    if (destCL.containsAll(registeredClasses.get())
        && origCL.containsAll(registeredClasses.get())) {

      Class<?> clazz = dest.getClass();
      // 取得所有字段
      Field[] fields = getFields();
      for (Field f : fields) {
        Method get = null;
        Method set = null;
        try {
          // Accessors are resolved on the destination class, and the getter is then invoked on the
          // source object.
          get = getMethod(clazz, f);
          set = setMethod(clazz, f);
          if (get != null && set != null) {
            set.invoke(dest, get.invoke(orig));
          } else {
            logger.warn(f.getName() + "复制失败");
          }
        } catch (Exception e) {
          // A missing accessor or a failing invoke skips only this field, and the loop goes on
          // with the rest.
          logger.warn(f.getName() + "复制失败");
        }
      }
    } else {
      throw new RuntimeException("注册的类型与转换类型不匹配");
    }
  }

  @SuppressWarnings("rawtypes")
  public static void setProperty(Object o, String fieldName, Object value) throws Exception {
    Class clazz = o.getClass();
    // getField sees only public fields, inherited ones included, so the name must match a public
    // field exactly.
    Field f = clazz.getField(fieldName);
    Method set = setMethod(clazz, f);
    set.invoke(o, value);
  }

  @SuppressWarnings("rawtypes")
  public static Object getProperty(Object o, String fieldName) throws Exception {
    Class clazz = o.getClass();
    Field f = clazz.getField(fieldName);
    Method method = getMethod(clazz, f);
    return method.invoke(o);
  }

  @SuppressWarnings("rawtypes")
  public static String getStringProperty(Object o, String fieldName) throws Exception {
    // A null value becomes an empty string before ConvertUtils turns the result into a String.
    Object obj = getProperty(o, fieldName) == null ? "" : getProperty(o, fieldName);
    return ConvertUtils.convert(obj);
  }

  public static void copyProperties(Object ori, Object dez, List<Element> elements) {
    for (Element e : elements) {
      // The element code is lower-cased to form the prefix, so code AGENCY copies agency_id,
      // agency_code and agency_name. If one of the three fails, the rest for that element are
      // skipped and earlier ones stay set, and the next element is still processed.
      String fieldName = e.getCode().toLowerCase();
      try {
        setProperty(dez, fieldName + "_id", getProperty(ori, fieldName + "_id"));
        setProperty(dez, fieldName + "_code", getProperty(ori, fieldName + "_code"));
        setProperty(dez, fieldName + "_name", getProperty(ori, fieldName + "_name"));
      } catch (Exception exp) {
        logger.warn("要素"+e.getCode()+"赋值失败");
      }
    }
  }

}
