/*
 * Sends a list of form items as a multipart/form-data body to the default host. getBody first
 * appends the shared public parameters to the item list as text items, then writes each item as a
 * part: boundary line, Content-Disposition with name and optional filename, Content-Type from
 * getMime, a blank line, the item's bytes and CRLF. A closing boundary ends the body.
 * getBodyContentType declares the same boundary, so the two must stay in step.
 */
package com.lorvelia.design.netsdk.volleynet;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.lorvelia.design.netsdk.basenet.TNetPublicParamterUtil;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.formitem.TIFormItem;
import com.lorvelia.design.netsdk.formitem.TTextItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class TFormRequest<T> extends TBaseVolleyRequest<T> {

    /**
     * Fixed separator. Item bytes, such as JPEG data, must not contain this sequence, or the
     * server will split the part at that point.
     */
    private final String BOUNDARY = "---------w14255ki141258"; // 边界符
    private final String MULTIPART_FORM_DATA = "multipart/form-data"; // 数据请求的类型
    private final String CR_CN = "\r\n"; // 回车换行
    /**
     * Closing delimiter: the boundary with a trailing "--", written once after the last part.
     */
    private final String END_LINE = "--" + BOUNDARY + "--" + CR_CN; // 数据结束标志

    private List<TIFormItem> mFormItems;
    private boolean mPublicParamAdded;

    public TFormRequest(List<TIFormItem> formItems, Type clazz, TResponseListener listener) {
        // Passes a null parameter map, so the base getParams returns null and the request goes by
        // POST to THost.HOST.
        super(null, clazz, listener);
        mFormItems = formItems;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Checked before public parameters are added, so an empty list never gets them and falls
        // back to the base body, which has no parameters here.
        if (mFormItems.isEmpty()) {
            return super.getBody();
        }
        // Public params are appended to mFormItems itself, once, so a retried body carries them
        // once too; the list must also be mutable.
        if (!mPublicParamAdded) {
            addPublicParam();
            mPublicParamAdded = true;
        }
        // 字节数组流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 大小
        int N = mFormItems.size();
        // 遍历每一项单元
        for (int i = 0; i < N; i++) {
            // For a text item the part header reads: --boundary, CRLF, Content-Disposition:
            // form-data;name="key", CRLF, Content-Type: mime, CRLF, CRLF, then the value and a
            // final CRLF.
            TIFormItem formItem = mFormItems.get(i);
            StringBuffer sb = new StringBuffer();
            // 拼接分割线
            sb.append("--" + BOUNDARY);
            // 回车换行
            sb.append(CR_CN);
            // 拼接参数格式
            sb.append("Content-Disposition: form-data;");
            // 拼接参数
            sb.append("name=\"");
            // 参数名称
            sb.append(formItem.getName());
            // 拼接参数
            sb.append("\"");
            // 如果有文件，拼接文件名称
            if (!TextUtils.isEmpty(formItem.getFileName())) {
                sb.append("; filename=\"");
                sb.append(formItem.getFileName());
                sb.append("\"");
            }
            // 回车换行
            sb.append(CR_CN);
            // 拼接媒体类型
            sb.append("Content-Type: ");
            // 媒体类型
            sb.append(formItem.getMime());
            // 回车换行
            sb.append(CR_CN);
            // 回车换行
            sb.append(CR_CN);
            // An exception here is printed and the loop moves on to the next item, so the body is
            // still returned.
            try {
                // 字节流写入
                bos.write(sb.toString().getBytes(getParamsEncoding()));
                // 字节流写入
                bos.write(formItem.getValue());
                // 字节流写入
                bos.write(CR_CN.getBytes(getParamsEncoding()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 写入数据终止符
        try {
            bos.write(END_LINE.getBytes(getParamsEncoding()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Content-Type头，文件请求
     *
     * @return
     */
    @Override
    public String getBodyContentType() {
        // 展开multipart/form-data文件数据类型由BOUNDARY分割，
        // 每个分界符间是一个数据项，每个数据项由描述及内容构成
        return MULTIPART_FORM_DATA + "; " + "boundary=" + BOUNDARY;
    }

    /**
     * Appends one text item per shared public parameter to mFormItems. getBody calls it at most
     * once per request; a separate direct call would add the same entries a second time.
     */
    public void addPublicParam() {
        if (TNetPublicParamterUtil.publicParamter.size() > 0) {
            for (Map.Entry<String, String> entry : TNetPublicParamterUtil.publicParamter.entrySet()) {
                TTextItem item = new TTextItem(entry.getKey(), entry.getValue());
                mFormItems.add(item);
            }
        }
    }
}
