/*
 * Holds two unrelated setups behind one class. The four-argument constructor builds a PDF Type0
 * font: it derives a font descriptor from the source font's OS/2, post, hhea and head data and
 * refuses fonts whose embedding flags forbid embedding. It then writes a CIDFontType2 descendant
 * with Identity-H encoding and a compressed W array of glyph widths into the given dictionary. The
 * context constructor instead prepares audio capability tracking with a Handler, device callbacks
 * and, on some devices, a surround-sound settings observer. setConfig later pushes a changed
 * AudioSupport to the transport and notifies its listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashSet;

public final class FontEmbedder {

    /**
     * Fields are typed Object because each constructor stores different kinds of values in them;
     * descriptor, for example, holds the font descriptor in one and a Handler in the other.
     */
    public Object source;
    public Object dictWriter;
    public Object options;
    public final Object owner;
    public Object descriptor;
    public final Object embeddingData;
    public final Object seenGlyphs;
    public final Object font;
    public boolean active;

    public FontEmbedder(Options2 font, TiffImage dictWriter, StateOwner source, FontMetrics options) {
        this.seenGlyphs = new HashSet();
        this.font = font;
        this.active = true;
        this.source = source;
        // A null descriptor means the OS/2 or post table was missing, and buildFontDescriptor has
        // already reported which one.
        this.descriptor = buildFontDescriptor(source);
        if (this.descriptor == null) {
            throw new IllegalArgumentException("Font descriptor could not be built for font " + source.getName());
        }

        if (source.getOs2Table() != null) {
            // OpenType fsType: a low nibble of 2 means Restricted License embedding and bit 0x0200
            // means bitmap-only embedding; either one stops construction here.
            short flags = source.getOs2Table().embeddingFlags;
            if ((flags & 0x000F) == 0x0002 || (flags & 0x0200) == 0x0200) {
                Diagnostics.report("This font does not permit embedding");
                throw null;
            }
        }

        // Overwritten further down with the descriptor's title once the subtype is set.
        dictWriter.setName(PdfNameKeys.BASE_FONT, source.getName());

        source.prepare(true);

        this.embeddingData = source.getEmbeddingData(true);

        this.owner = font;
        this.dictWriter = dictWriter;
        this.options = options;

        // Type0 with Identity-H maps two-byte codes straight to CIDs, and the Identity CIDToGIDMap
        // set later makes those CIDs glyph ids, so text is written as raw glyph ids.
        dictWriter.setItem(PdfNameKeys.SUBTYPE, PdfNameKeys.TYPE0);
        dictWriter.setName(PdfNameKeys.BASE_FONT, ((FlagsAnnotation) this.descriptor).getTitle());
        dictWriter.setItem(PdfNameKeys.ENCODING, PdfNameKeys.IDENTITY_H);

        TiffImage dict0 = new TiffImage();
        dict0.setItem(PdfNameKeys.TYPE, PdfNameKeys.FONT);
        dict0.setItem(PdfNameKeys.SUBTYPE, PdfNameKeys.CID_FONT_TYPE2);
        dict0.setName(PdfNameKeys.BASE_FONT, ((FlagsAnnotation) this.descriptor).getTitle());

        TiffImage dict1 = new TiffImage();
        // Adobe-Identity-0 is the CIDSystemInfo that pairs with Identity-H.
        dict1.setString(PdfNameKeys.REGISTRY, "Adobe");
        dict1.setString(PdfNameKeys.ORDERING, "Identity");
        dict1.setInt(PdfNameKeys.SUPPLEMENT, 0);
        dict0.setItem(PdfNameKeys.CID_SYSTEM_INFO, dict1);
        dict0.setItem(PdfNameKeys.FONT_DESC, ((FlagsAnnotation) this.descriptor).dict);

        int count = ((StateOwner) this.source).getGlyphCount();
        // rest holds id and advance-width pairs in font units, [0, w0, 1, w1, ...], so it has
        // 2×count entries.
        int[] rest = new int[count * 2];

        HorizontalMetrics ibm = ((StateOwner) this.source).getHorizontalMetrics();
        int i = 0;
        int pos = 0;
        while (i < count) {
            rest[pos] = i;
            rest[pos + 1] = ibm.getAdvanceWidth(i);
            i++;
            pos += 2;
        }

        PdfNameKeys name = PdfNameKeys.WIDTHS;
        // A font with no glyphs gives a zero-length array, which has no first pair to seed the
        // grouping.
        if (rest.length < 2) {
            CoroutineErrors.raise("length of widths must be >= 2");
            throw null;
        }

        // Widths are scaled to the 1000-unit PDF glyph space; with verticalRes 2048, an advance of
        // 1229 becomes round(600.1) = 600.
        float scale = 1000f / ((StateOwner) this.source).getHeader().verticalRes;
        long gid = rest[0];
        long width = Math.round(rest[1] * scale);
        ObjectArray array = new ObjectArray();
        
        ObjectArray current = new ObjectArray();
        array.add(IntegerObject.valueOf(gid));
        
        // Group consecutive glyph ids into width lists or same-width ranges
        int state = 1;
        // The first pair seeds gid and width, and its id already opens array, so the scan starts
        // at the second pair; gid and width always hold the previous pair.
        int j = 2;
        
        while (j < rest.length - 1) {
            long g2 = rest[j];
            long w2 = Math.round(rest[j + 1] * scale);
            
            // The W array mixes the two PDF forms: c [w1 w2 ...] for consecutive glyphs with
            // varying widths, and c_first c_last w for runs sharing one width. state takes the
            // values 1, 2 or 3, and the branches switch on its ordinal. This first branch opens a
            // group from the previous glyph: a range (state 3) when the next glyph has the same
            // width, otherwise a list seeded with the previous width (state 2).
            int d = Comparisons.ordinalOf(state);
            if (d == 0) {
                if (g2 == gid + 1 && w2 == width) {
                    state = 3;
                } else if (g2 == gid + 1) {
                    state = 2;
                    current = new ObjectArray();
                    current.add(IntegerObject.valueOf(width));
                } else {
                    current = new ObjectArray();
                    current.add(IntegerObject.valueOf(width));
                    array.add(current);
                    array.add(IntegerObject.valueOf(g2));
                }
            } else if (d == 1) {
                if (g2 == gid + 1 && w2 == width) {
                    array.add(current);
                    array.add(IntegerObject.valueOf(gid));
                    state = 3;
                } else if (g2 == gid + 1) {
                    current.add(IntegerObject.valueOf(width));
                } else {
                    current.add(IntegerObject.valueOf(width));
                    array.add(current);
                    array.add(IntegerObject.valueOf(g2));
                    state = 1;
                }
            } else if (d == 2) {
                if (g2 != gid + 1 || w2 != width) {
                    array.add(IntegerObject.valueOf(gid));
                    array.add(IntegerObject.valueOf(width));
                    state = 1;
                    array.add(IntegerObject.valueOf(g2));
                }
            }
            
            gid = g2;
            width = w2;
            j += 2;
        }
        
        // After the scan the last pair is still pending, so whichever group is open is closed with
        // it: a new one-element list, the extended list, or the range end and its width.
        int d4 = Comparisons.ordinalOf(state);
        if (d4 == 0) {
            current = new ObjectArray();
            current.add(IntegerObject.valueOf(width));
            array.add(current);
        } else if (d4 == 1) {
            current.add(IntegerObject.valueOf(width));
            array.add(current);
        } else if (d4 == 2) {
            array.add(IntegerObject.valueOf(gid));
            array.add(IntegerObject.valueOf(width));
        }

        dict0.setItem(name, array);
        dict0.setItem(PdfNameKeys.CID_TO_GID_MAP, PdfNameKeys.IDENTITY);
        // Kept on the instance and also wrapped as the single DescendantFonts entry.
        this.fontDict = dict0;
        ObjectArray al = new ObjectArray();
        al.add(dict0);
        dictWriter.setItem(PdfNameKeys.DESCENDANT_FONTS, al);
    }

    /**
     * Returns null after reporting when the OS/2 or post table is missing; the constructor turns
     * that into an IllegalArgumentException. Otherwise it fills a descriptor with PDF flags,
     * weight, italic angle and metrics scaled to 1000 units.
     */
    public static FlagsAnnotation buildFontDescriptor(StateOwner owner) {
        String status = owner.getName();
        Os2Table font = owner.getOs2Table();
        if (font == null) {
            Diagnostics.report(CodecHelpers.concatPair("os2 table is missing in font ", status));
            return null;
        }
        PostTable post = (PostTable) owner.getTable("post");
        if (post == null) {
            Diagnostics.report(CodecHelpers.concatPair("post table is missing in font ", status));
            return null;
        }

        FlagsAnnotation desc = new FlagsAnnotation();
        PdfNameKeys fontName = null;
        if (status != null) {
            fontName = PdfNameKeys.of(status);
        }
        desc.dict.setItem(PdfNameKeys.FONT_NAME, fontName);

        HorizontalHeader hhea = (HorizontalHeader) owner.getTable("hhea");
        // Fixed pitch when post marks it, or when hhea holds a single metrics entry, which means
        // every glyph shares one advance.
        boolean fixed = true;
        if (post.fixedPitch <= 0) {
            if (hhea.metricsCount != 1) {
                fixed = false;
            }
        }
        // PDF descriptor flag bits: 1 FixedPitch, 2 Serif, 4 Symbolic, 8 Script, 32 Nonsymbolic,
        // 0x40 Italic.
        desc.setFlag(1, fixed);

        // Italic when fsSelection has bit 0 (italic) or bit 9 (oblique) set.
        desc.setFlag(0x40, (font.selectionFlags & 0x201) != 0);

        int familyClass = font.familyClass;
        // familyClass values 1, 3, 4, 5 and 7 set Serif, and 10 sets Script; any other value
        // leaves both clear.
        if (familyClass == 1 || familyClass == 7) {
            desc.setFlag(2, true);
        } else if (familyClass == 10) {
            desc.setFlag(8, true);
        } else if (familyClass == 3 || familyClass == 4 || familyClass == 5) {
            desc.setFlag(2, true);
        }

        desc.dict.setFloat(PdfNameKeys.FONT_WEIGHT, font.weightClass);
        // Every font is marked Symbolic and cleared as Nonsymbolic, whatever glyphs it contains.
        desc.setFlag(4, true);
        desc.setFlag(32, false);
        desc.dict.setFloat(PdfNameKeys.ITALIC_ANGLE, post.italicAngle);

        FileHeader head = owner.getHeader();
        PageSize rect = new PageSize(0, 0, 0);

        float factor = 1000f / (float)head.verticalRes;

        // flagsA, flagsB, shortA and shortB fill FontBBox slots 0–3; slots 0 and 2 are read back
        // further down as the horizontal extent.
        rect.array.set(0, new FloatObject((float)head.flagsA * factor));
        rect.array.set(1, new FloatObject((float)head.flagsB * factor));
        rect.array.set(2, new FloatObject((float)head.shortA * factor));
        rect.array.set(3, new FloatObject((float)head.shortB * factor));

        desc.dict.setItem(PdfNameKeys.FONT_BBOX, rect.array);

        desc.dict.setFloat(PdfNameKeys.ASCENT, (float)hhea.ascender * factor);
        desc.dict.setFloat(PdfNameKeys.DESCENT, (float)hhea.descender * factor);

        // Stored cap and x heights are used only when the OS/2 version is at least 1.2. Otherwise
        // they come from the rounded bottom of the H and x outline bounds, falling back to
        // typoAscender + typoDescender for the cap height and half of typoAscender for the x
        // height.
        if (font.version >= 1.2) {
            desc.dict.setFloat(PdfNameKeys.CAP_HEIGHT, (float)font.capHeight * factor);
            desc.dict.setFloat(PdfNameKeys.X_HEIGHT, (float)font.xHeight * factor);
        } else {
            Path hGlyph = owner.getGlyphPath("H");
            if (hGlyph != null) {
                RectF bounds = new RectF();
                hGlyph.computeBounds(bounds, true);
                desc.dict.setFloat(PdfNameKeys.CAP_HEIGHT, (float)Math.round(bounds.bottom) * factor);
            } else {
                desc.dict.setFloat(PdfNameKeys.CAP_HEIGHT, (float)(font.typoAscender + font.typoDescender) * factor);
            }

            Path xGlyph = owner.getGlyphPath("x");
            if (xGlyph != null) {
                RectF bounds = new RectF();
                xGlyph.computeBounds(bounds, true);
                desc.dict.setFloat(PdfNameKeys.X_HEIGHT, (float)Math.round(bounds.bottom) * factor);
            } else {
                desc.dict.setFloat(PdfNameKeys.X_HEIGHT, (float)font.typoAscender / 2.0f * factor);
            }
        }

        // Reads back the FontBBox array set above to get its width.
        BaseObject obj = desc.dict.getItem(PdfNameKeys.FONT_BBOX);
        ObjectArray bboxArr = null;
        if (obj instanceof ObjectArray) {
            bboxArr = (ObjectArray) obj;
        }

        PageSize rect2 = null;
        if (bboxArr != null) {
            rect2 = new PageSize(bboxArr);
        }

        float minX = ((NumberObject)rect2.array.get(0)).floatValue();
        float maxX = ((NumberObject)rect2.array.get(2)).floatValue();
        // StemV is estimated as 13% of the box width; a box from -100 to 900 gives 1000 × 0.13 =
        // 130.
        desc.dict.setFloat(PdfNameKeys.STEM_V, (float)(maxX - minX) * 0.13f);

        return desc;
    }

    public Object fontDict;

    /**
     * Does nothing once inactive or when config equals the stored one. A changed config is always
     * stored. The transport's capabilities are replaced, and its listener is told with event -1,
     * only when the transport already holds a different non-null value.
     */
    public void setConfig(AudioSupport config) {
        if (!this.active) {
            return;
        }
        if (!config.equals((AudioSupport) this.options)) {
            this.options = config;
            // Expects source to be the RequestTransport stored by the context constructor; after
            // the font constructor, source holds a StateOwner and this cast throws
            // ClassCastException.
            AudioOutput transport = (AudioOutput) ((RequestTransport) this.source).payload;
            transport.checkThread();
            AudioSupport current = transport.capabilities;
            if (current != null && !config.equals(current)) {
                transport.capabilities = config;
                OutputListener h = transport.listener;
                if (h != null) {
                    h.onEvent(-1, new CoroutineErrors(0xd));
                }
            }
        }
    }

    public FontEmbedder(Context context, RequestTransport client, AudioAttributesCache monitor, AudioDeviceInfo callback) {
        this.font = context.getApplicationContext();
        this.source = client;
        this.fontDict = monitor;
        this.dictWriter = callback;
        String label = Bundling.LABEL;
        // Uses the calling thread's Looper, or the main Looper when the thread has none; the same
        // Handler is also given to the settings observer.
        Looper looperMain = Looper.myLooper();
        if (looperMain == null) {
            looperMain = Looper.getMainLooper();
        }
        Handler handler = new Handler(looperMain, null);
        this.descriptor = handler;
        this.embeddingData = new DeviceChangeCallback(this);
        this.seenGlyphs = new IndexedTask(this, 2);
        SurroundSoundObserver obs = null;
        AudioSupport defaultValue = AudioSupport.DEFAULT;
        Uri uri = null;
        // The global surround-sound setting URI is looked up only for the two manufacturers
        // checked; elsewhere uri stays null, no observer is made and owner is null.
        if (Build.MANUFACTURER.equals("Amazon") || Build.MANUFACTURER.equals("Xiaomi")) {
            uri = Settings.Global.getUriFor("external_surround_sound_enabled");
        }
        if (uri != null) {
            obs = new SurroundSoundObserver(this, handler, ((Context) this.font).getContentResolver(), uri);
        }
        this.owner = obs;
    }
}
