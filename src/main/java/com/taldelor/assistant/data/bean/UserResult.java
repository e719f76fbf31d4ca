/*
 * Carries a user lookup result: a success flag, an error message, and a DataBean with the user's
 * profile and department fields. Unlike the other beans here, it is written out rather than read
 * in. dataToJson turns the whole result into JSON text, while only the nested DataBean has a parse
 * helper.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

public class UserResult {

    private DataBean data;
    private String errorMsg;
    private boolean success;

    /**
     * Serializes the whole UserResult, not just data, so the output has the shape
     * {"data":{...},"errorMsg":...,"success":...}. Default Gson leaves out any field whose value
     * is null.
     */
    public String dataToJson() {

        return new Gson().toJson(this, UserResult.class);
    }

    public DataBean getData() {
        return this.data;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The field names are the JSON keys, so renaming a field here changes both what is parsed and
     * what dataToJson writes.
     */
    public static class DataBean {

        private String deptCode;
        private String deptType;
        private String email;
        /**
         * The JSON key is isTest, matching the field name. The getter isIsTest and the setter
         * setIsTest play no part in the mapping.
         */
        private boolean isTest;
        private String mobile;
        private String pin;
        private String sex;
        /**
         * A missing shopId parses to 0, and a number that is not an integer makes Gson throw.
         */
        private int shopId;
        private String status;
        private String userName;
        private String deptCodePath;    //部门ID链
        private String deptNamePath;    //部门名字链
        private String leaderPin;


        /**
         * Parses only the inner user object. Text from dataToJson carries the outer wrapper, so it
         * has to go through Gson with UserResult.class instead.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }


        public String getDeptCode() {
            return this.deptCode;
        }

        public String getDeptCodePath() {
            return deptCodePath;
        }

        public String getDeptNamePath() {
            return deptNamePath;
        }

        public String getDeptType() {
            return this.deptType;
        }

        public String getEmail() {
            return this.email;
        }

        public String getLeaderPin() {
            return leaderPin;
        }

        public String getMobile() {
            return this.mobile;
        }

        public String getPin() {
            return this.pin;
        }

        public String getSex() {
            return this.sex;
        }

        public int getShopId() {
            return this.shopId;
        }

        public String getStatus() {
            return this.status;
        }

        public String getUserName() {
            return this.userName;
        }

        public boolean isIsTest() {
            return this.isTest;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public void setDeptCodePath(String deptCodePath) {
            this.deptCodePath = deptCodePath;
        }

        public void setDeptNamePath(String deptNamePath) {
            this.deptNamePath = deptNamePath;
        }

        public void setDeptType(String deptType) {
            this.deptType = deptType;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIsTest(boolean isTest) {
            this.isTest = isTest;
        }

        public void setLeaderPin(String leaderPin) {
            this.leaderPin = leaderPin;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
