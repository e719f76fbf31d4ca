/*
 * Gson model of a login response: token, code, message, pin, result text, success flag and tenant
 * id, converted both ways with objectFromData and dataToJson.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

public class LoginResult
{
  private String accessToken;
  private String code;
  private String message;
  private String pin;
  private String result;
  /**
   * The only primitive field, so an absent key reads as false while every other field reads as
   * null.
   */
  private boolean success;
  private String tenantId;
  
  public static LoginResult objectFromData(String json)
  {
    // Malformed JSON throws Gson's unchecked parse exception; unlike the beans with a key-taking
    // overload, nothing here catches it.
    return new Gson().fromJson(json, LoginResult.class);
  }
  
  public String dataToJson()
  {
    return new Gson().toJson(this, LoginResult.class);
  }
  
  public String getAccessToken()
  {
    return this.accessToken;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getPin()
  {
    return this.pin;
  }
  
  public String getResult()
  {
    return this.result;
  }
  
  public String getTenantId()
  {
    return this.tenantId;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setPin(String pin)
  {
    this.pin = pin;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  public void setTenantId(String tenantId)
  {
    this.tenantId = tenantId;
  }
}
