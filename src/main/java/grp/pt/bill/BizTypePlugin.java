/*
 * Describes one business-type plugin bound to a BAPI pointcut and runs it around the BAPI method.
 * getAdvice builds the advice object on first use: the named class through its no-arg constructor,
 * or a DefaultScriptPlugin when no class is named. It then passes this descriptor to advice that
 * implements BizTypePluginHolder. invokePlugin is called with BEFORE_INVOKE or AFTER_INVOKE.
 * Advice implementing the matching BapiBeforePlugin or BapiAfterPlugin interface is called
 * directly; other advice has the method named by adviceMethod looked up by reflection, cached per
 * pluginId and called with a PluginInvocation. save and update run validate first and then write
 * through the table accessor.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.bill.plugin.DefaultScriptPlugin;
import grp.pt.bill.plugin.PluginInvocation;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Its identity, for Cacheable and for equals, is pluginId alone.
 */
public class BizTypePlugin extends ObjectSupport implements Cacheable {
	private static final long serialVersionUID = 110905556455364767L;
	private static final Log logger = LogFactory.getLog(BizTypePlugin.class);

	/**
	 * Shared by every instance and keyed only by pluginId, so a reflected method stays cached for
	 * that id even after the plugin's class or method name is changed. The map is a
	 * ConcurrentHashMap so concurrent lookups and inserts are safe.
	 */
	private static final Map<Long, Method> pluginMethodCache = new ConcurrentHashMap<Long, Method>();

	/**
	 * Values for advicePoint and for the point argument of invokePlugin; validate demands one of
	 * them only for script plugins.
	 */
	public static final int BEFORE_INVOKE = 1;
	public static final int AFTER_INVOKE = 2;

	/**
	 * validate rejects any pluginType below TYPE_SCRIPT or above TYPE_CLIENT.
	 */
	public static final int TYPE_SCRIPT = 0;
	public static final int TYPE_CUSTOME = 1;
	public static final int TYPE_CLIENT = 2;

	/**
	 * Primary key, set by save from IdGen; 0 means not yet stored, and update refuses it.
	 */
	private long pluginId;
	private int pluginType;
	/**
	 * Keys of the related pointcut and business type; 0 means unset, and the object setters keep
	 * these ids in step with the objects.
	 */
	private long pointcutId;

	private long bizTypeId;

	/**
	 * When adviceClass is empty, getAdvice uses DefaultScriptPlugin; adviceMethod must name a
	 * public method with one PluginInvocation parameter and is used only for advice that
	 * implements neither BapiBeforePlugin nor BapiAfterPlugin.
	 */
	private String adviceClass;
	private String adviceMethod;

	private int adviceOrder;
	private String adviceScript;

	private int advicePoint;
	private int enabled;

	/**
	 * Filled on demand by getPointcut and getBizType from the stored ids.
	 */
	private BillTypePointcut pointcut;

	private BizType bizType;
	/**
	 * Transient, so after deserialization the advice is built again on the next getAdvice call.
	 */
	private transient BapiAdvice advice;

	public int getPluginType() {
		return pluginType;
	}

	public void setPluginType(int pluginType) {
		this.pluginType = pluginType;
	}

	public long getPointcutId() {
		return pointcutId;
	}

	public void setPointcutId(long pointcutId) {
		this.pointcutId = pointcutId;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public long getPluginId() {
		return pluginId;
	}

	public void setPluginId(long pluginId) {
		this.pluginId = pluginId;
	}

	public long getBizTypeId() {
		return bizTypeId;
	}

	public void setBizTypeId(long bizTypeId) {
		this.bizTypeId = bizTypeId;
	}

	public String getAdviceClass() {
		return adviceClass;
	}

	public void setAdviceClass(String adviceClass) {
		this.adviceClass = adviceClass;
	}

	public String getAdviceMethod() {
		return adviceMethod;
	}

	public void setAdviceMethod(String adviceMethod) {
		this.adviceMethod = adviceMethod;
	}

	public int getAdviceOrder() {
		return adviceOrder;
	}

	public void setAdviceOrder(int adviceOrder) {
		this.adviceOrder = adviceOrder;
	}

	public String getAdviceScript() {
		return adviceScript;
	}

	public void setAdviceScript(String adviceScript) {
		this.adviceScript = adviceScript;
	}

	public int getAdvicePoint() {
		return advicePoint;
	}

	public void setAdvicePoint(int advicePoint) {
		this.advicePoint = advicePoint;
	}

	public BizType getBizType() {
		// Read once from BizTypes by id and the inherited division code; a missing type is an
		// error only when an id was set, so an id of 0 yields null.
		if (bizType == null) {
			bizType = BizTypes.getInstance().getBIzTypeById(getBizTypeId(), getAdmdiv_code());
			if (bizType == null && getBizTypeId() > 0) {
				throw new RuntimeException("根据ID[" + getBizTypeId() + "]无法读取业务类型，数据异常！");
			}
		}

		return bizType;
	}

	public void setBizType(BizType bizType) {
		// Passing null resets bizTypeId to 0, so validate will then reject the plugin.
		if (bizType == null) {
			this.bizTypeId = 0;
		} else {
			this.bizTypeId = bizType.getBizTypeId();
		}

		this.bizType = bizType;
	}

	public BillTypePointcut getPointcut() {
		// Queried only when an id is set and nothing is loaded yet; if no row matches, pointcut
		// stays null and the query repeats on the next call.
		if (pointcut == null && pointcutId > 0) {
			Where where = new Where();
			where.add(new Eq("pointcut_id", pointcutId));
			List<BillTypePointcut> list = BillTypeDAO.getInstance().getBillTypePointcuts(where, null);
			if (list != null && list.size() > 0) {
				pointcut = list.get(0);
			}
		}
		return pointcut;
	}

	public void setPointcut(BillTypePointcut p) {
		if (p == null) {
			this.pointcutId = 0;
		} else {
			this.pointcutId = p.getPointcutId();
		}
		this.pointcut = p;
	}

	public BapiAdvice getAdvice() {
		try {
			// The advice is built once and reused for every later invocation through this
			// descriptor.
			if (advice == null) {
				if (!StringUtil.isEmpty(getAdviceClass())) {
					Class<?> clz = Class.forName(getAdviceClass());

					// The class must implement BapiAdvice before it is instantiated, otherwise the
					// cast below could not succeed.
					if (!BapiAdvice.class.isAssignableFrom(clz)) {
						throw new RuntimeException("扩展类必须实现BapiAdvice接口，初始化单据BAPI扩展类失败！");
					}

					advice = (BapiAdvice) clz.newInstance();
				} else {
					advice = new DefaultScriptPlugin();
				}

				// Holder advice gets a reference back to this descriptor so it can read its
				// settings.
				if (advice instanceof BizTypePluginHolder) {
					((BizTypePluginHolder) advice).setPluginDescriptor(this);
				}

				if (logger.isDebugEnabled()) {
					logger.debug("业务插件类" + advice + "初始化完成");
				}
			}

			return advice;
		} catch (ClassNotFoundException cnfe) {
			throw new RuntimeException(getAdviceClass() + "无法找到，初始化单据BAPI扩展类失败！");
		} catch (InstantiationException e) {
			throw new RuntimeException(getAdviceClass() + "需要有无参的公开构造方法！");
		} catch (IllegalAccessException e) {
			throw new RuntimeException(getAdviceClass() + "不可以是接口、抽象类、基本类型，而且需要带有无参考的公开构造方法！");
		}
	}

	/**
	 * The checks run in this order and the first failing one throws: business type set, plugin
	 * type in range, pointcut set, class or script given, a before/after point for script plugins,
	 * then the class checks.
	 */
	public void validate() {
		if (bizTypeId == 0) {
			throw new RuntimeException("业务类型不可为空！");
		}

		if (pluginType < TYPE_SCRIPT || pluginType > TYPE_CLIENT) {
			throw new RuntimeException("请指定插件类型！");
		}

		if (pointcutId == 0) {
			throw new RuntimeException("插件对应的扩展点不可为空！");
		}

		if (StringUtil.isEmpty(adviceClass) && StringUtil.isEmpty(adviceScript)) {
			throw new RuntimeException("请指定插件类或编写插件脚本！");
		}

		// Only script plugins must name a point; for other types advicePoint is checked later, in
		// invokePlugin.
		if ((pluginType == TYPE_SCRIPT) && (advicePoint != AFTER_INVOKE) && (advicePoint != BEFORE_INVOKE)) {
			throw new RuntimeException("请指定执行插件是在BAPI方法前或后！");
		}

		try {
			if (!StringUtil.isEmpty(adviceClass)) {
				// Class.forName loads and initialises the class, so a class missing from the
				// classpath fails here at save time rather than at call time.
				Class<?> clz = Class.forName(adviceClass);

				// A class that is not a BapiAdvice must name a method; getMethod then requires it
				// to be public with exactly one PluginInvocation parameter and throws
				// NoSuchMethodException otherwise, handled below.
				if (!BapiAdvice.class.isAssignableFrom(clz) && StringUtil.isEmpty(adviceMethod)) {
					throw new RuntimeException("插件类不是grp.pt.bill.BapiAdvice的子类必须指定插件方法！");
				}

				if (!BapiAdvice.class.isAssignableFrom(clz) && !StringUtil.isEmpty(adviceMethod)) {
					Method method = clz.getMethod(adviceMethod, new Class<?>[] { PluginInvocation.class });
					if (method == null) {
						throw new RuntimeException(adviceMethod + "方法在接口[" + adviceClass + "]中不存在，注意：此方法只能有PluginInvocation一个参数");
					}
				}

			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("插件类" + adviceClass + "不存在，请重新指定！");
		} catch (SecurityException e) {
			throw new RuntimeException("违反JAVA安全策略，接口方法" + adviceMethod + "无法访问！");
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(adviceMethod + "方法在接口[" + adviceClass + "]中不存在，注意：此方法只能有PluginInvocation一个参数");
		}

	}

	/**
	 * For BEFORE_INVOKE a BapiBeforePlugin is called directly; any other advice runs through
	 * invokeMethodPlugin only if its own advicePoint is also BEFORE_INVOKE. AFTER_INVOKE mirrors
	 * this, and BapiAfterPlugin also receives proceed. Any other point does nothing. Example:
	 * advice implementing neither interface with advicePoint 2 is skipped on the before call and
	 * run on the after call.
	 */
	public void invokePlugin(Session sc, Object proceed, Method method, Object[] args, int point) {
		BapiAdvice advice = getAdvice();
		if (point == BEFORE_INVOKE) {
			if (advice instanceof BapiBeforePlugin) {
				((BapiBeforePlugin) advice).beforeInvoke(sc, method, args);
			} else {
				if (getAdvicePoint() == BizTypePlugin.BEFORE_INVOKE) {
					PluginInvocation invocation = new PluginInvocation(method, sc, args, proceed);
					this.invokeMethodPlugin(invocation);
				}
			}
		} else if (point == AFTER_INVOKE) {
			if (advice instanceof BapiAfterPlugin) {
				((BapiAfterPlugin) advice).afterInvoke(sc, proceed, method, args);
			} else {
				if (getAdvicePoint() == BizTypePlugin.AFTER_INVOKE) {
					PluginInvocation invocation = new PluginInvocation(method, sc, args, proceed);
					this.invokeMethodPlugin(invocation);
				}
			}
		}

	}

	/**
	 * An exception thrown by the plugin method is rethrown, so it stops the BAPI call; other
	 * failures to call the method are logged.
	 */
	public void invokeMethodPlugin(PluginInvocation invocation) {
		BapiAdvice advice = getAdvice();
		// The Method is resolved on the advice's runtime class and stored under pluginId, so later
		// calls skip the lookup; if it is not found, only an error is logged, the plugin does not
		// run, and the lookup is tried again next time.
		Method adviceMethod = pluginMethodCache.get(getPluginId());
		if (adviceMethod == null) {
			try {
				adviceMethod = advice.getClass().getMethod(getAdviceMethod(), new Class<?>[] { PluginInvocation.class });
				pluginMethodCache.put(getPluginId(), adviceMethod);
			} catch (NoSuchMethodException ex) {
				if (logger.isErrorEnabled()) {
					logger.error("未找到方法：public void " + getAdviceMethod() + "(grp.pt.bill.plugin.PluginInvocation)");
				}
			}
		}

		if (adviceMethod != null) {
			try {
				adviceMethod.invoke(advice, invocation);
			} catch (IllegalAccessException e) {
				if (logger.isErrorEnabled()) {
					logger.error("\u00b2\u00e5\u00bc\u00fe\u00d6\u00b4\u00d0\u00d0\u00ca\u00a7\u00b0\u00dc\u00a3\u00ac\u00b2\u00e5\u00bc\u00fe\u00b7\u00bd\u00b7\u00a8" + getAdviceMethod() + "\u00b2\u00bb\u00bf\u00c9\u00b7\u00c3\u00ce\u00ca\u00a3\u00ac\u00b7\u00c3\u00ce\u00ca\u00bc\u00b6\u00b1\u00f0\u00b1\u00d8\u00d0\u00eb\u00ca\u00c7public");
				}
			} catch (IllegalArgumentException e) {
				if (logger.isErrorEnabled()) {
					logger.error("\u00b2\u00e5\u00bc\u00fe\u00d6\u00b4\u00d0\u00d0\u00ca\u00a7\u00b0\u00dc\u00a3\u00ac" + e.getMessage());
				}
			} catch (InvocationTargetException e) {
				if (logger.isErrorEnabled()) {
					logger.error("\u00b2\u00e5\u00bc\u00fe\u00d6\u00b4\u00d0\u00d0\u00ca\u00a7\u00b0\u00dc\u00a3\u00ac" + e.getTargetException().getMessage());
				}
				// Unchecked exceptions from the plugin propagate unchanged; checked ones are
				// wrapped in a RuntimeException.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				throw new RuntimeException(e.getTargetException());
			}
		}
	}

	@Override
	public void init() {
	}

	public void save() {
		this.validate();

		// A new pluginId is generated on every call, so calling save on a stored plugin inserts
		// another row instead of updating it.
		pluginId = IdGen.genNumId();
		// Base properties are filled from the current session before the insert.
		this.fillBaseProperty(SessionUtil.getSession());
		ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
		accessor.insert(SessionUtil.getSession(), this);
	}

	public void update() {
		this.validate();
		// validate runs before the key check, so an invalid plugin reports its validation error
		// first.
		if (pluginId == 0) {
			throw new RuntimeException("主键ID为0，无法更新！");
		}
		ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
		accessor.update(SessionUtil.getSession(), this);
	}

	@Override
	public long getId() {
		return pluginId;
	}

	@Override
	public boolean equals(Object plugin) {
		if (plugin == null) {
			return false;
		}

		BizTypePlugin othPlugin = (BizTypePlugin) plugin;

		return (this.pluginId == othPlugin.pluginId);
	}

	public void delete() {
		ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
		accessor.delete(SessionUtil.getSession(), this);
	}
}
