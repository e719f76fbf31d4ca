package com.taldelor.assistant.data.bean;

/**
 * Base of the paged request beans (SearchContractRequest).
 */
class BasePageRequest {
}
