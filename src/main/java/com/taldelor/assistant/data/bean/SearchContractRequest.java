package com.taldelor.assistant.data.bean;

/**
 * It is package-private, so only classes in com.taldelor.assistant.data.bean can create or use it.
 */
class SearchContractRequest extends BasePageRequest {

    private String condition;
    private int pageNo;

    public String getCondition() {
        return condition;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
