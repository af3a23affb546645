/*
 * Holds one banner table row as plain getters and setters, with equality and hashing over every
 * column except the row id, so the same banner read from two pages compares equal and collapses to
 * one entry in a HashSet. toString prints the id and then the compared values.
 */
package com.velrivio.banner_system.database.model;

import java.util.Arrays;

/**
 * A row of the banner table. Every page stores its own rows, so two banners are equal when their
 * content is, whatever their _id.
 */
public class Banner {

    /** Stored as its ordinal. */
    public enum Location {
        /**
         * Reordering or inserting constants changes what stored ordinals mean, so new values
         * belong at the end.
         */
        LOCAL, REMOTE
    }

    private long id;
    private String type;
    private int bannerId;
    private String filePath;
    private String targetLink;
    private String packageName;
    private int order;
    private Location location;
    private String localPath;
    private int localExist;
    private int leftSide;
    /**
     * Starts as "" instead of null, so a banner whose language is set to null is not equal to a
     * fresh one.
     */
    private String language = "";

    public Banner() {
    }

    public Banner(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getLocalExist() {
        return localExist;
    }

    public void setLocalExist(int localExist) {
        this.localExist = localExist;
    }

    public int getLeftSide() {
        return leftSide;
    }

    public void setLeftSide(int leftSide) {
        this.leftSide = leftSide;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The values that equals, hashCode and toString share, in one fixed order; a field added to
     * the class must be added here too or equality will ignore it.
     */
    private Object[] content() {
        return new Object[] { type, bannerId, filePath, targetLink, packageName, order, location,
                localPath, localExist, leftSide, language };
    }

    @Override
    public boolean equals(Object obj) {
        // Arrays.equals compares element by element with equals, so null fields match null fields
        // and ints are compared as boxed values; a subclass instance with the same content is also
        // equal.
        return obj instanceof Banner && Arrays.equals(content(), ((Banner) obj).content());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content());
    }

    @Override
    public String toString() {
        return "Banner[_id=" + id + " " + Arrays.toString(content()) + "]";
    }
}
