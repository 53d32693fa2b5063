/*
 * Annotation used for the entries of PropertyDetail.append, pairing a string value with an
 * AppendType whose symbol is fixed per constant.
 */
package cn.bralevia.kernel.web.annotations.form;

public @interface PropertyAppend{

    /**
     * @return 待加入的特殊字符，或文字位置
     */
    String value();

    /**
     * @return 待加入的特殊字符位置
     */
    AppendType type() default AppendType.NONE;

    static enum AppendType{

        /**
         * NONE is the default type, and its symbol is two HTML non-breaking-space entities.
         */
        NONE("&nbsp;&nbsp;"),
        COMMA(","),
        POINT("."),
        BRACKETS("("),
        SQUARE("["),
        BRACES("{"),
        /**
         * ANGLE and ENTER hold HTML markup, an escaped less-than sign and a line break, rather
         * than plain characters.
         */
        ANGLE("&lt;"),
        SLASH("/"),
        BACKSLASH("\\"),
        ENTER("<br/>"),
        TEXT("");
        private final String symbol;

        private AppendType(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

    }
}
