/*
 * Parses a reply whose value groups two sets of counters: invoice numbers (audits and opening) and
 * workflow amounts (applied, approved and needing approval). The outer bean holds the success flag
 * and element count. ValueBean holds the two groups, each a nested class filled by the same Gson
 * call from matching JSON keys. Every level also has keyed overloads that first pull one string
 * member out of an outer JSON object before parsing.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlatformBean {

    private boolean success;
    private int totalElements;
    /**
     * This is null if value is absent, and its two members can each be null independently, so a
     * full read has to check three levels.
     */
    private ValueBean value;

    public static WorkPlatformBean objectFromData(String str) {

        return new Gson().fromJson(str, WorkPlatformBean.class);
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public ValueBean getValue() {
        return this.value;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * Builds a JSONObject from str, reads the string under key, and hands that text to Gson. A
     * JSONException in either of the first two steps is printed and null is returned.
     */
    public static WorkPlatformBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), WorkPlatformBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class ValueBean {

        private InvoiceDataBean invoiceData;
        /**
         * The JSON key must be exactly workFlowDataMO, including the MO ending, for Gson to fill
         * this field.
         */
        private WorkFlowDataMOBean workFlowDataMO;

        public static ValueBean objectFromData(String str) {

            return new Gson().fromJson(str, ValueBean.class);
        }

        public InvoiceDataBean getInvoiceData() {
            return this.invoiceData;
        }

        public WorkFlowDataMOBean getWorkFlowDataMO() {
            return this.workFlowDataMO;
        }

        public void setInvoiceData(InvoiceDataBean invoiceData) {
            this.invoiceData = invoiceData;
        }

        public void setWorkFlowDataMO(WorkFlowDataMOBean workFlowDataMO) {
            this.workFlowDataMO = workFlowDataMO;
        }

        public static ValueBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ValueBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Holds two invoice counters, and missing keys leave them at 0.
         */
        public static class InvoiceDataBean {

            private int numberOfAudits;
            private int numberOfOpening;

            public static InvoiceDataBean objectFromData(String str) {

                return new Gson().fromJson(str, InvoiceDataBean.class);
            }

            public int getNumberOfAudits() {
                return this.numberOfAudits;
            }

            public int getNumberOfOpening() {
                return this.numberOfOpening;
            }

            public void setNumberOfAudits(int numberOfAudits) {
                this.numberOfAudits = numberOfAudits;
            }

            public void setNumberOfOpening(int numberOfOpening) {
                this.numberOfOpening = numberOfOpening;
            }

            /**
             * For example, {"inv":"{\"numberOfAudits\":3}"} with key "inv" gives numberOfAudits 3
             * and numberOfOpening 0.
             */
            public static InvoiceDataBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), InvoiceDataBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * The three counters are parsed independently, and nothing here checks that approved plus
         * pending equals applied.
         */
        public static class WorkFlowDataMOBean {

            /**
             * The amounts are ints, so a JSON value with a fraction such as 12.5 makes Gson throw
             * rather than round. Totals beyond 2147483647 also fail.
             */
            private int appliedAmount;
            private int approvedAmount;
            private int needApprovalAmount;

            public static WorkFlowDataMOBean objectFromData(String str) {

                return new Gson().fromJson(str, WorkFlowDataMOBean.class);
            }

            public int getAppliedAmount() {
                return this.appliedAmount;
            }

            public int getApprovedAmount() {
                return this.approvedAmount;
            }

            public int getNeedApprovalAmount() {
                return this.needApprovalAmount;
            }

            public void setAppliedAmount(int appliedAmount) {
                this.appliedAmount = appliedAmount;
            }

            public void setApprovedAmount(int approvedAmount) {
                this.approvedAmount = approvedAmount;
            }

            public void setNeedApprovalAmount(int needApprovalAmount) {
                this.needApprovalAmount = needApprovalAmount;
            }

            /**
             * Unwraps a workflow counter object stored as a string under key in a larger JSON
             * object, and returns null when that lookup fails.
             */
            public static WorkFlowDataMOBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WorkFlowDataMOBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }
}
