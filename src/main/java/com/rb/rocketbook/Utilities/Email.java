/*
 * Builds one email request through setters and sends it to a backend send endpoint as JSON. The
 * setters fill a SendGrid.Message: recipients, subject, body, template id and substitutions go on
 * the first personalization, and files are recorded by path. send() reads each file as base64 and
 * can add transcription text, either as extra .txt attachments or as a body substitution. It adds
 * counts, names and version fields, then moves or drops substitutions depending on the template.
 * The message is written to a temp JSON file and posted with the user's session token. Every
 * failure surfaces as an EmailException carrying a FailureReason. send() edits the message in
 * place, replacing attachments and possibly clearing substitutions.
 */
package com.rb.rocketbook.Utilities;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parse.ParseUser;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.ServerEnvironment;
import com.rb.rocketbook.Manager.ImageManager;
import com.rb.rocketbook.Model.SendGrid;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import pc.a0_2;
import pc.q_2;
import pc.t_2;
import pc.z_2;

import y8.m_2;

public class Email 
{
	private static final String logTag = Email.class.getSimpleName();
	/**
	 * When null at send time, the template id is null and all substitutions are dropped.
	 */
	private EmailTemplate template = null;
	private boolean transcribe = false;
	private boolean includeTranscriptionInBody = false;

	public enum EmailTemplate
	{
		/**
		 * Ids starting with "d-" are dynamic templates. All five use the one-argument constructor,
		 * so they support substitutions.
		 */
		APP_NOTES_EMAIL("d-APP_NOTES_EMAIL_TEMPLATE_ID"),
		APP_NOTES_EMAIL_WITH_TRANSCRIPTION_ATTACH("d-APP_NOTES_EMAIL_WITH_TRANSCRIPTION_ATTACH_TEMPLATE_ID"),
		APP_NOTES_EMAIL_WITH_TRANSCRIPTION("d-APP_NOTES_EMAIL_WITH_TRANSCRIPTION_TEMPLATE_ID"),
		APP_NOTES_EMAIL_BEACONS("d-APP_NOTES_EMAIL_BEACONS_TEMPLATE_ID"),
		APP_NOTES_EMAIL_ANIMATED_GIFS("d-APP_NOTES_EMAIL_ANIMATED_GIFS_TEMPLATE_ID"),
		/**
		 * The only two templates built with supportsSubstitutions false. Their substitutions are
		 * removed before sending.
		 */
		FREE_PAGES_EMAIL("FREE_PAGES_EMAIL_TEMPLATE_ID", false),
		RESET_PASSCODE_EMAIL("RESET_PASSCODE_EMAIL_TEMPLATE_ID", false)
		;

		final String templateId;
		final boolean supportsSubstitutions;

		EmailTemplate(String templateId)
		{
			this(templateId, true);
		}

		private boolean isDynamicTemplate()
		{
			return isDynamicTemplateId(this.templateId);
		}

		// Dynamic template ids start with "d-"
		private static boolean isDynamicTemplateId(String templateId)
		{
			// Matches "d-" followed by one or more letters, digits or underscores across the whole
			// id. "d-APP_NOTES_EMAIL_TEMPLATE_ID" matches, and "FREE_PAGES_EMAIL_TEMPLATE_ID" does
			// not.
			return Pattern.compile("^d-\\w+$").matcher(templateId).matches();
		}

		EmailTemplate(String templateId, boolean supportsSubstitutions)
		{
			this.templateId = templateId;
			this.supportsSubstitutions = supportsSubstitutions;
		}
	}

	/**
	 * The message always starts with getFailureMessage(reason). A variant with extra text appends
	 * it after " - ", so Load_Attachment with "3 files" reads "Failed to load attachment - 3
	 * files".
	 */
	public static class EmailException extends Exception
	{
		private FailureReason reason;

		public EmailException(FailureReason reason)
		{
			super(getFailureMessage(reason));
			this.reason = reason;
		}

		public FailureReason getReason()
		{
			return this.reason;
		}

		public EmailException(FailureReason reason, Throwable cause)
		{
			super(getFailureMessage(reason), cause);
			this.reason = reason;
		}

		public EmailException(FailureReason reason, String message)
		{
			super(getFailureMessage(reason) + " - " + message);
			this.reason = reason;
		}

		public EmailException(FailureReason reason, String message, Throwable cause)
		{
			super(getFailureMessage(reason) + " - " + message, cause);
			this.reason = reason;
		}
	}

	public enum FailureReason
	{
		Load_Attachment, Generate_Email, Serialize, Io, UnexpectedResponse, InvalidEmailAddress, UnknownNetwork, LimitSizeExceededTranscription, SizeTooLarge,
	}

	/**
	 * Every recipient, substitution and template value is written to personalizations.get(0).
	 */
	private SendGrid.Message message;

	public Email() {
		this.message = new SendGrid.Message();
	}

	/**
	 * Only the path is stored, and the MIME type is taken from the file name. The content is read
	 * later in send(), where this entry is replaced.
	 */
	private void addFileAttachment(String file, String name, String text_content, String content_id, String disposition)
	{
		SendGrid.Attachment attachment = new SendGrid.Attachment();
		attachment.name = name;
		attachment.type = StringUtils.getMimeType(file);
		attachment.file = file;
		attachment.content_id = content_id;
		attachment.disposition = disposition;
		attachment.text_content = text_content;
		this.message.attachments.add(attachment);
	}

	/**
	 * STAGING gets the development endpoint, and every other environment gets production.
	 */
	private static String getSendUrl()
	{
		switch (ServerEnvironment.current())
		{
			case STAGING: return "https://api-dev.notebook-service.example/email/send";
			default: return "https://api.notebook-service.example/email/send";
		}
	}

	public static String getFailureMessage(FailureReason reason)
    {
        switch (reason)
        {
            case Load_Attachment: { return "Failed to load attachment"; }
            case Generate_Email: { return "Unable to generate email"; }
            case Serialize: { return "Unable to serialize"; }
            case UnexpectedResponse: { return "Unexpected server response"; }
            case Io: { return "Io Failure"; }
            case UnknownNetwork: { return "Unknown Host (No internet connection or limited connection)"; }
            case InvalidEmailAddress: { return "Invalid Email Address"; }
            case LimitSizeExceededTranscription: { return "Size Limit Exceeded"; }
            case SizeTooLarge: { return "Size Too Large"; }
            default: { return "missing reason"; }
        }
    }

	/**
	 * Stores the path with disposition "attachment", and text_content travels with it for
	 * transcription. Nothing is read from disk until send().
	 */
	public void attachFile(String absoluteFilePath, String name, String text_content, int rotation) throws Exception
	{
		addFileAttachment(absoluteFilePath, name, text_content, null, "attachment");
	}

	/**
	 * Encoded right away and stored without a file path, so send()'s loading loop skips it. A null
	 * array adds nothing.
	 */
	void addBytesAttachment(byte[] bytes, String name, String type)
	{
		if (bytes != null)
		{
			message.attachments.add(createAttachmentFromBytes(bytes, name, null, type, null, "attachment"));
		}
	}

	void addInlineAttachment(String absoluteFilePath, String name, String contentId)
	{
		addFileAttachment(absoluteFilePath, name, null, contentId, "inline");
	}

	/**
	 * An empty key is ignored. The value is stored even when null.
	 */
	public void putSubstitution(String key, Object value)
	{
		if (!StringUtils.isNullOrEmpty(key))
		{
			this.message.personalizations.get(0).substitutions.put(key, value);
		}
	}

	/**
	 * Unlike putSubstitution, an empty value is skipped as well. With no attachment names, for
	 * example, "-attachmentNames-" is never set.
	 */
	public void putStringSubstitution(String key, String value)
	{
		if (StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(value)) { return; }
		this.message.personalizations.get(0).substitutions.put(key, value);
	}

	private void addVersionFields()
	{
		App app = App.getInstance();
		if (!app.isVersionInfoEnabled()) { return; }
		
		// The two parts are requested with the arguments (1, 5) and (6, 10).
		final int stride = 5;
		putSubstitution("-versionA-", app.getVersionPart(1, stride));
		putSubstitution("-versionB-", app.getVersionPart(1 + stride, stride * 2));
	}

	public SendGrid.Attachment loadAttachment(String absoluteFilePath, String name, String text_content, String type, String content_id, String disposition)
	{
		// A null result means the file could not be read, and send() counts that as a load
		// failure.
		String base64 = FileUtils.readBase64(absoluteFilePath, Base64.NO_WRAP);
		SendGrid.Attachment attachment = new SendGrid.Attachment();

		if (base64 == null) { return null; }

		attachment.content = base64;
		attachment.name = name;
		attachment.text_content = text_content;
		attachment.type = type;
		attachment.content_id = content_id;
		attachment.disposition = disposition;

		return attachment;
	}

	public SendGrid.Attachment createAttachmentFromBytes(byte[] bytes, String name, String text_content, String type, String content_id, String disposition)
	{
		SendGrid.Attachment attachment = new SendGrid.Attachment();
		attachment.name = name;
		attachment.text_content = text_content;
		attachment.type = type;
		attachment.content = Base64.encodeToString(bytes, Base64.NO_WRAP);
		attachment.content_id = content_id;
		attachment.disposition = disposition;
		return attachment;
	}

	public boolean getIncludeTranscriptionInBody()
	{
		return this.includeTranscriptionInBody;
	}

	/**
	 * Returns true on success and throws EmailException (or a SilentException wrapping one) on
	 * every failure, so it never returns false.
	 */
	public boolean send() throws Exception
	{
		App app = App.getInstance();
		ParseUser user = app.getCurrentUser();
		if (user == null)
		{
			throw new EmailException(FailureReason.UnexpectedResponse, new RuntimeException("user is null"));
		}

		this.message.userId = user.getObjectId();

		List<String> attachmentList = new ArrayList<String>();
		int failCount = 0;
		TranscriptionBuilder transcriptionBuilder = new TranscriptionBuilder(getIncludeTranscriptionInBody());

		try
		{
			// Captured before the loop so transcription attachments added inside it do not change
			// the separator test. With 3 files, pages 0 and 1 get separators and page 2 does not.
			int attachmentCount = this.message.attachments.size();
			// size() is read on each pass, so the loop also visits attachments appended during it.
			// Those have no file path and are skipped by the check below.
			for (int i = 0; i < this.message.attachments.size(); i++)
			{
				SendGrid.Attachment attachment = this.message.attachments.get(i);
				if (StringUtils.isNullOrEmpty(attachment.file)) { continue; }

				SendGrid.Attachment loadedAttachment = loadAttachment(
					attachment.file, attachment.name, attachment.text_content, attachment.type, attachment.content_id, attachment.disposition);

				// The loop keeps going after a failure so all unreadable files are counted before
				// the single Load_Attachment error.
				if (loadedAttachment == null)
				{
					AppLog.warn(logTag, "Unable to load attachment: " + this.message.attachments.get(i).file);
					failCount++;
					continue;
				}

				// The path-only entry is swapped for the loaded one at the same index, which keeps
				// the attachment order.
				this.message.attachments.set(i, loadedAttachment);
				attachmentList.add(loadedAttachment.name);
				transcriptionBuilder.appendPage(loadedAttachment.text_content, i < attachmentCount - 1);
				if (transcribe && !getIncludeTranscriptionInBody() && loadedAttachment.text_content != null)
				{
					// Built from the attachment name, so "page1.jpg" would become
					// "page1-transcription-beta.txt" if removeExtension strips ".jpg".
					String transcriptionName = FileUtils.removeExtension(loadedAttachment.name) + "-transcription-beta.txt";
					byte[] transcriptionContent = EncodingUtils.toBytes(loadedAttachment.text_content, EncodingUtils.DEFAULT_CHARSET);
					addBytesAttachment(transcriptionContent, transcriptionName, "text/plain");
					attachmentList.add(transcriptionName);
				}
			}
		} catch (Exception e)
		{
			// Any exception while loading becomes Generate_Email. The Load_Attachment error is
			// thrown after this block, so it is not rewrapped.
			throw new EmailException(FailureReason.Generate_Email, e);
		}

		if (failCount > 0)
		{
			throw new EmailException(FailureReason.Load_Attachment, failCount + " files");
		}

		// For example, ["a.jpg", "a-transcription-beta.txt"] becomes
		// "a.jpg<br/>a-transcription-beta.txt".
		String attachmentName = TextUtils.join("<br/>", attachmentList);
		// Counts every attachment, including transcription .txt files and byte attachments, not
		// just the source files.
		putStringSubstitution("-numberOfDocuments-", Integer.toString(this.message.attachments.size()));
		putStringSubstitution("-attachmentNames-", attachmentName);
		if (transcribe && getIncludeTranscriptionInBody())
		{
			putStringSubstitution("-emailTranscriptions-", transcriptionBuilder.toString());
		}

		addVersionFields();

		// Runs after all substitutions are added, including version fields, so templates without
		// substitution support send none.
		if (this.template == null || !this.template.supportsSubstitutions)
		{
			this.message.personalizations.get(0).substitutions = null;
		}

		// Every dynamic template supports substitutions, so the map is still present here. It
		// moves into dynamic_template_data along with the subject and is cleared from
		// substitutions.
		if(this.template != null && this.template.isDynamicTemplate()) {
			final SendGrid.DynamicTemplateData dynamicTemplateData = new SendGrid.DynamicTemplateData();
			dynamicTemplateData.setSubject(this.message.subject);
			dynamicTemplateData.putAll(this.message.personalizations.get(0).substitutions);
			this.message.personalizations.get(0).substitutions = null;
			this.message.personalizations.get(0).dynamic_template_data = dynamicTemplateData;
		}

		// Named by the current time in milliseconds, in the app's temp directory.
		File emailDataJsonFile = new File(App.getInstance().getStorageManager().getTempDirectory(), System.currentTimeMillis() + ".json");
		FileUtils.prepareFile(emailDataJsonFile);
		ImageManager.registerFile(emailDataJsonFile);

		try
		{
			FileWriter writer = new FileWriter(emailDataJsonFile);
			try
			{
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.d(Collection.class, new SendGrid.CollectionAdapter()).create();
				gson.toJson(this.message, writer);
			}
			finally
			{
				// Closed in finally so the file is flushed and released even if serialization
				// throws.
				writer.close();
			}
		}
		catch (Exception e)
		{
			throw new EmailException(FailureReason.Serialize, e);
		}

		z_2 response;

		try {
			// The current user's session token is sent as a bearer authorization header.
			t_2 mediaType = t_2.d("application/json; charset=utf-8");
			q_2 requestHeaders = q_2.h("authorization", "Bearer " + user.getSessionToken(), "content-type", "application/json");
			response = NetworkUtils.newCall(NetworkUtils.createPostRequest(getSendUrl(), requestHeaders, mediaType, emailDataJsonFile)).execute();
		} catch(UnknownHostException|SSLException|SocketException e){
			throw new AppLog.SilentException(new EmailException(FailureReason.UnknownNetwork));
		} catch (IOException e)
		{
			AppLog.debug(logTag, "Io Failure: " + e.getMessage());
			throw new EmailException(FailureReason.Io, e);
		} finally
		{
			// Deleted whether the request succeeded or threw.
			FileUtils.deleteFile(emailDataJsonFile);
		}

		a0_2 responseBody = response.a();

		// Placeholder kept in the error text when there is no body.
		String body = "NO RESPONSE BODY";

		if (responseBody != null)
		{
			body = responseBody.m();
		}

		if(!response.m()){
			// A 400 whose body mentions the 10000-byte limit becomes
			// LimitSizeExceededTranscription, and any other 400 breaks out to UnexpectedResponse.
			switch(response.c()){
				case 400:{
					if(body.contains("limited to 10000 bytes")){
						throw new EmailException(FailureReason.LimitSizeExceededTranscription);
					}
					break;
				}
				// These codes are all reported as UnknownNetwork.
				case 403:
				case 404:
				case 405:
				case 500:
				case 503:
				case 504:{
					throw new EmailException(FailureReason.UnknownNetwork);
				}
				case 413: {
					throw new EmailException(FailureReason.SizeTooLarge);
				}
			}
			// Reached for any unsuccessful code not handled above, with the code and body included
			// in the message.
			throw new EmailException(FailureReason.UnexpectedResponse, "code: " + response.c() + "response " + response + " responseBody " + body);
		} else {
			return true;
		}
	}

	/**
	 * Each call appends content, HTML before plain text. An empty argument adds nothing.
	 */
	public void setBody(String html, String plain) 
	{
		if (!StringUtils.isNullOrEmpty(html))
		{
			this.message.content.add(new SendGrid.Content("text/html", html));
		}

		if (!StringUtils.isNullOrEmpty(plain))
		{
			this.message.content.add(new SendGrid.Content("text/plain", plain));
		}
	}
	
	public void setIncludeTranscriptionInBody(boolean value)
	{
		this.includeTranscriptionInBody = value;
	}

	public void setFrom(String user) 
	{
		if (!StringUtils.isNullOrEmpty(user))
		{
			this.message.from = SendGrid.Recipient.from(user);
		}
	}

	/**
	 * Also sets the "-userEmail-" substitution directly. It takes effect only if called before
	 * send(), which may clear the substitutions map.
	 */
	public void setReplyTo(String replyTo) 
	{
		if (!StringUtils.isNullOrEmpty(replyTo))
		{
			this.message.reply_to = new SendGrid.Recipient(replyTo, replyTo);
			this.message.personalizations.get(0).substitutions.put("-userEmail-", replyTo);
		}
	}

	public void setTranscribe(boolean transcribe)
	{
		this.transcribe = transcribe;
	}

	/**
	 * Only personalizations that exist at call time receive the subject.
	 */
	public void setSubject(String value) 
	{
		this.message.subject = value;
		for (SendGrid.Personalization personalization : this.message.personalizations)
		{
			personalization.subject = value;
		}
	}

	/**
	 * Replaces the whole to list on the first personalization. Every recipient gets an empty name.
	 */
	public void setRecipients(String toUsers) 
	{
		List<String> emails = StringUtils.parseEmailList(toUsers);
		List<SendGrid.Recipient> recipients = new ArrayList<>();

		for (String email : emails)
		{
			recipients.add(new SendGrid.Recipient(email, ""));
		}
		this.message.personalizations.get(0).to = recipients;
	}

	/**
	 * Passing null clears both the template and template_id.
	 */
	public void setTemplate(EmailTemplate template)
	{
		this.template = template;
		this.message.template_id = template == null ? null : template.templateId;
	}

	/**
	 * htmlFormat follows includeTranscriptionInBody. HTML is used when the text becomes a body
	 * substitution, and plain text otherwise.
	 */
	static class TranscriptionBuilder
	{
		private final boolean htmlFormat;
		private final StringBuilder text;

		TranscriptionBuilder(boolean htmlFormat)
		{
			this.text = new StringBuilder();
			this.htmlFormat = htmlFormat;
		}

		void appendPage(String pageTranscription, boolean appendSeparator)
		{
			// No page header is added on this path, so the page value -1 never appears.
			appendPageText(pageTranscription, false, -1, appendSeparator);
		}

		void appendPageText(String pageTranscription, boolean appendHeader, int page, boolean appendSeparator)
		{
			// An empty page adds nothing, not even a separator.
			if (TextUtils.isEmpty(pageTranscription)) { return; }

			if (appendHeader)
			{
				if (htmlFormat)
				{
					text.append("<b>Page ").append(page).append("</b>").append("<br/>");
				}
				else
				{
					// Puts a blank line before each plain header except at the very start.
					if (text.length() != 0)
					{
						text.append('\n');
					}
					text.append("Page ").append(page).append('\n');
				}
			}

			if (htmlFormat)
			{
				// Line breaks become <br/>, so "a\nb" is appended as "a<br/>b".
				text.append(pageTranscription.replaceAll("\n", "<br/>"));
			}
			else
			{
				text.append(pageTranscription);
			}

			if (!appendSeparator) { return; }

			if (htmlFormat)
			{
				text.append("<hr style=\"border-top: dotted 1px; color: #D3D3D3\"/>");
			}
			else
			{
				// The page text is non-empty at this point, so charAt is in range. This keeps the
				// separator on its own line.
				if (text.charAt(text.length() - 1) != '\n')
				{
					text.append('\n');
				}

				text.append(m_2.d("-", 40)).append('\n');
			}
		}

		@Override
		public String toString()
		{
			return text.toString();
		}
	}
}
