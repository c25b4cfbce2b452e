package unnamed

import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator

/** The folder-tree configuration base that the configuration screens extend: the decompiled TreeItemComparator. */
typealias BaseTreeDestinationFragment = TreeItemComparator
