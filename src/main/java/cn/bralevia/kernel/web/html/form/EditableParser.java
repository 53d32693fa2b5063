/*
 * Extends FormSetting with a hasFile callback, the one member it adds here.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.web.html.FormSetting;

public interface EditableParser extends FormSetting{
    
    void hasFile();
}
