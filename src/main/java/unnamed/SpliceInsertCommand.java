/*
 * Immutable splice-insert command that holds two timing values and a component list.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.List;

public final class SpliceInsertCommand extends SpliceCommand {

  public final long programSplicePts;
  public final long programSplicePlaybackPositionUs;
  public final List components;

  public SpliceInsertCommand(long programSplicePts, long componentSpliceStartPlaybackPositionUs, List components) {
    this.programSplicePts = programSplicePts;
    this.programSplicePlaybackPositionUs = componentSpliceStartPlaybackPositionUs;
    // The caller's list is wrapped in a read-only view rather than copied.
    this.components = DesugarCollections.unmodifiableList(components);
  }

  @Override
  public String toString() {
    // The text includes only the two timing values, never the components. StringConcat adds the
    // position and the closing brace.
    return StringConcat.appendAndBuild(new StringBuilder("SCTE-35 SpliceInsertCommand { programSplicePts=")
        .append(programSplicePts).append(", programSplicePlaybackPositionUs= "),
        programSplicePlaybackPositionUs, " }");
  }
}
