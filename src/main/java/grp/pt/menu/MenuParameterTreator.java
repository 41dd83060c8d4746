/*
 * Turns a menu parameter string into a list of ModuleContext objects. A static table maps each
 * context key to a class name. translateMenuParam splits the string into key@value pieces, looks
 * up the class for each key, creates it by reflection and passes the value part to its init. For
 * example, "KeyValue@+a[x]#SessionContext@-b[userId]" yields a KeyValueContext and then a
 * SessionContext.
 */
package grp.pt.menu;

import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuParameterTreator {
    private static final Log logger            = LogFactory.getLog(MenuParameterTreator.class);

    // 缺省的Context
    private static Map<String, String> contextConfig = new HashMap<String, String>();

    static {
        contextConfig.put("EleValueContext", "grp.pt.menu.context.EleValueContext");
        contextConfig.put("NormalValueContext",
                          "grp.pt.menu.context.NormalValueContext");
        contextConfig.put("SessionContext", "grp.pt.menu.context.SessionContext");
        contextConfig.put("KeyValue", "grp.pt.menu.context.KeyValueContext");
    }

    /**
     * 注册自定义Context
     * @param paraKey
     * @param className
     */
    public static void registerContext(String paraKey, String className) {
        // The table is static, so a registration affects every instance, and reusing an existing
        // key replaces its class name.
        contextConfig.put(paraKey, className);
    }

    private String getPath(String key) {
    	String className = contextConfig.get(key);
    	
    	// An unknown key is only logged, and the caller then skips that piece instead of failing.
    	if(className == null){
    		logger.error("没有注册的Context:"+key+"\n");
    	}

        return className;
    }

    /**
     * 把菜单中的参数字符串转化为ModuleContext
     * 
     * @param param
     * @param sc
     * @return ModuleContext
     */
    public List<ModuleContext> translateMenuParam(String param, Session sc) {
    	if (param == null || param.trim().equals("")
    			|| param.trim().equalsIgnoreCase("null")) {
    		// Blank or literal "null" input returns null, not an empty list, so callers must check
    		// for null.
    		return null;
        }

        List<ModuleContext> contexts = new ArrayList<ModuleContext>();
        String[] paramStrs = param.split("#");
        for (String paramStr : paramStrs) {
            String[] strs = paramStr.split("@");
            // Pieces without exactly one '@' are skipped without notice, and so is any piece whose
            // value itself contains an '@'.
            if (strs != null && strs.length == 2) {
                String key = strs[0].trim();
                String className = null;
                try {
					className = getPath(key);
					if (className != null) {
						ModuleContext context = (ModuleContext) Class
								.forName(className).newInstance();
						// The value part is passed untrimmed, and each context's init trims the
						// segments it parses.
						context.init(sc, strs[1]);
						contexts.add(context);
					}
				} catch (InstantiationException e) {
					// Reflection failures are rethrown as unchecked exceptions, so one bad class
					// aborts the whole translation.
					throw new RuntimeException(e.getMessage());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e.getMessage());
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("无法实例化" + className);
				}
            }
        }

        return contexts;
    }
}
