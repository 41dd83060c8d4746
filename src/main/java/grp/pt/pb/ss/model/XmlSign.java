package grp.pt.pb.ss.model;

/**
 * 公用
 */
public class XmlSign {
}
