/*
 * Base for conversation message rows: it shows an optional image and optional HTML text inside
 * messageBox. bind resets every part it does not use, so a reused row never keeps content from a
 * previous message.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.conversations.Message;
import com.melvofen.ui.invite.ImageClickListener;
import org.apache.commons.lang3.StringUtils;

public abstract class MessageItemView extends BaseItemView<Message> {
  /**
   * Protected so that subclasses and HighlightTouchListener can restyle the bubble.
   */
  protected LinearLayout messageBox;
  private ImageView imageView;
  private TextView textView;

  protected MessageItemView(Message message, Context context, int resource, ViewGroup parent) {
    super(message, context, resource, parent);
    // Set after inflation, and therefore after initViews, so it applies to every subclass layout.
    view.setClickable(true);
  }

  public MessageItemView(Message message, Context context, ViewGroup parent) {
    // Default layout for messages from others; OwnMessageView passes its own layout through the
    // protected constructor.
    this(message, context, R.layout.list_item_conversation_message, parent);
  }

  @Override
  protected void initViews() {
    textView = (TextView) view.findViewById(R.id.textView);
    imageView = (ImageView) view.findViewById(R.id.imageView);
    messageBox = (LinearLayout) view.findViewById(R.id.message_box);
  }

  @Override
  public void bind(Message message, Picasso imageLoader) {
    this.item = message;
    // Without an image, the view is hidden, its listener removed and its bitmap cleared, so a
    // reused row loses the previous picture.
    if (message.getImage() != null) {
      imageView.setVisibility(View.VISIBLE);
      ModelUtils.loadMessageImage(imageLoader, message).into(imageView, null);
      // The listener is built for this message, so a tap acts on the image that is currently
      // bound.
      imageView.setOnClickListener(ImageClickListener.forMessage(context, message));

    } else {
      imageView.setVisibility(View.GONE);
      imageView.setOnClickListener(null);
      imageView.setImageBitmap(null);
    }

    // The text view is shown only when StringUtils.isEmpty returns false for the text; otherwise it is hidden
    // and emptied.
    if (!StringUtils.isEmpty(message.getText())) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(Html.fromHtml(message.getText()));
    } else {
      textView.setVisibility(View.GONE);
      textView.setText(null);
    }
  }

}
