package com.rb.rocketbook.ui.home.destinations.configuration

import unnamed.TreeItem

/** Adds a loaded item under its parent in the folder tree (the base's relinkItem). */
object TreeItems {
    @JvmStatic
    fun addChild(parent: TreeItem, item: TreeItem) = TreeItemComparator.relinkItem(parent, item)
}
