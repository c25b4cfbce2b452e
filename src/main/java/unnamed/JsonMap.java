/*
 * Serializes any Map as a JSON object into a writer. A null map becomes the literal null, and
 * entries follow the map's own iteration order.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class JsonMap extends HashMap implements Map, JsonSerializable, JsonWritable {

  public static void writeJsonMap(Map map, StringWriter writer) throws IOException {
    if (map == null) {
      writer.write("null");
      return;
    }
    Iterator iterator = map.entrySet().iterator();
    writer.write('{');

    // first is true only on the first pass, so a comma goes before every entry but the first, and
    // an empty map yields {}.
    for (boolean first = true; iterator.hasNext(); first = false) {
      if (!first)
        writer.write(',');

      Map.Entry entry = (Map.Entry) iterator.next();
      writer.write('"');
      // Keys of any type become strings through String.valueOf and are escaped, so a null key is
      // written as "null".
      writer.write(CommonViewUtils.escapeJson(String.valueOf(entry.getKey())));
      writer.write('"');
      writer.write(':');
      CommonViewUtils.writeJsonValue(entry.getValue(), writer);
    }

    writer.write('}');
  }
}
