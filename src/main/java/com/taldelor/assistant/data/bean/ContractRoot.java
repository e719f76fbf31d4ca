/*
 * Fixes HttpResult's type argument to ContractResult as a named class.
 */
package com.taldelor.assistant.data.bean;

import com.taldelor.assistant.xsnetmodule.bean.HttpResult;

class ContractRoot
  extends HttpResult<ContractResult>
{}
