/*
 * OCR failure kinds, each paired with a string resource for its user message and a flag telling
 * whether retrying can help.
 */
package unnamed;

import com.rb.rocketbook.R;

public enum OcrError {
	Generic(R.string.ocr_error_generic_error, false),
	AuthorizationError(R.string.ocr_error_authorization_error, false),
	ConnectionIssue(R.string.ocr_error_connection_issue, false),
	InternetConnection(R.string.ocr_error_internet_connection, true),
	RequestCanceledByClient(R.string.ocr_error_request_canceled_by_client, true),
	ServerError(R.string.ocr_error_server_error, false),
	ServerUnavailable(R.string.ocr_error_server_unavailable, true),
	Timeout(R.string.ocr_error_timeout, true);

	public final int messageRes;
	/**
	 * True for internet-connection, client-cancel, server-unavailable and timeout cases only.
	 */
	public final boolean retryable;

	OcrError(int messageRes, boolean retryable) {
		this.messageRes = messageRes;
		this.retryable = retryable;
	}
}
