/*
 * Bundles a params block, the bucket, endpoint and region strings, a credential block and a list
 * of per-object location entries. The three static nested classes hold those blocks, and each
 * outer field holds one of them or a list of them, so the tree is read as
 * model.getParams().getList_file() or model.getListObjLocationInfo().get(i).getUrl(). No member
 * validates, copies or derives anything; every value is stored and returned as given.
 */
package com.veldato.module.common.Model;

import java.util.List;

/**
 * 用于视频发布验证
 */
public class MediaCertifyModel {

    private ParamsBean params;
    private String bucketName;
    private String endpoint;
    private OssAuthSTSInfoBean ossAuthSTSInfo;
    private String region;
    /**
     * listObjLocationInfo and params.list_file are separate lists; nothing pairs their entries or
     * keeps their sizes equal, so matching a file name to its location has to be done by the
     * reader.
     */
    private List<ListObjLocationInfoBean> listObjLocationInfo;


    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public List<ListObjLocationInfoBean> getListObjLocationInfo() {
        return listObjLocationInfo;
    }

    public OssAuthSTSInfoBean getOssAuthSTSInfo() {
        return ossAuthSTSInfo;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getRegion() {
        return region;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setListObjLocationInfo(List<ListObjLocationInfoBean> listObjLocationInfo) {
        this.listObjLocationInfo = listObjLocationInfo;
    }

    public void setOssAuthSTSInfo(OssAuthSTSInfoBean ossAuthSTSInfo) {
        this.ossAuthSTSInfo = ossAuthSTSInfo;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Static nested, so it is created without an outer MediaCertifyModel instance; it holds the
     * appKey, compid and upload_type strings plus the list_file list, stored by reference.
     */
    public static class ParamsBean {

        private String appKey;
        private String compid;
        private String upload_type;
        private List<String> list_file;

        public String getAppKey() {
            return appKey;
        }

        public String getCompid() {
            return compid;
        }

        public List<String> getList_file() {
            return list_file;
        }

        public String getUpload_type() {
            return upload_type;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setCompid(String compid) {
            this.compid = compid;
        }

        public void setList_file(List<String> list_file) {
            this.list_file = list_file;
        }

        public void setUpload_type(String upload_type) {
            this.upload_type = upload_type;
        }
    }

    /**
     * Holds the key id, key secret and security token strings with an expiration string and a
     * request id; expiration is only a string, so this class neither parses it nor stops the other
     * values from being read after it passes.
     */
    public static class OssAuthSTSInfoBean {

        private String accessKeyId;
        private String accessKeySecret;
        private String expiration;
        private String requestId;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }

    /**
     * One entry per object: file_size is an int, so it tops out at 2147483647 and larger sizes
     * cannot be represented; file_name, location and url are free strings with no format check.
     */
    public static class ListObjLocationInfoBean {
        private String file_name;
        private int file_size;
        private String location;
        private String url;

        public String getFile_name() {
            return file_name;
        }

        public int getFile_size() {
            return file_size;
        }

        public String getLocation() {
            return location;
        }

        public String getUrl() {
            return url;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }
}
