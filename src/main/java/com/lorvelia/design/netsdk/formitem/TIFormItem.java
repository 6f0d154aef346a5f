package com.lorvelia.design.netsdk.formitem;

/**
 * 表单中的一项: a part of a multipart/form-data body.
 */
public interface TIFormItem {

    /**
     * 字段名称
     */
    String getName();

    /**
     * 文件名, empty or null for a text part
     */
    String getFileName();

    String getMime();

    byte[] getValue();
}
