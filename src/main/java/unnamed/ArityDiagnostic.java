/*
 * Checks a function's value-parameter count against a fixed rule, either at least a given count or
 * exactly two, and carries a matching message.
 */
package unnamed;

public final class ArityDiagnostic extends DiagnosticBase {
  public final int mode;
  public final int requiredCount;

  public ArityDiagnostic(int requiredCount) {
    // The message adds "s" only when requiredCount exceeds 1, so 1 gives "must have at least 1
    // value parameter" and 3 ends in "parameters"; this constructor selects mode 0.
    super(StringBuilders.withNumber(requiredCount, "must have at least ", " value parameter").append(requiredCount > 1 ? "s" : "").toString(), 1);
    this.mode = 0;
    this.requiredCount = requiredCount;
  }

  @Override
  public boolean isApplicable(FunctionInfo function) {
    boolean result;
    // Mode 0 accepts a count greater than or equal to requiredCount; any other mode requires an
    // exact match.
    switch(this.mode) {
      case 0:
        if (function.getValueParameters().size() >= this.requiredCount) {
          result = true;
        } else {
          result = false;
        }

        return result;
      default:
        if (function.getValueParameters().size() == this.requiredCount) {
          result = true;
        } else {
          result = false;
        }

        return result;
    }
  }

  public ArityDiagnostic() {
    super("must have exactly 2 value parameters", 1);
    this.mode = 1;
    this.requiredCount = 2;
  }
}
