/*
 * Shows messages in a RecyclerView and marks them read on tap. Binding styles each row by its
 * isRead value. Tapping an unread row flips it to read locally, rebinds it and loads its body
 * through a presenter whose data source is a MessageBodyProvider. The presenter delivers the
 * result to receiverData, which tags it with the tapped row's messageItem and passes it to the
 * OnItemReadListener, if one is set. The last row uses its own layout.
 */
package com.taldelor.assistant.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.base.PresenterSource;
import com.taldelor.assistant.data.bean.NoticeResultBean;
import com.taldelor.assistant.data.bean.NoticeStatusBean;

import core.presenter.binding.PresenterBinding;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> implements PresenterSource<NoticeStatusBean> {


    /**
     * View type of the last row; other rows use the default type from super, which is 0.
     */
    private int latestViewType = 1;

    private List<NoticeResultBean.ValuesBean> values;
    private Context context;
    private OnItemReadListener listener;
    private AssistantPresenter presenter;
    private MessageBodyProvider bodyProvider;

    private final int listType; // 0 未读 1 已读

    /**
     * messageItem of the row tapped most recently, attached to the status result in receiverData.
     */
    private String selectedMessageItem;

    public MessageListAdapter(Context context, List<NoticeResultBean.ValuesBean> data, int listType) {
        this.context = context;
        // Binds this adapter as the presenter's receiver, so load results arrive in receiverData
        // and showDataError.
        PresenterBinding.Builder builder = new PresenterBinding.Builder();
        builder.receiver(this);
        builder.source(new AssistantPresenter(context));
        presenter = (AssistantPresenter) builder.build().getPresenter();

        if (bodyProvider == null) {
            bodyProvider = new MessageBodyProvider(context);
        }

        this.listType = listType;

        // Points the presenter at the body provider, whose messageId is set on each tap before the
        // load.
        presenter.setAdapter(bodyProvider);
        this.values = data;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NoticeResultBean.ValuesBean item = getValues().get(position);

        //0 未读
        if (1 == item.getIsRead()) {
            // Read row: grey flag, full text up to 100 lines, details hidden; the 已读 label appears
            // only when listType is not 1, so the read list shows no label.
            holder.readFlag.setTextColor(ContextCompat.getColor(context, R.color.c898989));
            holder.readFlag.setText("");
            holder.messageView.setMaxLines(100);
            holder.detailLayout.setVisibility(View.GONE);
            holder.readIcon.setVisibility(View.GONE);
            if (listType != 1) {
                holder.readFlag.setText("已读");
            }

        } else {
            // Unread row: blue 未读 flag, text cut to one line, details shown.
            holder.readFlag.setTextColor(ContextCompat.getColor(context, R.color.c00698c));
            holder.messageView.setMaxLines(1);
            holder.readFlag.setText("未读");
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.readIcon.setVisibility(View.GONE);
        }

        holder.title.setText(item.getMessageTitle());
        holder.messageView.setText(item.getMessageContext());
        holder.timeView.setText(item.getMessageSendTime());

        // Read rows ignore taps. An unread item is marked read before the load, so repeat taps
        // send no further requests, and notifyItemChanged rebinds the row in its read style.
        holder.itemView.setOnClickListener(v -> {
            if (1 == item.getIsRead()) return;
            selectedMessageItem = item.getMessageItem();
            item.setIsRead(1);
            notifyItemChanged(position);

            bodyProvider.setMessageId(item.getMessageId());
            presenter.load(context, NoticeStatusBean.class);
        });
    }

    public List<NoticeResultBean.ValuesBean> getValues() {
        return values;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 values, position 4 gets latestViewType and positions 0 to 3 get the
        // default type.
        if (position == values.size() - 1)
            return latestViewType;
        else
            return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the context from the parent, so later color lookups during binding use the view's
        // context.
        this.context = parent.getContext();
        if (viewType == latestViewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.message_list_latest_item, parent, false);
            return new ViewHolder(view);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    public void setListener(OnItemReadListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference only; the RecyclerView shows the new rows after a notify call.
     */
    public void setValues(List<NoticeResultBean.ValuesBean> values) {
        this.values = values;
    }

    /**
     * Holds the row views; both row layouts must provide every one of these ids, or the bind calls
     * on them fail on null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout detailLayout;
        TextView timeView;
        TextView messageView;
        ImageView readIcon;
        TextView readFlag;

        @SuppressLint("WrongViewCast")
        ViewHolder(final View view) {
            super(view);
            this.title = view.findViewById(R.id.notice_list_item_title);
            this.detailLayout = view.findViewById(R.id.notice_list_item_detail);
            this.messageView = view.findViewById(R.id.notice_list_item_message);
            this.readFlag = view.findViewById(R.id.notice_list_item_read_flag);
            this.readIcon = view.findViewById(R.id.notice_list_item_read_ic);
            this.timeView = view.findViewById(R.id.notice_list_item_time);
        }
    }

    @Override
    public void receiverData(AssistantPresenter<NoticeStatusBean> presenter) {
        // Without a listener the result is dropped; otherwise the response's inner value is tagged
        // and forwarded.
        if (listener != null) {
            final NoticeStatusBean.ValueBean statusBean = presenter.getValue().getValue();
            statusBean.setMessageItem(selectedMessageItem);
            listener.onItemRead(statusBean);
        }
    }

    @Override
    public void showDataError(AssistantPresenter<NoticeStatusBean> presenter, String msg) {

    }

    public interface OnItemReadListener {
        void onItemRead(NoticeStatusBean.ValueBean bean);
    }

    /**
     * Destroys the presenter built in the constructor.
     */
    public void releasePresenter() {
        if (presenter != null)
            presenter.destroy();
    }

}
