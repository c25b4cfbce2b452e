/*
 * Immutable value holder for one nullable Integer. equals, hashCode and toString all depend only
 * on that field, so two contexts with equal ids, or with both ids null, compare and hash the same.
 */
package unnamed;

public final class ExternalPRequestContext extends RequestContext {

    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(obj instanceof ExternalPRequestContext) {
            ExternalPRequestContext that = (ExternalPRequestContext) obj;
            return (originAssociatedProductId == null) ?  (that.originAssociatedProductId == null) : originAssociatedProductId.equals(that.originAssociatedProductId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XORs the id's hash with 1000003. A null id therefore hashes to 1000003, which matches
        // equals treating two null ids as equal.
        return ((originAssociatedProductId == null) ? 0 :  originAssociatedProductId.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + originAssociatedProductId + "}";
    }
}
