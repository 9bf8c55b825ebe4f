/*
 * Stand-in for android.graphics.pdf.PdfDocument under Robolectric, which has no working one and
 * cannot run the device's PDF renderer. Registered in robolectric.properties for the tests and the
 * start command. Each page keeps its size and the texts drawn on it with their positions; writeTo
 * writes a plain PDF (Helvetica, WinAnsi) with those texts at those positions.
 */
package nl.torlatix.adressen.stubs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** A text drawn on a page: baseline position in points from the top left, and its size. */
    public static class DrawnText {
        public final String text;
        public final float x;
        public final float y;
        public final float size;

        DrawnText(String text, float x, float y, float size) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    /** The canvas of one page: it records the texts drawn on it. */
    public static class RecordingCanvas extends Canvas {
        public final PdfDocument.PageInfo pageInfo;
        public final List<DrawnText> texts = new ArrayList<>();

        RecordingCanvas(PdfDocument.PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(new DrawnText(text, x, y, paint.getTextSize()));
        }
    }

    private final List<RecordingCanvas> pages = new ArrayList<>();
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        RecordingCanvas canvas = new RecordingCanvas(pageInfo);
        pages.add(canvas);
        pageInfos.add(pageInfo);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pageInfos;
    }

    @Implementation
    protected void close() {
    }

    public List<RecordingCanvas> getRecordedPages() {
        return pages;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        Charset winAnsi = Charset.forName("windows-1252");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int pageCount = pages.size();
        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page.
        write(pdf, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        addObject(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        addObject(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        addObject(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pageCount; i++) {
            RecordingCanvas page = pages.get(i);
            int width = page.pageInfo.getPageWidth();
            int height = page.pageInfo.getPageHeight();
            addObject(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            for (DrawnText t : page.texts) {
                // PDF measures y from the bottom of the page.
                write(content, String.format(Locale.ROOT, "BT /F1 %.1f Tf %.2f %.2f Td (", t.size, t.x, height - t.y));
                content.write(escape(t.text).getBytes(winAnsi));
                write(content, ") Tj ET\n");
            }
            offsets.add(pdf.size());
            write(pdf, (offsets.size()) + " 0 obj\n<< /Length " + content.size() + " >>\nstream\n");
            content.writeTo(pdf);
            write(pdf, "\nendstream\nendobj\n");
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(pdf, String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    private static void addObject(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
