/*
 * Registers itself as the printable of a fresh printer job, lets the user confirm in the print
 * dialog, then prints, sending printer failures to ExceptionHandler. It renders only page 0 and
 * reports no page when the content panel has zero width or height.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/** File menu: prints the application window's content on one page, scaled down to fit. */
class PrintCallback implements ActionListener, Printable {
    final InsightApplication application;

    PrintCallback(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (!job.printDialog()) {
            return;
        }
        try {
            job.print();
        } catch (PrinterException x) {
            ExceptionHandler.handleError(x);
        }
    }

    @Override
    public int print(Graphics g, PageFormat format, int page) {
        Component content = application.contentPanel;
        if (page > 0 || content.getWidth() <= 0 || content.getHeight() <= 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        // The scale fits both sides into the imageable area but never enlarges: a 1000 by 500
        // panel on a 500 by 700 area gives min(0.5, 1.4) = 0.5, while a smaller panel keeps 1.0.
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / content.getWidth(),
            format.getImageableHeight() / content.getHeight()));
        g2.scale(scale, scale);
        content.printAll(g2);
        return PAGE_EXISTS;
    }
}
