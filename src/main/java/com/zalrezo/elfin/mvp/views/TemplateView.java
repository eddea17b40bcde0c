/*
 * Receives TemplatePresenter's version-check status, or its prefixed failure message.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.TemplateStatus;

public interface TemplateView extends BaseView {
    void apkCheckedResult(TemplateStatus templateStatus);
}
