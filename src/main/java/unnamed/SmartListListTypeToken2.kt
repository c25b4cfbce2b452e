package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps List<SmartList>, element type included, readable at runtime.
 */
public class SmartListListTypeToken2 : fh9<List<SmartList>>()
