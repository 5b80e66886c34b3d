/*
 * Shared empty-field scan that the form checks use.
 */
package com.pelrobex.les.mor.model;

/**
 * 表单检查
 */
final class FormCheck {

    /**
     * 按参数顺序给出第一个为空或空白的字段的提示，都填了时为 0
     */
    static int firstEmpty(String[] values, int... messages) {
        for (int i = 0; i < values.length; i++) {
            // Trimming makes whitespace-only text count as empty. A result of 0 relies on no
            // resource id being 0.
            if (values[i] == null || values[i].trim().isEmpty()) {
                return messages[i];
            }
        }
        return 0;
    }
}
