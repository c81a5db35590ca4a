/*
 * Holds a show's image value and premium flag through plain getters and setters; they start as
 * null and false.
 */
package com.brivetro.item;

public class ItemShow {

    private String showImage;
    private boolean isPremium;

    public String getShowImage() {
        return showImage;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }
}
