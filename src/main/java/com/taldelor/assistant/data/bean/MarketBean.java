/*
 * Gson target for the workbench market answer, nested three levels: the bean, its value, and
 * market data holding four doubles.
 */
package com.taldelor.assistant.data.bean;

/**
 * Market data of the workbench (getWorkbenchDataByUserPin). resultCode "-3000": the user may not
 * see it. Gson fills the fields by name.
 */
public class MarketBean {
    /**
     * Filled by Gson but read through no getter here.
     */
    private boolean success;
    private String message;
    private String resultCode;
    /**
     * Null when the answer has no value, so callers check it before reaching the market data.
     */
    private ValueBean value;

    public String getResultCode() {
        return resultCode;
    }

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private MarketDataBean marketData;

        public MarketDataBean getMarketData() {
            return marketData;
        }

        public static class MarketDataBean {
            /**
             * Fields absent from the answer stay 0.0, as Gson leaves primitives at their default.
             */
            private double amount;
            private double onlineSalesRate;
            private double offlineSalesRate;
            private double amountRtv;

            public double getAmount() {
                return amount;
            }

            public double getOnlineSalesRate() {
                return onlineSalesRate;
            }

            public double getOfflineSalesRate() {
                return offlineSalesRate;
            }

            public double getAmountRtv() {
                return amountRtv;
            }
        }
    }
}
