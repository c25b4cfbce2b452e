/*
 * Job built on a delegate that returns false from onChildCancelled for every cause.
 */
package unnamed;

public final class ErrorPropagationFilter extends CompletableJobBase {

    public ErrorPropagationFilter(Job2 delegate) {
        super(delegate);
    }

    @Override
    public boolean onChildCancelled(Throwable cause) {
        return false;
    }
}
