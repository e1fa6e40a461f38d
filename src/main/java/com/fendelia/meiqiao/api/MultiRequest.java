/*
 * A multipart POST built on GsonRequest that uploads images from content Uris together with plain
 * string fields and parses the reply as JSON. The constructor builds the whole multipart entity
 * once. Each Uri is decoded into a Bitmap, re-encoded as bytes and added as a binary part, and
 * each string becomes a text part. getBody and getBodyContentType then both read that same entity,
 * so the body and the boundary in its content type always match.
 */
package com.fendelia.meiqiao.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiRequest<T> extends GsonRequest<T> {

    /**
     * Holds every part, and the multipart boundary too. It is filled only in the constructor.
     */
    private MultipartEntity mMultiPartEntity = new MultipartEntity();
    private Map<String, Uri> fileParams;
    private Map<String, String> params;

    /**
     * fileParams and params must both be non-null, because buildMultipartEntity iterates over
     * both.
     */
    public MultiRequest(String url, Map<String, Uri> fileParams, Map<String, String> params, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, cls, listener, errorListener);
        this.fileParams = fileParams;
        this.params = params;
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {

        // Map keys become the form field names. Images that cannot be read are skipped and do not
        // fail the request.
        for (Map.Entry<String, Uri> entry : fileParams.entrySet()) {
            byte[] b = image2byte(entry.getValue());
            if (b == null) {
                continue;
            }
            // Each file part is named after the current time in milliseconds, so two images added
            // in the same millisecond get the same file name.
            mMultiPartEntity.addPart(entry.getKey(), new ByteArrayBody(b, System.currentTimeMillis() + ".png"));
        }

        // The try wraps the whole loop, so an encoding failure stops every remaining string field
        // from being added.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                mMultiPartEntity.addPart(key, new StringBody(value, Charset.defaultCharset()));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the full image into memory. It returns null on any failure, including a Uri that
     * cannot be opened or data that BitmapFactory cannot decode.
     */
    private Bitmap readBitmap(Uri uri) {
        InputStream input = null;
        try {
            input = MqApplication.getInstance().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        } finally {
            // Closing is best-effort. A failure to close is swallowed so that it cannot replace
            // the decoded bitmap or the null result.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // The entity is serialised again on every call. If writing fails, the bytes written so
            // far are returned.
            mMultiPartEntity.writeTo(byteArrayOutputStream);
        } catch (IOException e) {
            LogUtils.i("IOException writing to ByteArrayOutputStream");
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The value includes the boundary string that writeTo uses, so the server can split the
        // parts.
        return mMultiPartEntity.getContentType().getValue();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * This decodes the image and re-encodes it as JPEG at quality 100. If the uri cannot be read,
     * readBitmap returns null and so does this, and buildMultipartEntity leaves that part out.
     */
    public byte[] image2byte(Uri path) {
        byte[] data = null;
        Bitmap bitmap = readBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        data = baos.toByteArray();
        return data;
    }

}
