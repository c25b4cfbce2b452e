package unnamed

import com.rb.rocketbook.model.SmartListItem
import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records SmartListItem as its generic superclass argument.
 */
class SmartListItemTypeToken : fh9<SmartListItem>()
