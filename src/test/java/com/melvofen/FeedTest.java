/*
 * Exercises the home feed, the new-post dialog and the post detail screens under Robolectric,
 * checking both the views and what the local server recorded or stores. A test opens MainActivity
 * through openFeed, finds the PostListFragment and its list, then acts on rows built fresh by row,
 * on the dialog from openPostDialog, or on activities reached with follow. Effects are checked by
 * awaiting changes in the list or in text views, by counting entries in server.requests(), and by
 * reading the server directly with call. Before each test, setUp calls startServer, signs in as
 * StandInServer.ME and binds the spice service.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvofen.acra.BaseApplication;
import com.melvofen.model.items.Item;
import com.melvofen.ui.FullscreenImageActivity;
import com.melvofen.ui.FullscreenVideoActivity;
import com.melvofen.ui.LikesActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.PostActivity;
import com.melvofen.ui.PostImageActivity;
import com.melvofen.ui.PostStatusActivity;
import com.melvofen.ui.fragments.PostListFragment;
import com.melvofen.ui.invite.ImageClickListener;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import standin.StandInServer;

/** Jobs 8-17: the home feed and its paging, posting, post details with comments and likes, deleting, fullscreen media. */
public class FeedTest extends StandInTestCase {

    /**
     * The bytes written into the photo files that the chooser and camera tests return to the
     * dialog.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * Set by openFeed; every feed helper reads through it, so they work only after openFeed has
     * run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        startServer();
        signIn(StandInServer.ME);
        bindSpiceService();
    }

    /** A call to the stand-in as the signed-in user; returns its answer's body. */
    private String call(String method, String path, String form) throws Exception {
        // A 204 answer has no body and becomes an empty string; any other status reads the input
        // stream, which HttpURLConnection answers with an IOException for error statuses.
        HttpURLConnection c = standIn(method, path, StandInServer.ME, form);
        return c.getResponseCode() == 204 ? "" : IOUtils.toString(c.getInputStream(), "UTF-8");
    }

    private String postStatus(String text) throws Exception {
        // The id is cut out of the JSON: the prefix {"id":" is 7 characters long, so the id runs
        // from index 7 to the next quote, e.g. {"id":"42",... gives "42".
        String json = call("POST", "/v1/profile/me/activities", "text=" + text);
        return json.substring(7, json.indexOf('"', 7)); // {"id":"..."
    }

    private void openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends once the feed fragment has a view and its list has an adapter, so the row
        // and item helpers can be used right after.
        await(() -> feed() != null && feed().getView() != null && feedList().getAdapter() != null);
    }

    private PostListFragment feed() {
        // The first PostListFragment among the support fragments is returned, or null before the
        // activity has added it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostListFragment) {
                return (PostListFragment) f;
            }
        }
        return null;
    }

    private ListView feedList() {
        return (ListView) feed().getView().findViewById(R.id.listview_intro);
    }

    private Item item(int position) {
        // Items come from the adapter by position; the loading row at the end of a page yields
        // null, as the paging test asserts.
        return (Item) feedList().getAdapter().getItem(position);
    }

    private int position(String id) {
        // Searches by id, skipping null items such as the loading row; -1 means the post is not in
        // the feed, which the delete test awaits.
        for (int i = 0; i < feedList().getAdapter().getCount(); i++) {
            if (item(i) != null && id.equals(item(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** A freshly bound feed row of the post, as the list builds it. */
    private View row(String id) {
        // getView without a convertView builds a new row bound to the current item, so its views
        // show the adapter's state at this moment.
        return feedList().getAdapter().getView(position(id), null, feedList());
    }

    /** Clicks the view and builds the activity it started, with the Intent it was given. */
    private static <A extends Activity> A follow(Activity from, View view, Class<A> expected) {
        // The click must start exactly the expected activity class, which is then built from the
        // recorded Intent, so its extras arrive as the app set them.
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static boolean listShows(ListView list, String text) {
        // Every row is built anew and matched on textTextView or nameTextView, so comment texts
        // and liker names are both found; a list without an adapter never matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.textTextView, R.id.nameTextView}) {
                if (v.findViewById(id) != null && text.equals(((TextView) v.findViewById(id)).getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private DialogFragment openPostDialog() throws Exception {
        // The new-post button adds a dialog fragment tagged post_dialog_fragment; idling runs that
        // transaction, and the dialog is returned only once its send button has a click listener,
        // so taps reach a live handler.
        feed().getView().findViewById(R.id.button_new_post).performClick();
        shadowOf(main.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("post_dialog_fragment");
        await(() -> shadowOf((View) dialog.getView().findViewById(R.id.button_send)).getOnClickListener() != null);
        return dialog;
    }

    private static void send(DialogFragment dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.status)).setText(text);
        tap(dialog.getView().findViewById(R.id.button_send));
    }

    /** A tap as a touch, which the view handles only when it is clickable. */
    private static void tap(View view) {
        // DOWN then UP at (1,1) form a tap that the view's touch handling turns into a posted
        // click; idling the view's main looper then runs that click and anything it posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(view.getContext().getMainLooper()).idle();
    }

    @Test
    public void feedPagesOnByLinkAndShowsStatusPostedFromDialog() throws Exception {
        // With a page size of 2 the first load is a short page, so asking for the next page can be
        // observed; finally sets the size back to 10.
        server.pageSize(2);
        try {
            openFeed();
            // At least 3 rows means two posts plus the trailing loading row, which must hold a
            // null item.
            await(() -> feedList().getAdapter().getCount() >= 3);
            // showing the loading row below the first page asks for the next one
            ListAdapter adapter = feedList().getAdapter();
            assertNull(adapter.getItem(adapter.getCount() - 1));
            // Building the loading row's view is the only trigger used; no scrolling is simulated.
            adapter.getView(adapter.getCount() - 1, null, feedList());
            // The page 2 request must be recorded and the count must reach 5, two more posts than
            // the first page gave.
            await(() -> server.requests().contains("GET /v1/profile/me/stream?page=2") && feedList().getAdapter().getCount() >= 5);
            // Item 2, the first one after page 1, must be the first post the server serves on page
            // 2, so pages are appended in order.
            assertTrue(call("GET", "/v1/profile/me/stream?page=2", null).startsWith("[{\"id\":\"" + item(2).getId() + "\""));
        } finally {
            server.pageSize(10);
        }

        // with no text and no media a tap on send sends nothing; with text it sends the status once
        DialogFragment dialog = openPostDialog();
        // The POST count is taken before any tap, so the assertion below proves the empty tap sent
        // nothing and the status exactly one request.
        int posts = Collections.frequency(server.requests(), "POST /v1/profile/me/activities");
        tap(dialog.getView().findViewById(R.id.button_send));
        String status = "Status " + System.nanoTime();
        send(dialog, status);
        // The new status must become item 0, the top of the feed.
        await(() -> status.equals(item(0).getText()));
        assertEquals(posts + 1, Collections.frequency(server.requests(), "POST /v1/profile/me/activities"));
        // The row built for that item must show the status text as well, not only the item holding
        // it.
        assertEquals(status, ((TextView) row(item(0).getId()).findViewById(R.id.textView)).getText().toString());
        assertTrue(call("GET", "/v1/profile/me/activities", null).contains(status));
    }

    @Test
    public void photoFromChooserIsUploadedAndRememberedForTheNewPost() throws Exception {
        mountStorageWithMediaStore();
        openFeed();
        DialogFragment dialog = openPostDialog();
        // get_photo must start a chooser for a result with two extra initial intents; the camera
        // test takes the second as the camera intent.
        dialog.getView().findViewById(R.id.get_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(2, chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        // The PNG goes into a temp file and its file Uri is returned as the chooser's result, as a
        // gallery pick would return it.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the photo alone can be posted
        tap(dialog.getView().findViewById(R.id.button_send));
        // The posted item must map in BaseApplication.uriWrapperCache to the very Uri picked, and
        // its type must be image.
        await(() -> BaseApplication.uriWrapperCache.get(item(0)) != null
                && Uri.fromFile(photo).equals(BaseApplication.uriWrapperCache.get(item(0)).uri));
        assertEquals("image", item(0).getType().name());
    }

    @Test
    public void photoTakenByTheCameraIntoItsOutputIsPosted() throws Exception {
        mountStorageWithMediaStore();
        openFeed();
        DialogFragment dialog = openPostDialog();
        dialog.getView().findViewById(R.id.get_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The second initial intent carries MediaStore.EXTRA_OUTPUT; the test writes the PNG to
        // that path itself, acting as the camera.
        Uri output = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[1]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(PNG);
        }
        // the camera answers with an empty intent: the photo is in the output it was given
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        tap(dialog.getView().findViewById(R.id.button_send));
        // With no data in the result intent, the posted item must be remembered under the output
        // Uri the camera was given.
        await(() -> BaseApplication.uriWrapperCache.get(item(0)) != null && output.equals(BaseApplication.uriWrapperCache.get(item(0)).uri));
        assertEquals("image", item(0).getType().name());
    }

    @Test
    public void commentIconOpensImagePostFocusedAndCommentJoinsListAndCount() throws Exception {
        openFeed();
        // The comments icon on the CAROL_IMAGE row must open PostImageActivity, with FOCUS_COMMENT
        // true in the fragment's arguments.
        PostImageActivity detail = follow(main, row(StandInServer.CAROL_IMAGE).findViewById(R.id.footerCommentsImageView),
                PostImageActivity.class);
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment.getArguments().getBoolean("FOCUS_COMMENT"));
        ListView comments = (ListView) fragment.getView().findViewById(R.id.listview_comments);
        // The existing comment must load before the count is read, so before holds the count after
        // loading.
        await(() -> listShows(comments, "Beautiful!"));
        TextView count = (TextView) fragment.getView().findViewById(R.id.layout_collapsed).findViewById(R.id.commentsTextView);
        int before = Integer.parseInt(count.getText().toString());
        EditText editor = (EditText) fragment.getView().findViewById(R.id.editText);
        // The request count marks where to start looking, so only requests made after it are
        // checked for a POST.
        int requests = server.requests().size();

        // Blank text sent with IME_ACTION_SEND must leave the editor enabled and add no POST among
        // the new requests.
        editor.setText("   ");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(main.getMainLooper()).idle();
        assertTrue("a blank comment is not sent", editor.isEnabled());
        for (String r : server.requests().subList(requests, server.requests().size())) {
            assertFalse(r, r.startsWith("POST"));
        }

        // A real comment must appear in the list, clear the editor, raise the count by one and be
        // stored on the server.
        String comment = "Comment " + System.nanoTime();
        editor.setText(comment);
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> listShows(comments, comment));
        assertEquals("", editor.getText().toString());
        // The count is awaited as text on its own: with before at 3 it must come to read 4.
        await(() -> String.valueOf(before + 1).equals(count.getText().toString()));
        assertTrue(call("GET", "/v1/activity/" + StandInServer.CAROL_IMAGE + "/comments", null).contains(comment));
    }

    @Test
    public void statusDetailListsCommentsAndItsLikesCountOpensTheLikers() throws Exception {
        openFeed();
        PostStatusActivity detail = follow(main, row(StandInServer.BOB_STATUS).findViewById(R.id.textView), PostStatusActivity.class);
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.container);
        // The comments are awaited once; detaching and attaching the fragment then builds a new
        // view, and the comments must load into that new list too.
        await(() -> listShows((ListView) fragment.getView().findViewById(R.id.listview_comments), "Hi Bob"));
        // a view made again for the kept fragment lists the comments too
        detail.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        detail.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        await(() -> listShows((ListView) fragment.getView().findViewById(R.id.listview_comments), "Hi Bob"));
        // Clicking the likes count must open LikesActivity, whose list must show the user who
        // liked the post.
        LikesActivity likes = follow(detail, fragment.getView().findViewById(R.id.countLikesTextView), LikesActivity.class);
        await(() -> listShows((ListView) likes.findViewById(R.id.listview_likes), "Carol White"));
    }

    @Test
    public void likeThenUnlikeChangesCountIconAndStandIn() throws Exception {
        openFeed();
        View row = row(StandInServer.CAROL_IMAGE);
        ImageView icon = (ImageView) row.findViewById(R.id.footerLikesImageView);
        TextView count = (TextView) row.findViewById(R.id.footerLikesTextView);
        // The loop flips the like state and then restores it, starting from whether ME already
        // likes the post.
        boolean liked = item(position(StandInServer.CAROL_IMAGE)).getLikes().isMe();
        int before = Integer.parseInt(count.getText().toString());
        String likes = "/v1/activity/" + StandInServer.CAROL_IMAGE + "/likes";

        for (boolean like : new boolean[]{!liked, liked}) {
            int requests = server.requests().size();
            icon.performClick();
            // First pass: like differs from liked, so +1 when liking and -1 when unliking; second
            // pass: like equals liked and the count is back to before. With liked false and before
            // 2 the count reads 3, then 2.
            assertEquals(String.valueOf(before + (like == liked ? 0 : like ? 1 : -1)), count.getText().toString());
            // Drawable level 1 marks liked and 0 not liked; both the count and the level must
            // change at the click, before the server answers.
            assertEquals(like ? 1 : 0, icon.getDrawable().getLevel());
            // The icon's click listener must be set again before the recorded requests and the
            // server's like list are checked.
            await(() -> shadowOf(icon).getOnClickListener() != null);
            assertTrue(server.requests().subList(requests, server.requests().size()).contains((like ? "POST " : "DELETE ") + likes));
            // The server's like list, read as ME, must name the signed-in user exactly when like
            // is true.
            assertEquals(like, call("GET", likes, null).contains("Alice Martin"));
        }
    }

    @Test
    public void failedLikeIsRolledBackWithToast() throws Exception {
        // ME's own status is posted, loaded into the feed, then deleted on the server behind the
        // screen, so the like sent from its row must fail.
        String id = postStatus("Soon gone");
        openFeed();
        View row = row(id);
        call("DELETE", "/v1/profile/me/activities/" + id, null);
        ImageView icon = (ImageView) row.findViewById(R.id.footerLikesImageView);
        TextView count = (TextView) row.findViewById(R.id.footerLikesTextView);
        // The count rises to 1 at once, before the request has answered.
        icon.performClick();
        assertEquals("1", count.getText().toString());
        await(() -> shadowOf(icon).getOnClickListener() != null);
        // After the failure the count must return to 0, the icon to level 0, and like_failed_toast
        // must show.
        assertEquals("0", count.getText().toString());
        assertEquals(0, icon.getDrawable().getLevel());
        assertEquals(app().getString(R.string.like_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPostIsDeletedFromFeedAfterConfirming() throws Exception {
        String id = postStatus("Delete me");
        openFeed();
        // BOB's status is not ME's, so its delete-or-flag button is INVISIBLE, while ME's own post
        // shows it VISIBLE.
        assertEquals(View.INVISIBLE, row(StandInServer.BOB_STATUS).findViewById(R.id.deleteOrFlagButton).getVisibility());
        View delete = row(id).findViewById(R.id.deleteOrFlagButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Idling lets the confirmation tagged "delete item" be added before its positive button is
        // clicked.
        shadowOf(main.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("delete item");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post must leave the feed, and ME's activities on the server must no longer link to
        // it.
        await(() -> position(id) < 0);
        assertFalse(call("GET", "/v1/profile/me/activities", null).contains("\"/v1/activity/" + id + "\""));
    }

    @Test
    public void mediaPostsSwipeAndPlayOrShowFullscreen() throws Exception {
        openFeed();
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(item(position(StandInServer.BOB_STATUS)));
        items.add(item(position(StandInServer.CAROL_IMAGE)));
        // PostActivity gets the two items and POSITION 1, so the pager must open on the image
        // post.
        PostActivity posts = Robolectric.buildActivity(PostActivity.class,
                new Intent(main, PostActivity.class).putParcelableArrayListExtra("items", items).putExtra("POSITION", 1)).setup().get();
        ViewPager pager = (ViewPager) posts.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Moving between the status page and the image page must show and then hide the action
        // bar.
        pager.setCurrentItem(0);
        assertTrue(posts.getSupportActionBar().isShowing());
        pager.setCurrentItem(1);
        assertFalse("media pages hide the action bar", posts.getSupportActionBar().isShowing());

        // The play button on the BOB_VIDEO row must open PostImageActivity without FOCUS_COMMENT;
        // its own play button then opens the fullscreen video.
        PostImageActivity detail = follow(main, row(StandInServer.BOB_VIDEO).findViewById(R.id.play_button), PostImageActivity.class);
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(fragment.getArguments().getBoolean("FOCUS_COMMENT"));
        FullscreenVideoActivity video = follow(detail, fragment.getView().findViewById(R.id.play_button), FullscreenVideoActivity.class);
        // The video path must be the server's base URL plus the post's media path.
        assertEquals(server.url() + "/media/103.3gp", shadowOf((VideoView) video.findViewById(R.id.fullscreen_content)).getVideoPath());

        // A bare View gets the click listener for the image post's author; following it opens
        // FullscreenImageActivity, and a click on its content must finish it.
        View avatar = new View(main);
        avatar.setOnClickListener(ImageClickListener.forUser(main, items.get(1).getAuthor()));
        FullscreenImageActivity image = follow(main, avatar, FullscreenImageActivity.class);
        image.findViewById(R.id.fullscreen_content).performClick();
        assertTrue("a tap closes the image", image.isFinishing());
    }
}
