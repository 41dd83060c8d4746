package grp.pt.pb.common;

import java.util.List;

/**
 * Turns bills into their text form for the given bill type, either for a whole list or for a
 * single object.
 */
public interface IPbContentService {
	
	/**
	 * 根据凭证类型获取凭证
	 * @param billables
	 * @param billtype
	 * @return
	 */
	public List<String> writeList(List<?> billables,String billtype);
	
	/**
	 * 根据凭证类型获取凭证
	 * @param billables
	 * @param billtype
	 * @return
	 */
	public String writeObj(Object billables,String billtype) ;

}
