/*
 * Private request fields for a paged, signed contract list call, with no accessors.
 */
package com.taldelor.assistant.data.bean;

class ContractListRequestBean
{
  private String method;
  private int page;
  private int pageSize;
  private String param_json;
  private String sign;
  private String timestamp;
  private String v;
}
