/*
 * Describes one course ware from an import package's version.xml. The constructor sets its
 * identity fields, and the package name and version are set afterwards through setPackage.
 */
package com.obdera.dldownload.download.zip;

/**
 * One course ware in an import package, as its version.xml lists it.
 */
public class DownloadItem {
    private String cwId;
    private String cwareName;
    private String courseId;
    private String uid;
    /** The package's name and version, as version.xml gives them (zipName, version). */
    private String zipName;
    private String version;

    public DownloadItem(String cwId, String cwareName, String courseId, String uid) {
        this.cwId = cwId;
        this.cwareName = cwareName;
        this.courseId = courseId;
        this.uid = uid;
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUid() {
        return uid;
    }

    public String getZipName() {
        return zipName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Package-private, so only code in this package can set it, as ZipConfigReader does after each
     * constructor call.
     */
    void setPackage(String zipName, String version) {
        this.zipName = zipName;
        this.version = version;
    }

    @Override
    public String toString() {
        // Shows the four identity fields; the package name and version are left out.
        return "DownloadItem{cwId='" + cwId + "', cwareName='" + cwareName + "', courseId='" + courseId
                + "', uid='" + uid + "'}";
    }
}
