/*
 * A balance type with a code, a name, an enable flag, a tree position and an object id, plus
 * metadata loaded lazily: the ObjectDTO from the object run service, and its BalanceTypeElement
 * and BalanceTypeField rows selected by balance_type_id through the table accessor. init loads all
 * three. getGroupFields sets this instance as each field's balance type, so a field reaches the
 * object metadata through this instance.
 */
package grp.pt.balance.bo;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.ObjectSupport;
import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class BalanceType extends ObjectSupport implements Cacheable{

    private static final long serialVersionUID = -4090077813191891440L;

    private long id;

    private String code;

    private String name;

    private long obj_id;

    private ObjectDTO objDto = null;

    private int enable;

    private long parent_id;

    private int is_leaf;

    /**
     * Package-private and starting empty; an empty or null list is reloaded on the next
     * getElements call, so a type with no elements queries every time.
     */
    List<BalanceTypeElement> elements = new ArrayList<BalanceTypeElement>();

    List<BalanceTypeField> fields = new ArrayList<BalanceTypeField>();

    /**
     * Both locks are static, so element loads for every BalanceType instance share one lock, and
     * field loads share the other.
     */
    private static final Object elementGetLock = new Object();
    private static final Object fieldGetLock = new Object();

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public void init(){
        getObjDto();
        getElements();
        getGroupFields();
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 是否启用
     * 
     * @return
     */
    public int getEnable()
    {
        return enable;
    }

    public void setEnable(int enable)
    {
        this.enable = enable;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getObj_id()
    {
        return obj_id;
    }

    public void setObj_id(long objId)
    {
        obj_id = objId;
    }

    /**
     * Queries only when nothing is cached and obj_id is positive, so obj_id 0 returns null. An id
     * that resolves to nothing throws.
     */
    public ObjectDTO getObjDto()
    {
        if (objDto == null && obj_id > 0)
        {
            IObjectRunService objService = StaticApplicationContext.getObjRunService();
            ObjectDTO object = objService.getObjectById(SessionUtil.getSession(), obj_id);
            if (object == null) { throw new RuntimeException("根据对象Id ： " + this.getObj_id() + " 无法找到对应对象，此对象不存在"); }
            objDto = object;
        }
        return objDto;
    }

    public List<BalanceTypeElement> getElements()
    {
        if (elements == null || elements.isEmpty())
        {
            synchronized (elementGetLock)
            {
                ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
                Where where = new Where(new Eq[] { new Eq("balance_type_id", id) });
                OrderBy orderby = new OrderBy();
                orderby.add("", "element_id");
                // The select result replaces the list; if it is null or empty, the next call goes
                // back to the repository.
                elements = accessor.select(SessionUtil.getSession(), BalanceTypeElement.class, where, null);
            }
        }
        return elements;
    }

    public List<BalanceTypeField> getGroupFields()
    {
        if (fields == null || fields.isEmpty())
        {
            synchronized (fieldGetLock)
            {
                ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
                Where where = new Where(new Eq[] { new Eq("balance_type_id", id) });
                OrderBy orderby = new OrderBy();
                orderby.add("", "field_id");
                fields = accessor.select(SessionUtil.getSession(), BalanceTypeField.class, where, null);
            }
        }
        // The back-reference is set on every call, not only after a load, so fields stored through
        // setGroupFields also point at this instance.
        if (fields != null && fields.size() > 0)
        {
            for (BalanceTypeField f : fields)
            {
                f.setBalanceType(this);
            }
        }
        return fields;
    }

    /**
     * A non-empty list set here is kept without a query; an empty one is replaced on the next
     * getGroupFields call.
     */
    public void setGroupFields(List<BalanceTypeField> fields)
    {
        this.fields = fields;
    }

    public void setElements(List<BalanceTypeElement> elements)
    {
        this.elements = elements;
    }

    public long getParent_id()
    {
        return parent_id;
    }

    public void setParent_id(long parent_id)
    {
        this.parent_id = parent_id;
    }

    public int isIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

}
