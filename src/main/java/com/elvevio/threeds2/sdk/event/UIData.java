/*
 * Carries the texts, images and selection options for one challenge screen as a single mutable
 * record, tied to a transaction by acsTransactionID. Every field is public and also reachable
 * through a getter and setter pair, so writing a field directly or through its setter has the same
 * effect. No accessor validates, copies or defaults anything: unset fields stay null, and a getter
 * hands back the very object last stored.
 */
package com.elvevio.threeds2.sdk.event;

import com.elvevio.threeds2.sdk.pojo.ImageInfo;

import java.util.List;
import java.util.Map;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * and is filled in field by field.
 */
public class UIData {
    public String acsTransactionID;
    public String acsRenderingType;
    public String submitAuthenticationLabel ;
    public String resendInformationLabel;
    public String whyInfoLabel ;
    public String whyInfoText ;
    public String expandInfoLabel;
    public String expandInfoText ;
    public String challengeInfoHeader ;
    public String challengeInfoLabel ;
    public String challengeInfoText ;
    public String whitelistingInfoText ;
    /**
     * Both image fields hold ImageInfo references shared with whoever set them, not copies.
     */
    public ImageInfo issuerImage;
    public ImageInfo psImage;
    public String challengeAddInfo ;
    public String challengeInfoTextIndicator ;
    /**
     * Stored as a raw List; the typed getter and setter view it as List<Map<String, String>>
     * without checking elements, so a list assigned directly to this field is returned as is.
     */
    public List challengeSelectInfo;

    /**
     * Each getter returns its field with no default, so null here means the value was never set.
     */
    public String getAcsRenderingType() {
        return acsRenderingType;
    }

    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    public String getChallengeAddInfo() {
        return challengeAddInfo;
    }

    public String getChallengeInfoHeader() {
        return challengeInfoHeader;
    }

    public String getChallengeInfoLabel() {
        return challengeInfoLabel;
    }

    public String getChallengeInfoText() {
        return challengeInfoText;
    }

    public String getChallengeInfoTextIndicator() {
        return challengeInfoTextIndicator;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * reader of this object.
     */
    public List<Map<String ,String> > getChallengeSelectInfo() {
        return challengeSelectInfo;
    }

    public String getExpandInfoLabel() {
        return expandInfoLabel;
    }

    public String getExpandInfoText() {
        return expandInfoText;
    }

    public ImageInfo getIssuerImage() {
        return issuerImage;
    }

    public ImageInfo getPsImage() {
        return psImage;
    }

    public String getResendInformationLabel() {
        return resendInformationLabel;
    }

    public String getSubmitAuthenticationLabel() {
        return submitAuthenticationLabel;
    }

    public String getWhitelistingInfoText() {
        return whitelistingInfoText;
    }

    public String getWhyInfoLabel() {
        return whyInfoLabel;
    }

    public String getWhyInfoText() {
        return whyInfoText;
    }

    /**
     * Setters assign the argument as given, null included, and overwrite any previous value.
     */
    public void setAcsRenderingType(String acsRenderingType) {
        this.acsRenderingType = acsRenderingType;
    }

    public void setAcsTransactionID(String acsTransactionID) {
        this.acsTransactionID = acsTransactionID;
    }

    public void setChallengeAddInfo(String challengeAddInfo) {
        this.challengeAddInfo = challengeAddInfo;
    }

    public void setChallengeInfoHeader(String challengeInfoHeader) {
        this.challengeInfoHeader = challengeInfoHeader;
    }

    public void setChallengeInfoLabel(String challengeInfoLabel) {
        this.challengeInfoLabel = challengeInfoLabel;
    }

    public void setChallengeInfoText(String challengeInfoText) {
        this.challengeInfoText = challengeInfoText;
    }

    public void setChallengeInfoTextIndicator(String challengeInfoTextIndicator) {
        this.challengeInfoTextIndicator = challengeInfoTextIndicator;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list by the caller show through
     * this object.
     */
    public void setChallengeSelectInfo(List<Map<String ,String> > challengeSelectInfo) {
        this.challengeSelectInfo = challengeSelectInfo;
    }

    public void setExpandInfoLabel(String expandInfoLabel) {
        this.expandInfoLabel = expandInfoLabel;
    }

    public void setExpandInfoText(String expandInfoText) {
        this.expandInfoText = expandInfoText;
    }

    public void setIssuerImage(ImageInfo issuerImage) {
        this.issuerImage = issuerImage;
    }

    public void setPsImage(ImageInfo psImage) {
        this.psImage = psImage;
    }

    public void setResendInformationLabel(String resendInformationLabel) {
        this.resendInformationLabel = resendInformationLabel;
    }

    public void setSubmitAuthenticationLabel(String submitAuthenticationLabel) {
        this.submitAuthenticationLabel = submitAuthenticationLabel;
    }

    public void setWhitelistingInfoText(String whitelistingInfoText) {
        this.whitelistingInfoText = whitelistingInfoText;
    }

    public void setWhyInfoLabel(String whyInfoLabel) {
        this.whyInfoLabel = whyInfoLabel;
    }

    public void setWhyInfoText(String whyInfoText) {
        this.whyInfoText = whyInfoText;
    }
}
