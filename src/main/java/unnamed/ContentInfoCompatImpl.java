/*
 * Holds one of three objects in info, selected by kind: 0 the builder from ClipDataCompat, 1 a
 * wrapped ContentInfo, 2 a LogSessionId starting at noSessionId. Builder methods cast info to
 * ContentInfo.Builder and getters cast it to ContentInfo, so each method works only on the
 * matching kind and throws ClassCastException otherwise.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoCompatImpl implements ContentInfoInterface, ContentInfoBuilderInterface {
    public Object info;
    public final int kind;

    public ContentInfoCompatImpl() {
        this.kind = 2;
        this.info = Logger4.noSessionId();
    }

    public ContentInfoCompatImpl(ClipData clip, int source) {
        this.kind = 0;
        this.info = ClipDataCompat.createBuilder(clip, source);
    }

    @Override
    public ClipData getClip()
    {
        return ((ContentInfo) this.info).getClip();
    }

    @Override
    public void setLinkUri(Uri linkUri)
    {
        ((ContentInfo.Builder) this.info).setLinkUri(linkUri);
    }

    @Override
    public ContentInfoCompat build()
    {
        // Each build wraps the platform result in a fresh kind 1 instance inside
        // ContentInfoCompat.
        return new ContentInfoCompat(new ContentInfoCompatImpl(((ContentInfo.Builder) this.info).build()));
    }

    @Override
    public void setFlags(int flags)
    {
        ((ContentInfo.Builder) this.info).setFlags(flags);
    }

    @Override
    public int getFlags()
    {
        return ((ContentInfo) this.info).getFlags();
    }

    @Override
    public ContentInfo getWrapped()
    {
        return (ContentInfo) this.info;
    }

    public void setLogSessionId(LogSessionId sessionId)
    {
        // The check compares the current id with noSessionId(), so once a different id has been
        // stored the check no longer holds on a later call.
        Preconditions2.checkState(((LogSessionId) this.info).equals(Logger4.noSessionId()));
        this.info = sessionId;
    }

    @Override
    public int getSource()
    {
        return ((ContentInfo) this.info).getSource();
    }

    @Override
    public void setExtras(Bundle extras)
    {
        ((ContentInfo.Builder) this.info).setExtras(extras);
    }

    @Override
    public String toString()
    {
        // Only kind 1 prints the wrapped ContentInfo; other kinds fall back to Object.toString.
        switch (this.kind) {
            case 0:
            case 2:
            default:
                break;
            case 1:
                return "ContentInfoCompat{" + ((ContentInfo) this.info) + "}";
        }
        return super.toString();
    }

    public ContentInfoCompatImpl(ContentInfo wrapped)
    {
        this.kind = 1;
        // Throws NullPointerException at once for a null wrapped value.
        wrapped.getClass();
        this.info = wrapped;
    }
}
