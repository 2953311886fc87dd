/*
 * Drives the conversation screens under Robolectric against a local HTTP server that the tests
 * also read and write directly. Each test seeds data by calling the server as some user through
 * http, builds an activity, hands await a Callable that holds once the list, a view or a toast
 * shows the result, and then checks both the screen and the server's messages through stored and
 * lastText. Counts taken from server.requests() prove whether a send, a delete or a mark-as-read
 * reached the server. Before every test, setUp calls startServer, signs in as ME and binds the
 * spice service.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.BOB;
import static standin.StandInServer.CAROL;
import static standin.StandInServer.CONVERSATION_WITH_BOB;
import static standin.StandInServer.FRANK;
import static standin.StandInServer.ME;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.ui.ConversationActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.NewConversationActivity;
import com.melvofen.ui.fragments.ConversationsFragment;
import com.melvofen.ui.invite.ConversationLauncher;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.ModelUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit.mime.TypedString;

/** Jobs 18-24: conversation list, reading, sending text and images, deleting messages and conversations, new ones. */
public class ConversationsTest extends StandInTestCase {

    @Before
    public void setUp() {
        startServer();
        signIn(ME);
        bindSpiceService();
    }

    // ---- stand-in access as a user (for data the test makes and for what the stand-in holds) ----
    private static String http(String method, String path, String user, String form) throws Exception {
        // Any status of 300 or above yields null instead of a body, so callers treat redirects and
        // errors alike as "nothing there"; stored turns that null into an empty page.
        HttpURLConnection c = standIn(method, path, user, form);
        return c.getResponseCode() >= 300 ? null : IOUtils.toString(c.getInputStream(), "UTF-8");
    }

    /** The messages the stand-in holds in my conversation with the user, oldest first ([] when there is none). */
    private static List<JsonObject> stored(String other) throws Exception {
        List<JsonObject> all = new ArrayList<JsonObject>();
        // The loop has no upper bound: it ends only when a page comes back empty, and a failed
        // request counts as empty through the null body.
        for (int page = 1; ; page++) {
            String body = http("GET", "/v1/profile/" + other + "/conversation?page=" + page, ME, null);
            JsonArray messages = body == null ? new JsonArray() : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("messages");
            if (messages.size() == 0) {
                return all;
            }
            // Each page goes to the front with its own order kept: page 1 [a,b] then page 2 [c,d]
            // gives [a,b], then [d,a,b], then [c,d,a,b], so later pages land before earlier ones.
            for (int i = messages.size() - 1; i >= 0; i--) {
                all.add(0, messages.get(i).getAsJsonObject());
            }
        }
    }

    private static String lastText(String other) throws Exception {
        List<JsonObject> messages = stored(other);
        // Null when the conversation holds no messages; otherwise the text of the final element in
        // stored's ordering.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).get("text").getAsString();
    }

    private static User profile(String id) throws Exception {
        // The profile JSON is fetched as ME and parsed with the app's own Gson converter, so the
        // User is built the same way the app builds it.
        return (User) AppUtils.createGsonConverter().fromBody(new TypedString(http("GET", "/v1/profile/" + id, ME, null)), User.class);
    }

    // ---- screens ----
    private static Callable<Boolean> shown(final ListView list, final String text, final boolean shown) {
        // The condition holds when the text's presence equals shown, so one helper waits for a row
        // to appear (true) or to disappear (false).
        return new Callable<Boolean>() {
            public Boolean call() {
                return texts(list).contains(text) == shown;
            }
        };
    }

    /** The texts of the message rows (or the names and last messages of conversation rows), top to bottom. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        // The adapter is checked for null on every pass, so a list without one yields an empty
        // list; items that are neither Message nor Conversation, null ones included, are skipped,
        // and a Conversation adds only its shown user's name.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Message) {
                texts.add(((Message) item).getText());
            } else if (item instanceof Conversation) {
                texts.add(((Conversation) item).getShownUser().getName());
            }
        }
        return texts;
    }

    private ConversationActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; the wait then ends once the
        // message list view exists and loading_layout is GONE, so callers look at the screen after
        // the first load rather than during it.
        final ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                View list = activity.findViewById(R.id.listview_messages);
                return list != null && activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    /** Opens the conversation with the user as a profile's "send message" button does. */
    private ConversationActivity openFromProfile(String user) throws Exception {
        // A bare Activity hosts the launcher; onClick(null) makes it start an intent, which the
        // shadow records and open then builds as the conversation screen.
        Activity profile = Robolectric.buildActivity(Activity.class).create().get();
        ConversationLauncher.create(profile, profile(user)).onClick(null);
        return open(shadowOf(profile).getNextStartedActivity());
    }

    private static ListView messages(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview_messages);
    }

    /** The text of the last message row that the list shows. */
    private static String lastShown(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs any pending layout and posted work; subtracting the footer count steps
        // back over footer rows at the bottom, so with one footer at last visible position 11 the
        // item at 10 is read.
        return ((Message) list.getAdapter().getItem(list.getLastVisiblePosition() - list.getFooterViewsCount())).getText();
    }

    private static EditText input(Activity activity) {
        return (EditText) activity.findViewById(R.id.message_publish_widget).findViewById(R.id.editText);
    }

    private static void send(Activity activity, String text) {
        // Sets the text and clicks send directly; nothing is awaited here, so callers wait or idle
        // for the outcome themselves.
        input(activity).setText(text);
        activity.findViewById(R.id.message_publish_widget).findViewById(R.id.button).performClick();
    }

    private static void confirmDelete(FragmentActivity activity) {
        // The dialog is found by its tag, so callers idle the main looper first to make sure the
        // fragment transaction that adds it has run.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete conversation");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int count(String request) {
        // Entries are "METHOD path" strings; matching by prefix means a path also matches longer
        // paths and query strings, e.g. "POST /v1/conversation/" counts posts to every
        // conversation.
        int n = 0;
        for (String r : server.requests()) {
            n += r.startsWith(request) ? 1 : 0;
        }
        return n;
    }

    // ---- jobs ----

    @Test
    public void listShowsConversationsWithLastMessageOpensAndDeletesFromLongPressMenu() throws Exception {
        // The random suffix makes the text unique, so the check on the row cannot match a message
        // left by another test.
        String text = "list " + UUID.randomUUID();
        // The conversation is created as ME directly on the server, so it exists before
        // MainActivity loads the list.
        http("POST", "/v1/conversation", ME, "between=" + ME + "," + FRANK + "&text=" + URLEncoder.encode(text, "UTF-8"));
        // The fragment and its view appear only after the fragment manager has settled, so both
        // are awaited before the list is read.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(activity) != null && fragment(activity).getView() != null;
            }
        });
        ListView list = (ListView) fragment(activity).getView().findViewById(R.id.listview_conversations);
        // Waits for the FRANK row to load; the row for BOB is then checked in the same load.
        await(shown(list, "Frank Green", true));
        assertTrue(texts(list).contains("Bob Stone"));
        int frank = texts(list).indexOf("Frank Green");
        View row = list.getAdapter().getView(frank, null, list);
        // Because ME sent the last message, the row's text must be the conversation_you string, a
        // space, then the message.
        assertEquals(activity.getString(R.string.conversation_you) + " " + text,
                ((TextView) row.findViewById(R.id.textView)).getText().toString());

        // A plain row click must start ConversationActivity with the Conversation parcelled under
        // the "conversation" extra for the right user.
        list.performItemClick(row, frank, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Frank Green", ((Conversation) started.getParcelableExtra("conversation")).getShownUser().getName());
        // The long-press "open" item goes straight to the fragment and must start a conversation
        // with the same id as the plain click did.
        fragment(activity).onContextItemSelected(contextItem(R.id.action_open, row, frank));
        assertEquals(((Conversation) started.getParcelableExtra("conversation")).getId(),
                ((Conversation) shadowOf(activity).getNextStartedActivity().getParcelableExtra("conversation")).getId());

        // After the delete item, idling lets the confirmation dialog be added before its positive
        // button is clicked.
        fragment(activity).onContextItemSelected(contextItem(R.id.action_delete, row, frank));
        shadowOf(Looper.getMainLooper()).idle();
        confirmDelete(activity);
        // The row must leave the list and the server must hold no messages with FRANK afterwards.
        await(shown(list, "Frank Green", false));
        assertTrue(stored(FRANK).isEmpty());
    }

    @Test
    public void profileMessageButtonOpensConversationMarksItReadAndPagesBackInOrder() throws Exception {
        // BOB posts a fresh message into the shared conversation so the conversation has something
        // unread before ME opens it.
        http("POST", "/v1/conversation/" + CONVERSATION_WITH_BOB, BOB, "text=unread+" + UUID.randomUUID());
        // The PUT count before opening lets the assertion below demand exactly one more.
        int marks = count("PUT /v1/conversation/" + CONVERSATION_WITH_BOB);
        // The texts are read before the screen opens, in stored's order, so they can be compared
        // with what the list ends up showing.
        List<String> stored = new ArrayList<String>();
        for (JsonObject m : stored(BOB)) {
            stored.add(m.get("text").getAsString());
        }
        // With 2 messages per page, showing more than 2 rows needs at least a second page; finally
        // restores the size of 10 even when an assertion fails.
        server.pageSize(2);
        try {
            ConversationActivity activity = openFromProfile(BOB);
            final ListView list = messages(activity);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(list).size() > 2;
                }
            });
            // older pages arrive in front: what the list shows is the newest part of the conversation, oldest first
            assertEquals(stored.subList(stored.size() - texts(list).size(), stored.size()), texts(list));
            // Opening, including paging back, must mark the conversation read with exactly one
            // PUT.
            assertEquals(marks + 1, count("PUT /v1/conversation/" + CONVERSATION_WITH_BOB));
            View name = activity.getSupportActionBar().getCustomView().findViewById(R.id.nameTextView);
            assertEquals("Bob Stone", ((TextView) name).getText());
            assertTrue("the name shows in the action bar", name.isShown());
        } finally {
            server.pageSize(10);
        }
    }

    @Test
    public void textAndImageAreSentAndMyLastMessageCanBeDeleted() throws Exception {
        // more messages than fit on the screen, on one page: the conversation opens at the newest one
        for (int i = 0; i < 10; i++) {
            // Ten posts from BOB make the conversation longer than the screen before it opens.
            http("POST", "/v1/conversation/" + CONVERSATION_WITH_BOB, BOB, "text=older+" + i);
        }
        // The larger page size is needed only for the first load and is set back to 10 in finally
        // right after opening.
        server.pageSize(50);
        final ConversationActivity activity;
        try {
            activity = openFromProfile(BOB);
        } finally {
            server.pageSize(10);
        }
        final ListView list = messages(activity);
        // The last visible row must be the newest stored message, showing the list opened scrolled
        // to its end.
        assertEquals(lastText(BOB), lastShown(list));
        int posts = count("POST /v1/conversation/");
        // An empty send must reach nothing: idling runs any work the click queued, and the POST
        // count must stay the same.
        send(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posts, count("POST /v1/conversation/"));

        String text = "hello " + UUID.randomUUID();
        // After a real send the row appears, it is the last one visible, the input is cleared, and
        // the server's last message matches.
        send(activity, text);
        await(shown(list, text, true));
        assertEquals(text, lastShown(list));
        assertEquals("", input(activity).getText().toString());
        assertEquals(text, lastText(BOB));

        // The PNG bytes go into a temp file whose file Uri is later returned as the chooser's
        // result.
        File png = File.createTempFile("photo", ".png");
        FileUtils.writeByteArrayToFile(png, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        final String caption = "caption " + UUID.randomUUID();
        // The caption is typed before the image is picked, so it is sent with the image as its
        // text.
        input(activity).setText(caption);
        mountStorageWithMediaStore();
        // The image button must start a chooser for a result; the shadow then hands back RESULT_OK
        // with the file Uri as a pick would.
        activity.findViewById(R.id.message_publish_widget).findViewById(R.id.imageButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await(shown(list, caption, true));
        // The newest stored message must carry the caption as its text and have an image field.
        List<JsonObject> stored = stored(BOB);
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals(caption, last.get("text").getAsString());
        assertTrue(last.has("image"));

        // getCount() - 2 picks the image message just sent, as the assertion after deleting
        // requires: the wrapped adapter ends with a footer row, which lastShown also steps over.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
        View deleteButton = row.findViewById(R.id.deleteMessageButton);
        // The delete button must be visible on ME's own message before it is clicked.
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        deleteButton.performClick();
        await(shown(list, caption, false));
        assertEquals(text, lastText(BOB));
    }

    @Test
    public void staleConversationLinkShowsEmptyConversationAndFailedSendKeepsText() throws Exception {
        // BOB's profile JSON gets its conversation link changed to id 999999 and is parsed like a
        // server answer, giving a User whose link names a conversation the server does not hold.
        JsonObject bob = JsonParser.parseString(http("GET", "/v1/profile/" + BOB, ME, null)).getAsJsonObject();
        bob.getAsJsonObject("links").addProperty("conversation", "/v1/conversation/999999");
        User stale = (User) AppUtils.createGsonConverter().fromBody(new TypedString(bob.toString()), User.class);
        // The User is passed as the userReference extra directly rather than through
        // ConversationLauncher.
        ConversationActivity activity = open(new Intent(app(), ConversationActivity.class).putExtra("userReference", stale));
        // With nothing behind the link the list must be hidden, imageView shown instead, and no
        // toast raised for the failed load.
        assertEquals(View.GONE, messages(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A send to the missing conversation must fail: the failure toast appears, the typed text
        // stays, the send button is enabled again, and at least one POST to that id was made.
        send(activity, "keep me");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app().getString(R.string.send_message_failed_toast).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("keep me", input(activity).getText().toString());
        assertTrue(activity.findViewById(R.id.message_publish_widget).findViewById(R.id.button).isEnabled());
        assertTrue(count("POST /v1/conversation/999999") > 0);
    }

    @Test
    public void newConversationPicksFilteredFriendFirstMessageCreatesItAndMenuDeletesIt() throws Exception {
        // Any conversation ME already has with CAROL is deleted first, so the test starts from a
        // user without one.
        if (ModelUtils.hasConversation(profile(CAROL))) {
            http("DELETE", "/v1/conversation/" + ModelUtils.getConversationId(profile(CAROL)), ME, null);
        }
        final NewConversationActivity picker = Robolectric.buildActivity(NewConversationActivity.class).setup().get();
        // More than 2 friends must load before filtering, so the count of 2 after typing shows the
        // filter took effect.
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListView friends = (ListView) picker.findViewById(R.id.listview_friends);
                return friends != null && friends.getAdapter() != null && friends.getAdapter().getCount() > 2;
            }
        });
        ListView friends = (ListView) picker.findViewById(R.id.listview_friends);
        ((EditText) picker.findViewById(R.id.filter_edit_text)).setText("car");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, friends.getAdapter().getCount());
        // Position 1 is clicked, and the started intent must carry CAROL's User under
        // userReference.
        friends.performItemClick(null, 1, 0);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals("Carol White", ((User) intent.getParcelableExtra("userReference")).getName());

        final ConversationActivity activity = open(intent);
        // A conversation that does not exist yet opens with imageView shown; the first message
        // must make the list visible and be stored on the server.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        String text = "first " + UUID.randomUUID();
        send(activity, text);
        await(shown(messages(activity), text, true));
        assertEquals(View.VISIBLE, messages(activity).getVisibility());
        assertEquals(text, lastText(CAROL));

        // Reopening from the profile must fill the spice cache under "conversation-" plus the id
        // that CAROL's profile now gives, with the message just sent as its first one.
        final ConversationActivity reopened = openFromProfile(CAROL);
        String key = "conversation-" + ModelUtils.getConversationId(profile(CAROL));
        assertEquals(text, ((Conversation) ApiSpiceManager.getInstance(reopened).cache.get(key, 0)).getMessages().get(0).getText());
        // The options item goes straight to the fragment in container, and idling lets the
        // confirmation dialog be added before it is confirmed.
        reopened.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        shadowOf(Looper.getMainLooper()).idle();
        confirmDelete(reopened);
        // Confirming must finish the activity, show the deleted toast, leave no stored messages
        // with CAROL, and remove the cache entry.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reopened.isFinishing();
            }
        });
        assertEquals(app().getString(R.string.conversation_deleted_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(CAROL).isEmpty());
        assertNull(ApiSpiceManager.getInstance(reopened).cache.get(key, 0));
    }

    /** A long-press menu item on the row at the position. */
    private static RoboMenuItem contextItem(int id, final View row, final int position) {
        // getMenuInfo returns an AdapterContextMenuInfo for the row and position, so the
        // fragment's handler gets them as it would from a real long-press.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, position, 0);
            }
        };
    }

    private static ConversationsFragment fragment(FragmentActivity activity) {
        // The first ConversationsFragment among the support fragments is returned; null until the
        // activity has added it, which is why callers await a non-null result.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationsFragment) {
                return (ConversationsFragment) f;
            }
        }
        return null;
    }
}
