/*
 * Completes each subscriber synchronously with Boolean.FALSE after handing it an empty disposable.
 */
package unnamed;

public final class FalseSingle extends SingleBase {
	
	@Override
	public final void subscribe(SingleEmitter emitter) {
		emitter.setDisposable(EmptyDisposable.INSTANCE);
		emitter.onSuccess(Boolean.FALSE);
	}
	
}
