/*
 * Single shared instance; isZh reads the app's current locale on every call, and since only the
 * language part is compared, zh_CN and zh_TW both count.
 */
package com.lanronia.PonderApp.common;

import java.util.Locale;

public class LanguageUtil {

    private static final LanguageUtil instance = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return instance;
    }

    /**
     * True when the interface language is Chinese.
     */
    public boolean isZh() {
        Locale locale = MyApplication.getInstance().getContext().getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }
}
