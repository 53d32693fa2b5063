/*
 * Gives each executable handler a key and a url made as key + "!exe." + ext, so key "abc" with ext
 * "do" gives "abc!exe.do".
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.web.annotations.DialogId;

import java.lang.reflect.AnnotatedElement;

public abstract class AbstractExecuteHandler implements ExecutableHandler {

    protected String url, key;

    protected AbstractExecuteHandler(AnnotatedElement ae, String ext) {
        // The key is the DialogId value when the element carries that annotation, otherwise a
        // random MD5 string from MD5Util, as when ae is null.
        if (null != ae) {
            DialogId di = ae.getAnnotation(DialogId.class);
            if (null != di) {
                this.key = di.value();
            } else {
                this.key = MD5Util.randomMD5String();
            }
        } else {
            this.key = MD5Util.randomMD5String();
        }
        this.url = key + "!exe." + ext;
    }

    protected AbstractExecuteHandler(String ext) {
        this.key = MD5Util.randomMD5String();
        this.url = key + "!exe." + ext;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Object buildParams() {
        return null;
    }
}
