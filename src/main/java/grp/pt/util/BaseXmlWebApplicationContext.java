package grp.pt.util;

import grp.pt.util.spring.QuietWebXmlApplicationContext;

/**
 * 基础配置文件容器，用于和xml集合
 * 
 */
public class BaseXmlWebApplicationContext extends QuietWebXmlApplicationContext{

}
