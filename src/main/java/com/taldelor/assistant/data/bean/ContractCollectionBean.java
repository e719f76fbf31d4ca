/*
 * Gson model of a response whose value is a single boolean, with the same two parsers as the other
 * beans: the whole text, or the text stored under one key of an outer object.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractCollectionBean
{
  private String message;
  private String resultCode;
  private boolean success;
  private int totalElements;
  /**
   * A JSON boolean here; a missing key leaves it false, like success.
   */
  private boolean value;
  
  public static ContractCollectionBean objectFromData(String json)
  {
    return new Gson().fromJson(json, ContractCollectionBean.class);
  }
  
  public static ContractCollectionBean objectFromData(String json, String key)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      // getString turns the key's value into text; a missing key or malformed outer JSON throws
      // JSONException, which is printed and turned into a null return.
      return new Gson().fromJson(jsonObject.getString(key), ContractCollectionBean.class);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getResultCode()
  {
    return this.resultCode;
  }
  
  public int getTotalElements()
  {
    return this.totalElements;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  public boolean isValue()
  {
    return this.value;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  public void setTotalElements(int totalElements)
  {
    this.totalElements = totalElements;
  }
  
  public void setValue(boolean value)
  {
    this.value = value;
  }
}
