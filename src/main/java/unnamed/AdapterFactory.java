/*
 * Picks one of two ViewHolderContext sources by kind. Kind 1 pairs a TaggedComponent with
 * TaggedSource, and kind 0 pairs a RealmCompactionPolicy with CompactionSource.
 */
package unnamed;

public final class AdapterFactory implements ContentSourceFactory {
    /**
     * Built once in the constructor and shared by every source that create returns.
     */
    public final Object factory;
    public final int kind;

    public AdapterFactory(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                factory = new TaggedComponent(10);
                return;
            default:
                factory = new RealmCompactionPolicy((byte) 0, 17);
                return;
        }
    }

    @Override
    public final ViewHolderContext create(ServiceHub serviceHub) {
        int i = this.kind;
        Object obj = this.factory;
        switch (i) {
            case 0:
                return new CompactionSource((RealmCompactionPolicy) obj,
                    1);
            default:
                return new TaggedSource((TaggedComponent) obj);
        }
    }
}
