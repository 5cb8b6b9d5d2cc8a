/*
 * Builds the PUT request that marks an upload mission complete. The constructor fixes one of two
 * modes: app-file mode or data-source mode. Each setter writes form fields into a shared map and
 * returns the builder for chaining, and a mode-specific setter throws WrongParameterTypeException
 * when called in the other mode. doParametersRuleFinalCheck adds a cross-field rule for the knote
 * source group. The overridden getters give QueryWithEncodeBodyBuilder the map, the mission-id
 * URL, the method, the expected error codes and an empty response object.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.requestbuilders.WrongParameterTypeException;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.PutCompleteUploadMissionData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class PutCompleteUploadMissionBuilder extends QueryWithEncodeBodyBuilder {

    public final static String UPLOAD_AS_APP_FILE = "app_file";

    public final static String UPLOAD_AS_DATA_SOURCE = "data_source";

    public final static String SOURCE_GROUP_KNOTE = "knote";

    public final static String SOURCE_GROUP_PDF_SOURCE = "pdf_source";


    /**
     * Form fields keyed by parameter name; HashMap.put replaces any earlier value, so calling a
     * setter twice keeps only the last value.
     */
    private HashMap<String, String> encodedFormData = new HashMap<String, String>();
    private String missionId = "";
    private String uploadType = "";
    /**
     * Remains empty in app-file mode, so the knote rule in doParametersRuleFinalCheck can apply
     * only to builders made with the data-source constructor.
     */
    private String sourceGroupType = "";


    /**
     * App-file mode: sets access_token, id and upload_as, and leaves sourceGroupType empty.
     * missionId is kept for the URL as well as being sent in the id field.
     */
    public PutCompleteUploadMissionBuilder(String cloudAccessToken, String missionId) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("id", missionId);

        /* upload as file info */
        encodedFormData.put("upload_as", UPLOAD_AS_APP_FILE);

        this.uploadType = UPLOAD_AS_APP_FILE;
        this.missionId = missionId;
    }

    /**
     * Data-source mode: also sends project_created_at and source_group; sourceGroupType is stored
     * as given, without checking it against the SOURCE_GROUP constants.
     */
    public PutCompleteUploadMissionBuilder(String cloudAccessToken, String missionId, String projectCreatedAt, String sourceGroupType) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("id", missionId);
        encodedFormData.put("project_created_at", projectCreatedAt);

        /* upload as data source info */
        encodedFormData.put("upload_as", UPLOAD_AS_DATA_SOURCE);
        encodedFormData.put("source_group", sourceGroupType);

        this.uploadType = UPLOAD_AS_DATA_SOURCE;
        this.missionId = missionId;
        this.sourceGroupType = sourceGroupType;
    }

    public PutCompleteUploadMissionBuilder setProjectName(String projectName) {
        encodedFormData.put("project_name", projectName);
        return this;
    }

    /**
     * Available in both modes; in data-source mode it overwrites the project_created_at passed to
     * the constructor.
     */
    public PutCompleteUploadMissionBuilder setProjectCreateAt(String projectCreatedAt) {
        encodedFormData.put("project_created_at", projectCreatedAt);
        return this;
    }

    /**
     * Formats the current time in the default time zone as 14 digits: four for the year and two
     * each for month, day, hour, minute and second. Locale.US fixes the formatting locale so it
     * does not follow the device default.
     */
    public PutCompleteUploadMissionBuilder setProjectCreateAtNow() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String timeStr = timeFormat.format(new Date());
        encodedFormData.put("project_created_at", timeStr);
        return this;
    }

    public PutCompleteUploadMissionBuilder setVersion(String version) {
        encodedFormData.put("version", version);
        return this;
    }

    public PutCompleteUploadMissionBuilder setUrlToken(String urlToken) {
        encodedFormData.put("url_token", urlToken);
        return this;
    }

    /**
     * Throws in data-source mode at the moment of the call, not at the final check;
     * WrongParameterTypeException needs no throws clause here, so it is unchecked.
     */
    public PutCompleteUploadMissionBuilder setFileName(String fileName) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("file_name", fileName);
        return this;
    }

    public PutCompleteUploadMissionBuilder setProjectType(String projectType) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("project_type", projectType);
        return this;
    }

    public PutCompleteUploadMissionBuilder setCoverName(String coverName) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("cover_name", coverName);
        return this;
    }

    public PutCompleteUploadMissionBuilder setAbandonedObjects(String abandonedObjects) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("abandoned_objects", abandonedObjects);
        return this;
    }

    /**
     * Writes two bracketed keys, other_infos[duration] and other_infos[params2], as separate flat
     * form fields.
     */
    public PutCompleteUploadMissionBuilder setOtherInfos(String duration, String params2) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("other_infos[duration]", duration);
        encodedFormData.put("other_infos[params2]", params2);
        return this;
    }

    /**
     * String.valueOf turns the flag into the text true or false.
     */
    public PutCompleteUploadMissionBuilder setPasswordProtected(boolean passwordProtected) {
        if (!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("password_protected", String.valueOf(passwordProtected));
        return this;
    }

    /**
     * The one data-source-only setter; in app-file mode it throws.
     */
    public PutCompleteUploadMissionBuilder setShareWithPdf(boolean shareWithPdf) {
        if (!UPLOAD_AS_DATA_SOURCE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on UPLOAD_AS_DATA_SOURCE mode");
        encodedFormData.put("share_with_pdf", String.valueOf(shareWithPdf));
        return this;
    }

    public PutCompleteUploadMissionBuilder setCurrentAppVersion(String currentAppVersion) {
        encodedFormData.put("current_app_version", currentAppVersion);
        return this;
    }

    public PutCompleteUploadMissionBuilder setDataFormatVersion(String dataFormatVersion) {
        encodedFormData.put("data_format_version", dataFormatVersion);
        return this;
    }

    /**
     * Only a data-source builder with source group knote must have both share_with_pdf and
     * project_name. For example, if only setProjectName was called, share_with_pdf is absent and
     * this throws. Builders with pdf_source, and all app-file builders, pass without either field.
     */
    @Override
    public void doParametersRuleFinalCheck() throws WrongParameterTypeException {
        // 1. setShareWithPdf
        // 2. setProjectName
        if (UPLOAD_AS_DATA_SOURCE.equals(uploadType)
                && SOURCE_GROUP_KNOTE.equals(sourceGroupType)
                && !isContainsAllKeys(encodedFormData, new String[]{"share_with_pdf","project_name"}))
            throw new WrongParameterTypeException("SOURCE_GROUP_KNOTE need 1. setShareWithPdf 2. setProjectName");
    }

    /**
     * Returns false at the first absent key and true for an empty array; containsKey counts a key
     * mapped to null as present, so setProjectName(null) still satisfies the rule.
     */
    private boolean isContainsAllKeys(HashMap<String, String> target, String[] keys) {
        for (String key : keys)
            if (!target.containsKey(key)) return false;
        return true;
    }

    /**
     * Returns the builder's own map rather than a copy, so later setter calls show up in it.
     */
    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    /**
     * Fills ApiConstants.URL_DATA_CENTER_PUT_COMPLETE_UPLOAD_MISSION through String.format with
     * the mission id given to the constructor.
     */
    @Override
    public String getRequestBaseUrl() {
        return String.format(ApiConstants.URL_DATA_CENTER_PUT_COMPLETE_UPLOAD_MISSION, missionId);
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }

    /**
     * A new array on each call, so a caller changing it cannot affect later requests.
     */
    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{
                401,
                402,
                500
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutCompleteUploadMissionData();
    }
}
