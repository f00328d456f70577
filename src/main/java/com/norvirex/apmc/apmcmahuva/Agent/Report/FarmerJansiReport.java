/*
 * Builds an A4 PDF report from a list of FarmerReportData rows and writes it to a folder on
 * external storage. createPDF stores its arguments in static fields, loads the gujarati_base font,
 * then opens the document and calls addMetaData, addTitlePage and addContent in that order. The
 * last two read those static fields, so they rely on createPDF having set them first. addContent
 * wraps the table from createTable in a paragraph, while a PageHeaderFooter event draws a footer
 * as each page ends. The result is true once the file is closed and its path is passed to
 * MainActivity.displaySnackBar, and false if writing throws.
 */
package com.norvirex.apmc.apmcmahuva.Agent.Report;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.norvirex.apmc.apmcmahuva.Agent.FarmerReportData;
import com.norvirex.apmc.apmcmahuva.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FarmerJansiReport
{
    /**
     * These fields are static, so every instance shares them; each createPDF call overwrites them,
     * and the static helpers read whatever the latest call set.
     */
    public static BaseFont gujarati_base;
    public static String dateRange,userName;
    private static List<FarmerReportData> reportData;

    private PdfWriter pdfWriter;
    public static Context context;

    /**
     * savePDF is a base file name: ".pdf" is appended and every '/' becomes '-', so "A/B" is saved
     * as "A-B.pdf" in the folder rather than as a subpath; dtRange and uName become title lines
     * and arrayList supplies one table row per element.
     */
    public  boolean createPDF(android.content.Context ctx, String savePDF, String dtRange,
                              String uName, List<FarmerReportData> arrayList)
    {
        context= ctx;
        dateRange=dtRange;
        reportData = arrayList;
        userName = uName;
        try
        {
            // Identity-H encoding addresses glyphs by font index rather than a single-byte code
            // page; a load failure is only printed, and the method still goes on to build the PDF.
            gujarati_base = BaseFont.createFont("assets/fonts/terafont_chandan_bold.ttf",BaseFont.IDENTITY_H, false);
        } catch (DocumentException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // mkdirs creates any missing parent folders; if the folder still cannot be made,
            // opening the FileOutputStream throws and the method returns false.
            File folder = new File(Environment.getExternalStorageDirectory(), "/Market Yard/");

            if (!folder.exists())
            {
                folder.mkdirs();
            }

            String savePdf= savePDF +".pdf";
            savePdf = savePdf.replaceAll("/","-");
            File file = new File(folder, savePdf);

            Document document = new Document(PageSize.A4);

            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(file));
            FarmerJansiReport.PageHeaderFooter event = new FarmerJansiReport.PageHeaderFooter();

            // The event is registered before document.open so that the first page also gets its
            // footer.
            pdfWriter.setPageEvent(event);
            document.open();

            addMetaData(document);
            addTitlePage(document);
            addContent(document);

            // Closing the document flushes and finishes the file; the snackbar is shown only after
            // this succeeds.
            document.close();

            MainActivity.displaySnackBar(file.getPath());

            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }   //createPDF

    private static void addMetaData(Document document)
    {
        document.addTitle("Farmer Jansi Report");
        document.addSubject("Market Yard ");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("ExampleSoft");
        document.addCreator("Market Yard");
    }

    /**
     * Stacks centred lines: a 22pt bold title, an 18pt bold subtitle, the date range, and the user
     * name in the gujarati_base font (the one line whose text is not fixed in the layout),
     * followed by one blank line.
     */
    private static void addTitlePage(Document document)
            throws DocumentException, IOException
    {

        Paragraph preface = new Paragraph();
        Font normal_font = new Font(Font.FontFamily.TIMES_ROMAN,22, Font.BOLD);
        Paragraph title = new Paragraph("Market Yard",normal_font);
        title.setAlignment(Element.ALIGN_CENTER);
        preface.add(title);
        Font title_font = new Font(Font.FontFamily.TIMES_ROMAN,18, Font.BOLD);

        Paragraph subTitle = new Paragraph("Farmer Jansi Report", title_font);
        subTitle.setAlignment(Element.ALIGN_CENTER);
        preface.add(subTitle);

        Paragraph subTitle2 = new Paragraph(dateRange, title_font);
        subTitle2.setAlignment(Element.ALIGN_CENTER);
        preface.add(subTitle2);

        Font title_font_guj = new Font(gujarati_base,18, Font.NORMAL);
        Paragraph subTitleUser = new Paragraph(userName, title_font_guj);
        subTitleUser.setAlignment(Element.ALIGN_CENTER);
        preface.add(subTitleUser);

        addEmptyLine(preface, 1);

        preface.setAlignment(Element.ALIGN_CENTER);
        document.add(preface);


    }   //addTitlePage

    private static  void addContent(Document document) throws DocumentException
    {
        Paragraph paragraph = new Paragraph();
        // The paragraph only carries the table; every cell is built with its own Phrase.
        Font font = new Font(gujarati_base, 12, Font.NORMAL);
        paragraph.setFont(font);
        createTable(paragraph);
        document.add(paragraph);

    }

    private static void createTable(Paragraph paragraph)
            throws BadElementException {

        // Seven relative widths summing to 20.5 are scaled to the full text width, so Farmer Name
        // gets 5/20.5, about 24%, and Half gets about 7%; the order must match the header array
        // and the seven addCell calls per row, because cells fill the table row by row.
        PdfPTable pdfPTable = new PdfPTable(new float[]{2,4, 5, 3, 3, 2, 1.5f});
        pdfPTable.setWidthPercentage(100);
        PdfPCell pdfPCell;
        int indexC = 0;

        String[] column = {"Inward No.", "Time","Farmer Name", "Village",  "Jansi Name", "Full", "Half" };
        Font column_font = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        Font column_font_gu = new Font(gujarati_base, 12, Font.NORMAL);
        pdfPCell = new PdfPCell();

        String colName;
        // Header cells are 30pt high on a 0.75 grey background.
        for (indexC = 0; indexC < column.length; indexC++)
        {
            colName = column[indexC];
            pdfPCell = new PdfPCell(new Phrase(colName));
            pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPCell.setBackgroundColor(new GrayColor(0.75f));
            pdfPCell.setFixedHeight(30);
            pdfPTable.addCell(pdfPCell);

        }

        // With an empty list only the header row is produced; each data row is a fixed 28pt high
        // whatever its text length.
        for (int index = 0; index < reportData.size(); index++)
        {


            PdfPCell cell = new PdfPCell(new Phrase(reportData.get(index).getInvardNo()));
            cell.setFixedHeight(28);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell);

            PdfPCell cell1 = new PdfPCell(new Phrase(reportData.get(index).getTime()));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setFixedHeight(28);
            pdfPTable.addCell(cell1);

            // Farmer name, village and jansi name use the gujarati_base font; the other columns
            // use the default Phrase font.
            String farmname = reportData.get(index).getFarmerName();
            PdfPCell cell2 = new PdfPCell(new Phrase(farmname,column_font_gu));
            cell2.setFixedHeight(28);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell2);

            String villname = reportData.get(index).getVillage();
            PdfPCell cell3 = new PdfPCell(new Phrase(villname,column_font_gu));
            cell3.setFixedHeight(28);
            cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell3);


            String jansiName = reportData.get(index).getJansiName() ;
            PdfPCell cell4 = new PdfPCell(new Phrase(jansiName,column_font_gu));
            cell4.setFixedHeight(28);
            cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell4);

            // getAakhi and getAadhi fill the Full and Half columns.
            PdfPCell cell5 = new PdfPCell(new Phrase(reportData.get(index).getAakhi()));
            cell5.setFixedHeight(28);
            cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell5);

            PdfPCell cell6 = new PdfPCell(new Phrase(reportData.get(index).getAadhi()));
            cell6.setFixedHeight(28);
            cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.addCell(cell6);


        }

        paragraph.add(pdfPTable);

    }   //createTable

    /**
     * onEndPage runs as each page is finished, drawing straight onto the page content: the page
     * number right-aligned 10pt from the right edge, and a credit line centred over the text area,
     * both 10pt below the bottom margin; with A4's 595pt width and 36pt margins the centre is (559
     * - 36) / 2 + 36 = 297.5.
     */
    class PageHeaderFooter extends PdfPageEventHelper
    {
        @Override
        public void onEndPage(PdfWriter writer, Document document)
        {
            PdfContentByte cb = writer.getDirectContent();

            Font ffont = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.ITALIC);
            Phrase p1Footer;
            p1Footer = new Phrase("Powered By ExampleSoft", ffont);

            //PageNo
            String text = "Page " +document.getPageNumber();
            Phrase footerBase =new Phrase(text,ffont);

            ColumnText.showTextAligned(cb,
                    Element.ALIGN_RIGHT, footerBase,
                    document.getPageSize().getWidth() - 10, document.bottom() - 10, 0);
            //Center aligned
            ColumnText.showTextAligned(cb,
                    Element.ALIGN_CENTER, p1Footer,
                    (document.right() - document.left()) / 2 + document.leftMargin(),
                    document.bottom() - 10, 0);
        }
    }

    /**
     * Adds number single-space paragraphs as vertical spacing; zero or a negative count adds
     * nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number)
    {
        for (int i = 0; i < number; i++)
        {
            paragraph.add(new Paragraph(" "));
        }
    }


} //FarmerJansiReport
