/*
 * One text field of a multipart form. The null file name marks it as text, and the MIME type is
 * fixed to plain UTF-8 text. getValue encodes the string again on each call, so a null value
 * throws NullPointerException only at that point.
 */
package com.lorvelia.design.netsdk.formitem;

import java.nio.charset.StandardCharsets;

/**
 * 表单中的文本内容, sent without a file name
 */
public class TTextItem implements TIFormItem {

    private String mName;
    private String mValue;

    public TTextItem(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getMime() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public byte[] getValue() {
        return mValue.getBytes(StandardCharsets.UTF_8);
    }
}
