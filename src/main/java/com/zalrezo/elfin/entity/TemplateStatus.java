package com.zalrezo.elfin.entity;

/**
 * A version check answer: status 1 disabled, 2 notice, 3 pass; remark is the text to show.
 */
public class TemplateStatus {
    /**
     * Kept as text, so compare it with "1", "2" or "3", not with numbers.
     */
    public String status;
    public String remark;
}
