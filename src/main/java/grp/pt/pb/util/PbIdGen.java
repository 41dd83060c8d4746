/*
 * Hands out numeric ids from named sequences stored as rows of the gap_no_seq table, buffering
 * them per key in in-memory queues. getNumId builds a queue key, which is prefixed by organisation
 * and year when a session is given. It refills the queue through increase when the queue holds
 * fewer than LOW_LEVEL_COUNT ids, then polls one id. increase advances the row's value by
 * ONCE_FETCH_COUNT in a new transaction, wraps back to min_value at max_value, and offers the
 * claimed range. Queues and refill flags live in static maps shared by all callers, and the static
 * gen methods reach the object through instance, which a constructor must set first.
 */
package grp.pt.pb.util;

import grp.pt.database.DaoSupport;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Insert;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Where;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallReturnService;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 系统ID生成，数据库单据表序列号生成
 * 
 */

public class PbIdGen implements ApplicationContextAware{
	public static final Log logger = LogFactory.getLog(PbIdGen.class);

	/**
	 * Set by either constructor; the no-argument one fetches it from the bean factory.
	 */
	public DaoSupport daoSupport = null;
	/**
	 * Injected through setApplicationContext; createSeqIfNotExists and increase run their SQL
	 * through it, so it must be set before either is called.
	 */
	public ISmalTrans smallTrans = null;
	/**
	 * Keyed by the session-prefixed key from getKey; LinkedBlockingQueue values let threads poll
	 * and offer concurrently.
	 */
	public static Map<String, Queue<Long>> SEQ_ID_QUEUE = new HashMap<String, Queue<Long>>();
	/**
	 * Holds true while increase is refilling a sequence; increase reads and writes it by the bare
	 * sequence name.
	 */
	public static Map<String, Boolean> SEQ_ID_INCREASE = new HashMap<String, Boolean>();

	/**
	 * Refill threshold: getNumId calls increase while a queue holds fewer ids than this, so with
	 * ONCE_FETCH_COUNT at 1 most calls go to the database.
	 */
	public static int LOW_LEVEL_COUNT = 100;
	/**
	 * Width of the id range claimed per refill; getInstance(int) overwrites it for every key at
	 * once.
	 */
	public static int ONCE_FETCH_COUNT = 1;
	/**
	 * Milliseconds a pollFromQueue call must have been running before it starts its own refill.
	 */
	public static final long READ_OVER_TIME = 1000;

	/**
	 * Registers itself as the static instance, so the last object built is the one the static
	 * methods use.
	 */
	protected PbIdGen() {
		instance = this;
		daoSupport = (DaoSupport) BeanFactoryUtil.getBean("gap.database.jdbc.daosupportimpl");
	}

	private PbIdGen(DaoSupport daoSupport) {
		instance = this;
		this.daoSupport = daoSupport;
	}

	public void setApplicationContext(ApplicationContext factory) throws BeansException {
		smallTrans = (ISmalTrans) factory.getBean("smallTranService");
	}
	
	public long getNumId() {
		return getNumId("SEQ_BILL_DEFAULT");
	}

	public long getNumId(String key) {
		return getNumId(null, key);
	}

	/**
	 * Example: top org 7, business year 9 and key SEQ_A give 7.9.SEQ_A; with no session the key is
	 * returned unchanged.
	 */
	public String getKey(Session session, String key) {
		if (session != null) {
			key=session.getTop_org()+"."+session.getBusiYear()+"."+key;
		}
		return key;
	}

	/**
	 * Monitor that lets only one thread at a time check a queue's size and refill it.
	 */
	public Object lockO = new Object();

	/**
	 * 获取单号序列号
	 * 
	 * @param session
	 * @param key
	 * @return
	 */
	public long getNumId(Session session, String key) {
		// The prefixed key selects the in-memory queue, while increase gets the bare key and
		// filters the row by org and year instead.
		String actualKey = getKey(session, key);
		String originalKey = key;
		Queue<Long> ids = SEQ_ID_QUEUE.get(actualKey);
		if (ids == null) {
			// initQueue is synchronized and rechecks the map, so concurrent first calls share one
			// queue.
			ids = initQueue(actualKey);
		}
		synchronized(lockO){
			if (ids.size() < LOW_LEVEL_COUNT) {
				increase(session, originalKey, ids);
			}
		}

		return pollFromQueue(session, originalKey, ids);
	}

	/**
	 * 取出指定长度个数的单号序号
	 * 
	 * @param key
	 * @param num
	 * @return
	 */
	public List<Long> getNumIdList(String key, int num) {
		// Keeps calling getNumId until num positive ids are collected; a num of zero or less
		// returns an empty list.
		List<Long> sid = new ArrayList<Long>();
		while (num > 0) {
			long id = getNumId(key);
			if (id > 0) {
				sid.add(id);
				num--;
			}
		}
		return sid;
	}

	/**
	 * 取出指定长度个数的单号序号
	 * 
	 * @param key
	 * @param num
	 * @return
	 */
	public long[] getNumIdArray(String key, int num) {
		// Goes through the static genNumIds, so it uses the registered instance; returns null when
		// no ids come back, for example when num is zero.
		List<Long> ids = genNumIds(key, num);
		if (ids != null && ids.size() > 0) {
			long[] seqids = new long[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				seqids[i] = ids.get(i).longValue();
			}
			return seqids;
		}
		return null;
	}

	/**
	 * 获取单号序列号(返回字符串)
	 * 
	 * @param key
	 * @return
	 */
	public String getStrId(String key) {
		return getStrId(null, key);
	}

	/**
	 * 获取单号序列号(返回字符串)
	 * 
	 * @param session
	 * @param key
	 * @return
	 */
	public String getStrId(Session session, String key) {
		return String.valueOf(getNumId(session, key));
	}

	/**
	 * 动态创建序列
	 * 
	 * @param seqName 序列名称
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 */
	public void createSeqIfNotExists(Session sc, final String seqName, final long minValue, final long maxValue) {
		final Select select = new Select();
		select.from(new Table("gap_no_seq"));
		select.where(new Eq("seq_name", "'" + seqName + "'"));
		try {
			// The lookup runs in its own transaction; a non-null result means a row with this name
			// exists, and nothing is inserted.
			Object existedSeq = smallTrans.newReturnExecute(new ISmallReturnService() {
				@Override
				public Object doExecute() throws Exception {
					String existedSeq = daoSupport.queryForString(SqlGenerator.generateSql(select));
					return existedSeq;
				}
			});
			if (existedSeq != null) {
				return;
			}
			final Insert insert = new Insert();
			insert.into(new Table("gap_no_seq"));
			insert.addField("seq_name");
			insert.addField("value");
			insert.addField("min_value");
			insert.addField("max_value");
			insert.addField("top_org_id");
			insert.addField("year");
			insert.addField("last_ver");
			
			insert.addValue("'" + seqName + "'");
			// value and min_value both start at minValue, so the first refill yields minValue plus
			// ONCE_FETCH_COUNT.
			insert.addValue(minValue);
			insert.addValue(minValue);
			insert.addValue(maxValue);
			// Rows made here carry 0 for organisation and year.
			insert.addValue(0);
			insert.addValue(0);
			insert.addValue(DateTimeUtils.getLastVer());
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					daoSupport.executeUpdate(SqlGenerator.generateSql(insert));
				}
			});
			// Prepares the queue under the bare name, which is the key getNumId uses when called
			// without a session.
			initQueue(seqName);
			if (logger.isInfoEnabled()) {
				logger.debug("动态创建单号序列" + seqName + "成功");
			}
		} catch (Exception ex) {
			// Any failure here, such as a duplicate insert from a concurrent creator, is only
			// logged at debug level and not rethrown.
			if (logger.isDebugEnabled()) {
				logger.debug("插入单号序列" + seqName + "异常，可能由于并发导致，系统默认容许这类异常", ex);
			}
		}
	}

	public synchronized Queue<Long> initQueue(String key) {
		Queue<Long> ids = SEQ_ID_QUEUE.get(key);
		if (ids == null) {
			ids = new LinkedBlockingQueue<Long>();
			SEQ_ID_INCREASE.put(key, false);
			SEQ_ID_QUEUE.put(key, ids);
		}
		return ids;
	}

	public void increase(Session session, final String seqName, final Queue<Long> ids) {
		// Looked up by the bare seqName; a missing entry counts as no refill in progress.
		if (ids.size() < LOW_LEVEL_COUNT && (!Boolean.TRUE.equals(SEQ_ID_INCREASE.get(seqName)))) {
			// Marks the name as refilling before any SQL so that other callers skip the refill;
			// the finally block clears the flag even when the update fails.
			SEQ_ID_INCREASE.put(seqName, true);
			Where where = new Where();
			where.addLogic(new Eq("seq_name", "'" + seqName + "'"));
			if (session != null) {
				where.and(new Eq("top_org_id", Long.valueOf(session.getTop_org())));
				where.and(new Eq("year", Integer.valueOf(session.getBusiYear())));
			}
			final Update update = new Update();
			update.table("gap_no_seq");
			// Incrementing inside SQL claims the range in the database, and the select that
			// follows reads the new top of that range.
			update.set("value", "value+" + ONCE_FETCH_COUNT);
			update.where(where);
			final Select select = new Select().addField(new Field("value")).addField(new Field("min_value")).addField(new Field("max_value"))
					.from(new Table("gap_no_seq")).where(where);
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// Zero rows updated means no matching sequence row, so the transaction
						// fails with an error asking for the sequence to be created.
						int updateCount = daoSupport.executeUpdate(SqlGenerator.generateSql(update));
						if(updateCount<1)
							throw new RuntimeException("单号序列" + seqName + "不存在，请先创建单号序列(gap_no_seq)！");
						Map map = StaticApplication.getBaseDAO().queryForOne(SqlGenerator.generateSql(select));
						
						long currNo = Long.valueOf(map.get("value").toString());
						long min_value = Long.valueOf( map.get("min_value").toString());
						long max_value = Long.valueOf(map.get("max_value").toString());
						// 超过最大值时从最小值重新开始
						if (currNo >= max_value) {
							// Example: with min 1, max 100 and ONCE_FETCH_COUNT 1, a value that
							// reaches 100 is reset to 2 and 2 is issued; the reset update matches
							// by name only.
							currNo = min_value+ONCE_FETCH_COUNT;
							Where where = new Where();
							where.addLogic(new Eq("seq_name", "'" + seqName + "'"));
							Update update = new Update();
							update.table("gap_no_seq");
							update.set("value", currNo);
							update.where(where);
							int updateCount1=daoSupport.executeUpdate(SqlGenerator.generateSql(update));
							if(updateCount1<1)
								throw new RuntimeException("单号序列" + seqName + "不存在，请先创建单号序列(gap_no_seq)！");
						}
						// Offers the range ending at currNo: a value of 30 with ONCE_FETCH_COUNT
						// 10 adds 21 through 30.
						for(long i=currNo-ONCE_FETCH_COUNT+1;i<=currNo;i++){
							ids.offer(i);
						}
					}
				});
			} catch (Exception e) {
				// Failures surface as unchecked exceptions wrapping the cause.
				throw new RuntimeException(e);
			} finally {
				SEQ_ID_INCREASE.put(seqName, false);
			}
		}
	}

	public Long pollFromQueue(Session session, String originalKey, Queue<Long> ids) {
		// An empty queue yields null after a 50 ms pause; a refill happens here only if more than
		// READ_OVER_TIME has elapsed since this call began.
		long startTime = System.currentTimeMillis();
		Long id = null;
		id = ids.poll();
		if (id == null) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
			if (System.currentTimeMillis() - startTime > READ_OVER_TIME) {
				startTime = System.currentTimeMillis();
				increase(session, originalKey, ids);
			}
		}
		return id;
	}

	/**
	 * Static shortcut that throws Not yet init! when no instance has been constructed.
	 */
	public static long genNumId() {
		return getInstance().getNumId();
	}

	public static long genNumId(String key) {
		return getInstance().getNumId(key);
	}

	public static List<Long> genNumIds(String key, int num) {
		return getInstance().getNumIdList(key, num);
	}

	public static String genStrId(String key) {
		return getInstance().getStrId(key);
	}

	/**
	 * Delegates to createSeqIfNotExists on the registered instance.
	 */
	public static void genSeqIfNotExists(Session sc, String seqName, long minValue, long maxValue, long increment, boolean loop) {
		getInstance().createSeqIfNotExists(sc, seqName, minValue, maxValue);
	}

	public static PbIdGen instance = null;

	public static PbIdGen getInstance() {
		if (instance == null)
			throw new RuntimeException("Not yet init!");
		return instance;
	}

	public static PbIdGen getInstance(int once_fetch_count) {
		if (instance == null)
			throw new RuntimeException("Not yet init!");
		// Changes the fetch width for all later refills before returning the shared instance.
		ONCE_FETCH_COUNT = once_fetch_count;
		return instance;
	}
}
