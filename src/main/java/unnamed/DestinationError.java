package unnamed;

/**
 * The failure a destination met while a scan was sent, filled through the chained setters (named
 * as ErrorReport's) and handed to the error tracker as an ErrorReport. It is an ErrorReport itself, so
 * the web API helpers that fill one (OneNoteAPI.reportError, ...) fill it through these setters.
 */
public final class DestinationError extends ErrorReport {
    public final String destination;
    public String icon;
    public ErrorKind kind = ErrorKind.NONE;
    public Integer statusCode;
    /** String resource of the message shown to the user; 0 for none. */
    public int messageRes;
    /** Technical detail of the failure. */
    public String detail;
    /** Class and message of the failure (ErrorReport.description). */
    public String description;
    public Throwable cause;

    public DestinationError(String destination) {
        super(destination, null);
        this.destination = destination;
    }

    /** Forgets the last failure, for a send to the destination with this icon. */
    public void clear(String icon) {
        this.icon = icon;
        kind = ErrorKind.NONE;
        statusCode = null;
        messageRes = 0;
        detail = null;
        description = null;
        cause = null;
    }

    public DestinationError setException(Throwable e) {
        cause = e;
        return this;
    }

    public DestinationError setCategory(ErrorKind kind) {
        this.kind = kind;
        return this;
    }

    public DestinationError setCode(int code) {
        statusCode = code;
        return this;
    }

    public DestinationError setMessageId(int resId) {
        messageRes = resId;
        return this;
    }

    public DestinationError setMessage(String message) {
        detail = message;
        return this;
    }

    public ErrorReport toReport() {
        ErrorReport report = new ErrorReport(destination, icon).setCategory(kind).setMessageId(messageRes);
        if (cause != null) report.setException(cause);
        if (statusCode != null) report.setCode(statusCode);
        if (detail != null) report.setMessage(detail);
        if (description != null) report.setDescription(description);
        return report;
    }
}
