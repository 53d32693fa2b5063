/*
 * Exposes a property's editor settings: width, required flag, validation type, invalid and missing
 * messages, plus hasFile.
 */
package cn.bralevia.kernel.web.html.form;

public interface ComponentPropertyParser {
    
    int getEditorwidth();
    
    boolean isRequired();
    
    String getValidType();
    
    String getInvalidMessage();
    
    String getMissingMessage();
    
    void hasFile();
}
