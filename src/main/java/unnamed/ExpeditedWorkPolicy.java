/*
 * Names two ways to handle expedited work: run it as non-expedited, or drop it.
 */
package unnamed;

public enum ExpeditedWorkPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST;

    ExpeditedWorkPolicy() {
    }
}
