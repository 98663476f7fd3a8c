/*
 * Holds the content of one share action as a plain mutable bean of text, media, link, location and
 * flag values, all stored as Strings. It is used by creating an instance with the implicit
 * no-argument constructor and filling it through setters; readers then pull values back through
 * the matching getters. No method checks, parses or cross-validates a value, so any combination,
 * including null, can be stored. Every field starts as null except the dialog title and the title,
 * which start with preset literals.
 */
package com.iflytek.jzapp.utils.share;

/**
 * No constructor is declared, so each instance starts from the field defaults, and fields stay at
 * those defaults until a setter replaces them.
 */
public class ShareData {

    // 公共属性
    private String text;
    /**
     * The image path, image data and image URL are three independent slots; nothing here makes
     * them exclusive, so any number of them may be set at once.
     */
    private String imagePath;
    private String imageData;
    private String imageUrl;
    private String musicUrl;
    private String url;
    private String filePath;
    private String titleUrl;
    private String siteUrl;

    private String address;
    private String contentType;
    private String extInfo;
    /**
     * Latitude and longitude are kept as raw strings, with no numeric parsing or range check, so a
     * malformed coordinate is stored and returned unchanged.
     */
    private String latitude;
    private String longitude;
    /**
     * This preset literal is what getShareDialogTitle returns until setShareDialogTitle is called,
     * so a caller that never sets it still gets a non-null title.
     */
    private String shareDialogTitle = "\u5206\u4eab\u94fe\u63a5";
    private String stack;
    /**
     * The title likewise starts non-null and keeps this default unless setTitle overwrites it.
     */
    private String title = "\u8baf\u98de\u5f55\u97f3\u7b14";


    public String getAddress() {
        return address;
    }

    /**
     * Returns a field declared near the end of the class; Java resolves fields regardless of where
     * they are declared, so the later position changes nothing.
     */
    public String getAutdor() {
        return autdor;
    }

    public String getComment() {
        return comment;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCustomFlag() {
        return customFlag;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGropuId() {
        return gropuId;
    }

    public String getHidden() {
        return hidden;
    }

    public String getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsFamily() {
        return isFamily;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getNotebook() {
        return notebook;
    }

    public String getResource() {
        return resource;
    }

    public String getSafetyLevel() {
        return safetyLevel;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Returns the preset default unless a setter replaced it, and returns null only if null was
     * explicitly passed to setShareDialogTitle.
     */
    public String getShareDialogTitle() {
        return shareDialogTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getStack() {
        return stack;
    }

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the preset default unless setTitle has replaced it, and returns null only if null
     * was passed in.
     */
    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVenueDescription() {
        return venueDescription;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutdor(String autdor) {
        this.autdor = autdor;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCustomFlag(String customFlag) {
        this.customFlag = customFlag;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGropuId(String gropuId) {
        this.gropuId = gropuId;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsFamily(String isFamily) {
        this.isFamily = isFamily;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setNotebook(String notebook) {
        this.notebook = notebook;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSafetyLevel(String safetyLevel) {
        this.safetyLevel = safetyLevel;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Overwrites the default with no check, so passing null or an empty string removes the preset
     * dialog title for this instance.
     */
    public void setShareDialogTitle(String shareDialogTitle) {
        this.shareDialogTitle = shareDialogTitle;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Same rule as the dialog title: the default is lost as soon as any value, null included, is
     * set here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }


    /**
     * These fields sit after the accessors but behave like the others: each starts as null and is
     * read and written only through its getter and setter.
     */
    private String venueDescription;
    private String venueName;

    private String site;

    private String resource;


    private String shareType;
    private String customFlag;
    private String autdor;
    private String comment;
    private String gropuId;
    private String hidden;
    /**
     * The visibility flags are Strings, not booleans, so the class accepts any text for them and
     * never checks its format.
     */
    private String isFamily;
    private String isFriend;
    private String isPublic;
    private String notebook;
    private String safetyLevel;
    private String scene;
    private String tags;
}
