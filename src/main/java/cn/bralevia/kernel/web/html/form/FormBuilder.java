/*
 * Joins HTML building, init-code collection and form layout settings into one editing-form
 * contract, adding the rendered height and registration of hidden inputs by name.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.web.html.FormSetting;
import cn.bralevia.kernel.web.html.HtmlBuilder;
import cn.bralevia.kernel.web.html.InitPropertyBuilder;

/**
 * Form型用于数据编辑。
 * <p>
 * 该页面上如果有datagrid，树等组件，则此类将处理这些组件需要的init及params等。
 */
public interface FormBuilder extends HtmlBuilder, InitPropertyBuilder, FormSetting {

    /**
     * 得到构建后的页面尺寸
     *
     * @return 页面宽度
     */
    @Override
    int getWidth();
    int getHeight();
    
    void addHidden(String name);
}
