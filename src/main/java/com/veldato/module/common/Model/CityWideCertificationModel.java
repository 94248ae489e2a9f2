/*
 * Wraps one certification record: an audit state, an auth type, an id and two nested detail
 * objects, one for a company and one for a person. Nothing here ties auth_type to which nested
 * object is filled. Both nested objects start null, so callers must handle null for the one they
 * read.
 */
package com.veldato.module.common.Model;

public class CityWideCertificationModel {


    /**
     * audit_state :
     * auth_type :
     * authid :
     * cityAuthCompany : { ...公司认证类 }
     * cityAuthPersonal : { ...个人认证类 }
     */

    private int audit_state;
    private int auth_type;
    private String authid;
    /**
     * Both nested models are Parcelable, but this wrapper itself is not, so only the nested parts
     * can be put into a Parcel on their own.
     */
    private CityWideCertificationCompanyModel cityAuthCompany;
    private CityWideCertificationPersonalModel cityAuthPersonal;

    public int getAudit_state() {
        return audit_state;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public String getAuthid() {
        return authid;
    }

    public CityWideCertificationCompanyModel getCityAuthCompany() {
        return cityAuthCompany;
    }

    public CityWideCertificationPersonalModel getCityAuthPersonal() {
        return cityAuthPersonal;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public void setCityAuthCompany(CityWideCertificationCompanyModel cityAuthCompany) {
        this.cityAuthCompany = cityAuthCompany;
    }

    public void setCityAuthPersonal(CityWideCertificationPersonalModel cityAuthPersonal) {
        this.cityAuthPersonal = cityAuthPersonal;
    }

}
