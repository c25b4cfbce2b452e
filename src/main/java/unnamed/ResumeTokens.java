/*
 * Holds one shared id constant, RESUME_TOKEN, created when the class loads.
 */
package unnamed;

public abstract class ResumeTokens {
  public static final id resumeToken = new id("RESUME_TOKEN", 6);
}
