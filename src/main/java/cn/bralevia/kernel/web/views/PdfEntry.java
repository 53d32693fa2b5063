/*
 * Empty class with no fields or methods of its own.
 */
package cn.bralevia.kernel.web.views;

public class PdfEntry {
}
