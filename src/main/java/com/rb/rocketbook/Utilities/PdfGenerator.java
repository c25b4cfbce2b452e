/*
 * Builds a PDF from a list of images, one page per image, sized from the image's pixel bounds and
 * an optional target width, with wrapped text laid out from the top-left margin. generatePdf
 * drives the work: for each page it measures the image, wraps the text with the same font that
 * draws it, opens a JPEG stream (recompressing non-JPEG files), and passes the text and image to
 * the page's content stream. Any failure becomes a GenerationResult carrying a string resource id.
 * getPageCount reads the page count of an existing PDF.
 */
package com.rb.rocketbook.Utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pdfnames.ImageFormat2;

import pdfgeometry.PageSize;
import pdffonts.PdfFont;
import pdffonts.TextMeasurer;
import pdfcolors.ColorSpaces;
import pdfimages.ImageXObject;

public class PdfGenerator {

    /**
     * Input to generatePdf: pages become PDF pages in list order, and the finished document is
     * saved to outputPath.
     */
    public static class PdfRequest {
        public String outputPath;
        public List<PageItem> pages = new ArrayList<>();
    }

    public static class PageItem {
        public String imagePath;
        public String text;
        /**
         * Target page width in PDF units; zero or a negative value keeps the image's pixel width,
         * and the height scales by the same factor.
         */
        public int width;
    }

    /**
     * Pairs an error message with the GenerationResult that describes the failure.
     */
    public static class PdfGenerationException extends Exception {

        private GenerationResult result;

        PdfGenerationException(String message, GenerationResult result) {
            super(message);
            this.result = result;
        }

        public GenerationResult getResult() {
            return result;
        }
    }

    // Generates a PDF with one page per image, with the page's text drawn over it,
    // and saves it to the request's output path. On failure the returned result
    // carries an error message.
    public static GenerationResult generatePdf(PdfRequest request) {

        GenerationResult result;
        try {
            PDDocument doc = new PDDocument();
            try {

                PdfFont font;
                // The font is loaded once per document and used both for width measurement in
                // wrapText and in writeText, so the wrapping matches the drawn text.
                font = PdfFont.load(doc, App.getInstance().getContext().getAssets().open("org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf"));

                for (PageItem item : request.pages) {
                    String imagePath = item.imagePath;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Only the bounds are decoded, so no pixel memory is allocated; outWidth and
                    // outHeight give the source size.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, opts);

                    int w = opts.outWidth;
                    int h = opts.outHeight;

                    // Example: a 2000x2600 image with width 1000 gives scale 0.5 and a 1000x1300
                    // page; the compound assignments truncate back to int.
                    float scale = item.width > 0 ? (float)item.width / w : 1;
                    h *= scale;
                    w *= scale;

                    // All text metrics follow the page width: for w = 1000 this gives font size
                    // 20, line gaps 5 and 10, margin 30 and a wrapping width of 940.
                    float fSize = w / 50f;
                    float smallVSpace = fSize * .25f;
                    float largeVSpace = fSize * 0.5f;
                    float margin = fSize * 1.5f;
                    float textWidth = w - (margin * 2);
                    List<String> lines = wrapText(item.text, font, textWidth, fSize);

                    InputStream is = null;
                    try {
                        is = openImageStream(imagePath);

                        PageSize size = new PageSize(w, h);
                        PDPage pdfPage = new PDPage(size);

                        String name = StringUtils.getFileName(imagePath);
                        pdfPage.f(name);
                        doc.addPage(pdfPage);

                        // the image keeps its original pixel size; it is scaled when drawn
                        ImageXObject ximage = new ImageXObject(doc, is, ImageFormat2.JPEG, opts.outWidth, opts.outHeight, 8, ColorSpaces.RGB);

                        PDPageContentStream contentStream = new PDPageContentStream(doc, pdfPage);
                        try {
                            writeText(contentStream, lines, font, fSize, h, margin, smallVSpace, largeVSpace);
                            contentStream.b(ximage, 0, 0, w, h);
                        } finally {
                            // The content stream is closed in finally even if drawing throws, and
                            // the image stream is closed after it.
                            contentStream.close();
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }

                // The document is saved only after every page succeeded; an exception skips the
                // save but still closes the document.
                doc.save(request.outputPath);
            } finally {
                doc.close();
            }
            result = new GenerationResult();
        } catch (Exception e) {
            Exception ex = null;
            // This is the default message. An OS error for an over-long file name gets its own
            // message, and its exception is not passed to the log.
            int savedMessage = R.string.error_generate_pdf;
            String msg = e.getMessage();
            if (msg != null && msg.contains("ENAMETOOLONG")) {
                savedMessage = R.string.error_filename_too_long;
            } else {
                ex = e;
            }
            result = new GenerationResult(savedMessage);
            AppLog.d("PdfGenerator", "PdfGenerator conversion failed: " + msg, ex);
        }
        return result;
    }

    private static InputStream openImageStream(String imagePath) throws FileNotFoundException {
        InputStream is;

        // JPEG files are passed through directly; other formats are decoded and
        // recompressed as JPEG
        String extension = StringUtils.getExtension(imagePath);
        // The match is case-sensitive, so an upper-case extension such as JPG takes the
        // recompression path.
        if (extension.equals("jpg") || extension.equals("jpeg")) {
            // open the JPEG as usual so that it is not re-compressed
            File file = new File(imagePath);
            is = new FileInputStream(file);
        } else {
            // decode the image to bytes and recompress
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            byte[] compressed = compressBitmap(bitmap);
            is = new ByteArrayInputStream(compressed);
            // The bitmap is released once its JPEG bytes are held by the returned stream.
            bitmap.recycle();
        }
        return is;
    }

    /**
     * Returns the count read from the loaded document, or 0 when loading or reading it throws an
     * IOException.
     */
    public static int getPageCount(File f) {

        PDDocument doc;
        try {
            doc = PDDocument.load(f);
            try {
                return doc.l();
            } finally {
                doc.close();
            }
        } catch (IOException e) {
            AppLog.d("PdfGenerator", "error loading pdf " + f, e);
            // Setting doc to null makes the return below yield 0.
            doc = null;
        }
        return (doc == null ? 0 : doc.l());
    }

    private static byte[] compressBitmap(Bitmap bitmap) {
        byte[] bytes;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bytes = baos.toByteArray();
            } finally {
                baos.close();
            }
        } catch (Exception e) {
            AppLog.d("PdfGenerator", "compression failed", e);
            bytes = null;
        }
        return bytes;
    }

    /**
     * Splits text at newlines into paragraphs and each paragraph into lines no wider than width,
     * with a null entry between paragraphs; text for which StringUtils.isEmpty holds gives an
     * empty list.
     */
    private static List<String> wrapText(String text, TextMeasurer font, float width, float fontSize) throws IOException {
        List<String> lines = new ArrayList<>();
        if (StringUtils.isEmpty(text)) {
            return lines;
        }
        String[] texts = text.split("\n");
        for (String t : texts) {
            String line;
            int end = 1;
            int lastFit = -1;
            if (lines.size() != 0) {
                lines.add(null); //new paragraph marker
            }
            // Removes every character outside letters, decimal digits, math, currency and modifier
            // symbols, punctuation and separators, for example control characters, tabs and
            // combining marks.
            String str = t.replaceAll("[^\\p{L}\\p{Nd}\\p{Sm}\\p{Sc}\\p{Sk}\\p{P}\\p{Z}]+", "");
            // Width in page units is getStringWidth / 1000 * fontSize; a paragraph that fits
            // becomes one unchanged line.
            if (font.getStringWidth(str) / 1000f * fontSize > width) {
                String lastLine = "";
                // Grows a prefix one character at a time; lastFit records where the last fitting
                // prefix ended in whitespace, so the break falls after a word when possible.
                while (end <= str.length()) {
                    line = str.substring(0, end);
                    if ((font.getStringWidth(line) / 1000f * fontSize) <= width) {
                        lastLine = line;
                        boolean endSpace = line.matches(".*\\s$");
                        if (endSpace) {
                            lastFit = end - 1;
                        }
                    } else {
                        if (lastFit >= 0) {
                            // Example with room for three characters: for "ab cd", "ab " fits with
                            // lastFit 2 and "ab c" overflows, so "ab" is emitted and wrapping
                            // resumes at "cd". With no space, "abcd" emits "abc" and resumes at
                            // "d".
                            lastLine = lastLine.substring(0, lastFit);
                        }
                        lines.add(lastLine);
                        end = lastFit < 0 ? end - 1 : lastFit + 1;
                        str = str.substring(end);
                        lastLine = "";
                        // end is reset to 0 because the end++ below makes the next prefix one
                        // character long.
                        end = 0;
                        lastFit = -1;
                    }
                    end++;
                }
                // The remaining tail, the last prefix that fit, becomes the paragraph's final
                // line.
                line = lastLine;
                lines.add(line);
            } else {
                lines.add(str);
            }
        }
        return lines;
    }

    // draws the lines top-down from the top-left margin, with extra space before each paragraph
    private static void writeText(PDPageContentStream stream, List<String> lines, TextMeasurer font, float fontSize, float pageHeight, float margin, float smallVSpace, float largeVSpace) throws IOException {
        stream.l(font, fontSize);
        stream.m(0, 0, 0);
        stream.a();
        stream.d(margin, pageHeight - margin);
        boolean newPara = false;
        boolean firstLine = true;
        for (String line : lines) {
            if (line == null) {
                // marker for new paragraph
                newPara = true;
                continue;
            }
            // The first line steps down by the font size alone; later lines add smallVSpace, or
            // largeVSpace after a null paragraph marker. With font size 20 the steps are 20, then
            // 25, or 30 after a paragraph break.
            float yOffset = firstLine ? 0 : (newPara ? largeVSpace : smallVSpace);
            stream.d(0, -(fontSize + yOffset));
            newPara = false;
            firstLine = false;

            try {
                // A line that fails is logged and skipped, so the remaining lines are still
                // processed.
                stream.n(line);
            } catch (Exception e) {
                AppLog.d("PdfGenerator", "Unsupported character(s): " + line, e);
            }
        }
        stream.c();
    }
}
