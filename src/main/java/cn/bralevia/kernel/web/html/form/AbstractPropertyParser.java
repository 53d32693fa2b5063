/*
 * Base for a single form cell renderer. parseCell writes a head cell (unless showHead is off) and
 * a content cell into the builder's initHtml, turning the property's colspan and rowspan into HTML
 * spans, and delegates the cell body to buildContent. Ordering between parsers comes from ordinal.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.util.AlignType;
import cn.bralevia.kernel.web.html.FormSetting;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;

public abstract class AbstractPropertyParser<F extends FormSetting> implements PropertyParser {

    protected static int fontSize = 12;
    
    protected static int imageSize = 18;
    
    protected String name;

    protected int ordinal = 0;

    protected int colspan = 0;

    protected int rowspan = 0;
    
    protected int height = 0;
    
    protected int width = 0;

    protected int realWidth = 0;
    
    protected boolean showHead = true;
    
    protected AlignType align;
    
    protected final F formParser;
    

    protected AbstractPropertyParser(F formBuilder) {
        this.formParser = formBuilder;
    }

    @Override
    public int colspan() {
        return colspan;
    }

    @Override
    public int rowspan() {
        return rowspan;
    }

    /**
     * Sort order for layout: a lower ordinal is placed first.
     */
    @Override
    public int compareTo(PropertyParser o) {
        return this.ordinal - o.ordinal();
    }

    @Override
    public int ordinal() {
        return this.ordinal;
    }
    
    protected StringBuilder buildHead(StringBuilder html){
        return html.append(name);
    }
    
    protected abstract void buildContent(UIPropertyBuilder pb) throws Exception;
    
    protected void buildContented(UIPropertyBuilder pb) {}

    @Override
    public void parseCell(UIPropertyBuilder pb, int column, int index) throws Exception {
        StringBuilder html = pb.getInitHtml();
        // Slots left to the right of this one; a negative colspan keeps this maximum and spans to
        // the row end, any other value is clipped to it.
        int trueColspan, colspan = (column - index - 1);
        if (0 <= this.colspan) {
            colspan = Math.min(this.colspan, colspan);
        }
        if (this.showHead) {
            if (colspan > 0) {
                // The content cell covers its own property column plus a head and property pair
                // per spanned slot: column 3, index 0, colspan 1 gives 1 * 2 + 1 = 3.
                trueColspan = colspan * 2 + 1;
            } else {
                trueColspan = 0;
            }
            int hw = formParser.getHeadWidth();
            html.append("<th style='width:").append(hw).append("px;'");
            if (rowspan > 0) {
                // rowspan counts the extra rows, so rowspan 1 covers 2 table rows.
                html.append(" rowspan='").append(rowspan + 1).append('\'');
            }
            this.buildHead(html.append('>')).append("：</th>");
        } else {
            // Without a head cell, the content cell takes over the head's width and column: 2
            // cells, or colspan * 2 + 2.
            this.realWidth += formParser.getHeadWidth();
            if (colspan > 0) {
                trueColspan = colspan * 2 + 2;
            } else {
                trueColspan = 2;
            }
        }
        html.append("<td style='width:").append(this.realWidth).append("px;");
        if(this.height > 0){
            html.append("vertical-align:top;height:").append(this.height).append("px;");
        }
        
        if(null != align && align != AlignType.NONE){
            html.append("text-align:").append(this.align.getAlign()).append(';');
        }
        
        if (trueColspan > 0) {
            html.append("' colspan='").append(trueColspan);
        }
        if (rowspan > 0) {
            html.append("' rowspan='").append(rowspan + 1);
        }
        html.append("'>");
        this.buildContent(pb);
        this.buildContented(pb);
        html.append("</td>");
    }
}
