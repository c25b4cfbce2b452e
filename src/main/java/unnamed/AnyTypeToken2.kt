/*
 * Gson type token capturing Any, so JSON parses without a fixed model class.
 */
package unnamed

import com.google.gson.reflect.TypeToken

public class AnyTypeToken2 : TypeToken<Any>()
