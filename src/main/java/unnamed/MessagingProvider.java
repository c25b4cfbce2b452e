/*
 * Two messaging provider values: UNKNOWN and ANDROID_FIREBASE.
 */
package unnamed;

public enum MessagingProvider {
   UNKNOWN,
   ANDROID_FIREBASE;
}
