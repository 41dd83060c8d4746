/*
 * Serializes objects, maps and lists of maps to JSON text with one shared CustomObjectMapper. Each
 * method builds a new generator over a StringWriter, writes the value, closes the generator and
 * returns the collected text. A null argument never reaches the mapper, and no exception from
 * writing propagates: the stack trace is printed and an empty object "{}" is returned instead.
 */
package grp.pt.pb.util;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

public class JstlUtils {

    private static final ObjectMapper mapper = new CustomObjectMapper();

    public static String objToJson(Object obj) {
        if (obj != null) {
            try {
                StringWriter writer = new StringWriter();
                JsonGenerator gen = new JsonFactory().createJsonGenerator(writer);
                mapper.writeValue(gen, obj);
                // Closing the generator pushes its buffered output into the writer; reading the
                // writer before this could return incomplete JSON.
                gen.close();
                String json = writer.toString();
                writer.close();
                return json;
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                return "{}";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "{}";
            }
        } else {
            return "{}";
        }
    }

    public static String mapToJson(Map<String, Object> map) {
        if (map != null) {
            try {
                StringWriter writer = new StringWriter();
                JsonGenerator gen = new JsonFactory().createJsonGenerator(writer);
                mapper.writeValue(gen, map);
                gen.close();
                String json = writer.toString();
                writer.close();
                return json;
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                return "{}";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "{}";
            }
        } else {
            return "{}";
        }
    }

    /**
     * Unlike the other two methods, the fallback here is "[]", so a caller expecting an array
     * still gets one on null input or failure.
     */
    public static String listToJson(List<Map<String, Object>> list) {
        if (list != null) {
            try {
                StringWriter writer = new StringWriter();
                JsonGenerator gen = new JsonFactory().createJsonGenerator(writer);
                mapper.writeValue(gen, list);
                gen.close();
                String json = writer.toString();
                writer.close();
                return json;
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                return "[]";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "[]";
            }
        } else {
            return "[]";
        }
    }
}
