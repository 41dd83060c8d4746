/*
 * Turns a flat list of items into a forest of TreeModel nodes. getTreeList wraps each item in a
 * fresh node of the template's class and indexes the nodes by id. It then attaches each node to
 * the node whose id equals its parent id and returns the nodes that report themselves as roots.
 * main runs it on two empty lists with anonymous node types.
 */
package grp.pt.pb.util;

import grp.exinterface.common.TreeModel;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.model.ParameterDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树型结构转换工具类
 */
public class TreeCon<T> {

    /**
     * 树型结构画
     *
     * @param cList
     * @param c
     * @return
     */
    public List<? extends TreeModel> getTreeList(List<T> cList, TreeModel<? super T> c) {
        try {
            List<TreeModel> treeList = new ArrayList();
            Map<String, TreeModel> treeMap = new HashMap();
            for (T t : cList) {
                // The template only supplies a class: a new node is created through its
                // no-argument constructor for every item, and if creation fails the method returns
                // null.
                TreeModel o = (TreeModel) c.getClass().newInstance();
                o.setCurrent(t);
                treeList.add(o);
                // With duplicate ids the later node replaces the earlier one in the map, so
                // children attach to the later node while both stay in the list.
                treeMap.put(o.getId(), o);
            }
            for (TreeModel tm : treeList) {
                // Items with ids 1 and 2, where 2 has parent 1, make node 2 a child of node 1; a
                // parent id that matches no item leaves the node unattached.
                TreeModel parenttmdel = treeMap.get(tm.getParentId());
                if (parenttmdel == null) {
                    continue;
                }
                parenttmdel.addChild(tm);
            }
            List returnList = new ArrayList();
            for (TreeModel tm : treeList) {
                // Roots are decided by each node's own isRoot, not by a missing parent, so an
                // unattached node that is not a root is left out of the result.
                if (tm.isRoot()) {
                    returnList.add(tm);
                }
            }
            return returnList;
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    /**
     * Both calls pass empty lists, so no node is created and each call returns an empty list.
     */
    public static void main(String[] args) {
        TreeCon<ParameterDTO> pt = new TreeCon();
        List<ParameterDTO> list = new ArrayList();
        pt.getTreeList(list, new TreeModel() {
            private ParameterDTO dto;

            @Override
            public String getId() {
                return String.valueOf(dto.getPara_id());
            }

            @Override
            public String getParentId() {
                return String.valueOf(dto.getParent_id());
            }

            @Override
            public boolean isRoot() {
                return false;
            }

            @Override
            public String toJsonString() {
                return null;
            }
        });
        List<ElementDTO> dtoList = new ArrayList<ElementDTO>();
        TreeCon<ElementDTO> ft = new TreeCon<ElementDTO>();

        ft.getTreeList(dtoList, new TreeModel<ElementDTO>() {
            @Override
            public String getId() {
                return String.valueOf(t.getId());
            }

            @Override
            public String getParentId() {
                return String.valueOf(t.getParent_id());
            }

            @Override
            public boolean isRoot() {
                if (String.valueOf(t.getParent_id()).equals("0")) {
                    return true;
                }
                return false;
            }

            @Override
            public String toJsonString() {
                return null;
            }
        });
    }
}
