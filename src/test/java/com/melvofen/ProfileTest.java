/*
 * Exercises the profile screens against the server: the own profile page in MainActivity's pager,
 * DetailedProfileActivity for other users, the ConfigurationActivity editor and the MediaActivity
 * gallery. Expected values are read straight from the server through call and profile, bypassing
 * the app, and compared with what the screens show. fieldsOfLast checks which form fields the
 * app's last matching request carried. Screens load asynchronously, so helpers wait with await
 * before reading views. Tests that change a user's profile or relationships put them back in a
 * finally block, so other tests find the data they expect.
 */
package com.melvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.BOB;
import static standin.StandInServer.CAROL;
import static standin.StandInServer.DAVE;
import static standin.StandInServer.EVE;
import static standin.StandInServer.FRANK;
import static standin.StandInServer.GRACE;
import static standin.StandInServer.ME;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.ui.ConfigurationActivity;
import com.melvofen.ui.DetailedProfileActivity;
import com.melvofen.ui.FullscreenImageActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.MediaActivity;
import com.melvofen.ui.PostActivity;
import com.melvofen.ui.fragments.NonFriendProfileFragment;
import com.melvofen.ui.fragments.ProfileFragment;
import com.melvofen.utils.AppUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;

import retrofit.mime.TypedString;

/** Jobs 33-36: own profile, another user's profile, the profile editor, the media gallery. */
public class ProfileTest extends StandInTestCase {

    /**
     * Fixed image bytes, written to the picked avatar file and later compared byte for byte with
     * what the server serves as the new avatar.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Before
    public void setUp() {
        // Called before each test here, whereas NotificationsTest starts the server once for the
        // whole class.
        startServer();
    }

    /** A call to the stand-in as the given user, past the app; returns the body. */
    private static String call(String method, String path, String userId, String form) throws IOException {
        return IOUtils.toString(standIn(method, path, userId, form).getInputStream(), "UTF-8");
    }

    /** The user's own profile as the stand-in holds it (read through /me, so the app's reads stay apart in the log). */
    private static JsonObject profile(String userId) throws IOException {
        return new JsonParser().parse(call("GET", "/v1/profile/me", userId, null)).getAsJsonObject();
    }

    /** Starts the activity as the screens that open a profile do: with the user as the viewer got it, under "userReference". */
    private static <A extends Activity> A open(Class<A> type, String userId, String viewer) throws Exception {
        // The profile is fetched as the viewer sees it and converted with the app's Gson
        // converter, so the extra is a User of the same kind the app passes, reflecting the
        // viewer's relationship to that user.
        User reference = (User) AppUtils.createGsonConverter().fromBody(new TypedString(call("GET", "/v1/profile/" + userId, viewer, null)), User.class);
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra("userReference", reference)).setup().get();
    }

    private static Fragment shown(FragmentActivity activity) throws Exception {
        // The container fragment is added asynchronously, so the helper waits until it exists
        // before returning it.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ProfileFragment profilePage(MainActivity activity) throws Exception {
        // The pager holds five pages once it has loaded; the profile is at index 3 and is found by
        // FragmentPagerAdapter's tag, made of "android:switcher:", the pager id, a colon and the
        // position.
        await(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() == 5);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
    }

    /** The posts that the profile's list shows. */
    private static int postsShown(ProfileFragment profile) {
        // A missing view, list or adapter counts as zero posts, so the helper can be polled inside
        // await before the page has loaded.
        ListView list = profile.getView() == null ? null : (ListView) profile.getView().findViewById(R.id.listview_intro);
        int posts = 0;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // The list mixes row kinds, and only entries that are Item count as posts.
            posts += list.getAdapter().getItem(i) instanceof Item ? 1 : 0;
        }
        return posts;
    }

    private static Fragment child(Fragment parent, String tag) {
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fields of the last request with this method and path. */
    private static String fieldsOfLast(String request) {
        // The server keeps requests and their fields in parallel lists, so the index of the newest
        // matching request also gives its fields; the result is null when there is no such
        // request.
        int i = server.requests().lastIndexOf(request);
        return i < 0 ? null : server.fields().get(i);
    }

    private ConfigurationActivity openConfiguration(String userId, String name) throws Exception {
        signIn(userId);
        bindSpiceService();
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // The form has finished loading the profile once the name field shows the user's name.
        await(() -> text(activity.findViewById(android.R.id.content), R.id.editTextName).equals(name));
        return activity;
    }

    @Test
    public void ownProfileShowsNameAgeMediaCountAndOpensAvatarEditorAndGallery() throws Exception {
        signIn(BOB);
        bindSpiceService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment profile = profilePage(activity);
        // The media section fills last, so its count text being non-empty marks the page as
        // loaded.
        await(() -> child(profile, "media") != null && child(profile, "media").getView() != null
                && text(child(profile, "media").getView(), R.id.countTextView).length() > 0);

        JsonObject bob = profile(BOB);
        View header = child(profile, "profile").getView();
        assertEquals(bob.get("name").getAsString(), text(header, R.id.textView));
        // Age in whole years between the birthday and today, shown through the yearsAge plural; a
        // birthday 30 years and 2 months ago gives 30.
        int age = Period.between(LocalDate.parse(bob.get("birthday").getAsString()), LocalDate.now()).getYears();
        assertEquals(activity.getResources().getQuantityString(R.plurals.yearsAge, age, age), text(header, R.id.textViewDate));
        assertEquals(bob.get("about").getAsString(), text(header, R.id.textViewAboutContents));
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageViewGender).getVisibility());
        JsonObject media = new JsonParser().parse(call("GET", "/v1/profile/2/counts", BOB, null))
                .getAsJsonObject().getAsJsonObject("counts").getAsJsonObject("media");
        // The shown count is images plus videos from the counts endpoint, followed by the
        // section_action_reference string.
        int count = media.get("images").getAsInt() + media.get("videos").getAsInt();
        assertTrue("Bob has a video", count > 0);
        assertEquals(count + activity.getString(R.string.section_action_reference), text(child(profile, "media").getView(), R.id.countTextView));
        assertNull("no friends section on the own profile", child(profile, "friends"));

        // Each getNextStartedActivity call takes one intent off the queue, so the three clicks
        // below are checked in order: avatar, edit button, media section.
        header.findViewById(R.id.imageView).performClick();
        assertEquals(FullscreenImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, header.findViewById(R.id.button_edit_profile).getVisibility());
        header.findViewById(R.id.button_edit_profile).performClick();
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        child(profile, "media").getView().performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(BOB, ((User) gallery.getParcelableExtra("userReference")).getId());
    }

    @Test
    public void recreatedMainScreenShowsTheOwnProfileAgainWithItsPosts() throws Exception {
        signIn(BOB);
        bindSpiceService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The expected number of posts comes from the server's activities list for BOB.
        int posts = new JsonParser().parse(call("GET", "/v1/profile/" + BOB + "/activities", BOB, null)).getAsJsonArray().size();
        assertTrue("Bob has posts", posts > 0);
        await(() -> postsShown(profilePage(main.get())) == posts);

        // Recreating the activity rebuilds its pager fragments, which must load the posts and the
        // header again.
        main.recreate();
        ProfileFragment profile = profilePage(main.get());
        await(() -> postsShown(profile) == posts && child(profile, "profile").getView() != null);
        assertEquals(profile(BOB).get("name").getAsString(), text(child(profile, "profile").getView(), R.id.textView));
    }

    @Test
    public void otherProfileShowsTheButtonsOfTheRelationship() throws Exception {
        signIn(GRACE);
        bindSpiceService();
        // Dave sends Grace a request, so Grace sees all three kinds of profile.
        call("POST", "/v1/profile/me/friends/request/" + GRACE, DAVE, "");
        // The finally block withdraws DAVE's request, so no later test finds it pending.
        try {
            String[] users = {CAROL, DAVE};
            // CAROL should show message and favourite buttons, and DAVE, whose request is pending,
            // accept and refuse buttons; both should show friends and media sections.
            int[][] buttons = {{R.id.sendMessageButton, R.id.favoriteButton}, {R.id.acceptButton, R.id.refuseButton}};
            for (int i = 0; i < users.length; i++) {
                Fragment profile = shown(open(DetailedProfileActivity.class, users[i], GRACE));
                assertTrue(profile instanceof ProfileFragment);
                int[] ids = buttons[i];
                // Buttons appear once the relationship has loaded, so the test waits for the first
                // button of the expected pair.
                await(() -> child(profile, "profile") != null && child(profile, "profile").getView().findViewById(ids[0]) != null);
                for (int id : ids) {
                    assertNotNull(users[i] + " button " + id, child(profile, "profile").getView().findViewById(id));
                }
                assertNotNull("friends section", child(profile, "friends"));
                assertNotNull("media section", child(profile, "media"));
            }
        } finally {
            call("DELETE", "/v1/profile/me/friends/request/" + DAVE, GRACE, null);
        }

        // For a user with no relationship to GRACE the activity shows NonFriendProfileFragment
        // with an invite button instead.
        DetailedProfileActivity activity = open(DetailedProfileActivity.class, FRANK, GRACE);
        Fragment stranger = shown(activity);
        assertTrue(stranger instanceof NonFriendProfileFragment);
        assertEquals(activity.getString(R.string.profile_non_friend, "Frank Green"), text(stranger.getView(), R.id.textView));
        assertEquals(View.VISIBLE, stranger.getView().findViewById(R.id.inviteButton).getVisibility());
    }

    @Test
    public void profileOfAUserSentARequestShowsCancelInvitation() throws Exception {
        signIn(ME);
        bindSpiceService();
        // ME has a request out to EVE, so her profile must offer a cancel button labelled with the
        // cancel-invitation text.
        Fragment profile = shown(open(DetailedProfileActivity.class, EVE, ME));
        assertTrue(profile instanceof ProfileFragment);
        await(() -> child(profile, "profile") != null && child(profile, "profile").getView().findViewById(R.id.cancelButton) != null);
        assertEquals(profile.getString(R.string.button_cancel_invitation), text(child(profile, "profile").getView(), R.id.cancelButton));
    }

    @Test
    public void newNameAndAboutAreSavedOnBackAloneAndShowOnTheProfile() throws Exception {
        ConfigurationActivity activity = openConfiguration(EVE, "Eve Black");
        // The nanoTime suffix makes the name unique, so the cache check below cannot match a name
        // left by an earlier run.
        String name = "Eve Renamed " + System.nanoTime();
        try {
            ((EditText) activity.findViewById(R.id.editTextName)).setText(name);
            ((EditText) activity.findViewById(R.id.editTextAbout)).setText("Climber.");
            // Pressing back alone triggers the save.
            activity.onBackPressed();
            // The form's description field reaches the server's about value.
            await(() -> "Climber.".equals(profile(EVE).get("about").getAsString()));
            assertEquals(name, profile(EVE).get("name").getAsString());
            // the update's answer reaches the app's cache, which the next screen reads
            await(() -> {
                // The app caches the updated profile under "profile-" plus the user id, which the
                // next screen reads.
                User cached = (User) com.melvofen.robospice.retrofit.ApiSpiceManager.getInstance(activity).cache.get("profile-" + EVE, 0);
                return cached != null && name.equals(cached.getName());
            });
            // Eve is female and has no birthday: neither unchanged field is sent.
            assertEquals("description,name", fieldsOfLast("POST /v1/profile/me"));
            assertEquals("female", profile(EVE).get("sex").getAsString());

            // A fresh main screen reads the cache and shows the new name and about text.
            ProfileFragment profile = profilePage(Robolectric.buildActivity(MainActivity.class).setup().get());
            await(() -> child(profile, "profile") != null && child(profile, "profile").getView() != null);
            assertEquals(name, text(child(profile, "profile").getView(), R.id.textView));
            assertEquals("Climber.", text(child(profile, "profile").getView(), R.id.textViewAboutContents));
        } finally {
            // Puts back the original name and an empty description.
            call("POST", "/v1/profile/me", EVE, "name=Eve+Black&description=");
        }
    }

    @Test
    public void upInTheActionBarSavesTheProfileAndGoesUpToTheMainScreen() throws Exception {
        ConfigurationActivity activity = openConfiguration(GRACE, "Grace Hall");
        try {
            ((EditText) activity.findViewById(R.id.editTextAbout)).setText("Sailor.");
            Toolbar bar = (Toolbar) activity.findViewById(R.id.action_bar);
            // The Up button is the Toolbar's ImageButton child whose drawable is the navigation
            // icon; clicking it saves the form.
            for (int i = 0; i < bar.getChildCount(); i++) {
                View child = bar.getChildAt(i);
                if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == bar.getNavigationIcon()) {
                    child.performClick();
                }
            }
            await(() -> "Sailor.".equals(profile(GRACE).get("about").getAsString()));
            // Up leads to MainActivity as the parent activity.
            assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        } finally {
            // Restores GRACE's description.
            call("POST", "/v1/profile/me", GRACE, "description=Runner.");
        }
    }

    @Test
    public void storedBackgroundColourStaysSelectedWithWhiteInThePalette() throws Exception {
        ConfigurationActivity activity = openConfiguration(ME, "Alice Martin");
        View colours = activity.findViewById(R.id.layoutColorsBackground);
        // The palette layout's background becomes a ColorDrawable once the stored colour is
        // loaded, and it must match ME's stored colour.
        await(() -> colours.getBackground() instanceof ColorDrawable);
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) colours.getBackground()).getColor());
    }

    @Test
    public void unsetBirthdayPickerStartsTwentyYearsBackAndSendsOnlyTheChosenDate() throws Exception {
        ConfigurationActivity activity = openConfiguration(FRANK, "Frank Green");
        try {
            // With no birthday set, the field shows the hint text.
            assertEquals(activity.getString(R.string.configuration_hint_birthday), text(activity.findViewById(android.R.id.content), R.id.textViewBirthday));
            activity.findViewById(R.id.layoutBirthday).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // When no birthday is set, the picker opens 20 years before the current year.
            assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 20, picker.getDatePicker().getYear());
            picker.updateDate(2001, Calendar.FEBRUARY, 3);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The chosen date is shown formatted by DateUtils with flags 0.
            assertEquals(DateUtils.formatDateTime(activity, new GregorianCalendar(2001, Calendar.FEBRUARY, 3).getTimeInMillis(), 0),
                    text(activity.findViewById(android.R.id.content), R.id.textViewBirthday));
            activity.onBackPressed();
            await(() -> profile(FRANK).has("birthday"));
            assertEquals("2001-02-03", profile(FRANK).get("birthday").getAsString());
            // Only the birthday field is sent, because nothing else changed.
            assertEquals("birthday", fieldsOfLast("POST /v1/profile/me"));
        } finally {
            // An empty birthday puts FRANK back to having none.
            call("POST", "/v1/profile/me", FRANK, "birthday=");
        }
    }

    @Test
    public void chosenAvatarIsUploadedOnBackWithoutAProfileUpdate() throws Exception {
        // Storage with a media store is mounted so the camera capture intent can be given an
        // output location.
        mountStorageWithMediaStore();
        ConfigurationActivity activity = openConfiguration(FRANK, "Frank Green");
        activity.findViewById(R.id.imageViewAvatar).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's first extra initial intent is the camera capture, which must carry
        // EXTRA_OUTPUT.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertNotNull("camera output", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        File file = new File(activity.getCacheDir(), "avatar.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        // The written file's URI is returned as the chooser's result, as a gallery pick would
        // return it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        String old = profile(FRANK).getAsJsonObject("avatar").get("large").getAsString();
        // The request count taken before back limits the later checks to requests caused by the
        // save.
        int before = server.requests().size();
        activity.onBackPressed();
        await(() -> !old.equals(profile(FRANK).getAsJsonObject("avatar").get("large").getAsString()));
        String avatar = profile(FRANK).getAsJsonObject("avatar").get("large").getAsString();
        // The new avatar URL serves exactly the uploaded bytes.
        assertArrayEquals(PNG, IOUtils.toByteArray(new URL(avatar)));
        // After the upload the app reads the profile again.
        await(() -> server.requests().subList(before, server.requests().size()).contains("GET /v1/profile/" + FRANK));
        assertEquals("image", fieldsOfLast("POST /v1/profile/me/avatar"));
        // The upload sends only the image field, and no profile update is made, because no form
        // field changed.
        assertFalse("no field changed", server.requests().subList(before, server.requests().size()).contains("POST /v1/profile/me"));
    }

    @Test
    public void galleryListsTheUsersMediaAndOpensThePostPager() throws Exception {
        signIn(GRACE);
        bindSpiceService();
        MediaActivity activity = open(MediaActivity.class, CAROL, GRACE);
        // The expected media count comes straight from the server's media list.
        int media = new JsonParser().parse(call("GET", "/v1/profile/3/media", GRACE, null)).getAsJsonArray().size();
        assertTrue("Carol has an image", media > 0);
        GridView grid = (GridView) activity.findViewById(R.id.gridview_media);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == media);
        // Clicking the first item opens PostActivity with every media item passed under "items".
        grid.performItemClick(null, 0, 0);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(media, post.getParcelableArrayListExtra("items").size());

        // a view made again for the kept fragment shows the media too
        Fragment fragment = shown(activity);
        // Detaching and attaching the fragment makes a new view for it; the new grid must be a
        // different instance and be filled again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        GridView again = (GridView) activity.findViewById(R.id.gridview_media);
        await(() -> again != grid && again.getAdapter() != null && again.getAdapter().getCount() == media);
    }
}
