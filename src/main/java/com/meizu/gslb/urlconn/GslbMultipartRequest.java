/*
 * Request variant whose body is a multipart form. String parameters and caller-supplied parts
 * accumulate in one MultipartEntity, and writeTo later streams the encoded entity to an output
 * stream. Parts build up across calls, so setParams and addPart add to earlier fields rather than
 * replace them.
 */
package com.meizu.gslb.urlconn;

import com.meizu.logger.LoggerHub;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class GslbMultipartRequest extends GslbRequest {

    private MultipartEntity mMultipartEntity;

    public GslbMultipartRequest(String url) {
        super(url);
        mMultipartEntity = new MultipartEntity();
    }

    @Override
    public void setParams(Map<String, String> params) {
        // A null or empty map adds nothing. Each entry becomes a UTF-8 text part in the map's key
        // iteration order, and an entry whose encoding fails is logged and skipped.
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String content = params.get(key);
                try {
                    StringBody contentBody = new StringBody(content, Charset.forName("UTF-8"));
                    this.addPart(key, contentBody);
                } catch (UnsupportedEncodingException e) {
                    LoggerHub.warn("UnsupportedEncoding!");
                }
            }
        }
    }

    public void addPart(FormBodyPart bodyPart) {
        mMultipartEntity.addPart(bodyPart);
    }

    public void addPart(String fieldName, ContentBody contentBody) {
        mMultipartEntity.addPart(fieldName, contentBody);
    }

    void writeTo(OutputStream outputStream) throws IOException {
        mMultipartEntity.writeTo(outputStream);
    }
}
