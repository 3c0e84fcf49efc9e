/*
 * Serializable holder for a feedback report: a message and type plus device, app-build, locale and
 * memory details, each kept in a private field behind plain getters and setters. udid, type and
 * message can only be written through these methods. totalMemory and freeMemSize can only be read,
 * so a caller that fills the object cannot set the memory sizes, and a caller that reads it cannot
 * get udid, type or message back.
 */
package com.pridatra.wifiguard.model;

import java.io.Serializable;

public class FeedbackEntity implements Serializable {

    private int type;
    private String message;
    private String phoneModel;
    private String androidVersion;
    private String udid;
    private String packageName;
    private int versionCode;
    /**
     * Backs getVersionName and setVersionName. The field name differs from the accessor names,
     * which matters to anything that serializes by field name, as Java serialization of this class
     * does.
     */
    private String vertionName;
    private String product;
    private String country;
    private String timeZone;

    /**
     * These memory sizes are floats with getters and no setters, so through this class's methods
     * they keep their default 0.0f.
     */
    private float totalMemory;
    private float freeMemSize;
    private String board;
    private String romId;
    private String romManuFacturer;
    private String resolution;
    /**
     * Stored exactly as given to setDensity, with no unit or range check, the same as resolution.
     */
    private float density;

    public String getRomManuFacturer() {
        return romManuFacturer;
    }

    public void setRomManuFacturer(String romManuFacturer) {
        this.romManuFacturer = romManuFacturer;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return vertionName;
    }

    public void setVersionName(String versionName) {
        this.vertionName = versionName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String model) {
        this.phoneModel = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRomId() {
        return romId;
    }

    public void setRomId(String romId) {
        this.romId = romId;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public float getTotalMemory() {
        return this.totalMemory;
    }

    public float getFreeMemSize() {
        return this.freeMemSize;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
