/*
 * Overrides the link and time accessors of AbstractChainEntry so that one class can fill either of
 * two roles, picked by variant. Variant 0 keeps the primary pair of links in its own fields
 * nextOne and nextTwo. Variant 1 keeps the secondary pair in those same fields, reports the
 * secondary time as Long.MAX_VALUE and ignores writes to it. Every accessor outside a variant's
 * role falls through to the base class.
 */
package unnamed;

public final class ChainLink extends AbstractChainEntry {
    /**
     * Fixed at construction; only 0 and 1 get a branch of their own, and any other value sends
     * every accessor to the base class.
     */
    public final int variant;
    /**
     * nextOne and nextTwo back the primary links for variant 0 and the secondary links for variant
     * 1, never both at once.
     */
    public ChainEntry nextOne;
    public ChainEntry nextTwo;

    public ChainLink(int i) {
        super();
        this.variant = i;
    }

    private final void clearDelay(long j) {
    }

    @Override // unnamed.AbstractChainEntry
    public ChainEntry getPrimaryLinkTwo() {
        switch (this.variant) {
            case 0:
                return this.nextTwo;
            default:
                return super.getPrimaryLinkTwo();
        }
    }

    @Override // unnamed.AbstractChainEntry
    public long getSecondaryTime() {
        switch (this.variant) {
            case 1:
                return Long.MAX_VALUE;
            default:
                return super.getSecondaryTime();
        }
    }

    @Override // unnamed.AbstractChainEntry
    public void setSecondaryLinkTwo(ChainEntry entry) {
        switch (this.variant) {
            case 1:
                this.nextTwo = entry;
                return;
            default:
                super.setSecondaryLinkTwo(entry);
                return;
        }
    }

    @Override // unnamed.AbstractChainEntry
    public void setSecondaryLinkOne(ChainEntry entry) {
        switch (this.variant) {
            case 1:
                this.nextOne = entry;
                return;
            default:
                super.setSecondaryLinkOne(entry);
                return;
        }
    }

    @Override // unnamed.AbstractChainEntry
    public void setPrimaryLinkTwo(ChainEntry entry) {
        switch (this.variant) {
            case 0:
                this.nextTwo = entry;
                return;
            default:
                super.setPrimaryLinkTwo(entry);
                return;
        }
    }

    @Override // unnamed.AbstractChainEntry
    public ChainEntry getSecondaryLinkOne() {
        switch (this.variant) {
            case 1:
                return this.nextOne;
            default:
                return super.getSecondaryLinkOne();
        }
    }

    @Override // unnamed.AbstractChainEntry
    public void setSecondaryTime(long j) {
        switch (this.variant) {
            case 1:
                return;
            default:
                super.setSecondaryTime(j);
                return;
        }
    }

    @Override // unnamed.AbstractChainEntry
    public ChainEntry getPrimaryLinkOne() {
        // Variant 1 defers to the base class here, so its own nextOne is reachable only through
        // getSecondaryLinkOne.
        switch (this.variant) {
            case 0:
                return this.nextOne;
            default:
                return super.getPrimaryLinkOne();
        }
    }

    @Override // unnamed.AbstractChainEntry
    public void setPrimaryLinkOne(ChainEntry entry) {
        switch (this.variant) {
            case 0:
                this.nextOne = entry;
                return;
            default:
                super.setPrimaryLinkOne(entry);
                return;
        }
    }

    @Override // unnamed.AbstractChainEntry
    public ChainEntry getSecondaryLinkTwo() {
        switch (this.variant) {
            case 1:
                return this.nextTwo;
            default:
                return super.getSecondaryLinkTwo();
        }
    }
}
