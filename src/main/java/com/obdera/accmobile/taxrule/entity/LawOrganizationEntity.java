/*
 * An issuing organization as AreaDao.saveOrganization stores it, keyed by orgID in
 * LawOrganizationModel. Both values are strings, and the no-argument constructor leaves them null.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * An organization that issues laws.
 */
public class LawOrganizationEntity implements Serializable {

    private String orgID;
    private String orgName;

    public LawOrganizationEntity() {
    }

    public LawOrganizationEntity(String orgID, String orgName) {
        this.orgID = orgID;
        this.orgName = orgName;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
