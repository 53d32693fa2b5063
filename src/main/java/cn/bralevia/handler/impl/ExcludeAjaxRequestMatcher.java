/*
 * Request matcher that matches only requests whose URI ends with "index.do". getRequestURI
 * excludes the query string, so any query part is ignored.
 */
package cn.bralevia.handler.impl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.RequestMatcher;

public class ExcludeAjaxRequestMatcher implements RequestMatcher {

    public boolean matches(HttpServletRequest request) {
        String url = request.getRequestURI();
        return url.endsWith("index.do");
    }

}
