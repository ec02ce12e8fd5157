/*
 * A data holder for one URL interception rule: the text to match, the target router and two
 * intercept flags. check reports whether a URL contains the rule text.
 */
package com.braratra.webview;

/**
 * 拦截规则对象
 */

public class RuleModel {



    //匹配的规则
    private String rule;
    //跳转的路由
    private String router;

    //是否拦截
    private boolean intercept;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }


    /**
     * rule match
     * @param url
     * @return
     */
    public boolean check(String url) {
         // This is a plain case-sensitive substring test, not a pattern. For example, rule "/item"
         // matches any URL containing "/item". A null url or rule throws NullPointerException.
         return url.indexOf(rule) != -1;
    }

    private boolean resourceIntercept;

    public boolean isResourceIntercept() {
        return resourceIntercept;
    }

    public void setResourceIntercept(boolean resourceIntercept) {
        this.resourceIntercept = resourceIntercept;
    }
}
