/*
 * Page of contract list results: paging counters, a success flag with an error message, and the
 * list of DataListBean rows. Only DataListBean is Serializable, so a single row can be put in an
 * Intent or Bundle while the page object itself cannot.
 */
package com.taldelor.assistant.data.bean;

import java.io.Serializable;
import java.util.List;

public class ContractResult
{
  private String errorMsg;
  private int page;
  private int pageSize;
  private boolean success;
  private int totalCount;
  /**
   * totalPage and totalCount are stored as given; nothing here derives one from the other or from
   * pageSize.
   */
  private int totalPage;
  /**
   * Accessors expose this field as dataList, but any field-based mapping sees the name values
   * instead.
   */
  private List<DataListBean> values;
  
  /**
   * Returns the stored list itself, not a copy; null until set.
   */
  public List<DataListBean> getDataList()
  {
    return this.values;
  }
  
  public String getErrorMsg()
  {
    return this.errorMsg;
  }
  
  public int getPage()
  {
    return this.page;
  }
  
  public int getPageSize()
  {
    return this.pageSize;
  }
  
  public int getTotalCount()
  {
    return this.totalCount;
  }
  
  public int getTotalPage()
  {
    return this.totalPage;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  public void setDataList(List<DataListBean> dataList)
  {
    this.values = dataList;
  }
  
  public void setErrorMsg(String errorMsg)
  {
    this.errorMsg = errorMsg;
  }
  
  public void setPage(int page)
  {
    this.page = page;
  }
  
  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  public void setTotalCount(int totalCount)
  {
    this.totalCount = totalCount;
  }
  
  public void setTotalPage(int totalPage)
  {
    this.totalPage = totalPage;
  }
  
  /**
   * One row: department code and path fields, contact fields, pin and leaderPin, shopId, status
   * and userName.
   */
  public static class DataListBean
    implements Serializable
  {
    private String deptCode;
    private String deptCodePath;
    private String deptNamePath;
    private String deptType;
    private String email;
    /**
     * Boolean field named isTest, so its getter is isIsTest and its setter setIsTest, while a
     * mapper keyed on the field sees isTest.
     */
    private boolean isTest;
    private String leaderPin;
    private String mobile;
    private String pin;
    private String sex;
    /**
     * An int, so a missing value reads as 0 rather than null, unlike the string fields.
     */
    private int shopId;
    private String status;
    private String userName;
    
    public String getDeptCode()
    {
      return this.deptCode;
    }
    
    public String getDeptCodePath()
    {
      return this.deptCodePath;
    }
    
    public String getDeptNamePath()
    {
      return this.deptNamePath;
    }
    
    public String getDeptType()
    {
      return this.deptType;
    }
    
    public String getEmail()
    {
      return this.email;
    }
    
    public String getLeaderPin()
    {
      return this.leaderPin;
    }
    
    public String getMobile()
    {
      return this.mobile;
    }
    
    public String getPin()
    {
      return this.pin;
    }
    
    public String getSex()
    {
      return this.sex;
    }
    
    public int getShopId()
    {
      return this.shopId;
    }
    
    public String getStatus()
    {
      return this.status;
    }
    
    public String getUserName()
    {
      return this.userName;
    }
    
    public boolean isIsTest()
    {
      return this.isTest;
    }
    
    public void setDeptCode(String deptCode)
    {
      this.deptCode = deptCode;
    }
    
    public void setDeptCodePath(String deptCodePath)
    {
      this.deptCodePath = deptCodePath;
    }
    
    public void setDeptNamePath(String deptNamePath)
    {
      this.deptNamePath = deptNamePath;
    }
    
    public void setDeptType(String deptType)
    {
      this.deptType = deptType;
    }
    
    public void setEmail(String email)
    {
      this.email = email;
    }
    
    public void setIsTest(boolean isTest)
    {
      this.isTest = isTest;
    }
    
    public void setLeaderPin(String leaderPin)
    {
      this.leaderPin = leaderPin;
    }
    
    public void setMobile(String mobile)
    {
      this.mobile = mobile;
    }
    
    public void setPin(String pin)
    {
      this.pin = pin;
    }
    
    public void setSex(String sex)
    {
      this.sex = sex;
    }
    
    public void setShopId(int shopId)
    {
      this.shopId = shopId;
    }
    
    public void setStatus(String status)
    {
      this.status = status;
    }
    
    public void setUserName(String userName)
    {
      this.userName = userName;
    }
  }
}
