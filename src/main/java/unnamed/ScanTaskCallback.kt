/*
 * Interface that extends TaskCallback without adding any members of its own.
 */
package unnamed

interface ScanTaskCallback: TaskCallback
