/*
 * An XmlWebApplicationContext subclass that adds no members and changes no behavior.
 */
package grp.pt.util.spring;

import org.springframework.web.context.support.XmlWebApplicationContext;

public class QuietWebXmlApplicationContext extends XmlWebApplicationContext {
}
