package unnamed

/**
 * The app's log: every entry goes to each planted tree. Trees are planted by adding them to
 * [trees] and refreshing [treeArray] under the lock of [trees].
 */
object AppLog : AppLogger() {

    @JvmField
    val logger: AppLogger = this

    @JvmField
    val log: AppLogger = this

    @JvmField
    val trees = ArrayList<AppLogger>()

    @JvmField
    @Volatile
    var treeArray: Array<AppLogger> = emptyArray()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        for (tree in treeArray) {
            tree.log(priority, tag, message, t)
        }
    }
}
