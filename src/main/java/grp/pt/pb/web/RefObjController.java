/*
 * Maintains field-mapping objects and their mapped fields. Mapping objects are listed per region
 * code sorted by mapping code, saved as a delete-then-insert inside a new transaction, and deleted
 * by business type and region. Field lists posted as JSON are renumbered by sortField, which gives
 * each field a fresh UUID id, the target reflect_id and a 1-based order, before they too are
 * replaced in one transaction. Request bodies arrive as JSON strings in parameters and are parsed
 * with the shared Jackson mapper.
 */
package grp.pt.pb.web;

import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 字段映射对象及映射字段的维护
 * 
 *
 */
@Controller
public class RefObjController{
    private static Logger log=Logger.getLogger(RefObjController.class);
	@Autowired
	private IRefObjService refObjService;
	
	@Autowired
	private ISmalTrans smallTrans;
	
	/**
	 * A single static ObjectMapper is shared by all requests; Jackson's ObjectMapper may be shared
	 * once configured, and it is never reconfigured here.
	 */
	private static ObjectMapper mapper=new ObjectMapper();
	/**
	 * 按行政区划编码加载映射对象，并按映射编码排序
	 * @param req
	 * @param resp
	 * @return
	 */
	@RequestMapping("/loadRefelctObject.do")
	public Object loadRefelctObject(HttpServletRequest req,HttpServletResponse resp){
		resp.setContentType("text/xml;charset=UTF-8");
		PrintWriter writer;
		try {
			writer = resp.getWriter();
			String admdiv_code = req.getParameter("admdiv_code");
			// A blank region code throws a RuntimeException that the IOException handler below
			// does not catch, so it leaves the method.
			if(!StringUtil.isNotEmpty(admdiv_code))throw new RuntimeException("行政区划为空");
			List<ReflectObjectDTO> refObjList=refObjService.loadReflectObject(admdiv_code);
			// A null or empty result writes nothing, leaving an empty body.
			if (ListUtils.isNotEmpty(refObjList)) {
				// Sorts ascending by String.compareTo on the mapping code, which is lexicographic:
				// "10" comes before "9".
				Collections.sort(refObjList, new  Comparator<ReflectObjectDTO>() {
					@Override
					public int compare(ReflectObjectDTO r1, ReflectObjectDTO r2) {
						return r1.getReflect_code().compareTo(r2.getReflect_code());
					}
				});
				JSONArray jsonArray = JSONArray.fromObject(refObjList);
				writer.write(jsonArray.toString());
			}
		} catch (IOException e) {
			log.info("获取writer流对象时出错"+e);
			e.printStackTrace();
		}	
		return null;
	}

	/**
	 * 添加,更新一个凭证映射类型
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/updateReflectObject.do")
	public Object updateFieldMapping(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer = response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			// The status parameter is a JSON array of mapping objects.
			final List<ReflectObjectDTO> status = mapper.readValue(request.getParameter("status"),new TypeReference<List<ReflectObjectDTO>>() {});
			final String option = request.getParameter("option");
			for(ReflectObjectDTO r:status){
				if(StringUtil.isEmpty(r.getReflect_id())){
					// A missing id is built by concatenating region code and mapping code, for
					// example "130000" and "01" give "13000001".
					r.setReflect_id(r.getAdmdiv_code()+r.getReflect_code());
				}
			}
			//添加时先查询该凭证类型的映射对象是否存在,如果存在则不让继续添加
			List<ReflectObjectDTO> list = refObjService.loadReflectObjectById(status.get(0).getReflect_id());
			// The duplicate check applies only when option is "add"; any other option value goes
			// on to the replace below.
			if(ListUtils.isNotEmpty(list)&&option.equals("add")){
				response.setStatus(417);
				writer.write("该凭证类型的字段映射对象已经存在，不能进行添加操作！");
				return null;
			}
			// Deleting and then inserting the same rows inside one new transaction makes both add
			// and update a full replace that is kept or rolled back together.
			smallTrans.newTransExecute(new ISmallTransService() {				
				@Override
				public void doExecute() throws Exception {
					refObjService.batchDeleteObject(status);
					refObjService.batchInsertObject(status);
				}
			});
			writer.write("保存成功！");		
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除凭证类型的映射对象
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/deleteReflectObject.do")
	public Object deleteFieldMapping(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer=null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer=response.getWriter();
			Session sc = (Session) request.getSession().getAttribute("session");
			List<ReflectObjectDTO> status = mapper.readValue(request.getParameter("status"),new TypeReference<List<ReflectObjectDTO>>() {});
			final ReflectObjectDTO reflectObject = status.get(0);
			// Deletion is keyed by the first element's business type id and region code.
			refObjService.delReflectObject(sc,reflectObject.getBiz_type_id(),true,reflectObject.getAdmdiv_code());
			writer.write("删除成功！");
		} catch (RuntimeException e) {
			e.printStackTrace();
			response.setStatus(417);
			writer.write("删除失败,原因:"+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存字段配置
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/saveReflectField.do")
	public Object saveReflectField(HttpServletRequest request,HttpServletResponse response){
		PrintWriter writer=null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			writer=response.getWriter();
			String refelctField = request.getParameter("refelctField");
			String refelctFieldDetail = request.getParameter("refelctFieldDetail");
			String reflect_id = request.getParameter("reflect_id");
			final List<ReflectDetailDTO> refelctFieldList = mapper.readValue(refelctField,new TypeReference<List<ReflectDetailDTO>>() {});
			final List<ReflectDetailDTO> refelctFieldDetailList = mapper.readValue(refelctFieldDetail,new TypeReference<List<ReflectDetailDTO>>() {});
			// When both posted lists are empty, every field of reflect_id is deleted, and this
			// call is not wrapped in a transaction.
			if(ListUtils.isEmpty(refelctFieldList)&&ListUtils.isEmpty(refelctFieldDetailList)){
				refObjService.deleteReflectFiled(reflect_id);
			}else{//字段id用uuid重新生成，确保生成的id不会重复
				// Both lists are renumbered before the transaction, so ids and orders are fixed
				// before any delete or insert runs.
				sortField(refelctFieldList,reflect_id);
				sortField(refelctFieldDetailList,reflect_id);
				smallTrans.newTransExecute(new ISmallTransService() {
					
					@Override
					public void doExecute() throws Exception {
						// Each non-empty list is replaced by delete-then-insert; both replacements
						// share one transaction.
						if(ListUtils.isNotEmpty(refelctFieldList)){
							refObjService.batchDeleteField(refelctFieldList);
							refObjService.batchInsertField(refelctFieldList);
						}
						if(ListUtils.isNotEmpty(refelctFieldDetailList)){
							refObjService.batchDeleteField(refelctFieldDetailList);
							refObjService.batchInsertField(refelctFieldDetailList);
						}
					}
				});
			}
			writer.write("保存成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(417);
			if(writer!=null){
				// Any failure of this save, including parse errors, is reported with the text
				// "删除失败!".
				writer.write("删除失败!");
			}
		}
		return null;
	}
	
	/**
	 * 重新给字段设置field_id和排序
	 * @param list
	 * @param reflect_id
	 */
	public void sortField(List<ReflectDetailDTO> list,String reflect_id){
		// Mutates the list in place: each item gets a new random UUID as field_id, reflect_id is
		// overwritten only when the given one is non-empty, and order follows list position from
		// 1, so three items get orders 1, 2 and 3.
		for (int i = 0; i < list.size(); i++) {
			ReflectDetailDTO d = list.get(i);
			d.setField_id(UUID.randomUUID().toString());
			if(StringUtil.isNotEmpty(reflect_id)){
				d.setReflect_id(reflect_id);
			}
			d.setField_order(i+1);
		}
	}	
}
