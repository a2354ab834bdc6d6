// Stand-in for the AdMatrix ad SDK's native ad templates.
package com.admatrix.nativead.template;

public enum TemplateStyle {
    BANNER_2,
    INFEED_2_NEW,
    INFEED_3_NEW,
    INFEED_4
}
