/*
 * Builds a multipart POST whose body holds one image part for each Uri and one UTF-8 text part for
 * each string parameter. The constructor builds the entity once. getBody then serialises it, and
 * getBodyContentType returns its matching content type with the boundary. Response parsing,
 * headers and delivery come from VolleyRequest.
 */
package com.fendelia.lib.api.executor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.fendelia.lib.utils.AConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 可带文件的请求队列类
 */
class VolleyMultiRequest extends VolleyRequest {

    /**
     * Points to the same VolleyExecute that the superclass keeps in its own outer field.
     */
    final VolleyExecute outer;
    private final Gson gson = new Gson();
    private Map<String, Uri> fileParams;
    private MultipartEntity entity;

    /**
     * @param fileParams 文件
     * @param errorListener 错误Listener
     */
    public VolleyMultiRequest(VolleyExecute outer,String url, Map postParams, Map fileParams,Class clazz,
                         Response.ErrorListener errorListener) {
        super(outer,url, postParams, clazz, errorListener);
        this.outer=outer;
        this.fileParams = fileParams;
        // The entity must exist and fileParams must be assigned before buildMultipartEntity runs,
        // because it reads both.
        entity = new MultipartEntity();//构建文件请求参数
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        // A Uri that cannot be opened or decoded is left out, and nothing but a log line records
        // it. Each file part is named with the current time in milliseconds followed by .png.
        for (Map.Entry<String, Uri> entry : fileParams.entrySet()) {
            byte[] data = image2byte(entry.getValue());
            if (data == null) {
                continue;
            }
            entity.addPart(entry.getKey(), new ByteArrayBody(data, System.currentTimeMillis() + ".png"));
        }
        try {
            // The exception only gets logged, so any text parts added before it stay in the
            // entity.
            for (Map.Entry<String, String> entry : postParamMap.entrySet()) {
                entity.addPart(
                        entry.getKey(),
                        new StringBody(entry.getValue(), Charset
                                .forName("UTF-8")));
            }
        } catch (UnsupportedEncodingException e1) {
            VolleyLog
                    .e("UnsupportedEncodingException");
        }
    }

    @Override
    public byte[] getBody() {
        // The entity is written out again on every call. After an IOException, the bytes written
        // up to that point are still returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog
                    .e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // This value carries the boundary that the entity wrote into the body, so the two always
        // match.
        return entity.getContentType().getValue();
    }

    @Override
    protected Map<String, String> getParams() {
        // The body comes from the entity, so this map only matters to code that asks for the
        // parameters directly.
        return postParamMap;
    }

    public byte[] image2byte(Uri uri) {
        // The whole image is decoded into memory and then encoded again, so the bytes sent are not
        // the original file.
        final Bitmap bmp = readBitmap(uri);
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100. If readBitmap returned null, null is returned
        // instead.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * 读取Bitmap信息
     *
     * @param uri 图片URL
     */
    public Bitmap readBitmap(Uri uri) {

        // This returns null when the stream cannot be opened or BitmapFactory cannot decode the
        // data. The stream is closed in every case, and any error from close is ignored.
        Bitmap bmp = null;
        InputStream is = null;
        try {
            is = AConfig.context
                    .getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            VolleyLog.e(e, "Unable to read bitmap from %s", uri);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bmp;
    }
}
