/*
 * Key provider that always reports the fixed tag "DEF" and marks itself as the default.
 */
package unnamed;

public final class DefaultTag implements KeyProvider {
  public static final Logger LOGGER = LoggerFactory.getLogger(DefaultTag.class);
  public int value;

  @Override
  public final String getTag() {
    return "DEF";
  }

  @Override
  public final boolean isDefault() {
    return true;
  }
}
