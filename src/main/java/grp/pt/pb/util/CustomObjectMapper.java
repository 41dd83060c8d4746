/*
 * A Jackson 1.x ObjectMapper for the pages. Each instance gets its own date format, set once in
 * the constructor.
 */
package grp.pt.pb.util;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * 页面用的 JSON 转换：日期写成 yyyy-MM-dd HH:mm:ss 文本，而非毫秒数。
 */
public class CustomObjectMapper extends ObjectMapper {

	public CustomObjectMapper() {
		configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
		setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}
}
