/*
 * Click handler for a document in the review list: kind 0 makes the document current in the review
 * fragment's view model and navigates to the preview screen, and any other kind opens the document
 * options. Navigation failures are caught, wrapped as a Kotlin Result failure and logged instead
 * of propagating.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.rb.rocketbook.R;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.Result.Failure;

public final class ReviewClickListener implements View.OnClickListener {

	public final int kind;

	/**
	 * Holder of the {@link ReviewFragment}
	 */
	public final ReviewAdapter fragment;

	public final Document document;

	/**
	 * @param fragment
	 * 		Holder of the {@link ReviewFragment}
	 * @param document
	 * 		The {@link Document}
	 */
	public ReviewClickListener(final ReviewAdapter fragment, final Document document, final int n) {
		this.kind = n;
		this.fragment = fragment;
		this.document = document;
	}

	@Override
	public final void onClick(final View view) {

		Object result;
		final int kind = this.kind;
		final Document document = this.document;
		final ReviewAdapter fragment = this.fragment;
		switch (kind) {
			case 0: {
				final ReviewFragment fragment2 = (ReviewFragment) fragment.owner;
				// The current document is set even if the navigation below fails.
				fragment2.getViewModel().setCurrentDocument(document);
				final Pair[] pairs = new Pair[0];
				// The bundle is built from an empty pair array, so the preview destination
				// receives no arguments.
				final Bundle bundle = NavigationUtils.bundleOf(Arrays.copyOf(pairs, pairs.length));

				// navigate to the preview

				try {
					NavigationUtils.findNavController(fragment2).navigate(R.id.action_nav_review_to_nav_preview, bundle, null, null);
					result = Unit.INSTANCE;
				}
				// on exception, keep it as the failed result

				catch (final Throwable throwable) {
					result = new Failure(throwable);
				}

				// Only a Failure yields a throwable here; Unit marks success, and nothing is
				// logged for it.
				final Throwable throwableOrNull = Result.exceptionOrNull(result);
				if (throwableOrNull != null) {
					AppLog.logger.log(throwableOrNull, "failed to navigate");
				}

				return;
			}
			default: {
				((ReviewFragment) fragment.owner).showDocumentOptions(document);
			}
		}
	}
}
