/*
 * Writes the picture part of a drawing into an XmlWriter as a Function1 callback. Mode 0 sets the
 * graphic data uri attribute and nests a pic:pic element, whose body is a new mode-1 writer given
 * the same file, embed id and size. Mode 1 writes pic:nvPicPr from the file, pic:blipFill from the
 * embed id, and pic:spPr holding an a:xfrm/a:ext extent and an a:ln element. Any throwable is
 * rethrown unchanged.
 */
package unnamed;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.xmlpull.v1.XmlSerializer;

public final class PictureXmlWriter implements Function1 {
    public final int mode;
    public final File val$file;
    public final long val$h;
    public final long val$w;
    public final String val$embedId;

    public PictureXmlWriter(File file, String embedId, long w, long h, int mode) {
        this.mode = mode;
        this.val$file = file;
        this.val$embedId = embedId;
        this.val$w = w;
        this.val$h = h;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // mode 0 writes the graphic data, any other mode the picture element inside it
            switch (mode) {
                case 0: {
                    XmlWriter writer = (XmlWriter) obj;
                    writer.attribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/picture");
                    // Passing the same file, id and size lets the nested picture describe the same
                    // image.
                    writer.element("pic:pic", new PictureXmlWriter(this.val$file, this.val$embedId, this.val$w, this.val$h, 1));
                    return Unit.INSTANCE;
                }
                default: {
                    long w = this.val$w;
                    long h = this.val$h;
                    XmlWriter writer2 = (XmlWriter) obj;
                    writer2.element("pic:nvPicPr", new FileElementWriter(this.val$file, 1));
                    writer2.element("pic:blipFill", new WorkDatabaseQuery(this.val$embedId, 5));
                    XmlSerializer serializer = writer2.serializer;
                    // pic:spPr is opened directly on the serializer, not through element, so its
                    // end tag has to be written by hand.
                    serializer.startTag(null, "pic:spPr");
                    try {
                        // ExtentWriter gets width then height for the a:ext element inside a:xfrm.
                        writer2.elementPath("a:xfrm", new String[]{"a:ext"}, new ExtentWriter(w, h));
                        writer2.element("a:ln", new SimpleElementWriter(20));
                    } finally {
                        // The end tag is written even when a child writer throws, before the
                        // exception propagates.
                        serializer.endTag(null, "pic:spPr");
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked serializer exceptions through Function1.invoke.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
        // original throwable escape unwrapped; the method never returns normally.
        throw (T) thrown;
    }
}
