/*
 * Writes strings to its output: through the base writer's write when allowDuplicates is set, or
 * straight to the FactoryHolder's writeRaw when it is not.
 */
package unnamed;

public final class FilteringWriter extends WriterBase {

    public final boolean allowDuplicates;

    public FilteringWriter(FactoryHolder factoryHolder, boolean z) {
        super(factoryHolder, 2);
        this.allowDuplicates = z;
    }

    @Override
    public final void write(String obj) {
        // A null string throws NullPointerException before either path is taken.
        obj.getClass();
        if (this.allowDuplicates) {
            super.write(obj);
        } else {
            ((FactoryHolder) this.output).writeRaw(obj);
        }
    }

}
