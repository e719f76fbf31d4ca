/*
 * Describes a paged request for the user's messages and merges the pages into one list. The page
 * index starts from the constructor value, moves with nextPage and resetPage, and is read by
 * isFirstPage and mergeMessages. As a result, page 1 replaces the shown list and later pages are
 * appended to it.
 */
package com.taldelor.assistant.message;

import android.content.Context;

import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.NoticeResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMessageListProvider extends AssistantDataProvider {

    private String messageItem;
    private int isRead;
    private int pageIndex;

    public MyMessageListProvider(Context context, int pageIndex, int isRead) {
        super(context);
        this.pageIndex = pageIndex;
        this.isRead = isRead;
    }

    @Override
    protected String getApiName() {
        return "XstoreAssistantMessageProvider.getMyMessageList";
    }

    @Override
    public Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("isRead", isRead);
        params.put("pageIndex", pageIndex);
        // Each request asks for 20 messages; messageItem is sent as null until setMessageItem is
        // called.
        params.put("pageSize", 20);
        params.put("messageItem", messageItem);
        params.put("userPin", LoginSession.getPin(context));
        return params;
    }


    public void setMessageItem(String messageItem) {
        this.messageItem = messageItem;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public void nextPage() {
        pageIndex++;
    }

    public void resetPage() {
        pageIndex = 1;
    }


    /**
     * Example: on page 3, with 40 items held and 20 returned, the 20 are appended to data in
     * place, and data, now 60 long, is returned. If the presenter, its value or its list is null,
     * a new empty list comes back on any page.
     */
    public List<NoticeResultBean.ValuesBean> mergeMessages(AssistantPresenter<NoticeResultBean> presenter, List<NoticeResultBean.ValuesBean> data) {
        if (null != presenter && null != presenter.getValue() && null != presenter.getValue().getValues()) {
            List<NoticeResultBean.ValuesBean> valueList = presenter.getValue().getValues();
            if (pageIndex == 1)
                return valueList;
            else {
                data.addAll(valueList);
                return data;
            }

        }
        return new ArrayList<>();
    }
}
