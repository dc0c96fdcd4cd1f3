/*
 * Builds a POST RequestCall, and whether files were added decides the body. With no files, params
 * become a url-encoded FormBody. With any file, params and files become parts of a
 * multipart/form-data body. The URL and headers come from the base builder.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST of form fields; with files added it is sent as multipart/form-data.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params;
    /**
     * Filled by addFile, and whether it is empty is the only thing that decides the body type in
     * build.
     */
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    /**
     * name is the form field. filename is what the server sees and what the media type is guessed
     * from. file is read for the content when the request is sent.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // For example, addParams("a","1") on its own sends "a=1" as
        // application/x-www-form-urlencoded, and adding one file switches the same params to
        // multipart.
        if (files.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = formBuilder.build();
        } else {
            // FORM makes the content type multipart/form-data rather than the builder's default,
            // multipart/mixed.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            for (FileInput fileInput : files) {
                // A File body is read when the request is written, so the file must still exist
                // when the call runs.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)),
                        fileInput.file);
                multipartBuilder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
            }
            body = multipartBuilder.build();
        }
        return new RequestCall(newRequestBuilder(url).post(body).build());
    }

    private static String guessMimeType(String path) {
        // Looks only at the name's extension through the JDK file name map. For example, "a.png"
        // gives image/png, and an extension the map does not know gives null, which falls back to
        // octet-stream.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        return contentType == null ? "application/octet-stream" : contentType;
    }

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
