/*
 * Hands out numeric ids per sequence from an in-memory queue that is refilled in blocks from the
 * gap_no_seq table. A caller's key, prefixed with the session's top org and business year when a
 * session is given, selects a shared static queue. When fewer than LOW_LEVEL_COUNT ids remain,
 * increase advances the stored value by one block inside a new small transaction and offers that
 * block's ids to the queue; pollFromQueue then takes the next id, waiting and retrying refills
 * while the queue is empty. The static gen* methods go through the instance recorded by the
 * constructors, and setApplicationContext must supply the transaction service before any refill or
 * sequence creation.
 */
package grp.pt.idgen;

import grp.pt.database.DaoSupport;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Insert;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Where;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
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

public class IdGen implements ApplicationContextAware{
	
	private static final Log logger = LogFactory.getLog(IdGen.class);  
	
	private DaoSupport daoSupport = null;
	private ISmalTrans smallTrans = null;

	/**
	 * 考虑并发，利用缓存和内存锁机制，按照序列编码一次性从数据库中读取若干个。同时考虑到丢弃的单号可以忽略不计，所以在缓存中的单号认为已经“消耗”了。
	 */
	private static Map<String, Queue<Long>> SEQ_ID_QUEUE = new HashMap<String, Queue<Long>>();
	/**
	 * Per-sequence flag that is true while a refill runs, so a second refill for the same name is
	 * skipped; initQueue creates entries as false and increase clears them in its finally block.
	 */
	private static Map<String, Boolean> SEQ_ID_INCREASE = new HashMap<String, Boolean>();

	/**
	 * 若当前单号不足10个，则会尝试补充号码
	 */
	public static final int LOW_LEVEL_COUNT = 10;
	/**
	 * 一次从数据库中获取单号个数
	 */
	public static int ONCE_FETCH_COUNT = 30;
	/**
	 * 从数据库读取单号超过该值则考虑重新获取，在缓存中的单号认为已经“消耗”了
	 */
	public static final long READ_OVER_TIME = 1000L;  // 1s
	
	/**
	 * Set by either constructor; getInstance and the static gen* methods throw "Not yet init!"
	 * while it is still null.
	 */
	private static IdGen instance = null; 
	private IdGen() {
		this.instance = this;
		this.daoSupport = (DaoSupport) BeanFactoryUtil.getBean("gap.database.jdbc.daosupportimpl");
	}

	private IdGen(DaoSupport daoSupport) {
		this.instance = this;
		this.daoSupport = daoSupport;
	}

	//注入smallTranService
	public void setApplicationContext(ApplicationContext factory) throws BeansException {
		// Both increase and createSeqIfNotExists run their SQL through this service, so it must be
		// set before either is called.
		smallTrans = (ISmalTrans) factory.getBean("smallTranService");
	}

	public long getNumId() {
		return getNumId("SEQ_BILL_DEFAULT");
	}

	public long getNumId(String key) {
		return getNumId(null,key);
	}

	private String getKey(Session sc,String key) {
		// With a session the key becomes topOrg.busiYear.key, e.g. org A, year Y and SEQ_X give
		// A.Y.SEQ_X; without one the raw key is used, so all sessionless callers share one queue
		// per name.
		if(sc!=null){
			return sc.getTop_org()+"."+sc.getBusiYear()+"."+key;
		}
		return key;
	}
	
	/**
	 * Serializes refills on this instance: both the low-stock check in getNumId and the timed
	 * retry in pollFromQueue call increase while holding it.
	 */
	private Object lockO = new Object();
	/**
	 * @param key 序列code
	 * @return
	 */
	public long getNumId(Session sc, String key) {
		// The queue is stored under the prefixed key, while increase receives the raw key, which
		// it uses for the refill flag and the seq_name match.
		String deptKey = getKey(sc, key);
		String oldK = key;
		Queue<Long> q = SEQ_ID_QUEUE.get(deptKey);
		if(q==null){
			q = initQueue(deptKey);
		}
		synchronized (lockO) {
			if(q.size()<LOW_LEVEL_COUNT){
				increase(sc,oldK,q);
			}
		}
		
		// Waits until an id is available in the queue.
		return pollFromQueue(sc,oldK, q);	
	}

	/**
	 * Calls getNumId until num positive ids are collected, skipping any id of zero or below; a num
	 * of zero or less gives an empty list.
	 */
	public List<Long> getNumIdList(String key,int num){
		List<Long> sid = new ArrayList<Long>();
		while(num>0){
			long id = getNumId(key);
			if(id>0){
				sid.add(id);
				num--;
			}
		}
		return sid;
	}
	
	/**
	 * Returns null rather than an empty array when no ids are produced, for example when num is
	 * zero or negative.
	 */
	public long[] getNumIdArray(String key, int num) {
		List<Long> ids = genNumIds(key, num);
		if(ids!=null&&ids.size()>0){
			long[] seqids = new long[ids.size()];
			for(int i=0;i<ids.size();i++){
				seqids[i]=ids.get(i);
			}
			return seqids;
		}
		return null;
	}
		
	public String getStrId(String key) {
		return getStrId(null,key);
	}
	
	public String getStrId(Session sc,String key) {
		return String.valueOf(getNumId(sc,key));		
	}
		
	public void createSeqIfNotExists(final Session sc,final String seqName,long minValue, long maxValue) {
		//exsits？
		Select select = new Select();
		select.from(new Table("gap_no_seq"));
		select.where(new Eq("seq_name", "'"+seqName+"'"));
		// Any non-null result means a row with this name exists, and the method returns without
		// inserting.
		final String existedSeq = daoSupport.queryForString(SqlGenerator.generateSql(select));
		if(existedSeq!=null) return;
		
		try{			
			final Insert insert = new Insert();
			insert.into(new Table("gap_no_seq"));
			insert.addField("seq_name");
			insert.addField("value");
			insert.addField("min_value");
			insert.addField("max_value");
			insert.addField("top_org_id");
			insert.addField("year");
			insert.addField("last_ver");
			// The new row starts with value equal to min_value, so a first refill of 30 hands out
			// min+1 to min+30; top_org_id and year are stored as 0.
			insert.addValue("'"+seqName+"'");
			insert.addValue(minValue);
			insert.addValue(minValue);
			insert.addValue(maxValue);
			insert.addValue(0);
			insert.addValue(0);
			insert.addValue(DateTimeUtils.getLastVer());
			// The insert runs in its own transaction; any exception from it is caught below and
			// only logged at debug level, so the method still returns normally.
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					daoSupport.executeUpdate(SqlGenerator.generateSql(insert));
				}
			});
			// Registers an empty queue under the plain sequence name, the key that sessionless
			// callers look up.
			initQueue(seqName);
			if(logger.isInfoEnabled()) logger.debug("动态创建单号序列"+seqName+"成功");
		}catch(Exception ex){
			if(logger.isDebugEnabled()) logger.debug("插入单号序列"+seqName+"异常，可能由于并发导致，系统默认容许这类异常",ex);
		}
		
		return;
	}

	/**
	 * 同步锁初始化序列
	 * @param seqName
	 * @return
	 */
	private synchronized Queue<Long> initQueue(String seqName){
		// Checked again under this instance's monitor so two threads creating the same queue end
		// up sharing one; a LinkedBlockingQueue lets offer and poll run from different threads.
		Queue<Long> q = SEQ_ID_QUEUE.get(seqName);
		if(q==null){
			q = new LinkedBlockingQueue<Long>();
			SEQ_ID_INCREASE.put(seqName, false);
			SEQ_ID_QUEUE.put(seqName, q);
		}
		return q;
	}
	
	/**
	 * 1、判断是否需要补充号码，而且当前没有在补充号码
	 * 2、更新seq表，刷新当前value、min_value、max_value(自动)
	 * 3、将seq表中的当前value以上连续ONCE_FETCH_COUNT个号码放入队列
	 * @param q
	 */
	private void increase(final Session sc,final String seqName,final Queue<Long> q){
		// Checked again here because pollFromQueue calls this without checking the queue size.
		if(q.size()<LOW_LEVEL_COUNT){//存货少
			if(!Boolean.TRUE.equals(SEQ_ID_INCREASE.get(seqName))){//没有进行补充
				SEQ_ID_INCREASE.put(seqName, true);
				// The block size is read once here, so a change to ONCE_FETCH_COUNT during the
				// refill does not alter this block.
				final int fetchCount = ONCE_FETCH_COUNT;
				final Where where = new Where();
				where.addLogic(new Eq("seq_name", "'"+seqName+"'"));
				if(sc!=null){
					where.and(new Eq("top_org_id", sc.getTop_org()));
					where.and(new Eq("year", sc.getBusiYear()));
				}
				final Update update = new Update();
				update.table("gap_no_seq");
				// Advancing first and then reading back in the same transaction gives this caller
				// the block ending at the new value, e.g. value 100 and count 30 become 130 and
				// ids 101 to 130 are queued.
				update.set("value", "value+"+fetchCount);
				update.where(where);
				final Select select = new Select().addField(new Field("value")).addField(new Field("min_value")).addField(new Field("max_value"));
				select.from(new Table("gap_no_seq"));				
				select.where(where);
				try{
					this.smallTrans.newTransExecute(new ISmallTransService() {						
						public void doExecute() throws Exception {
							int i = daoSupport.executeUpdate(SqlGenerator.generateSql(update));
							// Zero updated rows means no matching sequence row, which aborts the
							// refill with an exception.
							if(i<1) throw new RuntimeException("单号序列"+seqName+"不存在，请先创建单号序列(gap_no_seq)！");
							Map map = StaticApplication.getBaseDAO().queryForOne(SqlGenerator.generateSql(select));
							long current = Long.valueOf(map.get("value").toString());
							long min_value = Long.valueOf(map.get("min_value").toString());
							long max_value = Long.valueOf(map.get("max_value").toString());
							// Wraparound: the value restarts at min_value+ONCE_FETCH_COUNT, so the
							// block handed out begins at min_value+1. Example: min 0, count 30
							// gives ids 1..30. This reset is matched on the same org and year as
							// the update.
							if(current>=max_value){
								current = min_value+fetchCount;
								
								Where where = new Where();
								where.addLogic(new Eq("seq_name", "'"+seqName+"'"));
								if(sc!=null){
									where.and(new Eq("top_org_id", sc.getTop_org()));
									where.and(new Eq("year", sc.getBusiYear()));
								}
								
								Update update= new Update();
								update.table("gap_no_seq");			
								update.set("value",current);
								update.where(where);
								i = daoSupport.executeUpdate(SqlGenerator.generateSql(update));
								if(i<1) throw new RuntimeException("单号序列"+seqName+"不存在，请先创建单号序列(gap_no_seq)！");
							}
							long start = current-fetchCount+1;
							for(long c=start;c<=current;c++){
								q.offer(c);
							}
						}
					});
				}catch(Exception ex){
					// Any failure, including a missing sequence, is rethrown unchecked, so the
					// caller of getNumId receives the exception instead of waiting.
					throw new RuntimeException(ex);
				}finally{
					// Runs even on failure, so a later call can retry the refill; it also resets
					// the block size to 30, so a size passed to getInstance(int) lasts only until
					// the next refill finishes or fails.
					SEQ_ID_INCREASE.put(seqName, false);
					if(ONCE_FETCH_COUNT!=30){
						ONCE_FETCH_COUNT = 30;
					}
				}
			}
		}
	}
	
	
	/**
	 * 从内存缓存中取出单号
	 * 1、检查队列中是否还有单号，若没有则超过1秒还没有可用的号码，则尝试重新获取
	 * 2、若检查队列中有单号按序取出
	 * @param q
	 * @return
	 */
	private Long pollFromQueue(Session sc,String seqName,Queue<Long> q){
		// Waits in 50 ms pauses until an id is available, and tries a refill once READ_OVER_TIME
		// has passed.
		long startTime = System.currentTimeMillis();
		Long v = q.poll();
		while(v==null){//没有可用的
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {

			}
			// Retries the refill under lockO at most once per READ_OVER_TIME window; a refill that
			// throws ends the wait with that exception.
			if(System.currentTimeMillis()-startTime>READ_OVER_TIME){//超过1秒则重新补充
				 startTime = System.currentTimeMillis();
				 synchronized (lockO) {
					 increase(sc,seqName,q);
				 }
			}
			v = q.poll();
		}
		return v;
	}
	
	/**
	 * Static shortcuts to the recorded instance; genNumId() uses the SEQ_BILL_DEFAULT sequence.
	 */
	public static long genNumId(){
		return getInstance().getNumId();
	}
	public static long genNumId(String key){
		return getInstance().getNumId(key);
	}
	public static List<Long> genNumIds(String key,int num){
		return getInstance().getNumIdList(key,num);
	}
	public static String genStrId(String key){
		return getInstance().getStrId(key);
	}
	public static void genSeqIfNotExists(Session sc, String seqName,long minValue, long maxValue,
			long increment, boolean loop){
		 getInstance().createSeqIfNotExists(sc,seqName, minValue, maxValue);
	}

	public static IdGen getInstance() {
		if(instance==null) throw new RuntimeException("Not yet init!");
		return instance;
	}
	
	/**
	 * Sets the block size used by the next refill before returning the instance; increase puts it
	 * back to 30 afterwards.
	 */
	public static IdGen getInstance(int once_fetch_count) {
		if(instance==null) throw new RuntimeException("Not yet init!");
		ONCE_FETCH_COUNT = once_fetch_count;
		return instance;
	}

}
