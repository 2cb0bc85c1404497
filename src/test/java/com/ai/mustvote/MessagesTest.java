/*
 * Robolectric tests of the message flows reached from Home, run against the stub server and a
 * local blob store, checking screens, started intents, the local DAO store and the uploaded blobs.
 * Helpers sign in, build activities and record every controller in opened so leave() can pause
 * whatever is still resumed; started() takes the next started intent and open() turns it into a
 * running activity. Feed checks compare the last five rows or find rows by title, so messages
 * added by other tests do not shift them. row() scrolls and waits because view holders exist only
 * for rows that have been laid out.
 */
package com.ai.mustvote;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.mustvote.activities.HomeActivity;
import com.ai.mustvote.activities.MessageComposerActivity;
import com.ai.mustvote.activities.MessageDetailsActivity;
import com.ai.mustvote.activities.PhotoGalleryActivity;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.model.MessageDao;
import com.microsoft.azure.storage.CloudStorageAccount;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages jobs from Home: the feed, composing with attachments, details, the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Base URL of the attachments container on the local blob endpoint at port 10000, the port
     * startAzurite probes; blob() appends a blob name to it.
     */
    private static final String BLOBS = "http://127.0.0.1:10000/devstoreaccount1/attachments/";
    /**
     * Set by openFeed or feedOpenedOffline and used by composer() to click the menu and pause
     * Home.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Every controller a test builds, so leave() can pause the ones still resumed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once for the class, before any test, so each test finds both servers up.
        TestStub.start();
        startAzurite();
    }

    /** Starts Azurite with the seed's files (stubs/azurite.sh) unless it runs already, as after .ci/run. */
    static synchronized void startAzurite() throws Exception {
        // A successful connection means something already listens on 10000, so nothing is started;
        // try-with-resources closes the probe socket at once.
        try (Socket running = new Socket("127.0.0.1", 10000)) {
            return;
        } catch (IOException notRunning) {
        }
        // Runs the seed script with stderr merged into stdout and passes it to TestStub.startUntil
        // with "attachments ready" as the text to look for.
        final Process azurite = TestStub.startUntil(new ProcessBuilder("bash", "stubs/azurite.sh").redirectErrorStream(true),
                "attachments ready", "Azurite");
        // Stops the script when the JVM exits: a plain destroy first, then a forced one if it has
        // not ended within 3 seconds.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                azurite.destroy();
                if (!azurite.waitFor(3, TimeUnit.SECONDS)) azurite.destroyForcibly();
            } catch (InterruptedException ignored) { }
        }));
    }

    /** Home of the signed-in member on its Messages tab, once the feed has loaded. */
    private RecyclerView openFeed() {
        TestStub.signIn();
        // setup() takes the activity through create, start and resume.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        TabLayout tabs = home.get().findViewById(R.id.tabLayout);
        // Selects the last tab, whichever index that is.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        RecyclerView feed = home.get().findViewById(R.id.rvMessages);
        // Waits until at least five rows are present, the number of seeded messages the feed tests
        // rely on.
        TestStub.until(() -> feed.getAdapter().getItemCount() >= 5);
        return feed;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder is created only after a layout pass, hence the scroll first and the wait
        // after it.
        TestStub.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        // Scrolls to every row in turn to read its title, so the result covers the whole feed, not
        // only the visible part.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) titles.add(text(row(feed, i), R.id.tv_post_title));
        return titles;
    }

    private static View row(RecyclerView feed, String title) {
        return row(feed, titles(feed).indexOf(title));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // A hidden view contributes nothing, not even its children, so text checks see only what
        // is on screen; each TextView adds its text and a newline, in depth-first order.
        if (!view.isShown()) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The next activity the app starts, waiting for it. */
    private static Intent started() {
        // A one-element array lets the lambda store the intent; getNextStartedActivity removes it
        // from the queue, so each call returns a different start.
        Intent[] next = new Intent[1];
        TestStub.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class before building, so an intent to the wrong screen fails here
        // rather than inside setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return type.cast(opened.get(opened.size() - 1).get());
    }

    /** Leaves the screens still in front, so that they stop listening on the (process-wide) EventBus. */
    @After
    public void leave() {
        // Only resumed screens are paused; Home, already paused by composer(), is skipped.
        for (ActivityController<?> screen : opened)
            if (((LifecycleOwner) screen.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
    }

    private static byte[] blob(String name) throws IOException {
        // A plain HTTP GET; a missing blob makes getInputStream throw, which fails the calling
        // test.
        HttpURLConnection c = (HttpURLConnection) new URL(BLOBS + name).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private MessageComposerActivity composer() {
        shadowOf(home.get()).clickMenuItem(R.id.action_new_message);
        // Home is paused by hand, as it would be when the composer covers it; tests that return to
        // the feed call home.resume() again.
        home.pause();
        return open(started(), MessageComposerActivity.class);
    }

    /** Picks the files in the chooser that the attach button (the floating one, else the menu's) opens. */
    private static void pick(MessageComposerActivity composer, File... files) {
        // The floating button is used while it is shown; once files are attached it is hidden and
        // the toolbar item is used instead.
        if (composer.findViewById(R.id.fabAttach).isShown()) composer.findViewById(R.id.fabAttach).performClick();
        else shadowOf(composer).clickMenuItem(R.id.action_attach);
        // The chooser was started for a result, and the same intent must be passed to
        // receiveResult to match that request.
        Intent chooser = shadowOf(composer).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
        // Every file goes into the clip data and none into getData, which is the source
        // getFileListFromIntent reads first.
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(composer).receiveResult(chooser, Activity.RESULT_OK, result);
    }

    private static File file(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    private static void send(MessageComposerActivity composer, String title) {
        ((EditText) composer.findViewById(R.id.etTitle)).setText(title);
        shadowOf(composer).clickMenuItem(R.id.action_send);
    }

    private static Message stored(String title) {
        // unique() gives null when no message has the title, which the failed-upload test relies
        // on.
        return MustVoteApp.sDaoSession.getMessageDao().queryBuilder().where(MessageDao.Properties.Title.eq(title)).unique();
    }

    @Test
    public void feedListsNewestFirstAndOpensDetailsPhotosAndFiles() throws Exception {
        RecyclerView feed = openFeed();
        List<String> titles = titles(feed);
        // Only the last five titles are compared, because messages sent by other tests are newer
        // and appear above the seeded ones.
        assertEquals(Arrays.asList("Voter awareness camp", "Ward 2 meeting notes", "Door to door campaign",
                "Booth meeting on Sunday", "Rally at Bhaktinagar Circle"), titles.subList(titles.size() - 5, titles.size()));

        row(feed, "Voter awareness camp").findViewById(R.id.iv_third_image).performClick();
        Intent gallery = started();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("seed-photo-5.jpg", "seed-photo-6.jpg", "seed-photo-7.jpg", "seed-photo-8.jpg", "seed-photo-9.jpg"),
                gallery.getStringArrayListExtra("attachmentBlobNames"));
        // The third thumbnail is position 2 of the five blob names.
        assertEquals(2, gallery.getIntExtra("attachmentPosition", -1));

        // The second file row of the notes is minutes.pdf: downloaded from the blob storage, then opened.
        row(feed, "Ward 2 meeting notes").findViewById(R.id.layout_attachment_second).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("minutes.pdf", new File(view.getData().getPath()).getName());
        // The opened file must match the stored blob byte for byte, not just by name.
        assertArrayEquals(blob("seed-file-2.pdf"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        row(feed, "Ward 2 meeting notes").performClick();
        Intent details = started();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is told which message to show by its id alone.
        assertEquals(4L, details.getExtras().getLong("messageId"));
    }

    @Test
    public void rowShowsThumbnailsAndFilesButNoFullSizePhotos() {
        RecyclerView feed = openFeed();
        View camp = row(feed, "Voter awareness camp");
        for (int id : new int[]{R.id.iv_first_image, R.id.iv_second_image, R.id.iv_third_image, R.id.iv_fourth_image})
            assertEquals(View.VISIBLE, camp.findViewById(id).getVisibility());
        assertFalse(camp.findViewById(R.id.container_attachment_views).isShown());
        // Five photos, four thumbnails: the label counts 5 − 4 = 1.
        assertEquals("and 1 more...", text(camp, R.id.tv_post_more));

        View twoPhotos = row(feed, "Door to door campaign");
        // Two photos fill the second and third slots and leave the first and fourth empty.
        assertFalse(twoPhotos.findViewById(R.id.iv_first_image).isShown());
        assertTrue(twoPhotos.findViewById(R.id.iv_second_image).isShown() && twoPhotos.findViewById(R.id.iv_third_image).isShown());
        assertFalse(twoPhotos.findViewById(R.id.iv_fourth_image).isShown() || twoPhotos.findViewById(R.id.tv_post_more).isShown());

        // A photo (full size and thumbnail) and two files: the thumbnail and the first file, and 1 more.
        View notes = row(feed, "Ward 2 meeting notes");
        // A message with files shows file rows instead of the photo grid.
        assertFalse(notes.findViewById(R.id.container_attachment_images).isShown());
        assertEquals("venue.jpg", text(notes.findViewById(R.id.layout_attachment_first), R.id.tvTitle));
        assertEquals("minutes.pdf", text(notes.findViewById(R.id.layout_attachment_second), R.id.tvTitle));
        assertEquals("and 1 more...", text(notes, R.id.tv_post_more));
    }

    private static int blobCount() throws Exception {
        int count = 0;
        // Counts blobs by iterating the container listing, so sends can be checked by the
        // difference.
        for (Object blob : CloudStorageAccount.parse(Constants.BLOB_CONNECTION_STRING).createCloudBlobClient()
                .getContainerReference("attachments").listBlobs()) count++;
        return count;
    }

    @Test
    public void composeSendsAPhotoAndAFileAndTheFeedShowsTheMessage() throws Exception {
        RecyclerView feed = openFeed();
        MessageComposerActivity composer = composer();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stage.jpg");
        // A blank 3200 × 2400 JPEG, large enough that both resized copies are smaller than the
        // original.
        ImageIO.write(new BufferedImage(3200, 2400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        File pdf = file("plan.pdf", "%PDF-1.4 plan".getBytes("UTF-8"));
        // A picked file taken off again with its X: the other row stays, the attach item stays in the menu.
        pick(composer, photo, file("chairs.txt", "40 chairs".getBytes("UTF-8")));
        RecyclerView files = composer.findViewById(R.id.rvFiles);
        // Row 1 is chairs.txt, the second picked file.
        row(files, 1).findViewById(R.id.ibClose).performClick();
        TestStub.until(() -> files.getChildCount() == 1);
        assertEquals("stage.jpg", text(files.getChildAt(0), R.id.tvTitle));
        assertFalse(composer.findViewById(R.id.fabAttach).isShown());
        // With one file attached the floating button is gone, so the next pick goes through the
        // toolbar item.
        assertTrue(((Toolbar) composer.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.action_attach).isVisible());
        pick(composer, pdf);
        assertEquals(2, files.getAdapter().getItemCount());
        // Counted before sending, so the check after sending tolerates blobs left by other tests.
        int blobs = blobCount();
        ((EditText) composer.findViewById(R.id.etMessage)).setText("Stage and plan for the camp");
        send(composer, "Camp stage 2");
        // The composer finishes only after a successful send.
        TestStub.until(composer::isFinishing);
        assertEquals("Message created", ShadowToast.getTextOfLatestToast());

        List<MessageAttachment> attachments = stored("Camp stage 2").getMessageAttachments();
        // Three stored attachments for two picked files: the photo is stored at full size and
        // again as a thumbnail.
        assertEquals(3, attachments.size());
        assertEquals(Arrays.asList("stage.jpg", "image/jpeg", ""), Arrays.asList(attachments.get(0).getName(), attachments.get(0).getType(), attachments.get(0).getQuality()));
        assertEquals(Arrays.asList("stage.jpg", "thumbnail"), Arrays.asList(attachments.get(1).getName(), attachments.get(1).getQuality()));
        assertEquals(Arrays.asList("plan.pdf", "application/pdf", ""), Arrays.asList(attachments.get(2).getName(), attachments.get(2).getType(), attachments.get(2).getQuality()));
        // Decoded at a power-of-two sample size no smaller than 768 px (photo) and 340 px (thumbnail).
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(blob(attachments.get(0).getBlobName()))).getWidth());
        // Worked numbers: halving 3200 gives 1600, 800, 400, 200; 800 is the last size at or above
        // 768, and 400 the last at or above 340.
        assertEquals(400, ImageIO.read(new ByteArrayInputStream(blob(attachments.get(1).getBlobName()))).getWidth());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), blob(attachments.get(2).getBlobName()));
        // Exactly three new blobs, one for each stored attachment.
        assertEquals(blobs + 3, blobCount());

        home.resume();
        // Once Home resumes, the feed reloads and the new message must reach row 0, the newest
        // position.
        TestStub.until(() -> feed.getAdapter().getItemCount() > 0 && "Camp stage 2".equals(text(row(feed, 0), R.id.tv_post_title)));
    }

    @Test
    public void titleRulesEachShowTheirMessage() {
        openFeed();
        MessageComposerActivity composer = composer();
        // Each pair holds a title to send and the text its dialog must show.
        String[][] cases = {{"", "Title is required"}, {"A title of thirty six characters xyz", "Title is required"},
                {"Camp at 5 pm!", "Only English letters and spaces are allowed"}};
        for (String[] c : cases) {
            send(composer, c[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(c[0], dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(c[1]));
            // Dismissed so the next loop's getLatestDialog finds the new dialog, not this one.
            dialog.dismiss();
        }
        assertFalse(composer.isFinishing());
    }

    @Test
    public void leavingADraftAsksFirst() {
        openFeed();
        MessageComposerActivity composer = composer();
        ((EditText) composer.findViewById(R.id.etMessage)).setText("Half written");
        composer.onBackPressed();
        // With text in the draft, back does not close the composer; it asks first.
        assertFalse(composer.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("Discard this message?"));
        ((android.support.v7.app.AlertDialog) prompt).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button discards the draft and closes the composer.
        TestStub.until(composer::isFinishing);

        // Resumed because composer() pauses Home again before opening the second composer.
        home.resume();
        MessageComposerActivity empty = composer();
        empty.onBackPressed();
        // An empty draft closes at once, with no prompt.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void failedUploadKeepsTheMessageOnScreenAndSaysSo() throws Exception {
        openFeed();
        MessageComposerActivity composer = composer();
        File gone = file("minutes-draft.pdf", "%PDF-1.4".getBytes("UTF-8"));
        pick(composer, gone);
        // The file is deleted after picking and before sending, so reading it during the send
        // fails.
        assertTrue(gone.delete());
        send(composer, "Draft minutes");
        TestStub.until(() -> texts(composer.getWindow().getDecorView()).contains("Failed to create message"));
        assertFalse(composer.isFinishing());
        // Nothing is stored for a failed send.
        assertNull(stored("Draft minutes"));
    }

    @Test
    public void detailsShowTheMessageOpenItsFilesAndShareIt() throws Exception {
        RecyclerView feed = openFeed();
        row(feed, "Ward 2 meeting notes").performClick();
        MessageDetailsActivity details = open(started(), MessageDetailsActivity.class);
        assertEquals("Ward 2 meeting notes", text(details.getWindow().getDecorView(), R.id.tv_post_title));
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_post_desc).startsWith("Minutes and agenda"));
        assertEquals("06 Mar,2024", text(details.getWindow().getDecorView(), R.id.tv_post_date));
        RecyclerView files = details.findViewById(R.id.rv_post_attachments_view);
        // Three rows for the four stored attachments: the photo appears once, not once per stored
        // copy.
        assertEquals(Arrays.asList("venue.jpg", "minutes.pdf", "agenda.pdf"),
                Arrays.asList(text(row(files, 0), R.id.tvTitle), text(row(files, 1), R.id.tvTitle), text(row(files, 2), R.id.tvTitle)));

        row(files, 2).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The third row opens agenda.pdf, downloaded from its blob.
        assertArrayEquals(blob("seed-file-3.pdf"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, then the description.
        assertEquals("Ward 2 meeting notes\nMinutes and agenda of the ward 2 meeting, with a photo of the venue.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryFromAnAlbumSwipesSharesAndSavesAPhoto() throws Exception {
        RecyclerView feed = openFeed();
        row(feed, "Voter awareness camp").performClick();
        MessageDetailsActivity details = open(started(), MessageDetailsActivity.class);
        RecyclerView grid = details.findViewById(R.id.rv_post_attachments_view);
        // The five photos of the album, each one row of the grid.
        assertEquals(5, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        PhotoGalleryActivity gallery = open(started(), PhotoGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        // The gallery opens at the tapped photo, position 1.
        assertEquals(1, pager.getCurrentItem());
        for (int page = 2; page < 5; page++) {
            pager.setCurrentItem(page);
            // Waits after each swipe until every page the pager currently holds as a child shows
            // its image.
            TestStub.until(() -> {
                for (int i = 0; i < pager.getChildCount(); i++)
                    if (!pager.getChildAt(i).findViewById(R.id.ivTouchImageView).isShown()) return false;
                return true;
            });
        }

        ImageView shown = pager.getChildAt(0).findViewById(R.id.ivTouchImageView);
        assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        shadowOf(gallery).clickMenuItem(R.id.action_share);
        Intent chooser = started();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        shadowOf(gallery).clickMenuItem(R.id.action_save);
        // TestStub.screen is polled until the saved message appears, since saving completes after
        // the click.
        TestStub.until(() -> TestStub.screen(gallery).contains("Picture saved"));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // The newest insert must target external images, with a display name starting with
        // "CON_IMG_".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        assertTrue(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("CON_IMG_"));
    }

    @Test
    public void savingAPhotoThatCannotBeLoadedSaysSo() {
        TestStub.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class);
        // Built directly rather than from the feed, with a blob name that is not in the store, so
        // loading the picture fails.
        intent.putStringArrayListExtra("attachmentBlobNames", new ArrayList<>(Arrays.asList("no-such-photo.jpg")));
        PhotoGalleryActivity gallery = open(intent, PhotoGalleryActivity.class);
        shadowOf(gallery).clickMenuItem(R.id.action_save);
        TestStub.until(() -> TestStub.screen(gallery).contains("Error saving picture"));
        // After the failure the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGifPhotoIsSentResizedLikeTheOthers() throws Exception {
        openFeed();
        MessageComposerActivity composer = composer();
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.gif");
        // 1600/2 = 800 is at or above 768 and 1600/4 = 400 is not, so the GIF comes out 800 px
        // wide, like the JPEG.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "gif", gif);
        pick(composer, gif);
        send(composer, "Camp banner");
        TestStub.until(composer::isFinishing);
        String blobName = stored("Camp banner").getMessageAttachments().get(0).getBlobName();
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(blob(blobName))).getWidth());
    }

    @Test
    public void aPhotoTappedWhileTheFeedIsUpdatingIsIgnored() {
        RecyclerView feed = openFeed();
        View camp = row(feed, "Voter awareness camp");
        // The row is clicked after the data is marked changed and before the list lays out again.
        feed.getAdapter().notifyDataSetChanged();
        camp.findViewById(R.id.iv_third_image).performClick();
        // No activity may start from that click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAlbumOfManyPhotosShowsFourAndCountsTheRest() {
        TestStub.signIn();
        Message album = new Message(-1L, "Camp photos", null, null, new Date());
        List<MessageAttachment> photos = new ArrayList<>();
        // Twenty-three photo attachments saved locally to a message before the feed is opened.
        for (long i = 1; i <= 23; i++) photos.add(new MessageAttachment(-i, "camp.jpg", "seed-photo-5.jpg", "image/jpeg", "thumbnail", null, null));
        album.setMessageAttachments(photos);
        Message.saveMessage(album);
        View row = row(openFeed(), "Camp photos");
        for (int id : new int[]{R.id.iv_first_image, R.id.iv_second_image, R.id.iv_third_image, R.id.iv_fourth_image})
            assertTrue(row.findViewById(id).isShown());
        // Four are shown, so the label counts 23 − 4 = 19.
        assertEquals("and 19 more...", text(row, R.id.tv_post_more));
    }

    @Test
    public void feedOpenedOfflineSaysSo() {
        TestStub.signIn();
        // With no active network info, NetworkUtils.isNetworkConnected returns false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        TabLayout tabs = home.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        TestStub.until(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedAndDetailsListAFileWithNoQualityAndNoType() throws Exception {
        RecyclerView feed = openFeed();
        row(feed, "Ward 2 meeting notes").performClick();
        Intent intent = started();
        // Index 3 is the fourth stored attachment, the one the details list shows in row 2.
        MessageAttachment agenda = MustVoteApp.sDaoSession.getMessageDao().load(intent.getLongExtra("messageId", 0)).getMessageAttachments().get(3);
        agenda.setQuality(null);
        agenda.setType(null);
        // Written back to the store so the new Home and the details screen read the changed
        // values.
        MustVoteApp.sDaoSession.getMessageAttachmentDao().update(agenda);
        // openFeed builds a fresh Home, which must still show the "more" label for this message.
        assertTrue(row(openFeed(), "Ward 2 meeting notes").findViewById(R.id.tv_post_more).isShown());
        MessageDetailsActivity details = open(intent, MessageDetailsActivity.class);
        RecyclerView files = details.findViewById(R.id.rv_post_attachments_view);
        assertEquals(agenda.getName(), text(row(files, 2), R.id.tvTitle));
    }
}
