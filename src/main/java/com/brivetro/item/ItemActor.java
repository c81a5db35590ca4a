/*
 * Holds one actor's id, image reference and display name as plain strings; the setters fill them,
 * the getters read them back, and unset fields stay null.
 */
package com.brivetro.item;

public class ItemActor {

    private  String actorId;
    private  String actorImage;
    private  String actorName;

    public String getActorId() {
        return actorId;
    }

    public String getActorImage() {
        return actorImage;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorImage(String actorImage) {
        this.actorImage = actorImage;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }
}
