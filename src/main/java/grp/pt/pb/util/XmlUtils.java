/*
 * Builds and reads dom4j XML documents from slash-separated element paths. The builders compare a
 * path's names with the elements already in the tree, reuse the part that already exists, and
 * append the rest as nested elements, with the value as the text of the last one. The
 * three-argument createXMLByXPath also starts a new repeated group when the full path already
 * exists. readAp parses a reply message and flattens its leaf elements into a
 * "name:text&name:text" string. The isSameOfName, hasElement and getLastEle helpers do the tree
 * matching that the builders rely on.
 */
package grp.pt.pb.util;

import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtils {
	
	private static Logger logger = Logger.getLogger(XmlUtils.class);
	
	/**
	 * 创建 dom4j Document对象
	 * @param rootName
	 * @param srvName
	 * @return
	 */
	public static Document createDocument(String rootName,String srvName){
		Document document = DocumentHelper.createDocument();  
		document.setXMLEncoding("GBK");
		Element root = document.addElement(rootName); 
		document.setRootElement(root);
		root.setText("");
		return document;
	}
	
	/**
	 * 获取根节点. 
	 * @param document
	 * @return
	 */
	public static Element getRootElement(Document document){
		if(document == null) return null;
		return document.getRootElement();
	}
	
	/**
	 * 获取请求xml报文. 
	 * @param document
	 * @return
	 * @throws Exception
	 */
	public static String document2String(Document document)throws Exception{
		return document.asXML();
	}
	
	/**
	 * Treats nd as an Element and appends the path under it. The path is relative to nd, and its
	 * names are matched against every descendant of nd, at any depth, by the list-based
	 * isSameOfName. With no match, the whole chain is created. Otherwise the new names are added
	 * below the first element at the matched relative prefix.
	 */
	public static Node createXMLByXPath(Document document,Node nd,String path, String value, Properties attrs) {
		Element e = (Element)nd;
		String[] strs = path.split("/");
		Element ele = null;
		List<Element> list = e.selectNodes("descendant::*");
		int location = isSameOfName(strs,list);
		if(location==-1){
			if(strs.length>1){
				ele = e.addElement(strs[0]);		
				for(int i=1;i<strs.length;i++){
					if(i<strs.length-1){
						ele = ele.addElement(strs[i]);
					}
					if(i==strs.length-1)
						ele.addElement(strs[strs.length-1]).setText(value);
				}
			}else{
				e.addElement(strs[0]).setText(value);
			}
		}else{			
			// Builds a relative XPath from the matched prefix, so names [A,B,C] with location 1
			// give "A/B".
			String name = "";
			for(int i=0;i<location+1;i++){
				if(i==0)
					name = strs[0];
				else
					name = name+"/"+strs[i];
			}			
			Element el = (Element)e.selectSingleNode(name);
			Element em = null;
			// Counts the names still to be created, so [A,B,C,D] with location 1 gives 2: C is
			// added under B, then D under C with the value.
			int last = strs.length-location-1;
			if(last>1){
				em = el.addElement(strs[location+1]);
				for(int i=location+2;i<strs.length;i++){
					if(i<strs.length-1){
						em = em.addElement(strs[i]);
					}
					if(i==strs.length-1)
						em.addElement(strs[strs.length-1]).setText(value);
				}				
			}else{
				el.addElement(strs[location+1]).setText(value);
			}
		}
		return e;
	}
	
	public static void main(String[] args) throws Exception {
		String now = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
		Document document = DocumentHelper.createDocument();  
		document.setXMLEncoding("cp936");
		
		createXMLByXPath(document, "/ap/MsgType", "01");
		createXMLByXPath(document, "/ap/ReqDate", now.substring(0,8));
		createXMLByXPath(document, "/ap/ReqTime", now.substring(8));
		createXMLByXPath(document, "/ap/ReqId", "10000002");
		createXMLByXPath(document, "/ap/ReqSeqNo","");                   //登记簿号
		createXMLByXPath(document, "/ap/ReqType","10");
		createXMLByXPath(document, "/ap/Tulip/ABIS/no","");
		createXMLByXPath(document, "/ap/Tulip/ABIS/终端号","");
		createXMLByXPath(document, "/ap/Tulip/ABIS/行号","1025");
		createXMLByXPath(document, "/ap/Tulip/ABIS/省市代码","29");
		
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP标识","FAP");
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP业务区域","0");
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP节点","00000");
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP财政帐号","123");
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP功能号","981p");
		createXMLByXPath(document, "/ap/Tulip/财政一体化集中支付/FAP实时标记","0");
		
		System.out.println("Tulip请求报文："+document.getRootElement().asXML());
		System.out.println(document.getRootElement().asXML().getBytes().length);
		System.out.println("Tulip请求报文："+document.asXML());
	}
	
	/**
	 * Trims the message and applies the fixed substring replacements in order before parsing. A
	 * parse failure becomes a CommonException that carries the parser's message.
	 */
	public static String readAp(String msg)  {
		String returnStr = "";
		Document document = null;
		String in1;
		try {
			in1 = StringUtil.replace(msg.trim(), "94帐号", "ts帐号");
			String in2 = StringUtil.replace(in1.trim(), "94帐号省市代码", "ts帐号省市代码");
			String in3 = StringUtil.replace(in2.trim(), "CMP2", "CMPts");
			String in = StringUtil.replace(in3.trim(), "$$", "ss");
			SAXReader reader = new SAXReader();
			// Any external entity or DTD reference is resolved to empty content instead of being
			// loaded.
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = reader.read(new StringReader(in));
		} catch (DocumentException e) {
			throw new CommonException("", "回执报文格式错误，原因："+e.getMessage());
		}
		Element root = document.getRootElement();		
		// Collects descendants in document order. Only elements without child elements are output,
		// so <ap><A>1</A><B><C>2</C></B></ap> gives "A:1&C:2". The last descendant in document
		// order is always such a leaf, so the string never ends with "&". A root with no children
		// gives "".
		List<Element> list = root.selectNodes("descendant::*");
		for(int i=0;i<list.size();i++){
			Element e = list.get(i);
			if(hasChildElement(e)){
				if(i==list.size()-1)
					returnStr = returnStr+(e.getName()+":"+e.getText());
				else
					returnStr = returnStr+(e.getName()+":"+e.getText()+"&");
			}
		}
		return returnStr;
	}
	
	/**
	 * Despite its name, this returns true only when e has no descendant elements, which makes it a
	 * leaf test.
	 */
	public static boolean hasChildElement(Element e){
		List<Element> list = e.selectNodes("descendant::*");
		if(list.size()>0)
			return false;
		return true;
	}
	
	/**
	 * Runs the same matching and appending steps as the Node-based createXMLByXPath, but works
	 * directly on an Element.
	 */
	public static Element creatEle(Element e,String path, String value){
		String[] strs = path.split("/");
		Element ele = null;
		List<Element> list = e.selectNodes("descendant::*");
		int location = isSameOfName(strs,list);
		if(location==-1){
			if(strs.length>1){
				ele = e.addElement(strs[0]);		
				for(int i=1;i<strs.length;i++){
					if(i<strs.length-1){
						ele = ele.addElement(strs[i]);
					}
					if(i==strs.length-1)
						ele.addElement(strs[strs.length-1]).setText(value);
				}
			}else{
				e.addElement(strs[0]).setText(value);
			}
		}else{			
			String name = "";
			for(int i=0;i<location+1;i++){
				if(i==0)
					name = strs[0];
				else
					name = name+"/"+strs[i];
			}			
			Element el = (Element)e.selectSingleNode(name);
			Element em = null;
			int last = strs.length-location-1;
			if(last>1){
				em = el.addElement(strs[location+1]);
				for(int i=location+2;i<strs.length;i++){
					if(i<strs.length-1){
						em = em.addElement(strs[i]);
					}
					if(i==strs.length-1)
						em.addElement(strs[strs.length-1]).setText(value);
				}				
			}else{
				el.addElement(strs[location+1]).setText(value);
			}
		}
		return e;
	}
	
	/**
	 * Expects an absolute path such as "/ap/MsgType". A null value is stored as empty text.
	 */
	public static Document createXMLByXPath(Document document, String path, String value) {
		if(value == null) value = "";
		// Drops the first character, assumed to be "/", so "/ap/MsgType" splits into [ap,
		// MsgType].
		path = path.substring(1);
		String[] strs = path.split("/");
		Element root = document.getRootElement();
		Element e1 = null;
		
		// On an empty document, the first name becomes the root and the last name gets the value.
		// A one-name path therefore creates a root with no text.
		if(root == null){
			for(int i=0;i<strs.length;i++){
				if(i==0){
					document.setRootElement(document.addElement(strs[i]));
					root = document.getRootElement();
					e1 = root;
				}else{ 
					if(i==strs.length-1){
						e1.addElement(strs[i]).setText(value);
					}else{
						e1 = e1.addElement(strs[i]);
					}
				}
			}
		}else{
			Element e = root; 
			// Finds the deepest index whose absolute prefix "/n0/.../ni" already exists. After
			// /ap/MsgType, the path /ap/Tulip/ABIS/no gives 0.
			int location = isSameOfName(strs,e);
			// The full path already exists. getLastEle picks the first /root/strs[1] group that
			// has no element with the last name, and the loop walks or creates the levels inside
			// it. That group's subtree lacks the last name, so the final step always adds the leaf
			// with the value.
			if(strs.length>2&&location==strs.length-1&&getLastEle(root,strs[1],strs[strs.length-1])!=null){
				e = getLastEle(root,strs[1],strs[strs.length-1]);
				for(int i=2;i<strs.length;i++){
					 if(hasElement(strs[i],e)&&e.selectSingleNode(strs[i])!=null){
						e = (Element)e.selectSingleNode(strs[i]);
					}else{
						if(i<strs.length-1){    					
	    					e = e.addElement(strs[i]);
	    				}
	    				if(i==strs.length-1){
	    					e.addElement(strs[i]).setText(value);
	    				}
					}
				}				
			}else if(strs.length>2&&location==strs.length-1&&getLastEle(root,strs[1],strs[strs.length-1])==null){
				// Every strs[1] group already has the last name, so a new group chain is appended
				// under the root. Repeating /ap/Tulip/ABIS/no therefore adds a second Tulip.
				for(int i=1;i<strs.length;i++){
					if(i<strs.length-1){    					
    					e = e.addElement(strs[i]);
    				}
    				if(i==strs.length-1){
    					e.addElement(strs[i]).setText(value);
    				}
				}
			}else{
				// Handles a partial match. For "/ap/Tulip/ABIS/行号" with ap, Tulip and ABIS
				// present, location is 2, name is "/ap/Tulip/ABIS" and last is 1, so one leaf is
				// added to the first ABIS.
				String name = "";
				for(int i=0;i<location+1;i++){
					name = name+"/"+strs[i];
				}			
				Element el = (Element)e.selectSingleNode(name);
				Element em = null;
				int last = strs.length-location-1;
				if(last>1){
					em = el.addElement(strs[location+1]);
					for(int i=location+2;i<strs.length;i++){
						if(i<strs.length-1){
							em = em.addElement(strs[i]);
						}
						if(i==strs.length-1)
							em.addElement(strs[strs.length-1]).setText(value);
					}				
				}else{
					el.addElement(strs[location+1]).setText(value);
				}	
			}
		}
		return document;
	}
	
	/**
	 * 获取最后一个一级目录（firstName） & 二级目录（lastName）地址
	 * return Element
	 */
	public static Element getLastEle(Element root, String firstName, String lastName){		
		// Selects each child of the root named firstName, in document order. It returns the first
		// one with no element named lastName in its subtree, or null if every one has it.
		List<Element> list = root.selectNodes("/"+root.getName()+"/"+firstName);
		for(Element e:list){
			if(hasElement(lastName, e)){
				continue;
			}else{
				return e;
			}
		}
		return null;
	}
	
	/**
	 * 判断是该节点下是否有id节点
	 * @param id 节点名称
	 * @param e 某个节点
	 */
	public static boolean hasElement(String id, Element e) 
	{
		// The self axis is included, so an element whose own name equals id also counts.
		List<Element> list = e.selectNodes("descendant-or-self::*");
		for(int j=0;j<list.size();j++){
			if(id.equals(list.get(j).getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * 返回names从根开始逐级连续存在的最后一级下标，不存在返回-1
	 * @param names 各级节点名称
	 * @param e 某个节点
	 */
	public static int isSameOfName(String[] names, Element e) 
	{
		// Walks absolute paths from the document root, one name at a time, and stops at the first
		// missing level. It returns -1 when names[0] is not the root's name.
		int location = -1;
		Element el = e;
		String name = "";
		for(int i=0;i<names.length;i++){
			if(hasElement(names[i],el)&&el.selectSingleNode(name+"/"+names[i])!=null){
				name = name+"/"+names[i];
				el = (Element)el.selectSingleNode(name);
				location = i;
			}else{
				break;
			}
		}		
		return location;
	}
	
	public static int isSameOfName(String[] names, List<Element> list) 
	{
		// Records, for each name, its index if any listed element has that name anywhere, and -1
		// otherwise. It then returns the index just before the first miss after position 0: for
		// [a,b,c] with only a and b present, the records are [0,1,-1], giving 1. A missing first
		// name gives -1.
		int location = -1;
		List<Integer> locaList = new ArrayList<Integer>();
		for(int i=0;i<names.length;i++){
			for(int j=0;j<list.size();j++){
				if(names[i].equals(list.get(j).getName()))
					location = i;
			}		
			locaList.add(location);
			location = -1;
		}		
		for(int i=0;i<locaList.size();i++){
			if(i>0){
				if(locaList.get(i)==-1){
					location =  locaList.get(i-1);
					break;
				}
			}else{
				location =  locaList.get(i);
			}
		}
		return location;
	}
	
	public static boolean hasElement(String id, List<Element> list) 
	{
		for(int j=0;j<list.size();j++){
			if(id.equals(list.get(j).getName()))
				return true;
		}		
		return false;
	}
	
	
}
