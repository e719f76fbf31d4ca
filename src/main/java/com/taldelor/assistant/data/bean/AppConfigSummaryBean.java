/*
 * Gson model of a configuration summary response whose value holds a list of watermark
 * configuration entries. Each of the three classes offers the same pair of parsers: one maps a
 * whole JSON text, the other first reads one key of an outer object as a string and maps that.
 * dataToJson on the outer class turns a summary back into JSON with the same field names.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigSummaryBean
{
  private boolean success;
  private int totalElements;
  private ValueBean value;
  
  public static AppConfigSummaryBean objectFromData(String json)
  {
    // Gson matches JSON keys to the field names; keys that are absent leave success false,
    // totalElements 0 and value null.
    return new Gson().fromJson(json, AppConfigSummaryBean.class);
  }
  
  public static AppConfigSummaryBean objectFromData(String json, String key)
  {
    try
    {
      // The key's value is read with getString, so a nested object comes back as its JSON text:
      // for the text {"data":{"success":true}} and key "data", Gson receives {"success":true}.
      JSONObject jsonObject = new JSONObject(json);
      return new Gson().fromJson(jsonObject.getString(key), AppConfigSummaryBean.class);
    }
    catch (JSONException e)
    {
      // Bad outer JSON or a missing key ends here: the trace is printed and callers get null
      // rather than an exception.
      e.printStackTrace();
    }
    return null;
  }
  
  public String dataToJson()
  {
    return new Gson().toJson(this, AppConfigSummaryBean.class);
  }
  
  public int getTotalElements()
  {
    return this.totalElements;
  }
  
  public ValueBean getValue()
  {
    return this.value;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  public void setTotalElements(int totalElements)
  {
    this.totalElements = totalElements;
  }
  
  public void setValue(ValueBean value)
  {
    this.value = value;
  }
  
  public static class ValueBean
  {
    /**
     * Null when the value object lacks this key; an empty JSON array gives an empty list.
     */
    private List<WatermarkConfigListBean> watermarkConfigList;
    
    public static ValueBean objectFromData(String json)
    {
      return new Gson().fromJson(json, ValueBean.class);
    }
    
    /**
     * Same key-then-parse steps and null-on-JSONException rule as the outer class.
     */
    public static ValueBean objectFromData(String json, String key)
    {
      try
      {
        JSONObject jsonObject = new JSONObject(json);
        return new Gson().fromJson(jsonObject.getString(key), ValueBean.class);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      return null;
    }
    
    public List<WatermarkConfigListBean> getWatermarkConfigList()
    {
      return this.watermarkConfigList;
    }
    
    public void setWatermarkConfigList(List<WatermarkConfigListBean> watermarkConfigList)
    {
      this.watermarkConfigList = watermarkConfigList;
    }
    
    /**
     * One entry per configuration setting; the two int fields default to 0 when their keys are
     * absent, the five strings to null.
     */
    public static class WatermarkConfigListBean
    {
      private String setGroup;
      private String setKey;
      private String setText;
      private int setType;
      private String setValue;
      private int status;
      private String tenantId;
      
      public static WatermarkConfigListBean objectFromData(String json)
      {
        return new Gson().fromJson(json, WatermarkConfigListBean.class);
      }
      
      /**
       * Only org.json failures become null here; a Gson parse error in the inner text still
       * propagates, as with the one-argument form.
       */
      public static WatermarkConfigListBean objectFromData(String json, String key)
      {
        try
        {
          JSONObject jsonObject = new JSONObject(json);
          return new Gson().fromJson(jsonObject.getString(key), WatermarkConfigListBean.class);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        return null;
      }
      
      public String getSetGroup()
      {
        return this.setGroup;
      }
      
      public String getSetKey()
      {
        return this.setKey;
      }
      
      public String getSetText()
      {
        return this.setText;
      }
      
      public int getSetType()
      {
        return this.setType;
      }
      
      public String getSetValue()
      {
        return this.setValue;
      }
      
      public int getStatus()
      {
        return this.status;
      }
      
      public String getTenantId()
      {
        return this.tenantId;
      }
      
      public void setSetGroup(String setGroup)
      {
        this.setGroup = setGroup;
      }
      
      public void setSetKey(String setKey)
      {
        this.setKey = setKey;
      }
      
      public void setSetText(String setText)
      {
        this.setText = setText;
      }
      
      public void setSetType(int setType)
      {
        this.setType = setType;
      }
      
      public void setSetValue(String setValue)
      {
        this.setValue = setValue;
      }
      
      public void setStatus(int status)
      {
        this.status = status;
      }
      
      public void setTenantId(String tenantId)
      {
        this.tenantId = tenantId;
      }
    }
  }
}
