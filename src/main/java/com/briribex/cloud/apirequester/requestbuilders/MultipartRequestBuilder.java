/*
 * Builds an OkHttp Request whose body is a multipart form made from the parameters a subclass
 * supplies. buildRequest first runs the inherited final parameter check, then reads the method,
 * URL and parameter list from the subclass, and accepts only POST or PUT, throwing
 * WrongParameterTypeException for any other method. generateRequestBody turns each
 * MultipartParameter into one form part through updateBuilder, in list order. A part is a plain
 * text field or a file upload depending on whether a file was given.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

abstract public class MultipartRequestBuilder extends BaseKdanRequestBuilder
{
    public abstract ArrayList<MultipartParameter> getMultipartParameters();

    public MultipartRequestBuilder()
    {
        super();
    }

    @Override
    public Request buildRequest()
    {
        doParametersRuleFinalCheck();
        ArrayList<MultipartParameter> multipartParameters = getMultipartParameters();

        String requestMethod = getRequestMethod();
        Request.Builder requestBuilder = new Request.Builder().url(getRequestBaseUrl());

        // The method string is matched case-sensitively, so "post" or "Put" fall through to the
        // exception below.
        if("POST".equals(requestMethod) || "PUT".equals(requestMethod))
        {
            RequestBody multiPartRequestBody = generateRequestBody(multipartParameters);
            if(multiPartRequestBody != null)
            {
                if ("POST".equals(requestMethod))
                {
                    requestBuilder.post(multiPartRequestBody);
                } else if ("PUT".equals(requestMethod))
                {
                    requestBuilder.put(multiPartRequestBody);
                } else
                {
                    throw new WrongParameterTypeException(this.getClass().getSimpleName() + " need the POST or PUT method");
                }
            }else{
                requestBuilder.get();
            }
        }else{
            throw new WrongParameterTypeException(this.getClass().getSimpleName() + " need the POST or PUT method");
        }

        return requestBuilder.build();
    }


    // ===============================
    // = Private
    // ===============================
    private RequestBody generateRequestBody(ArrayList<MultipartParameter> multipartParameters)
    {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parts are added in list order; with an empty list, OkHttp's MultipartBody.Builder.build
        // throws IllegalStateException, because a multipart body needs at least one part.
        for(MultipartParameter parameter : multipartParameters)
        {
            updateBuilder(multipartBuilder, parameter);
        }

        return multipartBuilder.build();
    }

    private void updateBuilder(MultipartBody.Builder multipartBuilder, MultipartParameter parameter)
    {
        String parameterKey = parameter.parameterKey;
        String parameterValue = parameter.parameterValue;

        if(parameter.mediaFile != null)
        {
            // In this overload the second argument is the part's filename, so for a file part
            // parameterValue is sent as the filename: key "file" with value "scan.pdf" gives
            // name="file"; filename="scan.pdf".
            multipartBuilder.addFormDataPart(parameterKey, parameterValue,
                    RequestBody.create(parameter.mediaType, parameter.mediaFile));
        }else{
            multipartBuilder.addFormDataPart(parameterKey, parameterValue);
        }
    }

    // ===============================
    // = MultipartParameter
    // ===============================
    public class MultipartParameter
    {
        /**
         * mediaType and mediaFile stay null with the two-argument constructor, and the null
         * mediaFile is what makes updateBuilder send a plain text field.
         */
        MediaType mediaType = null;
        File mediaFile = null;
        String parameterKey;
        String parameterValue;

        /**
         * As a non-static inner class, a parameter can only be created with an enclosing builder
         * instance, for example inside a subclass's getMultipartParameters.
         */
        public MultipartParameter(String key, String value)
        {
            parameterKey = key;
            parameterValue = value;
        }

        public MultipartParameter(String key, String value, String mediaTypeString, File mediaFile)
        {
            parameterKey = key;
            parameterValue = value;
            // MediaType.parse returns null for a string it cannot parse, and the file part is then
            // sent without a content type.
            this.mediaType = MediaType.parse(mediaTypeString);
            this.mediaFile = mediaFile;
        }
    }
}
