/*
 * Uploads a file to a OneDrive folder through Microsoft Graph, and offers static helpers for
 * choosing folders: reading the user and organization, listing folders (plus shared ones at the
 * root) and creating folders. beforeProcessOutput must succeed first: it rejects a missing token
 * with an authorization-required result, and otherwise builds the OneDriveApi client that transfer
 * uses. transfer calls uploadFile, which opens an upload session and sends the whole file as one
 * chunk. applyException maps failures to ExecutionResult codes, message resources and log entries,
 * and createErrorResult offers the same mapping to callers outside an upload.
 */
package com.rb.rocketbook.Storage;

import android.content.Context;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpResponseException;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import json.JsonKey;

public class OneDriveStorage extends CloudStorageDestination {

	private final String logTag = OneDriveStorage.class.getSimpleName();
	private static final String API_LOG_TAG = OneDriveStorage.class.getSimpleName() + ".API";
	private OneDriveApi apiClient;

	public static class User {
		public String id;
		public String userPrincipalName;
	}

	public static class Folder {
		public Integer childCount;
	}

	public static class Organization {

		public class Value {
			public String id;
			public String displayName;
		}

		public Value[] value;
	}

	/**
	 * The default "rename" asks Graph to give an upload a new name when one with the same name
	 * exists, instead of failing.
	 */
	static class UploadItem {
		String name;
		@JsonKey("@microsoft.graph.conflictBehavior") String conflict_behavior = "rename";
	}

	/**
	 * The empty Folder object puts a folder facet in the request body, which is what makes Graph
	 * create a folder rather than a file.
	 */
	static class CreateFolder extends UploadItem {
		final Folder folder = new Folder();
	}

	static class CreateFolderRequest {
		final CreateFolder item = new CreateFolder();

		/**
		 * "fail" makes a name clash an error, which applyException reports as the 409
		 * folder-already-exists case.
		 */
		CreateFolderRequest(String name) {
			item.name = name;
			item.conflict_behavior = "fail";
		}
	}

	static class UploadItemRequest {
		final UploadItem item = new UploadItem();

		UploadItemRequest(String fileName) {
			item.name = fileName;
		}
	}

	public static class ParentReference {
		String driveId;
	}

	public static class Item {
		public String id;
		public String name;
		public Folder folder;
		Item remoteItem;
		ParentReference parentReference;

		/**
		 * Items returned from sharedWithMe carry a remoteItem, so the URL then points into the
		 * owner's drive. The chosen item must have a non-null parentReference.
		 */
		public String getBaseUrl() {
			Item itemToUse;
			if (remoteItem == null) {
				itemToUse = this;
			} else {
				itemToUse = remoteItem;
			}
			return "https://graph.microsoft.com/v1.0/me/drives/" + itemToUse.parentReference.driveId + "/items/" + itemToUse.id;
		}
	}

	static class UploadSessionResponse {
		String uploadUrl;
		String expirationDateTime;
	}

	static class OneDriveUploadException extends RuntimeException {
		OneDriveUploadException(String message) {
			super(message);
		}
	}

	public static class FileUploadResponse {
		public String id;
		public String name;
	}

	/**
	 * nextPageUrl can be passed back to listItems as its url argument to fetch the next page.
	 */
	public static class Items {
		public List<Item> value;
		@JsonKey("@odata.nextLink") public String nextPageUrl;
	}

	public OneDriveStorage() {
		mOutputType = "OneDrive";
	}

	@Override
	/* package */ boolean beforeProcessOutput() {
		if (StringUtils.isEmpty(mCurrentDestinationOutput.token)) {
			mExecutionResult
					.setResultCode(ExecutionResult.AUTHORIZATION_REQUIRED)
					.setMessageResId(R.string.error_authorization);
			return false;
		}
		apiClient = new OneDriveApi(OneDriveApi.TokenType.fromToken(mCurrentDestinationOutput.token));
		return true;
	}

	@Override
	/* package */ boolean transfer(String inputFile, String faxFileName, List<String> pageList) {
		boolean result;
		try {
			final String folderId = mCurrentDestinationOutput.folder_id;
			AppLog.info(logTag, "Uploading " + faxFileName + " to " + folderId + " ...");
			final File file = new File(inputFile);
			// Null only when the upload session came back without an uploadUrl, or when
			// uploadChunk itself returned null.
			final FileUploadResponse response = uploadFile(apiClient, file, faxFileName, folderId);

			if (response == null) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			// Failures fill mExecutionResult with a code and message before false is returned.
			applyException(e, mExecutionResult);
			return false;
		}
		return result;
	}

	public static User getUser(OneDriveApi apiClient) throws IOException {
		return apiClient.get("https://graph.microsoft.com/v1.0/me/", User.class);
	}

	public static Organization getOrganization(OneDriveApi apiClient) throws IOException {
		return apiClient.get("https://graph.microsoft.com/v1.0/organization", Organization.class);
	}

	/**
	 * An empty url lists the children of the drive root, or of parentItem; a non-empty url, such
	 * as a nextPageUrl, is fetched as given. The orderby and filter parameters are sent in both
	 * cases. isPersonalAccount makes an extra organization request on every call.
	 */
	public static Items listItems(OneDriveApi apiClient, Item parentItem, String url) throws IOException {
		final boolean personalAccount = isPersonalAccount(apiClient);
		final boolean isRootFolder = parentItem == null;
		String container = "https://graph.microsoft.com/v1.0/me";
		if (isRootFolder) {
			container += "/drive/root";
		} else {
			container = parentItem.getBaseUrl();
		}
		container += "/children";
		if (StringUtils.isEmpty(url)) {
			url = container;
		}
		final Map<String, String> params = new HashMap<>();
		params.put("$orderby", "name");
		params.put("$filter", "folder ne null");
		final Items items = apiClient.getWithParams(url, params, Items.class);

		// Only at the root are shared items merged in. Personal accounts filter them to remote
		// folders, and other accounts send no filter.
		if (isRootFolder) {
			try {
				final Map<String, String> params1;
				if (personalAccount) {
					params1 = Collections.singletonMap("$filter", "remoteItem/folder ne null");
				} else {
					params1 = null;
				}
				final Items sharesItems = apiClient.getWithParams("https://graph.microsoft.com/v1.0/me/drive/sharedWithMe",
						params1, Items.class);
				if (sharesItems != null && sharesItems.value.size() > 0) {
					items.value.addAll(sharesItems.value);
				}
			} catch (Exception e) {
				final String message = "Error in /drive/sharedWithMe";
				AppLog.error(API_LOG_TAG, message, e);
			}
		}

		// Drops null entries and any item with no folder facet, checking remoteItem's facet for
		// shared items, so only folders are returned.
		if (items != null && items.value.size() > 0) {
			final Iterator<Item> iterator = items.value.iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				Folder folder =
						item == null ? null : (item.remoteItem == null ? item.folder : item.remoteItem.folder);
				if (folder == null) {
					iterator.remove();
				}
			}
		}
		return items;
	}

	/**
	 * Builds a fresh DESTINATION_CONFIGURED result named "OneDrive", for errors raised outside an
	 * upload.
	 */
	public static ExecutionResult createErrorResult(Exception e, Context context) {
		final ExecutionResult result = new ExecutionResult(context, ExecutionResult.ExecutionResultType.DESTINATION_CONFIGURED);
		result.setDestinationName("OneDrive");
		return applyException(e, result);
	}

	/**
	 * Rethrowing e inside the try lets the catch clauses choose a branch by its runtime type. A
	 * null e returns result untouched.
	 */
	private static ExecutionResult applyException(Exception e, ExecutionResult result) {

		if (e == null) {
			return result;
		}

		try {
			throw e;
		} catch (HttpResponseException httpException) {

			// The 400 case searches this combined text for "invalid_grant", so a match in either
			// getMessage or d() counts.
			String message = "HttpResponseException message:" + httpException.getMessage() + " \nStatusMessage: " + httpException.d();
			String responseBody = "" + httpException.b();
			ExecutionResult.ResultCode resultCode = ExecutionResult.UNKNOWN;
			Exception errorLoggerExceptionObject = e; // non-null when the error is logged together with its exception
			int messageResId = 0;
			int statusCode = httpException.c();

			// Each status sets the result code, a message resource, and whether the exception is
			// attached to the log entry.
			switch (statusCode) {
				case 400:
					if (message.contains("invalid_grant")) {
						resultCode = ExecutionResult.AUTHORIZATION_REQUIRED;
						messageResId = R.string.error_authorization;
						errorLoggerExceptionObject = null;
						message = "Authorization required";
						ErrorLogger.logError("OneDrive", 35);
					} else {
						resultCode = ExecutionResult.ERROR;
						messageResId = R.string.error_authorization;
						message = httpException.d();
						ErrorLogger.logError("OneDrive", 34);
					}
					break;
				case 401:
					resultCode = ExecutionResult.AUTHORIZATION_REQUIRED;
					messageResId = R.string.error_authorization;
					errorLoggerExceptionObject = null;
					message = "Authorization required";
					ErrorLogger.logError("OneDrive", 35);
					break;
				case 403:
					resultCode = ExecutionResult.SHARED_FOLDER_ACCESS;
					messageResId = R.string.error_onedrive_business_shared_folder_access;
					errorLoggerExceptionObject = null;
					//noinspection ResourceType
					message = String.valueOf(R.string.error_onedrive_business_shared_folder_access);
					ErrorLogger.logError("OneDrive", 36);
					break;
				case 404:
					resultCode = ExecutionResult.ERROR;
					messageResId = R.string.error_folder_not_found;
					errorLoggerExceptionObject = null;
					message = "Folder id does not exists";
					ErrorLogger.logError("OneDrive", 37);
					break;
				case 409:
					resultCode = ExecutionResult.ERROR;
					messageResId = R.string.error_folder_already_exists;
					errorLoggerExceptionObject = null;
					message = "Folder already exists";
					break;
				case 507:
					resultCode = ExecutionResult.ERROR;
					messageResId = R.string.error_quota;
					errorLoggerExceptionObject = null;
					ErrorLogger.logError("OneDrive", 43);
					break;
				case 413:
					resultCode = ExecutionResult.ERROR;
					messageResId = R.string.error_limit;
					message = "Max upload size exceeded";
					ErrorLogger.logError("OneDrive", 38);
					break;
				// Unlisted statuses keep UNKNOWN, a message resource id of 0 and the combined
				// message.
				default:
					errorLoggerExceptionObject = null;
					break;
			}

			// OneDrive error codes in the message or the response body
			if (message.contains("\"30101\"") || responseBody.contains("\"30101\"")) {
				// Full account
				ErrorLogger.logError("OneDrive", 39);
				// These checks run after the switch, so they override what the status case chose;
				// for example, a 400 whose body contains "30101" ends as ERROR with the quota
				// message.
				resultCode = ExecutionResult.ERROR;
				messageResId = R.string.error_quota;
			} else if (message.contains("\"30105\"") || responseBody.contains("\"30105\"")) {
				// Not provisioning
				resultCode = ExecutionResult.AUTHORIZATION_REQUIRED;
				messageResId = R.string.error_not_provisioning;
				ErrorLogger.logError("OneDrive", 40);
			}

			// The exception is attached only for a 400 without "invalid_grant" and for 413,
			// because every other case clears errorLoggerExceptionObject.
			AppLog.error(API_LOG_TAG, message, errorLoggerExceptionObject != null
					? new OneDriveException(message, e) : null);

			result
					.setResultCode(resultCode)
					.setHttpStatusCode(statusCode)
					.setMessage(message);

			// messageResId is still 0 only for the default case when neither error code matched.
			if (messageResId != 0) {
				result.setMessageResId(messageResId);
			} else {
				ErrorLogger.logError("All", 62);
			}
		} catch (EOFException | SocketTimeoutException | SSLException | UnknownHostException | ProtocolException networkErrorException) {
			// Network failures are logged as silent exceptions
			final String message = e.getClass().getSimpleName() + " " + e.getMessage();
			AppLog.error(API_LOG_TAG, message, new AppLog.SilentException(networkErrorException));
			result
					.setResultCode(ExecutionResult.UNKNOWN)
					.setMessageResId(R.string.error_internet_connection)
					.setMessage(message);
			ErrorLogger.logError("All", 62);
		} catch (Exception unknownException) {
			String unknownMessage = "The following error occurred:";
			AppLog.error(API_LOG_TAG, unknownMessage, unknownException);
			ErrorLogger.logError("All", 62);
		}

		return result;
	}

	public static class OneDriveException extends IOException {
		OneDriveException(String message, Throwable e) {
			super(message, e);
		}
	}

	/**
	 * An empty organization list means a personal account. An IOException is also treated as
	 * personal, which decides the sharedWithMe filter in listItems.
	 */
	public static boolean isPersonalAccount(OneDriveApi apiClient) {
		final Organization organization;
		try {
			organization = getOrganization(apiClient);
			return organization.value.length == 0;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * The name is sanitized and trimmed, and only the inner CreateFolder item is posted, to the
	 * children of the root or of parentItem.
	 */
	public static Item createFolder(OneDriveApi apiClient, Item parentItem, String name) throws IOException {
		name = StringUtils.sanitize(name).trim();

		String url;
		if (parentItem == null) {
			url = "https://graph.microsoft.com/v1.0/me/drive/root";
		} else {
			url = parentItem.getBaseUrl();
		}
		url += "/children";
		final Item item = apiClient.post(url, new CreateFolderRequest(name).item, Item.class);
		return item;
	}

	/**
	 * A non-empty folderId is used directly as the base URL; otherwise the root item is used. The
	 * ":/name:/createUploadSession" suffix addresses the file by path under that base.
	 */
	private static FileUploadResponse uploadFile(OneDriveApi apiClient, File file, String fileName, String folderId) throws IOException {
		fileName = StringUtils.sanitize(fileName).trim();

		String url;
		if (StringUtils.isEmpty(folderId)) {
			url = "https://graph.microsoft.com/v1.0/me/drive/items/root";
		} else {
			url = folderId;
		}
		url += ":/" + fileName + ":/createUploadSession";

		final UploadItemRequest request = new UploadItemRequest(fileName);
		final UploadSessionResponse response = apiClient.post(url, request, UploadSessionResponse.class);
		if (StringUtils.isEmpty(response.uploadUrl)) {
			AppLog.error(API_LOG_TAG, "Unable to create upload session", new OneDriveUploadException("UploadSessionResponse.uploadUrl is empty"));
			return null;
		}
		final String mimeType = StringUtils.getMimeType(file.getPath());
		final FileContent stream = new FileContent(mimeType, file);
		final long fileSize = stream.getLength();
		// The whole file goes in a single range, so a 1000-byte file is sent with "bytes
		// 0-999/1000".
		final String contentRange = "bytes 0-" + (fileSize - 1) + "/" + fileSize;
		return apiClient.uploadChunk(response.uploadUrl, stream, contentRange, fileSize, FileUploadResponse.class);
	}
}
