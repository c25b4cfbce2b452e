/*
 * Resolves a barrier widget's single start node from edge nodes of the widgets it references, then
 * writes the result into the barrier's x or y. apply links the start node to one edge node per
 * included child (barrierType 0 horizontal start, 1 horizontal end, 2 vertical start, 3 vertical
 * end) and to the barrier's own run nodes on that axis. update then resolves the start node to the
 * smallest or largest linked value plus margin, and applyToWidget copies that value out. update
 * reads only start.targets, so it depends on apply having filled them first.
 */
package unnamed;

import java.util.ArrayList;

public final class BarrierRun extends LayoutRun {
    public BarrierRun(LayoutWidget widget) {
        super(widget);
    }

    @Override // unnamed.LayoutRun
    public final void update(LayoutDependency system) {
        BarrierWidget chain = (BarrierWidget) this.widget;
        int alignment = chain.barrierType;
        // min uses -1 to mean nothing seen yet, so the first target always replaces it; max starts
        // at 0.
        int max = 0;
        int min = -1;
        for (LayoutNode node : (ArrayList<LayoutNode>) this.start.targets) {
            int value = node.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // Types 0 and 2 take the smallest edge and the others the largest: with child values 10,
        // 30 and 20 and margin 5, type 0 resolves to 15 and type 1 to 35.
        if (alignment == 0 || alignment == 2) {
            this.start.resolve(min + chain.margin);
        } else {
            this.start.resolve(max + chain.margin);
        }
    }

    @Override // unnamed.LayoutRun
    public final void apply() {
        LayoutWidget widget = this.widget;
        if ((widget instanceof BarrierWidget)) {
            LayoutNode anchor = this.start;
            // The flag is set for every BarrierWidget; a barrierType outside 0 to 3 leaves the
            // node with this flag and no links at all.
            anchor.delegateToRun = true;
            BarrierWidget chain = (BarrierWidget) widget;
            int alignment = chain.barrierType;
            boolean isVisible = chain.allowsGoneWidget;
            int i = 0;
            if (alignment != 0) {
                if (alignment == 1) {
                    anchor.type = 5;
                    while (i < chain.widgetCount) {
                        LayoutWidget child = chain.widgets[i];
                        // Children with visibility 8 are linked only when allowsGoneWidget is set;
                        // a skipped child never takes part in the min or max.
                        if (isVisible || child.visibility != 8) {
                            LayoutNode streamMember = child.horizontalRun.end;
                            streamMember.dependencies.add(anchor);
                            anchor.targets.add(streamMember);
                        }
                        i++;
                    }
                    // The barrier's own run start and end on the same axis are tied to the anchor
                    // as well, with the links running the opposite way to the child links.
                    addDependency(this.widget.horizontalRun.start);
                    addDependency(this.widget.horizontalRun.end);
                    return;
                }
                if (alignment == 2) {
                    anchor.type = 6;
                    while (i < chain.widgetCount) {
                        LayoutWidget child2 = chain.widgets[i];
                        if (isVisible || child2.visibility != 8) {
                            LayoutNode streamMember2 = child2.verticalRun.start;
                            streamMember2.dependencies.add(anchor);
                            anchor.targets.add(streamMember2);
                        }
                        i++;
                    }
                    addDependency(this.widget.verticalRun.start);
                    addDependency(this.widget.verticalRun.end);
                    return;
                }
                if (alignment == 3) {
                    anchor.type = 7;
                    while (i < chain.widgetCount) {
                        LayoutWidget child3 = chain.widgets[i];
                        if (isVisible || child3.visibility != 8) {
                            LayoutNode streamMember3 = child3.verticalRun.end;
                            streamMember3.dependencies.add(anchor);
                            anchor.targets.add(streamMember3);
                        }
                        i++;
                    }
                    addDependency(this.widget.verticalRun.start);
                    addDependency(this.widget.verticalRun.end);
                    return;
                }
            } else {
                anchor.type = 4;
                while (i < chain.widgetCount) {
                    LayoutWidget child4 = chain.widgets[i];
                    if (isVisible || child4.visibility != 8) {
                        LayoutNode streamMember4 = child4.horizontalRun.start;
                        streamMember4.dependencies.add(anchor);
                        anchor.targets.add(streamMember4);
                    }
                    i++;
                }
                addDependency(this.widget.horizontalRun.start);
                addDependency(this.widget.horizontalRun.end);
            }
        }
    }

    @Override // unnamed.LayoutRun
    public final void applyToWidget() {
        LayoutWidget widget = this.widget;
        if ((widget instanceof BarrierWidget)) {
            int alignment = ((BarrierWidget) widget).barrierType;
            LayoutNode streamAnchor = this.start;
            // Types 0 and 1 were linked to horizontal nodes, so the value becomes x; types 2 and 3
            // give y.
            if (alignment == 0 || alignment == 1) {
                widget.x = streamAnchor.value;
            } else {
                widget.y = streamAnchor.value;
            }
        }
    }

    @Override // unnamed.LayoutRun
    public final void clear() {
        this.runGroup = null;
        this.start.clear();
    }

    @Override // unnamed.LayoutRun
    public final boolean supportsWrapComputation() {
        return false;
    }

    /**
     * The given node gets this run's start in its targets, and start records that node in its
     * dependencies.
     */
    public final void addDependency(LayoutNode anchor) {
        LayoutNode streamAnchor = this.start;
        streamAnchor.dependencies.add(anchor);
        anchor.targets.add(streamAnchor);
    }
}
