package nl.torlatix.adressen.app.print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.torlatix.adressen.app.utilities.Utilities;
import nl.torlatix.adressen.model.Address;

/**
 * A superclass that can be used to create a PDF report.
 */
public abstract class AddressReport {
    /**
     * The PDF being built. Pages are added to it by newPage and it is written out by finishReport.
     */
    private final PdfDocument document;
    protected final Paint paint;
    protected final Paint stripePaint;
    protected final Paint headerPaint;
    protected final Typeface plain;
    private final Context context;
    private final String name;
    private PdfDocument.Page page;
    protected float pageWidth;
    protected float pageHeight;
    protected float x = 0;
    protected float y = 0;
    protected float leftMargin;
    protected float topMargin;
    protected float bottomMargin;
    protected int lineHeight;
    protected Canvas canvas;

    /**
     * Creates an instance of the AddressReport superclass. This also sets default attributes for the Canvas.
     * @param context The application context.
     * @param name The default filename to give when printing.
     */
    public AddressReport(Context context, String name) {
        this.name = name;
        this.context = context;

        document = new PdfDocument();
        plain = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(plain);
        paint.setTextSize(10);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);

        headerPaint = new Paint();
        headerPaint.setTypeface(plain);
        headerPaint.setTextSize(12);
        headerPaint.setColor(Color.BLACK);
        headerPaint.setTextAlign(Paint.Align.LEFT);

        stripePaint = new Paint();
        stripePaint.setStyle(Paint.Style.FILL);
        // Alpha 0x80 of 0xFF makes the stripe half transparent, so row text stays readable on top
        // of it.
        stripePaint.setColor(Color.argb(0x80, 0x87, 0xCE, 0xFA));

        paint.setAntiAlias(true);

        // initMargins runs inside this constructor, before any subclass field initializers. A
        // value it stores in a subclass field that has an initializer is overwritten afterwards,
        // so sizes must go into fields without one.
        initMargins();
    }

    /**
     * Method to implement when creating a subclass of AddressReport to initialize all margins.
     */
    public abstract void initMargins();

    /**
     * Method to implement when printing an address.
     * @param a The address to print.
     */
    public abstract void printAddress(Address a);

    /**
     * Creates a new page and the associated Canvas for addressreport printing.
     */
    public void newPage() {
        // PdfDocument allows only one open page at a time, so the previous page is finished before
        // the next one starts. Every page is created with page number 1.
        if (page != null) document.finishPage(page);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder((int) pageWidth, (int) pageHeight, 1).create();
        page = document.startPage(pageInfo);
        canvas = page.getCanvas();
        x = leftMargin;
        y = topMargin;
    }

    /**
     * Increments Y but checks to see if a new page is needed.
     *
     * @param increment Number of points to increment Y with
     */
    public void incrementY(float increment) {
        // Once y passes pageHeight - bottomMargin, a new page starts at topMargin. The overshoot
        // is not carried over.
        y += increment;
        if (y > (pageHeight - bottomMargin)) {
            newPage();
        }
    }

    /**
     * Increments X.
     *
     * @param increment Number of points to increment X with
     */
    public void incrementX(float increment) {
        x += increment;
    }

    /**
     * Finishes the AddressReport and returns the report file.
     * @return A Uri to the report file, which can be saved or shared to another application.
     */
    public Uri finishReport() {
        // newPage must have run at least once, otherwise there is no page to finish.
        document.finishPage(page);
        // Return the file name to be able to share PDF
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        // The name is the given prefix, then a yyyy-MM-dd_HHmmss timestamp, then ".pdf". Two
        // reports made within the same second get the same name.
        String outFile = name + df.format(Calendar.getInstance().getTime()) + ".pdf";
        Utilities.FileUriWithOutputStream fileUriWithOutputStream = Utilities.createFileInDocumentStorageDir(context, outFile, "application/pdf");
        // Null is returned when the file or its stream could not be created, or writing fails. The
        // stream and the document are closed either way.
        if (fileUriWithOutputStream != null && fileUriWithOutputStream.outputStream != null) {
            try (OutputStream outputStream = fileUriWithOutputStream.outputStream) {
                // The document is written before it is closed, because it cannot be written after
                // closing.
                document.writeTo(outputStream);
                return fileUriWithOutputStream.uri;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                document.close();
            }
        }

        document.close();
        return null;
    }
}
