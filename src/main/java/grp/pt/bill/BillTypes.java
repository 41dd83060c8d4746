/*
 * Singleton access to bill types with a cache-aside layer over the cache service bean.
 * getBillTypeById checks the cache first and falls back to BillTypeDAO. saveBillType and
 * deleteBillType write through the DAO and then refresh or evict the cache entry under the same
 * key.
 */
package grp.pt.bill;

import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.common.ICacheService;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;

import java.util.List;

public class BillTypes
{
   private static BillTypes billTypes;
   
   public static BillTypes getInstance()
   {
      if (billTypes == null)
      {
         billTypes = new BillTypes();
      }
      return billTypes;
   }
   
   public List<BillType> getBillTypes(Session session)
   {
      // The session is not passed on: the DAO receives null for both arguments, and the list
      // bypasses the cache.
      return BillTypeDAO.getInstance().findBillTypes(null, null);
   }
   
   public BillType getBillTypeById(long billTypeId)
   {
      BillType billType = (BillType)this.getCacheService().get(getCacheKey(billTypeId));
      
      if (billType == null)
      {
         billType = BillTypeDAO.getInstance().findBillTypeById(billTypeId);
         // A missing bill type is not cached, so each request for an unknown id reaches the DAO
         // again. A found one is initialised before it is cached.
         if (billType != null)
         {
            billType.init();
            this.getCacheService().put(getCacheKey(billTypeId), billType);
         }
      }
      
      return billType;
   }
   
   public BillType saveBillType(Session session, BillType billType)
   {
      billType.fillBaseProperty(session);
      
      // An existing id is saved by deleting its rows and creating them again, not by an update.
      if (billType.getBillTypeId() > 0)
      {
         Where where = new Where();
         where.add(new Eq("bill_type_id", Long.valueOf(billType.getBillTypeId())));
         BillTypeDAO.getInstance().deleteBillType(where);
      }
      else
      {
         billType.setBillTypeId(IdGen.genNumId());
         billType.fillBaseProperty(session);
      }
      
      BillTypeDAO.getInstance().createBillType(billType);
      // The cache entry is overwritten with the saved object, so getBillTypeById sees the saved
      // state without a DAO read.
      this.getCacheService().put(getCacheKey(billType.getBillTypeId()), billType);
      return billType;
   }
   
   public void deleteBillType(Session session, BillType billType)
   {
      // Plugins are cleared before the bill type rows are deleted, and the cache entry is evicted
      // last.
      billType.clearPlugin();
      Where where = new Where();
      where.add(new Eq("bill_type_id", Long.valueOf(billType.getBillTypeId())));
      BillTypeDAO.getInstance().deleteBillType(where);
      this.getCacheService().remove(getCacheKey(billType.getBillTypeId()));
   }
   
   private String getCacheKey(long billTypeId)
   {
      // Example: id 42 gives the key grp.pt.bill.BillType_42.
      return BillType.class.getName() + "_" + billTypeId;
   }

   public ICacheService getCacheService()
   {
       ICacheService cacheService = null;
       // The cache service bean is looked up on every call instead of being held in a field.
       cacheService = (ICacheService)BeanContextFactory.getInstance().getBean("gap.cacheService");
       return cacheService;
   }   
}
