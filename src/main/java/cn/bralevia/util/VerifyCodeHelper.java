/*
 * Stores verification codes in the HTTP session under per-type attribute names and checks a
 * submitted code against its stored value once. The four names come from MD5Util.randomMD5String,
 * called when the class loads.
 */
package cn.bralevia.util;

import cn.bralevia.kernel.exceptions.ValidateCodeException;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import javax.servlet.http.HttpServletRequest;

/**
 * 验证码工具
 */
public abstract class VerifyCodeHelper {

    protected static final String[] VALIDATE_CODES = {MD5Util.randomMD5String(), MD5Util.randomMD5String(), MD5Util.randomMD5String(), MD5Util.randomMD5String()
    };

    public static final String name(Integer type) {
        // A null or out-of-range type falls back to slot 0, so type 7 shares its attribute with
        // type 0.
        return null != type && type >= 0 && type < VALIDATE_CODES.length ? VALIDATE_CODES[type] : VALIDATE_CODES[0];
    }
    
    public static final void setCode(HttpServletRequest request, Integer type, String value){
        request.getSession().setAttribute(name(type), value);
    }

    public static final void verify(HttpServletRequest request, Integer type, String value) {
        if (StringHelper.isEmpty(value)) {
            throw new ValidateCodeException("验证码不能为空！");
        }
        String name = name(type);
        Object sessionValue = request.getSession().getAttribute(name);
        if (null == sessionValue) {
            throw new ValidateCodeException("验证码超时！");
        } else {
            // The code is removed before the comparison, so each code can be checked only once. A
            // wrong attempt also uses it up, and the next attempt reports a timeout.
            request.getSession().removeAttribute(name);
            // The comparison ignores case.
            if (!value.equalsIgnoreCase(sessionValue.toString())) {
                throw new ValidateCodeException("验证码不正确！");
            }
        }
    }

}
