package unnamed

import com.rb.rocketbook.model.SmartListItem

/**
 * A named subclass records SmartListItem as its generic superclass argument.
 */
class SmartListItemTypeToken : fh9<SmartListItem>()
