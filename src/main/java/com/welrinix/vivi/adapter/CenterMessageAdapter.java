/*
 * Binds IM conversations into swipe-to-delete rows and keeps track of which row is open or being
 * dragged. Each row is a DragDeleteItem whose tap, delete, open and drag callbacks arrive in
 * MyViewHolder. The holder updates the adapter-wide mActiveItem, mOpen and mDrag fields, so
 * opening or dragging one row closes any other open row. The hosting screen reads hasActiveItem,
 * hasOpenItem and isDrag, and calls resetStatus or resumeStatus when leaving or returning.
 * removeData deletes a conversation from both the list and the IM conversation service.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.bumptech.glide.Glide;
import com.welrinix.vivi.R;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.DragDeleteItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * IM conversations, one swipe-to-delete row each (avatar, name, time, last message, unread
 * count). At most one row is open at a time: the active item is the row last dragged or opened.
 */
public class CenterMessageAdapter extends BaseListAdapter<YWConversation> {

    /**
     * Set by the host; MyViewHolder forwards delete-button taps here along with the row's current
     * adapter position.
     */
    private OnDeleteListener onDeleteListener;
    /**
     * The row last opened or dragged, or null after resetStatus. It is a view, so it stays the
     * same object when the row is rebound to another conversation.
     */
    private DragDeleteItem mActiveItem;
    /**
     * True while mActiveItem is swiped open. It is cleared when that row reports it closed, or
     * when a drag on another row closes it.
     */
    private boolean mOpen;
    /**
     * Holds the drag state from the latest drag callback of any row, not only the active one.
     */
    private boolean mDrag;

    public CenterMessageAdapter(Context context, List<YWConversation> datas) {
        super(context, datas);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code rather than inflated. MATCH_PARENT width lets the swipe span
        // the full list width.
        DragDeleteItem item = new DragDeleteItem(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h = (MyViewHolder) holder;
        // A recycled row may still be swiped open from the conversation it showed before.
        if (h.item != mActiveItem && h.item.getDragItem().getLeft() != 0) {
            // The active row is left alone, so a row the user is dragging or has just opened is
            // not closed by a rebind.
            h.item.doClose();
        }
        YWConversation conversation = getItem(position);
        // The short user id is the fallback title when there is no contact or the contact has no
        // show name.
        String userId = AccountUtils.getShortUserID(conversation.getConversationId());
        String name = null;
        String avatar = null;
        // Only peer-to-peer bodies carry a contact. Other conversation types show the user id and
        // the default avatar.
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            if (contact != null) {
                name = contact.getShowName();
                avatar = contact.getAvatarPath();
            }
        }
        h.tvName.setText(TextUtils.isEmpty(name) ? userId : name);
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).into(h.ivAvatar);
        } else {
            // Setting the default image explicitly also replaces any avatar left over from the
            // row's previous conversation.
            h.ivAvatar.setImageResource(R.drawable.login_btn_avatar_default);
        }

        YWMessage message = conversation.getLastestMessage();
        if (message != null) {
            h.tvContent.setText(message.getContent());
            h.tvTime.setText(formatTime(message.getTimeInMillisecond()));
        } else {
            // Both fields are cleared so a recycled row does not keep the previous conversation's
            // text.
            h.tvContent.setText("");
            h.tvTime.setText("");
        }

        int unread = conversation.getUnreadCount();
        // For example, 0 unread hides the badge, 5 shows "5", and 150 shows "99+".
        h.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        h.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /**
     * Today's messages show the time, older ones the date.
     */
    private String formatTime(long time) {
        // A message sent today shows as hours and minutes, such as "09:05". Anything older shows
        // as year/month/day.
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "yyyy/MM/dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }

    /**
     * Drops the conversation from the list and from the IM conversation service, so it does not
     * come back on the next reload.
     */
    public void removeData(int position) {
        // An out-of-range position, including any on an empty list, does nothing.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        YWConversation conversation = datas.remove(position);
        // The removed row may be the active one, so the open and drag state is dropped before the
        // removal animation runs.
        resetStatus();
        notifyItemRemoved(position);
        // The local list changes first. The service delete is skipped when the controller has no
        // service, and then the conversation stays only on the service side.
        IYWConversationService service = IMController.getInstance().getConversationService();
        if (service != null) {
            service.deleteConversation(conversation);
        }
    }

    public boolean hasActiveItem() {
        // True only while the last drag callback reported dragging and a row has been recorded.
        return mActiveItem != null && mDrag;
    }

    public boolean hasOpenItem() {
        // A tap while this is true closes the open row instead of opening a chat; see onItemClick.
        return mActiveItem != null && mOpen;
    }

    public DragDeleteItem getActiveItem() {
        return mActiveItem;
    }

    public boolean isDrag() {
        return mDrag;
    }

    /**
     * Forgets the open or dragged row, e.g. when the screen is left or a chat is opened.
     */
    public void resetStatus() {
        mActiveItem = null;
        mOpen = false;
        mDrag = false;
    }

    /**
     * Back on the screen: starts with no open row and redraws, so names, last messages and
     * unread counts are current.
     */
    public void resumeStatus() {
        resetStatus();
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
        void onDeleteClick(DragDeleteItem item, int position);
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements DragDeleteItem.OnItemClickListener,
            DragDeleteItem.OnDeleteItemClick, DragDeleteItem.OpenListener, DragDeleteItem.IsDragListener {
        private DragDeleteItem item;
        private CircleImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvUnread;

        public MyViewHolder(DragDeleteItem item) {
            super(item);
            this.item = item;
            View content = item.getDragItem();
            ivAvatar = content.findViewById(R.id.iv_avatar);
            tvName = content.findViewById(R.id.tv_name);
            tvTime = content.findViewById(R.id.tv_time);
            tvContent = content.findViewById(R.id.tv_content);
            tvUnread = content.findViewById(R.id.tv_unread);
            // Registering this holder for all four callbacks routes each row's events through the
            // adapter's shared state.
            item.setOnItemClickListener(this);
            item.setDeleteItemListener(this);
            item.setOpenListener(this);
            item.setIsDragListener(this);
        }

        @Override
        public void onItemClick(DragDeleteItem item) {
            // A tap while a row is open only closes that row.
            if (hasOpenItem()) {
                // Closing the open row swallows the tap, so a closed row must be tapped again to
                // open the chat.
                mActiveItem.doClose();
                return;
            }
            // NO_POSITION appears while a row is being removed or its data is pending. Such taps
            // are dropped rather than reported with -1.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(getAdapterPosition(), item);
            }
        }

        @Override
        public void onClick(DragDeleteItem item) {
            // The position is read at tap time, so it reflects any earlier removals.
            if (onDeleteListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onDeleteListener.onDeleteClick(item, getAdapterPosition());
            }
        }

        @Override
        public void isOpen(DragDeleteItem item, boolean open) {
            if (open) {
                // Closing any other open row keeps at most one row open at a time.
                if (mActiveItem != null && mActiveItem != item && mOpen) {
                    mActiveItem.doClose();
                }
                mActiveItem = item;
                mOpen = true;
            } else if (item == mActiveItem) {
                // A close reported by a row that is not the active one is ignored, so the active
                // row's open state stays as it was.
                mOpen = false;
            }
        }

        @Override
        public void doDrag(boolean isDragging, DragDeleteItem item) {
            // Each drag event overwrites mDrag, including a drag end from a row that is not the
            // active one.
            mDrag = isDragging;
            if (isDragging) {
                // Starting a drag on a new row closes the previously open row and clears mOpen
                // before the new row becomes active.
                if (mActiveItem != null && mActiveItem != item && mOpen) {
                    mActiveItem.doClose();
                    mOpen = false;
                }
                mActiveItem = item;
            }
        }
    }
}
