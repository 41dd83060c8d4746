/*
 * Wraps an ElementDTO, held in the inherited field t, as a TreeModel node. It reports ids and
 * parent ids as strings, treats level 1 as root, and renders a node and its children as JSON.
 * Rendering recurses through childrenList, so a whole subtree is written from a single root call.
 */
package grp.pt.common.model;

import grp.exinterface.common.TreeModel;
import grp.pt.util.ListUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ElementDTOTreeModel extends TreeModel<ElementDTO>{

	@Override
	public String getId() {
		// Converts the numeric id to a string, so 42 becomes "42" for the tree's string-keyed
		// matching.
		return String.valueOf(t.getId());
	}

	@Override
	public String getParentId() {
		return String.valueOf(t.getParent_id());
	}

	@Override
	public boolean isRoot() {
		// Root is decided by level alone: a level-1 node counts as root whatever its parent_id
		// holds.
		if(1 == t.getLevel_num())
			return true;
		else 
			return false;
	}

	@Override
	public String toJsonString() {
		JSONObject jObject = new JSONObject();
		jObject.put("id", t.getId());
		jObject.put("code", t.getCode());
		jObject.put("name", t.getName());
		jObject.put("start_date", String.valueOf(t.getStart_date()));
		jObject.put("end_date", String.valueOf(t.getEnd_date()));
		jObject.put("is_deleted", t.getIs_deleted());
		jObject.put("parent_id", String.valueOf(t.getParent_id()));
		// Every node is marked expanded, so a consumer shows the full tree open.
		jObject.put("expanded", true);
		// A node with no children gets leaf true and no children key, and the method returns
		// early.
		if(ListUtils.isEmpty(childrenList)){
			jObject.put("leaf", true);
			return jObject.toString();
		}
		
		JSONArray jsonArray = new JSONArray();
		// Each child renders itself with its own toJsonString, so the walk goes depth-first
		// through the whole subtree.
		for (@SuppressWarnings("rawtypes") TreeModel treeModel : childrenList) {
			jsonArray.add(treeModel.toJsonString());
		}
		jObject.put("children", jsonArray.toString());
		return jObject.toString();
	}
	
}
