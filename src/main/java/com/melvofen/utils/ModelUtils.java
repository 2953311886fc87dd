/*
 * Helpers over user, item and message models. They choose avatar colours, read conversation IDs
 * from links, filter users by name, parse birthdays into ages, and toggle likes. Image helpers
 * build Picasso requests that prefer a UriWrapper from BaseApplication.uriWrapperCache and fall
 * back to the model's remote URL. BaseApplication.onCreate must load colorArray before
 * getAvatarColor is called.
 */
package com.melvofen.utils;

import android.graphics.Color;
import android.util.Log;

import com.melvofen.R;
import com.melvofen.acra.BaseApplication;
import com.melvofen.info.UriWrapper;
import com.melvofen.model.Reference;
import com.melvofen.model.RestEntity;
import com.melvofen.model.conversations.Message;
import com.melvofen.model.items.ImageSizes;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.ItemType;
import com.melvofen.model.user.UserReference;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class ModelUtils {

   /**
    * parseBirthday and formatDate share this pattern, so a date formatted here parses back to the
    * same day.
    */
   private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

   /**
    * A profile background colour wins, with "#" prepended to its hex text for Color.parseColor.
    * Otherwise the numeric user ID picks a palette entry by modulo: ID 23 with a palette of 10
    * colours gives index 3. The ID must parse as a long.
    */
   public static int getAvatarColor(UserReference user) {
      if (user.getProfileProperties().getColourBackground() != null) {
         String colour = "#" + user.getProfileProperties().getColourBackground().getColour();
         return Color.parseColor(colour);
      }
      long userId = Long.parseLong(user.getId());
      int index = (int)(userId % BaseApplication.colorArray.length());
      return BaseApplication.colorArray.getColor(index, 0);
   }

   public static boolean hasConversation(UserReference user) {
      return isValidConversation(user.getLinks().getConversation());
   }

   /**
    * Returns the last path segment of the link, so ".../conversations/42" gives "42". Returns null
    * when the link is empty or ends in "conversation".
    */
   public static String getConversationId(UserReference user) {
      String conversation = user.getLinks().getConversation();
      if (isValidConversation(conversation)) {
         String[] parts = conversation.split("/");
         String conversationId = parts[parts.length - 1];
         return conversationId;
      } else {
         return null;
      }
   }

   /**
    * A link ending in "conversation" counts as having no ID segment, so hasConversation and
    * getConversationId both report none for it.
    */
   private static boolean isValidConversation(String conversation) {
      return StringUtils.isNotEmpty(conversation) && !conversation.endsWith("conversation");
   }

   /**
    * A user matches only if every space-separated tag is a case-insensitive prefix of some word in
    * the name, so "jo sm" matches "John Smith" but not "John Brown". An empty filter yields one
    * empty tag, which prefixes any word, so every user with a non-blank name passes. Input order
    * is kept.
    */
   public static List<UserReference> filterUsersByName(String filterText, List<? extends UserReference> allUsers) {
      List<UserReference> filteredUsers = new LinkedList<>();

      //  Split filterText using spaces:
      String[] filterTags = filterText.split(" ");

      for (UserReference currentUser : allUsers) {
         boolean allTagsMatch = true;

         for (String currentTag : filterTags) {
            boolean hasCurrentTag = false;
            StringTokenizer st = new StringTokenizer(currentUser.getName(), " ");
            while (st.hasMoreTokens()) {
               String currentName = st.nextToken();
               if (StringUtils.startsWithIgnoreCase(currentName, currentTag)) {
                  hasCurrentTag = true;
                  break;
               }
            }

            if (!hasCurrentTag) {
               allTagsMatch = false;
               break;
            }
         }

         if (allTagsMatch) {
            filteredUsers.add(currentUser);
         }
      }

      return filteredUsers;
   }

   /**
    * Returns null for empty input or text that does not parse as yyyy-MM-dd; a parse failure is
    * logged as a warning.
    */
   private static Date parseBirthday(String birthday) {
      Date date = null;
      if (StringUtils.isNotEmpty(birthday)) {
         try {
            date = dateFormat.parse(birthday);
         } catch (ParseException e) {
            Log.w("Utils", "Cannot parse birthday" + birthday, e);
         }
      }
      return date;
   }

   public static String formatDate(Date date) {
      return (date != null) ? dateFormat.format(date) : null;
   }

   /**
    * Counts whole years since birth. The year difference drops by one when this year's birthday
    * has not yet come, for example a birth on day 15 of the current month checked on day 10.
    * Returns -1 when the birthday is missing or unparseable.
    */
   public static int getAge(String birthday) {
      int age = -1;

      Date birthdayDate = parseBirthday(birthday);
      if (birthdayDate != null) {
         Calendar birthdayCal = new GregorianCalendar();
         birthdayCal.setTime(birthdayDate);

         Calendar nowCal = new GregorianCalendar();
         int years = nowCal.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
         int nowMonth = nowCal.get(Calendar.MONTH);
         int birthMonth = birthdayCal.get(Calendar.MONTH);
         if (birthMonth > nowMonth) {
            years = years - 1;
         } else if (birthMonth == nowMonth) {
            int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
            int birthDay = birthdayCal.get(Calendar.DAY_OF_MONTH);
            if (birthDay > nowDay) {
               years = years - 1;
            }
         }
         age = years;
      }
      return age;
   }

   /**
    * Calendar form of the parsed birthday in the default time zone, or null whenever parseBirthday
    * gives null.
    */
   public static Calendar parseBirthdayCalendar(String birthday) {
      Calendar calendar = null;
      Date birthdayDate = parseBirthday(birthday);
      if (birthdayDate != null) {
         calendar = Calendar.getInstance();
         calendar.setTime(birthdayDate);
      }
      return calendar;
   }

   public static boolean isMedia(Item item) {
      return ItemType.video == item.getType() || ItemType.image == item.getType() || ItemType.avatar == item.getType();
   }

   /**
    * Marks the item liked by the current user and adds one to the count. A repeat call changes
    * nothing, so the count is not raised twice. The same Reference object it changed is returned.
    */
   public static Reference likeItem(Item item) {
      Reference likes = item.getLikes();
      if (!likes.isMe()) {
         likes.setMe(true);
         likes.setCount(likes.getCount() + 1);
      }
      return likes;
   }

   /**
    * Mirrors likeItem: it decrements only when the current user had liked the item, so the count
    * cannot drop twice.
    */
   public static Reference unlikeItem(Item item) {
      Reference likes = item.getLikes();
      if (likes.isMe()) {
         likes.setMe(false);
         likes.setCount(likes.getCount() - 1);
      }
      return likes;
   }

   /**
    * A cached local URI wins over the server's medium resize. With no image sizes, the request
    * gets a null URI, which Picasso treats as no request and shows only the placeholder.
    */
   public static RequestCreator loadItemPhoto(Picasso imageLoader, Item item) {
      RequestCreator request = loadEntityImage(imageLoader, item);
      if (request == null) {
         ImageSizes media = item.getMedia().getImage();
         String uri = (media != null) ? media.getResize().getMedium() : null;
         request = imageLoader.load(uri);
      }
      // noFade and the placeholder apply to both the cached and the remote request.
      request.noFade();
      return request.placeholder(R.drawable.photo_placeholder);
   }

   /**
    * Same flow as loadItemPhoto, but it falls back to the large resize and uses the media
    * placeholder.
    */
   public static RequestCreator loadItemMedia(Picasso imageLoader, Item item) {
      RequestCreator request = loadEntityImage(imageLoader, item);
      if (request == null) {
         ImageSizes media = item.getMedia().getImage();
         String uri = (media != null) ? media.getResize().getLarge() : null;
         request = imageLoader.load(uri);
      }
      request.noFade();
      return request.placeholder(R.drawable.ic_placeholder_media);
   }

   public static RequestCreator loadAvatar(Picasso imageLoader, UserReference user) {
      RequestCreator request = imageLoader.load(user.getAvatar().getMedium());
      request.noFade();
      return request.placeholder(R.drawable.ic_placeholder_avatar);
   }

   public static RequestCreator loadLargeAvatar(Picasso imageLoader, UserReference user) {
      RequestCreator request = imageLoader.load(user.getAvatar().getLarge());
      request.noFade();
      return request.placeholder(R.drawable.ic_placeholder_avatar_big);
   }

   /**
    * Message images use their own ImageSizes type and fall back to the extra-large URL.
    */
   public static RequestCreator loadMessageImage(Picasso imageLoader, Message message) {
      RequestCreator request = loadEntityImage(imageLoader, message);
      if (request == null) {
         com.melvofen.model.conversations.ImageSizes media = message.getImage();
         String uri = (media != null) ? media.getExtraLarge() : null;
         request = imageLoader.load(uri);
      }
      request.noFade();
      return request.placeholder(R.drawable.photo_placeholder);
   }

   /**
    * Returns null when nothing is cached for the entity, which tells callers to use the remote
    * URL. The lookup relies on the entity's equals and hashCode, and the cache holds at most 10
    * entries, so older ones get evicted.
    */
   private static RequestCreator loadEntityImage(Picasso imageLoader, RestEntity entity) {
      UriWrapper wrapper = BaseApplication.uriWrapperCache.get(entity);
      return (wrapper != null) ? loadUriImage(imageLoader, wrapper) : null;
   }

   /**
    * Oversized sources are scaled to 1280 px wide; a height of 0 lets Picasso keep the aspect
    * ratio.
    */
   public static RequestCreator loadUriImage(Picasso imageLoader, UriWrapper wrapper) {
      RequestCreator request = imageLoader.load(wrapper.uri);
      if (wrapper.oversized) {
         request.resize(1280, 0);
      }
      return request;
   }

   /**
    * Prefers the cached local URI as a string; otherwise it returns the item's 3GP video URL.
    */
   public static String getVideoUrl(Item item) {
      UriWrapper wrapper = BaseApplication.uriWrapperCache.get(item);
      return (wrapper != null) ? wrapper.uri.toString() : item.getMedia().getVideo().getThreeGP();
   }
}
