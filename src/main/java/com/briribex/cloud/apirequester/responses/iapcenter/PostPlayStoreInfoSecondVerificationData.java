/*
 * Parses the reply of the Play Store second purchase verification. setResponseByJson turns the
 * JSON object back into text and lets Gson bind it to the KMInfo tree, then copies the nested
 * CloudService, Receipt, ProductInfo and Arguments into fields of their own. The getters read
 * those cached fields, returning null for strings and 0 for ints when a part is absent. Nothing is
 * readable in a useful way until setResponseByJson has run.
 */
package com.briribex.cloud.apirequester.responses.iapcenter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.tool.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class PostPlayStoreInfoSecondVerificationData extends BaseKdanData {

    /**
     * Holds -1 until setResponseByJson stores the HTTP code.
     */
    private int mResponse = -1;
    /**
     * Returned by the int getters when their part is absent, so a real 0 in the reply looks the
     * same as a missing part.
     */
    private static final int INFO_IS_NULL_RETURN_DEFAULT_VALUE = 0;

    /**
     * Cached from the parsed tree so the getters need only one null check each instead of walking
     * the nesting.
     */
    private KMInfo kmInfo;
    private CloudService cloudService;
    private Receipt receipt;
    private ProductInfo productInfo;
    private Arguments arguments;

    /**
     * Matches the top level of the reply; the SerializedName values are the JSON keys Gson binds
     * to, so renaming a Java field is safe but changing an annotation is not.
     */
    public class KMInfo {

        @SerializedName("KMStatus")
        public int kmStatus;

        @SerializedName("KdanUser")
        public int kdanUser;

        @SerializedName("KMProduct")
        public String kmProduct;

        @SerializedName("CloudService")
        public CloudService cloudService;

        @SerializedName("Receipt")
        public Receipt receipt;

        @SerializedName("ProductInfo")
        public ProductInfo productInfo;

        public CloudService getCloudService() {
            return cloudService;
        }

        public Receipt getReceipt(){
            return receipt;
        }

        public ProductInfo getProductInfo(){
            return productInfo;
        }

    }

    public class CloudService{

        @SerializedName("start_from_date")
        public String startFromDate;

        @SerializedName("end_of_date")
        public String endOfDate;
    }

    public class Receipt{

        @SerializedName("ProductType")
        public String productType;

        @SerializedName("ExpiresDate")
        public String expiresDate;
    }

    public class ProductInfo{
        @SerializedName("id")
        public int id;

        @SerializedName("product_id")
        public String productId;

        @SerializedName("kdan_product_id")
        public String kdanProductId;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("updated_at")
        public String updatedAt;

        @SerializedName("sales_type_id")
        public String salesTypeId;

        @SerializedName("service_id")
        public String serviceId;

        @SerializedName("value")
        public String value;

        @SerializedName("arguments")
        public Arguments arguments;

        public Arguments getArguments(){
            return arguments;
        }
    }

    public class Arguments{

        @SerializedName("resource_type")
        public String resourceType;

        @SerializedName("resource_url")
        public String resourceUrl;

        /**
         * Gson fills an Object-valued map with LinkedTreeMap for nested objects and Double for
         * numbers, so an option sent as 1 is held as 1.0.
         */
        @SerializedName("options")
        protected LinkedTreeMap<String, Object> options;

        /**
         * Has no JSON key; setResponseByJson replaces it with a conversion of options when options
         * is present.
         */
        JSONObject optionsJsonObj = new JSONObject();
    }

    @Override
    public int getHttpResponseCode() {
        return mResponse;
    }

    @Override
    public int getApiStatus() {
        // Reports KMStatus from the reply body, not the HTTP code, and 0 when nothing was parsed.
        if(null != kmInfo)
            return kmInfo.kmStatus;
        return INFO_IS_NULL_RETURN_DEFAULT_VALUE;
    }

    @Override
    public String getApiMessage() {
        return "";
    }

    public String getKMProduct(){
        if(null != kmInfo)
            return kmInfo.kmProduct;
        return null;
    }

    public int getKdanUser(){
        if(null != kmInfo)
            return kmInfo.kdanUser;
        return INFO_IS_NULL_RETURN_DEFAULT_VALUE;
    }

    public String getStartFromDate(){
        if(null != cloudService)
            return cloudService.startFromDate;
        return null;
    }

    public String getEndOfDate(){
        if(null != cloudService)
            return cloudService.endOfDate;
        return null;
    }

    public String getProductType(){
        if(null != receipt)
            return receipt.productType;
        return null;
    }

    public String getExpiresDate(){
        if(null != receipt)
            return receipt.expiresDate;
        return null;
    }

    public int getId(){
        if(null != productInfo)
            return productInfo.id;
        return INFO_IS_NULL_RETURN_DEFAULT_VALUE;
    }

    public String getProductId(){
        if(null != productInfo)
            return productInfo.productId;
        return null;
    }

    public String getKdanProductId(){
        if(null != productInfo)
            return productInfo.kdanProductId;
        return null;
    }

    public String getProductName(){
        if(null != productInfo)
            return productInfo.name;
        return null;
    }

    public String getProductDescription(){
        if(null != productInfo)
            return productInfo.description;
        return null;
    }

    public String getProductUpdateAt(){
        if(null != productInfo)
            return productInfo.updatedAt;
        return null;
    }

    public String getProductSalesTypeId(){
        if(null != productInfo)
            return productInfo.salesTypeId;
        return null;
    }

    public String getProductServiceId(){
        if(null != productInfo)
            return productInfo.serviceId;
        return null;
    }

    public String getProductValue(){
        if(null != productInfo)
            return productInfo.value;
        return null;
    }

    /**
     * Returns the converted options, not the raw LinkedTreeMap.
     */
    public JSONObject getArgumentsOptions(){
        if(null != arguments)
            return arguments.optionsJsonObj;
        return null;
    }

    public String getArgumentsResourceUrl(){
        if(null != arguments)
            return arguments.resourceUrl;
        return null;
    }

    public String getArgumentsRessourceType(){
        if(null != arguments)
            return arguments.resourceType;
        return null;
    }

    @Override
    public void setResponseByJson(int responseCode, JSONObject jobject) throws JSONException {
        // The code is stored before parsing, so it is set even if Gson then throws, for example a
        // JsonSyntaxException when KMStatus holds text; that exception is unchecked and not a
        // JSONException.
        mResponse = responseCode;
        Gson gson = new Gson();
        // For {"KMStatus":1,"ProductInfo":{"id":7}}, getApiStatus gives 1, getId gives 7, and
        // getStartFromDate and getExpiresDate give null because those parts are absent.
        kmInfo = gson.fromJson(jobject.toString(),KMInfo.class);
        if(null != kmInfo)
        {
            // These three are assigned whenever kmInfo is not null, so a missing part becomes null
            // on a repeated call.
            cloudService = kmInfo.getCloudService();
            receipt = kmInfo.getReceipt();
            productInfo = kmInfo.getProductInfo();
            if(null != productInfo)
            {
                // Assigned only when ProductInfo is present, so on a repeated call without
                // ProductInfo the previous arguments stay.
                arguments = productInfo.getArguments();
                // Conversion needs both arguments and options; otherwise optionsJsonObj keeps its
                // current value.
                if(null != arguments && null != arguments.options)
                    arguments.optionsJsonObj = Utilities.convertGsonMapToJSON(arguments.options);
            }
        }
    }
}
