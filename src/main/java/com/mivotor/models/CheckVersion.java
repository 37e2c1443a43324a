/*
 * Holds a version-check result: an update message and update type, a maintenance message, several
 * URLs, a sharing caption, a banner value and lists of VidhanSabhaModel and ShareTypeModel items.
 * It has no logic. Each field has its own getter and setter. No field has an initializer, so the
 * strings and lists stay null and isUpdateType stays 0 until set.
 */
package com.mivotor.models;

import java.io.Serializable;
import java.util.List;

public class CheckVersion implements Serializable {
    private String updateMessage;
    private int isUpdateType;
    private String maintenanceMsg;
    private String url;
    private String suggestionURL;
    private String sharingVia;
    private String youtubeURL;
    private String banner;

    private List<VidhanSabhaModel> vidhanSabhaList;
    private List<ShareTypeModel> shareTypeList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public void setMaintenanceMsg(String maintenanceMsg) {
        this.maintenanceMsg = maintenanceMsg;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    /**
     * Returns the int field despite the boolean-style name. getIsUpdateType below returns the same
     * value, so callers may use either.
     */
    public int isUpdateType() {
        return isUpdateType;
    }

    public void setIsUpdateType(int isUpdateType) {
        this.isUpdateType = isUpdateType;
    }

    public String getSuggestionURL() {
        return suggestionURL;
    }

    public void setSuggestionURL(String suggestionURL) {
        this.suggestionURL = suggestionURL;
    }

    public int getIsUpdateType() {
        return isUpdateType;
    }

    public String getYoutubeURL() {
        return youtubeURL;
    }

    public void setYoutubeURL(String youtubeURL) {
        this.youtubeURL = youtubeURL;
    }

    public List<VidhanSabhaModel> getVidhanSabhaList() {
        return vidhanSabhaList;
    }

    public void setVidhanSabhaList(List<VidhanSabhaModel> vidhanSabhaList) {
        this.vidhanSabhaList = vidhanSabhaList;
    }

    public List<ShareTypeModel> getShareTypeList() {
        return shareTypeList;
    }

    public void setShareTypeList(List<ShareTypeModel> shareTypeList) {
        this.shareTypeList = shareTypeList;
    }

    public String getSharingVia() {
        return sharingVia;
    }

    public void setSharingVia(String sharingVia) {
        this.sharingVia = sharingVia;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
