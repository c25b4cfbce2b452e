/*
 * Wraps one of two payloads, with kind recording which: 0 for a BindingVariant, 1 for a
 * MultiActionFunction.
 */
package unnamed;

public final class VariantHolder {
    public final Object value;
    public final int kind;

    public VariantHolder(BindingVariant binding) {
        this.kind = 0;
        this.value = binding;
    }

    public VariantHolder(MultiActionFunction logEvent) {
        this.kind = 1;
        this.value = logEvent;
    }
}
