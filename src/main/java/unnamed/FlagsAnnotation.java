/*
 * Wraps a dictionary as a PDF-style annotation, reading its title and data block and editing its
 * flag bits. The no-argument constructor starts a new dictionary typed as an annotation; the other
 * adopts an existing one.
 */
package unnamed;

public final class FlagsAnnotation implements PdfObjectHolder {

    public final TiffImage dict;
    /**
     * -1 means the flags have not yet been read from the dictionary.
     */
    public int cachedFlags = -1;

    public FlagsAnnotation() {
        this.dict = new TiffImage();
        this.dict.setItem(PdfNameKeys.TYPE, PdfNameKeys.ANNOTATION);
    }

    public FlagsAnnotation(TiffImage pdfDictionary) {
        this.dict = pdfDictionary;
    }

    public final String getTitle() {
        PdfBase pdfObject = this.dict.getDictionaryObject(PdfNameKeys.TITLE);
        // Only a name object counts as a title; a missing entry or one of any other type gives
        // null.
        if (pdfObject instanceof PdfNameKeys) {
            return ((PdfNameKeys) pdfObject).name;
        }
        return null;
    }

    public final MixpanelClient getDataBlock() {
        TiffImage pdfDictionary = (TiffImage) this.dict.getDictionaryObject(PdfNameKeys.DATA_BLOCK);
        if (pdfDictionary != null) {
            byte[] bArr = ((PdfByteString) pdfDictionary.getDictionaryObject(PdfNameKeys.BYTES)).bytes;
            // A byte array shorter than 12 gives null instead of a MixpanelClient.
            if (bArr.length >= 12) {
                return new MixpanelClient(bArr, 25);
            }
        }
        return null;
    }

    public final void setFlag(int mask, boolean on) {
        // The stored flags are read once, defaulting to 0; changes made directly to dict after
        // that first read are not seen here.
        if (this.cachedFlags == -1) {
            this.cachedFlags = this.dict.getInt(PdfNameKeys.FLAGS, null, 0);
        }
        int i = this.cachedFlags;
        // Example: with flags 5 (binary 101), setFlag(2, true) gives 7, and then setFlag(4, false)
        // gives 3.
        int n = on ? i | mask : i & ~mask;
        this.dict.setInt(PdfNameKeys.FLAGS, n);
        this.cachedFlags = n;
    }

    @Override
    public final PdfBase getDictionary() {
        return this.dict;
    }
}
